/*
 * Centered dialog with a progress bar, a percentage label and a close icon. A caller sets the
 * maximum with setMaxProgress, then feeds raw values to setProgress, which moves the bar and shows
 * the value as a whole percent of that maximum. resetProgress returns to a max of 100 at 0.
 * Tapping close only notifies the listener and leaves dismissing to it.
 */
package com.obderen.business.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obderen.business.reader.R;
import com.orhanobut.logger.Logger;

public class DownloadDialog extends Dialog {

    public ProgressBar mProgressBar;

    public TextView mTvProgress;

    public ImageView close;

    public OnItemClickListener mOnItemClickListener;

    /**
     * Divisor in setProgress, so it must stay above zero; setMaxProgress and resetProgress keep it
     * equal to the bar's max.
     */
    public int mMaxProgress = 100;


    public DownloadDialog(Context context) {
        super(context, R.style.BottomDialog);

        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_download);

        mProgressBar = findViewById(R.id.progress_download);
        mTvProgress = findViewById(R.id.tv_progress_download);
        close = findViewById(R.id.close_download);

        // The dialog does not dismiss itself here, and with no listener the tap does nothing.
        close.setOnClickListener(view -> {
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onCloseView();
            }
        });
    }

    public void setProgress(int progress){
        mProgressBar.setProgress(progress);

        // Integer percentage of mMaxProgress, truncated. For example, 150 of 400 gives 15000 / 400
        // = 37.
        int current = (progress*100)/mMaxProgress;

        // Logs the derived percent next to the raw value, at error level.
        Logger.e("下载服务：下载进度:"+current+"%" +"当前进度:"+progress);

        mTvProgress.setText(current+"%");
    }

    public void setMaxProgress(int maxProgress){
        this.mMaxProgress = maxProgress;
        mProgressBar.setMax(maxProgress);
    }

    public void resetProgress(){
        this.mMaxProgress = 100;
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
        mTvProgress.setText("0%");
    }


    public interface OnItemClickListener{
        void onCloseView();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }
}
