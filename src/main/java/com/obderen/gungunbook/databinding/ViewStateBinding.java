package com.obderen.gungunbook.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding of an included state layout (loading or error), its root view being root.
 */
public class ViewStateBinding extends LookupBinding {
    @NonNull
    public final View root;

    public ViewStateBinding(@Nullable Object component, @NonNull View view) {
        super(component, view);
        root = view;
    }
}
