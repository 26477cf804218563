package com.obderen.gungunbook.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of an included state layout (loading or error), its root view being root.
 */
public class ViewStateBinding extends ViewDataBinding {
    @NonNull
    public final View root;

    public ViewStateBinding(@Nullable Object component, @NonNull View view) {
        super(component, view, 0);
        root = view;
        setRootTag(view);
    }

    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
}
