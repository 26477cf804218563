/*
 * Verification-code screen used both to log in and to bind a phone to an account that is already
 * logged in. The phone number and the isActivity flag come from the intent. When the code field
 * reports a complete code, a shared loading dialog is shown and InputCodePresenter either binds
 * the phone or logs in, depending on UserLogin.hasLogin. The send-code button is disabled during a
 * 60-second countdown, started on entry and again after each successful resend. It is enabled
 * again when the countdown ends or a send fails. Success callbacks save the login, close the
 * screens behind and broadcast through EventBus; hideLoading closes the dialog.
 */
package com.obderen.gungunbook.ui.login;

import android.app.Dialog;
import androidx.databinding.DataBindingUtil;
import android.view.View;

import com.obderen.framework.base.Base;
import com.obderen.framework.login.UserLogin;
import com.obderen.framework.toast.ToastBuilder;
import com.obderen.framework.utils.ActivityUtils;
import com.obderen.framework.utils.CountdownUtil;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.base.BaseUI;
import com.obderen.gungunbook.config.AppConfig;
import com.obderen.gungunbook.databinding.InputCodeBinding;
import com.obderen.gungunbook.dialog.DialogUtils;
import com.obderen.gungunbook.event.EventBus;
import com.obderen.gungunbook.ui.mine.info.UserInfoUI;
import com.obderen.gungunbook.ui.book.BookUI;
import com.obderen.gungunbook.ui.novel.NovelUI;
import com.obderen.business.launch.ui.main.MainActivity;
import com.obderen.gungunbook.utils.log.LogControlManager;
import com.obderen.gungunbook.weight.VerificationCodeEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class InputCodeUI extends BaseUI implements LoginContract.LoginView {
    private InputCodeBinding binding;
    private String phone;
    private InputCodePresenter presenter;
    /**
     * True when the intent's isActivity extra was set; adds an ISACTIVITY broadcast after login.
     */
    private boolean isFromActivity;
    /**
     * Created lazily on first use and then reused, so code submission and resend share one dialog.
     */
    private Dialog loadingDialog;//获取验证码弹窗

    @Override
    protected int getTitleBarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initData() {
        // Entering the screen assumes a code was just sent, so the button starts disabled and the
        // countdown begins right away.
        binding.sendCodeButton.setClickable(false);
        new ToastBuilder(this).setMessage("验证码已发送").show();
        // 60000 ms total, ticking every 1000 ms on the send button: about 60 ticks before the
        // finish listener enables it again.
        CountdownUtil util = new CountdownUtil(getActivity(), 60000, 1000);
        util.setNormalBackgroundColor(android.R.color.transparent);
        util.setTickingBackgroundColor(android.R.color.transparent);
        util.setTextView(binding.sendCodeButton);
        util.setNormalTextColor(R.color.gray_bbb);
        util.setTickingTextColor(R.color.gray_bbb);
        util.start();
        util.setOnFinishListener(this::onCountdownFinished);
    }

    private void onCountdownFinished() {
        binding.sendCodeButton.setClickable(true);
    }

    @Override
    protected void initListener() {
        initToolbar(binding.toolbar, true, "");
        // Extras are read here, before the listeners that use phone are registered.
        isFromActivity = this.getIntent().getBooleanExtra("isActivity", false);
        phone = this.getIntent().getStringExtra("PHONE");
        showKeyboardDelayed();
        presenter = new InputCodePresenter();
        presenter.attachView(this);
        binding.codeEditText.setOnContentChangeListener(new VerificationCodeEditText.OnContentChangeListener() {
            @Override
            public void onFinished(String content) {
                // The first complete code creates the dialog; later attempts show the same one
                // again.
                if (loadingDialog == null) {
                    loadingDialog = DialogUtils.showLoadingDialog(getActivity());
                } else {
                    DialogUtils.showDialog(loadingDialog);
                }
                // Logged-in users are binding a new phone; everyone else is logging in with phone
                // and code.
                if (UserLogin.hasLogin()) {
                    presenter.bindPhone(phone, content);
                } else {
                    presenter.login(phone, content);
                }
            }

            @Override
            public void onNull() {

            }

            @Override
            public void onChange(String content) {

            }
        });
        binding.sendCodeButton.setOnClickListener(this::onSendCodeClick);

    }

    private void onSendCodeClick(View v) {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showLoadingDialog(getActivity());
        } else {
            DialogUtils.showDialog(loadingDialog);
        }
        //发送验证码
        binding.sendCodeButton.setClickable(false);
        // The button stays disabled until onCodeSent's new countdown finishes or onCodeSendFailed
        // enables it.
        presenter.sendCode(phone);
    }


    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_input_code);
    }

    /**
     * 延时显示软键盘
     */
    public void showKeyboardDelayed() {
        // A fresh Timer per call; the task cancels it after its single run, so the timer's thread
        // ends.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            private void showKeyboard() {
                com.blankj.utilcode.util.KeyboardUtils.showSoftInput(getActivity());
            }
            @Override
            public void run() {
                // Timer tasks run on the timer's background thread, so the keyboard call is posted
                // to the UI thread.
                runOnUiThread(this::showKeyboard);
                timer.cancel();
            }
        };
        // Shows the keyboard after a 200 ms delay.
        timer.schedule(task, 200);
    }

    @Override
    public void onCodeSent(Base data) {
        new ToastBuilder(this).setMessage("验证码已发送").show();
        // Starts the same 60-second countdown as on entry, now after a successful resend.
        CountdownUtil util = new CountdownUtil(getActivity(), 60000, 1000);
        util.setNormalBackgroundColor(android.R.color.transparent);
        util.setTickingBackgroundColor(android.R.color.transparent);
        util.setTextView(binding.sendCodeButton);
        util.setNormalTextColor(R.color.gray_bbb);
        util.setTickingTextColor(R.color.gray_bbb);
        util.start();
        util.setOnFinishListener(this::onResendCountdownFinished);
    }

    private void onResendCountdownFinished() {
        binding.sendCodeButton.setClickable(true);
    }

    @Override
    public void onCodeSendFailed() {
        // A failed send enables the button at once, with no countdown.
        binding.sendCodeButton.setClickable(true);
    }

    @Override
    public void onLoginSuccess(UserLogin userLogin) {

        // Status 200 is success; otherwise the server message is shown and the screen stays open
        // for another try.
        if (userLogin.status == 200) {
            runOnUiThread(this::hideKeyboard);
            // Copies the account's taste and category ids into AppConfig, so local settings follow
            // the server's values.
            AppConfig.getInstance().setReadTaste(userLogin.getReadTaste());
            AppConfig.getInstance().setCategoryIds(userLogin.getCategoryIds());
            UserLogin.saveUserLogin(userLogin);
            // The home (MainActivity), NovelUI and BookUI survive so the user returns to where login was started.
            ActivityUtils.finishAllExcept(MainActivity.class, NovelUI.class, BookUI.class);
            finish();
            // LOGIN is posted after finish(); these posts still run because finish only schedules
            // the close.
            EventBus.getInstance().post("LOGIN", "");
            if (isFromActivity){
                EventBus.getInstance().post("ISACTIVITY", "");
            }
            // The __register event with the user id is sent only when isLogin is true; sign-in is
            // recorded for every successful login.
            if (userLogin.isLogin()) {
                Map<String ,String> map=new HashMap<String, String>(1);
                map.put("userid",userLogin.getUserId());
                MobclickAgent.onEvent(getActivity(), "__register",map);
            }
            //友盟 统计login
            MobclickAgent.onProfileSignIn(userLogin.getUserId());
            LogControlManager.getInstance().appLogin("0");
        } else {
            new ToastBuilder(this).setMessage(userLogin.message).show();
        }
    }

    private void hideKeyboard() {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(getActivity());
    }

    @Override
    public void onBindPhoneSuccess(Base base) {
        // On status 200 the stored login gets the new phone and the user returns to
        // UserInfoUI, which shows it.
        if (base.status == 200) {
            UserLogin userLogin = UserLogin.getUserLogin();
            userLogin.setPhone(phone);
            UserLogin.saveUserLogin(userLogin);
            EventBus.getInstance().post("CHANGE_SUCCESS", "");
            ActivityUtils.finishAllExcept(MainActivity.class, UserInfoUI.class);
            finish();
        } else {
            new ToastBuilder(this).setMessage(base.message).show();
        }
    }

    @Override
    public void hideLoading() {
        // 关闭弹窗
        DialogUtils.dismissDialog(loadingDialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onRequestError() {

    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onLoginFailed() {

    }

}
