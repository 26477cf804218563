/*
 * Holds direct references to the recharge-VIP screen's views. Each view is found once by id under
 * the root that the constructor receives. A nested ViewStateBinding covers the included
 * loading-state layout. The static bind passes the default data binding component and the
 * activity_recharge_vip layout id to LookupBinding's bind, then casts the result.
 */
package com.obderen.gungunbook.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.gungunbook.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding for activity_recharge_vip, written by hand the way the data binding compiler would.
 */
public class RechargeVipBinding extends LookupBinding {
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final TextView nicknameText;
    @NonNull
    public final TextView expireText;
    @NonNull
    public final View cardView;
    @NonNull
    public final RecyclerView vipRecyclerView;
    @NonNull
    public final TextView rechargeButton;
    @NonNull
    public final CheckBox agreementCheck;
    @NonNull
    public final TextView agreementLink;
    @NonNull
    public final TextView explainLink;
    @NonNull
    public final ViewStateBinding loadingState;

    /**
     * The super call must come first in Java. After it, every lookup searches root's view tree, so
     * root must already be inflated from the matching layout when this runs.
     */
    public RechargeVipBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
        toolbar = root.findViewById(R.id.toolbar);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        avatarImage = root.findViewById(R.id.avatar_image);
        nicknameText = root.findViewById(R.id.nickname_text);
        expireText = root.findViewById(R.id.expire_text);
        cardView = root.findViewById(R.id.card_view);
        vipRecyclerView = root.findViewById(R.id.vip_recycler_view);
        rechargeButton = root.findViewById(R.id.recharge_button);
        agreementCheck = root.findViewById(R.id.agreement_check);
        agreementLink = root.findViewById(R.id.agreement_link);
        explainLink = root.findViewById(R.id.explain_link);
        // The included layout gets its own binding over the view with id loading_state, sharing
        // this binding's component.
        loadingState = new ViewStateBinding(component, root.findViewById(R.id.loading_state));
    }

    /**
     * The cast assumes LookupBinding's bind returns a RechargeVipBinding for this layout id; any
     * other type fails with a ClassCastException.
     */
    public static RechargeVipBinding bind(@NonNull View view) {
        return (RechargeVipBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_recharge_vip);
    }
}
