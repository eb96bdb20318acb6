/*
 * Base class for the data-binding classes of layouts that bind no variables or observable fields,
 * so each ViewDataBinding hook reports that there is nothing to do.
 */
package com.dorlemex.documentdetector.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The binding of a layout of this library that binds no variable: it only tags its root.
 */
abstract class NoVariableBindingImpl extends ViewDataBinding {

    NoVariableBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 0 declares no observed local fields. Clearing the root's tag and then calling
        // setRootTag registers this binding on the root view.
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
