/*
 * Shows a full-screen payment dialog with a description, a price and a choice between two payment
 * channels. The selected channel is kept as a string and reported to a listener when confirm is
 * pressed. Closing the dialog dismisses it first and then notifies the listener.
 */
package com.obderen.component.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obderen.component.common.R;
import com.obderen.component.readlib.utils.TxtFormatUtil;

public class PayDialog extends Dialog {
    private TextView tvDescribe, tvPrice;
    /**
     * Holds the channel that confirm reports; it keeps this initial value until the radio group
     * fires a change.
     */
    private String mPayChannel = "wxPayApp";

    public PayDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
        Window window = getWindow();
        // The gravity, size and animations are applied to the window before the content view is
        // set.
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        setContentView(R.layout.dialog_pay);
        tvPrice = findViewById(R.id.price_pay);
        tvDescribe = findViewById(R.id.desc_pay);
        // Dismisses even when no listener is set; onClosePay is only called when one exists.
        findViewById(R.id.close_pay).setOnClickListener(v -> {
            dismiss();
            if (null == mOnClickPayListener) {
                return;
            }
            mOnClickPayListener.onClosePay();
        });

        RadioGroup radioGroup = findViewById(R.id.rg_pay);
        // Any checked id other than the WeChat button maps to the Ali channel.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> mPayChannel = checkedId == R.id.rb_wechat_pay ? "wxPayApp" : "aliPayApp");
        findViewById(R.id.confirm_pay).setOnClickListener(v -> onClickPay());
    }

    /**
     * Without a listener this returns early and the dialog stays open; otherwise it calls exactly
     * one pay callback, then dismisses.
     */
    private void onClickPay() {
        if (null == mOnClickPayListener) {
            return;
        }

        if (TextUtils.equals("wxPayApp", mPayChannel)) {
            mOnClickPayListener.onWXPay();
        } else {
            mOnClickPayListener.onAliPay();
        }
        dismiss();
    }

    public void setText(String desc, String price) {
        tvDescribe.setText(desc);
        // The price must be a numeric string: Double.parseDouble throws NumberFormatException on
        // non-numeric input and NullPointerException on null.
        tvPrice.setText("￥" + TxtFormatUtil.formatMoney2(Double.parseDouble(price)));
    }

    private OnClickPayListener mOnClickPayListener;

    public void setOnClickPayListener(OnClickPayListener onClickPayListener) {
        mOnClickPayListener = onClickPayListener;
    }

    public interface OnClickPayListener {
        void onAliPay();
        void onWXPay();
        void onClosePay();
    }
}
