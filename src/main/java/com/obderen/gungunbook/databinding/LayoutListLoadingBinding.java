/*
 * Wraps the included loading layout by keeping the given root as container; it looks nothing up,
 * so any view passed in is accepted.
 */
package com.obderen.gungunbook.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/** The included layout_list_loading: its root. */
public class LayoutListLoadingBinding {
    @NonNull
    public final View container;

    public LayoutListLoadingBinding(@NonNull View root) {
        container = root;
    }
}
