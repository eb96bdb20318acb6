package com.dorlemex.documentdetector.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of the layout activity_document_detector, which binds no variable.
 */
public class ActivityDocumentDetectorBindingImpl extends NoVariableBindingImpl {

    public ActivityDocumentDetectorBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
