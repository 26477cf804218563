/*
 * Binds the message screen's views and wraps each of its three state areas in a nested State that
 * keeps only the container view, so callers act on a whole area through one view. The refresh
 * layout and list are found by the camel-case ids refreshLayout and recyclerView, unlike the
 * snake-case ids used for the other views. The layout must declare exactly those names.
 */
package com.obderen.gungunbook.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.gungunbook.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding for activity_message, written by hand the way the data binding compiler would; the
 * state layouts (loading, empty, no network) are reached through their container.
 */
public class ActivityMessageBinding extends LookupBinding {
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvReadAll;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final State layoutLoading;
    @NonNull
    public final State layoutEmpty;
    @NonNull
    public final State layoutNoNetwork;

    public ActivityMessageBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
        toolbar = root.findViewById(R.id.toolbar);
        tvReadAll = root.findViewById(R.id.tv_read_all);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        recyclerView = root.findViewById(R.id.recyclerView);
        layoutLoading = new State(root.findViewById(R.id.layout_loading));
        layoutEmpty = new State(root.findViewById(R.id.layout_empty));
        layoutNoNetwork = new State(root.findViewById(R.id.layout_no_network));
    }

    /**
     * Holds just the container found under one id; its constructor is package-private, so only
     * code in this package can create one.
     */
    public static class State {
        @NonNull
        public final View container;

        State(View container) {
            this.container = container;
        }
    }
}
