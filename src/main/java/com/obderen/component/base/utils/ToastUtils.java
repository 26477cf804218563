/*
 * Shows short toasts through the application context, skipping a null context or an empty message;
 * the resource overload resolves the text and passes it through the text overload's checks.
 */
package com.obderen.component.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, CharSequence msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            // A resource whose text is empty is dropped by the empty check in the text overload.
            showToast(context, context.getText(resId));
        }
    }
}
