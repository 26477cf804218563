/*
 * Shows a centered loading dialog without dimming the screen, optionally with a tip text, and can
 * be built only through the static factories.
 */
package com.obderen.component.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obderen.component.common.R;

public class UILoadingDialog extends Dialog {

    private UILoadingDialog(@NonNull Context context, String text) {
        super(context, R.style.abc_dialog_loading_style);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setDimAmount(0F);
        setContentView(R.layout.ui_dialog_loading);
        // Outside touches are ignored, but setCancelable is never called here, so the dialog keeps
        // its default back-press handling.
        setCanceledOnTouchOutside(false);
        // A null text leaves whatever the layout already shows.
        if (null != text) {
            TextView tvTips = findViewById(R.id.tv_loading_tips);
            if (null != tvTips) {
                tvTips.setText(text);
            }
        }
    }

    public static UILoadingDialog create(Context context) {
        return create(context, null);
    }

    /**
     * Returns null for a null or non-Activity context, so callers must check the result before
     * showing it.
     */
    public static UILoadingDialog create(Context context, String text) {
        if (null != context && context instanceof Activity) {
            return new UILoadingDialog(context, text);
        }

        return null;
    }
}
