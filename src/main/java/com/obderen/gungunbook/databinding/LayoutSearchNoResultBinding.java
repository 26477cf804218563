/*
 * Wraps the included search no-result layout: container is the given root, and rvHotSearch is
 * searched for beneath it. The list must sit inside that root, or the field is null.
 */
package com.obderen.gungunbook.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.gungunbook.R;

/** The included layout_search_no_result: its root and the hot-search list. */
public class LayoutSearchNoResultBinding {
    @NonNull
    public final View container;
    @NonNull
    public final RecyclerView rvHotSearch;

    public LayoutSearchNoResultBinding(@NonNull View root) {
        container = root;
        rvHotSearch = root.findViewById(R.id.rv_hot_search);
    }
}
