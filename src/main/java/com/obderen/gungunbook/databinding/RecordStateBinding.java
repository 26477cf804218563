package com.obderen.gungunbook.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding of an included records state layout (loading, empty or error): a ViewStateBinding whose
 * root the record screens call layoutRoot.
 */
public class RecordStateBinding extends ViewStateBinding {
    @NonNull
    public final View layoutRoot;

    public RecordStateBinding(@Nullable Object component, @NonNull View view) {
        super(component, view);
        layoutRoot = view;
    }
}
