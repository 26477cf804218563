package com.obderen.gungunbook.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of an included records state layout (loading, empty or error), its root view being layoutRoot.
 */
public class RecordStateBinding extends ViewDataBinding {
    @NonNull
    public final View layoutRoot;

    public RecordStateBinding(@Nullable Object component, @NonNull View view) {
        super(component, view, 0);
        layoutRoot = view;
        setRootTag(view);
    }

    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
}
