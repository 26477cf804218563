// Stand-in for SmartRefreshLayout 1.x ClassicsHeader (not served): a header row whose text follows
// the refresh state.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    private final TextView mTitle;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        mTitle = new TextView(context);
        mTitle.setText("下拉可以刷新");
        addView(mTitle);
    }

    /** The image shown beside the text while refreshing. */
    public ClassicsHeader setProgressResource(int resId) {
        mTitle.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        return this;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case ReleaseToRefresh: mTitle.setText("释放立即刷新"); break;
            case Refreshing: mTitle.setText("正在刷新..."); break;
            case RefreshFinish: mTitle.setText("刷新完成"); break;
            case None:
            case PullDownToRefresh: mTitle.setText("下拉可以刷新"); break;
            default: break;
        }
    }
}
