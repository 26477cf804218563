/*
 * Wraps the included empty-list layout by keeping the given root as container; no lookups are
 * made, so any view passed in is accepted.
 */
package com.obderen.gungunbook.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/** The included layout_list_empty: its root. */
public class LayoutListEmptyBinding {
    @NonNull
    public final View container;

    public LayoutListEmptyBinding(@NonNull View root) {
        container = root;
    }
}
