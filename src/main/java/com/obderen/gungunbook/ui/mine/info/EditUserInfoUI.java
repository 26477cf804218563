/*
 * Edits one text field of the user profile, either the field at index 0 or the one at index 1,
 * chosen by the "changeName" intent extra. The index picks the toolbar title, hint and maximum
 * length, and the field is prefilled from "changeKey". Saving sends the trimmed text through the
 * presenter. A status 200 reply stores the returned login, posts "CHANGE_SUCCESS" and closes the
 * screen.
 */
package com.obderen.gungunbook.ui.mine.info;

import android.annotation.SuppressLint;
import androidx.databinding.DataBindingUtil;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.obderen.framework.base.Base;
import com.obderen.framework.login.UserLogin;
import com.obderen.framework.toast.ToastBuilder;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.base.BaseUI;
import com.obderen.gungunbook.databinding.ActivityEditUserInfoBinding;
import com.obderen.gungunbook.event.EventBus;

public class EditUserInfoUI extends BaseUI implements
        UserInfoContract.UserInfoView {

    private ActivityEditUserInfoBinding binding;

    private UserInfoPresenter presenter;

    /**
     * Indexed by changeIndex, in parallel with titles, so changeIndex must be 0 or 1. Index 0
     * allows 8 characters and index 1 allows 20.
     */
    private int[] maxLengths = new int[]{8, 20};

    private String[] titles = new String[]{"昵称", "签名"};

    private int changeIndex;

    private String changeValue;

    @Override
    protected void initData() {
        bindListeners();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initListener() {
        changeIndex = getIntent().getIntExtra("changeName", 0);
        changeValue = getIntent().getStringExtra("changeKey");
        presenter = new UserInfoPresenter();
        presenter.attachView(this);

        initToolbar(binding.toolbar, true, titles[changeIndex]);
        binding.tvHint.setText("请填写" + titles[changeIndex]);
        binding.tvMaxLength.setText("/" + maxLengths[changeIndex]);
        binding.tvCount.setText("0");
        // The filter is set before the prefill, and TextView filters also apply to setText, so a
        // stored value longer than the limit is cut down to it.
        binding.etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLengths[changeIndex])});
        binding.tvSave.setText("保存");
        if (!TextUtils.isEmpty(changeValue)) {
            binding.etContent.setText(changeValue);
        }
        // The counter is taken from the field after filtering, not from changeValue. A
        // 25-character value for index 1 therefore shows 20.
        if (!TextUtils.isEmpty(changeValue)) {
            binding.tvCount.setText(String.valueOf(binding.etContent.getText().length()));
        }
    }

    private void bindListeners() {
        binding.tvSave.setOnClickListener(view -> onSaveClick(view));
        binding.etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts characters before trimming. The count can therefore include spaces that
                // onSaveClick will drop.
                binding.tvCount.setText(String.valueOf(editable.toString().length()));
            }
        });
    }

    private void onSaveClick(View view) {
        String content = binding.etContent.getText().toString().trim();
        // Text made only of spaces trims to empty and is rejected with a toast, without a request.
        if (TextUtils.isEmpty(content)) {
            new ToastBuilder(getActivity()).setText("请输入提交内容").show();
            return;
        }
        // Index 0 sends the text as the second argument of updateUserInfo and index 1 as the
        // third. The other arguments are left empty or 0.
        if (changeIndex == 0) {
            presenter.updateUserInfo("", content, "",
                    "", 0L, "");
        }
        if (changeIndex == 1) {
            presenter.updateUserInfo("", "", content,
                    "", 0L, "");
        }
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_user_info);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.detachView();
    }

    @Override
    public void onUserInfoResult(UserLogin login) {
        // On success the returned login overwrites the saved one before the event is posted, so a
        // screen reloading on "CHANGE_SUCCESS" reads the new values.
        if (login.status == 200) {
            UserLogin.saveUserLogin(login);
            EventBus.getInstance().post("CHANGE_SUCCESS", "");
            new ToastBuilder(getActivity()).setText("修改成功").show();
            finish();
        } else {
            new ToastBuilder(getActivity()).setText(login.message).show();
        }
    }

    @Override
    public void onRequestComplete() {

    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onBindResult(Base base, String mark, String message) {

    }

    @Override
    protected int getTitleBarId() {
        return R.id.toolbar;
    }
}
