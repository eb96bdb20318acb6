package com.dorlemex.documentdetector.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of the layout pop_up_message, which binds no variable.
 */
public class PopUpMessageBindingImpl extends NoVariableBindingImpl {

    public PopUpMessageBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
