/*
 * Takes a free-text complaint and an optional contact phone, checks both, and sends them to
 * FeedBackPresenter while a modal loading dialog is open. initView inflates the binding that every
 * other method reads. initListener attaches the presenter, sets up the toolbar, focuses the input
 * and subscribes to TIME_OVER, and initData attaches the character counter and the submit click.
 * The loadingDialog field is the one handle shared by submitFeedback, which opens the dialog, and
 * the three presenter callbacks, which close it.
 */
package com.obderen.gungunbook.ui.report;

import android.annotation.SuppressLint;
import android.app.Dialog;
import androidx.databinding.DataBindingUtil;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.obderen.framework.base.Base;
import com.obderen.framework.toast.ToastBuilder;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.base.BaseUI;
import com.obderen.gungunbook.databinding.ActivityFeedBackBinding;
import com.obderen.gungunbook.helper.ActivityHelper;
import com.obderen.gungunbook.dialog.DialogUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Feedback screen. It checks the text and an optional phone number, then submits through
 * FeedBackPresenter. The loading dialog opens before the submit and is closed by the result and
 * error callbacks.
 */
public class FeedBackUI extends BaseUI implements FeedBackContract.FeedBackView {

    private ActivityFeedBackBinding binding;
    private FeedBackPresenter presenter;
    /**
     * Assigned in submitFeedback just before the request, then passed to DialogUtils.dismissDialog
     * by onSubmitResult, onRequestError and onNetError.
     */
    private Dialog loadingDialog;

    @Override
    protected int getTitleBarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initData() {
        binding.etContent.addTextChangedListener(new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 300, so 42 typed characters display "42/300";
                // this watcher only updates the label.
                binding.tvCount.setText(s.length() + "/300");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
        binding.btnSubmit.setOnClickListener(this::submitFeedback);
    }

    /**
     * Checks run in a fixed order (empty text, then length, then phone), and each failure shows a
     * toast and stops; only when all pass does it hide the keyboard, open the dialog and submit.
     */
    private void submitFeedback(View view) {
        String feedBack = binding.etContent.getText().toString().trim();
        String phoneNum = binding.etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(feedBack)) {
            new ToastBuilder(this).setText("请填写您要提交的问题").show();
        } else {
            // Length is measured after trimming, so surrounding spaces don't count and 20
            // characters or fewer are rejected; 21 is the shortest text that gets through.
            if (feedBack.length() <= 20) {
                new ToastBuilder(this).setText("内容不能少于20字").show();
            } else {
                // The phone is optional: an empty field skips the check, but any non-empty value
                // must pass RegexUtils.isMobileExact or the submit is abandoned.
                if (!TextUtils.isEmpty(phoneNum)) {
                    if (!com.blankj.utilcode.util.RegexUtils.isMobileExact(phoneNum)) {
                        new ToastBuilder(getActivity()).setText("请输入正确的手机号码").show();
                        return;
                    }
                }
                com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(getActivity());
                // The dialog has to be open before the request goes out, because the result and
                // error callbacks are what dismiss it.
                loadingDialog = DialogUtils.showLoadingDialog(getActivity());
                presenter.submit(binding.etPhone.getText().toString().trim(), feedBack);
            }
        }
    }

    @Override
    protected void initListener() {
        presenter = new FeedBackPresenter();
        presenter.attachView(this);
        initToolbar(binding.toolbar, true, "联系客服");
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick);
        showKeyboard(binding.etContent);
        // TIME_OVER is ignored while the screen is paused; otherwise it is handed to
        // ActivityHelper.handleTimeOver for this activity.
        helper.subscribe("TIME_OVER", obj -> {
            if (paused) return;
            if (getActivity() != null) {
                ActivityHelper.handleTimeOver(getActivity());
            }
        });
    }

    private void onNavigationClick(View view) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(getActivity());
        finish();
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_feed_back);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onSubmitResult(Base result) {
        DialogUtils.dismissDialog(loadingDialog);
        // Only status 200 shows the success toast and closes the screen; any other status just
        // leaves the dialog dismissed and the form as it was.
        if (result.status == 200) {
            new ToastBuilder(this).setText("提交成功").show();
            finish();
        }
    }

    /**
     * Gives the field focus at once, but opens the soft keyboard 200 ms later through a one-shot
     * Timer.
     */
    public void showKeyboard(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                // Cancelling inside the task lets the Timer's background thread end after its
                // single run.
                timer.cancel();
                // Timer tasks run off the main thread, so the keyboard call is posted back to the
                // UI thread.
                FeedBackUI.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        com.blankj.utilcode.util.KeyboardUtils.showSoftInput(editText);
                    }
                });
            }
        }, 200);
    }

    @Override
    public void onRequestError() {
        // Request and network failures only close the dialog; no message is shown for either.
        DialogUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void onNetError() {
        DialogUtils.dismissDialog(loadingDialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
