/*
 * Collects a mobile number, requests a verification code for it through InputCodePresenter and,
 * when the server accepts, opens the code-entry screen with the number and the isActivity flag. An
 * 11-character input lights the send icon. Each tap is then checked against a 60-second resend
 * limit for the same number and against a strict mobile-number pattern, before the loading dialog
 * appears and the request goes out. The presenter answers through onCodeSent, which records the
 * number and time that the limit uses. dismissLoading closes the dialog. The heading changes
 * depending on whether a user is already logged in.
 */
package com.obderen.gungunbook.ui.login;

import android.app.Dialog;
import androidx.databinding.DataBindingUtil;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.RegexUtils;
import com.obderen.framework.base.Base;
import com.obderen.framework.login.UserLogin;
import com.obderen.framework.toast.ToastBuilder;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.base.BaseUI;
import com.obderen.gungunbook.bean.SerializableMap;
import com.obderen.gungunbook.config.AppConfig;
import com.obderen.gungunbook.databinding.ActivityPhoneLoginBinding;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.gungunbook.dialog.DialogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneLoginUI extends BaseUI implements LoginContract.LoginView {

    private ActivityPhoneLoginBinding binding;
    /**
     * True only while the field holds exactly 11 characters; onSendCodeClick ignores taps
     * otherwise.
     */
    private boolean phoneValid = false;
    private InputCodePresenter presenter;
    /**
     * Together with lastSendTime, holds the number and time of the last accepted send. Both are
     * set in onCodeSent, only on status 200, and are used to enforce the resend limit.
     */
    private String lastPhone;

    private long lastSendTime;
    private Dialog dialog;
    private boolean isActivity;

    @Override
    protected void initData() {
        initInputListeners();
    }

    @Override
    protected void initListener() {
        // Uses the binding created in initView for the toolbar and the phone field, so initView
        // must have run first.
        isActivity = getIntent().getBooleanExtra("isActivity", false);
        presenter = new InputCodePresenter();
        presenter.attachView(this);
        initToolbar(binding.toolbar, true, "");
        requestInputFocus(binding.etPhone);
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_phone_login);
        // A logged-in user sees a prompt for the bound number instead of the login heading;
        // nothing else in the flow branches on login state.
        if (UserLogin.hasLogin()) {
           binding.tvTitle.setText("请输入绑定的电话号");
        } else {
            binding.tvTitle.setText("使用手机号登录");
        }
    }

    private void initInputListeners() {
        binding.etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts raw characters, including spaces or non-digits, so 11 characters only
                // pre-qualifies the input; the exact pattern check on tap does the real
                // validation.
                if (s.length() == 11) {
                    phoneValid = true;
                    binding.ivSendCode.setImageResource(R.drawable.vc_login_light);
                } else {
                    phoneValid = false;
                    binding.ivSendCode.setImageResource(R.drawable.vc_login_dark);

                }

                // The clear button is visible whenever the field holds any text.
                if (s.length() > 0) {
                    showViews(binding.ivClearInput);
                } else {
                    hideViews(binding.ivClearInput);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.layoutPhoneInput.setOnClickListener(this::onFocusPhoneClick);
        binding.ivClearInput.setOnClickListener(this::onClearInputClick);
        binding.ivSendCode.setOnClickListener(this::onSendCodeClick);
        binding.toolbar.setNavigationOnClickListener(this::onBackClick);
        binding.tvUserAgreement.setOnClickListener(this::onUserAgreementClick);
        binding.tvPrivacyPolicy.setOnClickListener(this::onPrivacyPolicyClick);
    }

    @Override
    protected int getTitleBarId() {
        return R.id.toolbar;
    }


    @Override
    public void onDataLoaded() {

    }

    @Override
    public void onBaseError(Base base) {

    }

    private void onFocusPhoneClick(View v) {
        requestInputFocus(binding.etPhone);
    }

    private void onClearInputClick(View v) {
        binding.etPhone.setText("");
    }

    private void onSendCodeClick(View v) {
        if (phoneValid) {
            String phone = binding.etPhone.getText().toString().trim();
            // Refuses the same trimmed number within 60000 ms of the last accepted send. Example:
            // if a send was accepted at t=0 ms, a retap at 45000 ms is refused and one at 60001 ms
            // is allowed. A different number passes at once.
            if (phone.equals(lastPhone) && System.currentTimeMillis() - lastSendTime <= 60 * 1000) {
                new ToastBuilder(getActivity()).setMessage("操作太频繁").show();
                return;
            }
            // isMobileExact applies the library's exact mobile-number pattern to the trimmed text.
            if (!RegexUtils.isMobileExact(phone)) {
                new ToastBuilder(getActivity()).setMessage("手机号不规范").show();
                return;
            }
            // The keyboard is hidden before the loading dialog is shown or reused.
            com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(getActivity());
            if (dialog == null) {
                dialog = DialogUtils.showLoadingDialog(getActivity());
            } else {
                DialogUtils.showDialog(dialog);
            }
            // The result returns through onCodeSent; in this view, dismissLoading is the callback
            // that closes the dialog.
            presenter.sendCode(phone);
        }
    }

    private void onBackClick(View v) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(getActivity());
        finish();
    }

    private void onUserAgreementClick(View v) {
        Navigator.getInstance().openWeb(getActivity(), AppConfig.getUserAgreementUrl(), new SerializableMap(), getString(R.string.protocol));
    }

    private void onPrivacyPolicyClick(View v) {
        Navigator.getInstance().openWeb(getActivity(), AppConfig.getPrivacyPolicyUrl(), new SerializableMap(), "隐私政策");
    }

    public void requestInputFocus(EditText view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Shows the keyboard after a 200 ms delay on a one-shot Timer thread. The call is posted
        // back to the UI thread because views must be touched there, and the task cancels its
        // timer so the thread ends.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> com.blankj.utilcode.util.KeyboardUtils.showSoftInput(view));
                timer.cancel();
            }
        }, 200);
    }

    @Override
    public void onCodeSent(Base base) {
        if (base.status == 200) {
            // Rereads the field when the response arrives, not the number that was sent; that
            // value is stored for throttling and passed to the code screen.
            lastPhone = binding.etPhone.getText().toString().trim();
            lastSendTime = System.currentTimeMillis();
            Navigator.getInstance().openInputCode(getActivity(), lastPhone, isActivity);
        } else {
            new ToastBuilder(this).setMessage(base.message).show();
        }
    }

    @Override
    public void onUserLogin(UserLogin login) {

    }


    @Override
    public void onLoadFailed() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {
        DialogUtils.dismissDialog(dialog);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against a presenter that was never created before the activity is destroyed.
        if (presenter != null)
            presenter.detachView();
    }

    @Override
    public void onCancel() {
    }
}
