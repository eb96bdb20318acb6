package com.dorlemex.documentdetector.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of the layout activity_preview_document_detector, which binds no variable.
 */
public class ActivityPreviewDocumentDetectorBindingImpl extends NoVariableBindingImpl {

    public ActivityPreviewDocumentDetectorBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
