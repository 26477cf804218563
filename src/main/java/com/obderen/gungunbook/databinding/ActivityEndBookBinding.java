/*
 * Collects the views of the activity_end_book layout: a toolbar, a SmartRefreshLayout, the list, a
 * LoadingView, and two included areas for loading and empty states. Those two areas are wrapped in
 * their own binding types, built only from the sub-view found under each id. Unlike
 * RecordStateBinding elsewhere, they do not receive the component. bind fills in the default
 * component and this layout id for the inherited bind.
 */
package com.obderen.gungunbook.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.gungunbook.R;
import com.obderen.gungunbook.weight.LoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding for activity_end_book, written by hand the way the data binding compiler would.
 */
public class ActivityEndBookBinding extends LookupBinding {
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LoadingView loadingView;
    @NonNull
    public final LayoutListLoadingBinding loadingLayout;
    @NonNull
    public final LayoutListEmptyBinding emptyLayout;

    public ActivityEndBookBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
        toolbar = root.findViewById(R.id.toolbar);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
        loadingView = root.findViewById(R.id.loading_view);
        loadingLayout = new LayoutListLoadingBinding(root.findViewById(R.id.loading_layout));
        emptyLayout = new LayoutListEmptyBinding(root.findViewById(R.id.empty_layout));
    }

    /**
     * The cast throws ClassCastException if the inherited bind returns a binding of another class
     * for this view.
     */
    public static ActivityEndBookBinding bind(@NonNull View view) {
        return (ActivityEndBookBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_end_book);
    }
}
