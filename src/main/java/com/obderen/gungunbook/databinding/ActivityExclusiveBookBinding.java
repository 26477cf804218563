/*
 * Binds the activity_exclusive_book layout: a toolbar, a list inside a SmartRefreshLayout, and two
 * included areas for loading and network error. Each area is handed to its own binding class as
 * the single view found under its id. Every field is final, so the lookups run once in the
 * constructor and never change afterward. bind pairs the default component with this layout id.
 */
package com.obderen.gungunbook.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.gungunbook.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding for activity_exclusive_book, written by hand the way the data binding compiler would.
 */
public class ActivityExclusiveBookBinding extends LookupBinding {
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final LayoutListLoadingBinding layoutLoading;
    @NonNull
    public final LayoutListNetErrorBinding layoutNetError;

    /**
     * super must run first, as Java requires; the lookups below read only root, so their order
     * among themselves does not matter.
     */
    public ActivityExclusiveBookBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
        toolbar = root.findViewById(R.id.toolbar);
        recyclerView = root.findViewById(R.id.recycler_view);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        layoutLoading = new LayoutListLoadingBinding(root.findViewById(R.id.layout_loading));
        layoutNetError = new LayoutListNetErrorBinding(root.findViewById(R.id.layout_net_error));
    }

    public static ActivityExclusiveBookBinding bind(@NonNull View view) {
        return (ActivityExclusiveBookBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_exclusive_book);
    }
}
