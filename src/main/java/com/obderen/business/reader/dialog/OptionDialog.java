/*
 * Centered two-button dialog whose message and button labels are set through setTexts. Cancel
 * reports index 0 and confirm reports index 1 to the listener, after which the dialog dismisses
 * itself. With no listener set, neither button reports or dismisses.
 */
package com.obderen.business.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.obderen.business.reader.R;

public class OptionDialog extends Dialog {



    private TextView mCancel;
    private TextView mConfirm;
    private TextView mContent;

    public OnItemClickListener mOnItemClickListener;

    public OptionDialog(Context context) {
        super(context, R.style.BottomDialog);

        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_add_shelf);

        mCancel = findViewById(R.id.cancel_option);
        mConfirm = findViewById(R.id.confirm_option);
        mContent = findViewById(R.id.content_option);

        mCancel.setOnClickListener(view -> {
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(0);
                // Dismissing after the callback lets the listener still read the dialog's state
                // while handling the choice.
                dismiss();
            }

        });

        mConfirm.setOnClickListener(view -> {
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(1);
                dismiss();
            }


        });
    }

    /**
     * The views were found in the constructor, so this can be called before or after show.
     */
    public void setTexts(String content,String cancel,String confirm){
        mContent.setText(content);
        mCancel.setText(cancel);
        mConfirm.setText(confirm);
    }


    public interface OnItemClickListener{
        void onItemClick(int index);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }
}
