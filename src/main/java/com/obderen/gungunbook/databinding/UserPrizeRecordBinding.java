/*
 * Gathers the prize-record screen's views by id under one root: toolbar, refresh layout, list,
 * recharge button and a LoadingView. It adds two nested ViewStateBinding objects for the included
 * loading and error layouts. bind attaches it, through LookupBinding, to an already inflated view
 * of activity_user_prize_record.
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
 * Binding for activity_user_prize_record, written by hand the way the data binding compiler would.
 */
public class UserPrizeRecordBinding extends LookupBinding {
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView rechargeButton;
    @NonNull
    public final LoadingView loadingView;
    @NonNull
    public final ViewStateBinding loadingState;
    @NonNull
    public final ViewStateBinding errorState;

    public UserPrizeRecordBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
        toolbar = root.findViewById(R.id.toolbar);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
        rechargeButton = root.findViewById(R.id.recharge_button);
        loadingView = root.findViewById(R.id.loading_view);
        // Each included state layout is wrapped separately, so loadingState and errorState are two
        // distinct bindings over the views with ids loading_state and error_state.
        loadingState = new ViewStateBinding(component, root.findViewById(R.id.loading_state));
        errorState = new ViewStateBinding(component, root.findViewById(R.id.error_state));
    }

    /**
     * The returned binding is cast, so the lookup must yield this class for the layout id.
     */
    public static UserPrizeRecordBinding bind(@NonNull View view) {
        return (UserPrizeRecordBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_user_prize_record);
    }
}
