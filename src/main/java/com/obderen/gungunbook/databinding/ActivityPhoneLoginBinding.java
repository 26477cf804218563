/*
 * Binds the activity_phone_login layout: the phone field with its clear and send-code icons, the
 * input container, the toolbar, a title and the two policy texts. All eight fields are filled in
 * the constructor from the given root, with no lookup depending on another. bind supplies the
 * default component and this layout id. Its cast throws ClassCastException if the inherited result
 * is another binding class.
 */
package com.obderen.gungunbook.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.obderen.gungunbook.R;

/**
 * Binding for activity_phone_login, written by hand the way the data binding compiler would.
 */
public class ActivityPhoneLoginBinding extends LookupBinding {
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final ImageView ivClearInput;
    @NonNull
    public final ImageView ivSendCode;
    @NonNull
    public final View layoutPhoneInput;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvPrivacyPolicy;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvUserAgreement;

    /**
     * root must be the inflated activity_phone_login tree or a view containing it, because every
     * lookup searches only root and its descendants.
     */
    public ActivityPhoneLoginBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
        etPhone = root.findViewById(R.id.et_phone);
        ivClearInput = root.findViewById(R.id.iv_clear_input);
        ivSendCode = root.findViewById(R.id.iv_send_code);
        layoutPhoneInput = root.findViewById(R.id.layout_phone_input);
        toolbar = root.findViewById(R.id.toolbar);
        tvPrivacyPolicy = root.findViewById(R.id.tv_privacy_policy);
        tvTitle = root.findViewById(R.id.tv_title);
        tvUserAgreement = root.findViewById(R.id.tv_user_agreement);
    }

    public static ActivityPhoneLoginBinding bind(@NonNull View view) {
        return (ActivityPhoneLoginBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_phone_login);
    }
}
