/*
 * Holds the payment account screen's views, each looked up once by id from the root in the
 * constructor. bind() builds the binding for an already inflated view through the data binding
 * lookup, giving it the layout id. Every field is marked non-null, which holds only if the layout
 * contains each of these ids; findViewById returns null for an id it can't find. The static bind
 * method passes DataBindingUtil's default component, and the cast fails if the lookup yields
 * another binding class for that layout.
 */
package com.obderen.business.payment.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.obderen.business.payment.R;
import com.obderen.gungunbook.databinding.LookupBinding;

/**
 * Binding for activity_payment_account, written by hand the way the data binding compiler would.
 */
public class ActivityPaymentAccountBinding extends LookupBinding {
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final SwitchCompat sbChangeModel;
    @NonNull
    public final TextView tvGold;
    @NonNull
    public final TextView tvReadTicket;
    @NonNull
    public final View layoutPropertyPay;
    @NonNull
    public final View layoutPropertyBuy;
    @NonNull
    public final View layoutReadTicket;
    @NonNull
    public final View layoutGold;

    public ActivityPaymentAccountBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
        toolbar = root.findViewById(R.id.toolbar);
        sbChangeModel = root.findViewById(R.id.sb_change_model);
        tvGold = root.findViewById(R.id.tv_gold);
        tvReadTicket = root.findViewById(R.id.tv_read_ticket);
        layoutPropertyPay = root.findViewById(R.id.layout_property_pay);
        layoutPropertyBuy = root.findViewById(R.id.layout_property_buy);
        layoutReadTicket = root.findViewById(R.id.layout_read_ticket);
        layoutGold = root.findViewById(R.id.layout_gold);
    }

    public static ActivityPaymentAccountBinding bind(@NonNull View view) {
        return (ActivityPaymentAccountBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_payment_account);
    }
}
