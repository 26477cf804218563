/*
 * Reports errors in one book chapter: the caller passes bookId, chapterId and chapterName as
 * intent extras, the user ticks at least one of five error-type checkboxes and may add a
 * description, and the result goes to ReportPresenter. initListener reads the extras, shows the
 * chapter name and attaches the presenter, and initData adds the counter and the submit click. A
 * 200 status closes the screen. No loading indicator is shown, and the error and loading callbacks
 * do nothing.
 */
package com.obderen.gungunbook.ui.report;

import android.annotation.SuppressLint;
import androidx.databinding.DataBindingUtil;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.obderen.framework.base.Base;
import com.obderen.framework.toast.ToastBuilder;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.base.BaseUI;
import com.obderen.gungunbook.databinding.ActivityReportBinding;
import com.obderen.gungunbook.helper.ActivityHelper;

/**
 * View side of ReportContract, driven by ReportPresenter through onSubmitResult and the empty
 * error and loading methods.
 */
public class ReportUI extends BaseUI implements ReportContract.ReportView {

    private ActivityReportBinding binding;
    private ReportPresenter presenter;
    /**
     * bookId and chapterId default to 0 when the intent lacks the extra, and are sent unchanged.
     */
    private int bookId;
    private int chapterId;
    private String chapterName;

    @Override
    protected int getTitleBarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initData() {
        binding.etDescription.addTextChangedListener(new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current description length against 200, so 15 characters display
                // "15/200"; the label is all this watcher changes.
                binding.tvCount.setText(s.length() + "/200");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        binding.btnSubmit.setOnClickListener(this::onSubmitClick);
    }

    /**
     * With no checkbox ticked it only shows a toast. Otherwise errorType joins the labels of the
     * ticked boxes with commas in first-to-fifth order, so ticking the first and third gives
     * "first label,third label".
     */
    private void onSubmitClick(View view) {
        if (binding.cbFirstType.isChecked() || binding.cbSecondType.isChecked() || binding.cbThirdType.isChecked() || binding.cbFourthType.isChecked() || binding.cbFifthType.isChecked()) {
            String errorType = "";
            if (binding.cbFirstType.isChecked()) {
                errorType += binding.cbFirstType.getText().toString();
            }
            if (binding.cbSecondType.isChecked()) {
                // The empty check decides whether a separator is needed, so the joined string
                // never starts with a comma.
                if (TextUtils.isEmpty(errorType)) {
                    errorType += binding.cbSecondType.getText().toString();
                } else {
                    errorType += "," + binding.cbSecondType.getText().toString();
                }
            }
            if (binding.cbThirdType.isChecked()) {
                if (TextUtils.isEmpty(errorType)) {
                    errorType += binding.cbThirdType.getText().toString();
                } else {
                    errorType += "," + binding.cbThirdType.getText().toString();
                }
            }
            if (binding.cbFourthType.isChecked()) {
                if (TextUtils.isEmpty(errorType)) {
                    errorType += binding.cbFourthType.getText().toString();
                } else {
                    errorType += "," + binding.cbFourthType.getText().toString();
                }
            }
            if (binding.cbFifthType.isChecked()) {
                if (TextUtils.isEmpty(errorType)) {
                    errorType += binding.cbFifthType.getText().toString();
                } else {
                    errorType += "," + binding.cbFifthType.getText().toString();
                }
            }
            String feedback = binding.etDescription.getText().toString().trim();
            // The description is trimmed and may be empty; only the checkbox choice is required
            // before sending.
            presenter.submit(bookId, chapterId, feedback, errorType);
        } else {
            new ToastBuilder(this).setText("请选择您要反馈的错误类型").show();
        }
    }

    @Override
    protected void initListener() {
        presenter = new ReportPresenter();
        presenter.attachView(this);
        // Extras are read here, and the chapter name is shown before initData wires the submit
        // button, so the ids are set by the time a submit can happen.
        initToolbar(binding.toolbar, true, getString(R.string.report));
        bookId = getIntent().getIntExtra("bookId", 0);
        chapterId = getIntent().getIntExtra("chapterId", 0);
        chapterName = getIntent().getStringExtra("chapterName");
        binding.tvChapterName.setText(chapterName);
        helper.subscribe("TIME_OVER", obj -> {
            if (paused) return;
            if (getActivity() != null) {
                ActivityHelper.handleTimeOver(getActivity());
            }
        });
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_report);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onSubmitResult(Base result) {
        // Only status 200 shows a toast and closes the screen; other statuses and failures leave
        // it open with no message.
        if (result.status == 200) {
            new ToastBuilder(getActivity()).setText("提交成功").show();
            finish();
        }
    }

    @Override
    public void onRequestError() {

    }

    @Override
    public void onNetError() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
