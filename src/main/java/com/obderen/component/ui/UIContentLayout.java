/*
 * Frame layout that lays at most one state panel over its content at a time. Panels are built
 * lazily on first use and added as full-size children. show() makes the requested panel visible
 * and sets every other created panel to GONE.
 */
package com.obderen.component.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obderen.component.base.R;

/**
 * Content area with three decor states over its children: loading, error (tap to retry) and empty.
 * The empty view is the one given to setEmptyView, else a default text.
 */
public class UIContentLayout extends FrameLayout {
    private View mLoadingView;
    private View mErrorView;
    private View mEmptyView;
    /**
     * Runs when the error panel is tapped; while it is null, taps on that panel do nothing.
     */
    private OnClickListener mRetryListener;

    public UIContentLayout(Context context) {
        this(context, null);
    }

    public UIContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A view passed here is toggled like the built-in panels but is not added to this layout. It
     * takes effect only if set before the first showEmptyView, because the default panel is built
     * only while this field is null.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    public void setOnErrorRetryListener(OnClickListener listener) {
        mRetryListener = listener;
    }

    public void showLoadingView() {
        if (mLoadingView == null) {
            LinearLayout loading = decor(R.id.ui_content_loading, "加载中...");
            loading.addView(new ProgressBar(getContext()), 0);
            mLoadingView = loading;
        }
        show(mLoadingView);
    }

    public void showErrorView() {
        if (mErrorView == null) {
            mErrorView = decor(R.id.ui_content_error, "网络不给力，点击重试");
            mErrorView.setOnClickListener(v -> {
                if (mRetryListener != null) {
                    // Loading is shown before the listener runs, so a listener that answers
                    // synchronously can still switch to another panel.
                    showLoadingView();
                    mRetryListener.onClick(v);
                }
            });
        }
        show(mErrorView);
    }

    public void showEmptyView() {
        if (mEmptyView == null) {
            mEmptyView = decor(R.id.ui_content_empty, "这里空空如也");
        }
        show(mEmptyView);
    }

    public void hideDecorView() {
        show(null);
    }

    private void show(View decor) {
        for (View v : new View[]{mLoadingView, mErrorView, mEmptyView}) {
            // Only panels already created are touched, and passing null hides all of them.
            if (v != null) v.setVisibility(v == decor ? VISIBLE : GONE);
        }
        // bringToFront keeps the panel above content children added after it; an empty view that
        // lives in another parent is only made visible.
        if (decor != null && decor.getParent() == this) decor.bringToFront();
    }

    private LinearLayout decor(int id, String text) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setId(id);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        // The panel is clickable, so taps on it never reach the content underneath.
        layout.setClickable(true);
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextColor(Color.GRAY);
        label.setGravity(Gravity.CENTER);
        layout.addView(label);
        // Because the panel is added on first use, it is the last child and starts on top.
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return layout;
    }
}
