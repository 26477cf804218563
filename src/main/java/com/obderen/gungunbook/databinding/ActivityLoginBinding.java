/*
 * Finds the six views of the activity_login layout under the given root and keeps them in final
 * fields: two login buttons, a close icon, a skip text and the two policy texts. The login buttons
 * are typed only as View, so the layout may use any view class for them. bind supplies the default
 * component, which can be null, and this layout id.
 */
package com.obderen.gungunbook.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.obderen.gungunbook.R;

/**
 * Binding for activity_login, written by hand the way the data binding compiler would.
 */
public class ActivityLoginBinding extends LookupBinding {
    @NonNull
    public final View btnQqLogin;
    @NonNull
    public final View btnWechatLogin;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final TextView tvPrivacyPolicy;
    @NonNull
    public final TextView tvSkip;
    @NonNull
    public final TextView tvUserAgreement;

    public ActivityLoginBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
        btnQqLogin = root.findViewById(R.id.btn_qq_login);
        btnWechatLogin = root.findViewById(R.id.btn_wechat_login);
        ivClose = root.findViewById(R.id.iv_close);
        tvPrivacyPolicy = root.findViewById(R.id.tv_privacy_policy);
        tvSkip = root.findViewById(R.id.tv_skip);
        tvUserAgreement = root.findViewById(R.id.tv_user_agreement);
    }

    public static ActivityLoginBinding bind(@NonNull View view) {
        return (ActivityLoginBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_login);
    }
}
