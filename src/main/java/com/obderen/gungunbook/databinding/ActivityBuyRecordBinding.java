/*
 * Looks up the views of the purchase-record screen once, in the constructor, and keeps them in
 * final fields so callers never search the tree again. Plain views are found by id under the root.
 * Each of the three state areas is wrapped in a RecordStateBinding built from the view found under
 * its own id, and all three receive the same component. The static bind passes the default
 * component and this layout id to the inherited bind and casts the result.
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
import com.obderen.gungunbook.weight.LoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding for activity_buy_record (purchase and recharge records), written by hand the way the data binding compiler would.
 */
public class ActivityBuyRecordBinding extends LookupBinding {
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final View stickyHeader;
    @NonNull
    public final TextView stickyDateText;
    @NonNull
    public final LoadingView loadingView;
    @NonNull
    public final RecordStateBinding loadingLayout;
    @NonNull
    public final RecordStateBinding emptyLayout;
    @NonNull
    public final RecordStateBinding errorLayout;

    /**
     * The root must hold every id below, each as a view of its field's type. findViewById returns
     * null for an absent id, and a view of another type makes the generic cast throw
     * ClassCastException at the assignment.
     */
    public ActivityBuyRecordBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
        toolbar = root.findViewById(R.id.toolbar);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
        stickyHeader = root.findViewById(R.id.sticky_header);
        stickyDateText = root.findViewById(R.id.sticky_date_text);
        loadingView = root.findViewById(R.id.loading_view);
        loadingLayout = new RecordStateBinding(component, root.findViewById(R.id.loading_layout));
        emptyLayout = new RecordStateBinding(component, root.findViewById(R.id.empty_layout));
        errorLayout = new RecordStateBinding(component, root.findViewById(R.id.error_layout));
    }

    public static ActivityBuyRecordBinding bind(@NonNull View view) {
        return (ActivityBuyRecordBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_buy_record);
    }
}
