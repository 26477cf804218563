package com.obderen.gungunbook.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.obderen.gungunbook.R;

/**
 * Two-button choices: the add-to-shelf prompt on leaving a book (R.id.tv_cancle, R.id.tv_submit).
 * The listener gets the button clicked; the dialog closes either way.
 */
public class ChoiceDialogs {
    public static Dialog showAddShelfDialog(Context context, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
        dialog.setContentView(R.layout.dialog_shelf_choice);
        View.OnClickListener click = v -> {
            dialog.dismiss();
            listener.onClick(v);
        };
        dialog.findViewById(R.id.tv_cancle).setOnClickListener(click);
        dialog.findViewById(R.id.tv_submit).setOnClickListener(click);
        dialog.show();
        return dialog;
    }
}
