/*
 * Binds the activity_free_read layout. Besides the refreshable list and the loading and
 * network-error areas, it keeps a count-down container and its TextView as two separate fields.
 * Both are found directly under the root rather than through the container. bind supplies the
 * default component and this layout id and casts the inherited result.
 */
package com.obderen.gungunbook.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.gungunbook.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding for activity_free_read, written by hand the way the data binding compiler would.
 */
public class ActivityFreeReadBinding extends LookupBinding {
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
    @NonNull
    public final View layoutCountDown;
    @NonNull
    public final TextView tvCountDown;

    /**
     * Each findViewById searches the whole tree below root, so ids must be unique there; with a
     * duplicate id only one of the matching views is returned.
     */
    public ActivityFreeReadBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
        toolbar = root.findViewById(R.id.toolbar);
        recyclerView = root.findViewById(R.id.recycler_view);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        layoutLoading = new LayoutListLoadingBinding(root.findViewById(R.id.layout_loading));
        layoutNetError = new LayoutListNetErrorBinding(root.findViewById(R.id.layout_net_error));
        layoutCountDown = root.findViewById(R.id.layout_count_down);
        tvCountDown = root.findViewById(R.id.tv_count_down);
    }

    public static ActivityFreeReadBinding bind(@NonNull View view) {
        return (ActivityFreeReadBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_free_read);
    }
}
