/*
 * Maps layout ids and view tags to generated binding classes, and registers the base-adapters
 * mapper as a dependency. Both getDataBinder overloads first translate the layout id through an
 * empty lookup table, so they return null for every id, and their tag check is never reached.
 * getLayoutId and convertBrIdToString read from the two holder classes at the bottom. Those holder
 * classes are initialised on first access.
 */
package com.ixritro.facelivenessiproov;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        return BrIdLookup.brNames.get(localId);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a missing key, and the check below treats 0 as an
        // unknown layout.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        if (view.getTag() != null) {
            switch (localizedLayoutId) {
                default:
                    return null;
            }
        } else {
            throw new RuntimeException("view must have a tag");
        }
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // An unknown tag maps to 0, the same value returned for a null tag.
        Integer tmpVal = LayoutIdLookup.layoutIds.get(tag);
        return tmpVal != null ? tmpVal.intValue() : 0;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array yields null before any lookup; otherwise only the first view's tag
        // is checked.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        if (views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        switch (localizedLayoutId) {
            default:
                return null;
        }
    }

    private static final class BrIdLookup {
        static final SparseArray<String> brNames;

        static {
            // Capacity 1 matches the single entry. Only BR._all has a name, so any other id gives
            // null from SparseArray.get.
            brNames = new SparseArray<>(1);
            brNames.put(BR._all, "_all");
        }
    }

    private static final class LayoutIdLookup {
        static final HashMap<String, Integer> layoutIds = new HashMap<>(0);
    }
}
