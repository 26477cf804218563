/*
 * Creates loading dialogs, and shows or hides a dialog only when that changes its state, so null
 * or repeated calls do nothing.
 */
package com.obderen.gungunbook.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.obderen.component.common.dialog.UILoadingDialog;

/**
 * Loading dialogs of the old screens (UILoadingDialog) and safe show/dismiss.
 */
public class DialogUtils {
    public static Dialog createLoadingDialog(Activity activity) {
        return UILoadingDialog.create(activity);
    }

    public static Dialog showLoadingDialog(Activity activity) {
        Dialog dialog = createLoadingDialog(activity);
        showDialog(dialog);
        return dialog;
    }

    /**
     * A null or already showing dialog gets no second show call.
     */
    public static void showDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * A null or already hidden dialog gets no dismiss call.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
