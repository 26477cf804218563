/*
 * Centered share dialog showing a book's name and cover above four share icons and a close icon.
 * The share icons report fixed indices 0 to 3, in the order mWechat, mCircle, mQQ, mZone, and the
 * dialog stays open afterwards. Only the close icon dismisses it, and it does so without notifying
 * the listener. setData fills in the name and hands the cover to the image loader.
 */
package com.obderen.business.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.obderen.business.reader.R;
import com.obderen.component.base.image.GlideLoader;
import com.obderen.component.common.image.GlideImageOptions;

public class ShareDialog extends Dialog {


    /**
     * Kept for setData, which passes it to the image loader.
     */
    private Context mContext;
    private ImageView mBookCover;
    private TextView mBookName;
    private ImageView mWechat;
    private ImageView mCircle;
    private ImageView mQQ;
    private ImageView mZone;
    private ImageView mClose;

    public OnItemClickListener mOnItemClickListener;

    public ShareDialog(Context context) {
        super(context, R.style.BottomDialog);
        this.mContext = context;
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_share);

        mBookName = findViewById(R.id.bookname_share);
        mBookCover= findViewById(R.id.cover_share);
        mWechat = findViewById(R.id.wechat_share);
        mCircle = findViewById(R.id.circle_share);
        mQQ = findViewById(R.id.qq_share);
        mZone = findViewById(R.id.zone_share);
        mClose = findViewById(R.id.close_share);


        // No dismiss here; the listener decides whether the dialog closes after a share choice.
        mWechat.setOnClickListener(view -> {
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(0);
            }

        });

        mCircle.setOnClickListener(view -> {
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(1);
            }

        });

        mQQ.setOnClickListener(view -> {
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(2);
            }
        });


        mZone.setOnClickListener(view -> {
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(3);
            }

        });

        // Closes without a callback, so the listener cannot tell a close apart from the user
        // backing out.
        mClose.setOnClickListener(view -> {
            dismiss();
        });
    }

    public void setData(String name, String cover){
        // The name is wrapped in 《 》 after a fixed leading character.
        mBookName.setText("把《"+name+"》");
        // Passes the cover string unchanged to GlideLoader with the book-cover options, targeting
        // mBookCover.
        GlideLoader.with().loadImage(mContext,cover,GlideImageOptions.BOOK_COVER_OPTIONS).into(mBookCover);
    }


    public interface OnItemClickListener{
        void onItemClick(int index);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }
}
