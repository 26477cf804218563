package com.obderen.gungunbook.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * A hand-written binding that only looks up its layout's views by id: it binds no variables, so
 * there is never anything to execute. Subclasses assign their view fields in their constructors.
 */
public abstract class LookupBinding extends ViewDataBinding {

    protected LookupBinding(@Nullable Object component, @NonNull View root) {
        super(component, root, 0);
        setRootTag(root);
    }

    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
}
