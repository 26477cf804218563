package com.obderen.business.reader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obderen.gungunbook.databinding.LookupBinding;

/**
 * Binding of layout_error, the error view that the book detail layout includes. The layout has
 * no views with ids, so the binding holds only its root.
 */
public class LayoutErrorBinding extends LookupBinding {

    public LayoutErrorBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
    }
}
