/*
 * Resolves inflated data-binding layouts to their generated binding classes for the three layouts
 * of this module. A layout resource ID is first mapped to a local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag is then checked against the expected
 * "layout/<name>_0" string before the binding is built. Unknown IDs yield null, and
 * collectDependencies supplies the base adapters mapper for layouts outside this set. getLayoutId
 * and convertBrIdToString give the reverse lookups, from tag to layout ID and from BR index to
 * property name.
 */
package com.dorlemex.documentdetector;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorlemex.documentdetector.databinding.ActivityDocumentDetectorBindingImpl;
import com.dorlemex.documentdetector.databinding.ActivityPreviewDocumentDetectorBindingImpl;
import com.dorlemex.documentdetector.databinding.PopUpMessageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYDOCUMENTDETECTOR = 1;

  private static final int LAYOUT_ACTIVITYPREVIEWDOCUMENTDETECTOR = 2;

  private static final int LAYOUT_POPUPMESSAGE = 3;

  /**
   * Keys are R.layout IDs and values are the local constants 1 to 3. SparseIntArray.get returns 0
   * for an absent key, which is why callers test for a value above 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_document_detector, LAYOUT_ACTIVITYDOCUMENTDETECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_preview_document_detector, LAYOUT_ACTIVITYPREVIEWDOCUMENTDETECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pop_up_message, LAYOUT_POPUPMESSAGE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root carries no tag fails at once instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDOCUMENTDETECTOR: {
          // The tag must match exactly, so for example a root tagged
          // "layout/activity_document_detector_1" throws here rather than falling through.
          if ("layout/activity_document_detector_0".equals(tag)) {
            return new ActivityDocumentDetectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_document_detector is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPREVIEWDOCUMENTDETECTOR: {
          if ("layout/activity_preview_document_detector_0".equals(tag)) {
            return new ActivityPreviewDocumentDetectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_preview_document_detector is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPMESSAGE: {
          if ("layout/pop_up_message_0".equals(tag)) {
            return new PopUpMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_up_message is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper does not own the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For the multi-view form only the first view's tag is checked, and known layouts still return
    // null here because none of them is bound this way.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Returns 0 for an unknown tag, the same absent value the forward lookup uses.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Index 0 gives "_all", 1 gives "viewModel", and any other index gives null from
    // SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder classes are initialized only on first access to sKeys, so these tables are built
   * lazily.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_document_detector_0", R.layout.activity_document_detector);
      sKeys.put("layout/activity_preview_document_detector_0", R.layout.activity_preview_document_detector);
      sKeys.put("layout/pop_up_message_0", R.layout.pop_up_message);
    }
  }
}
