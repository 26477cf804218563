package com.obderen.component.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds a screen's content and lays a loading, error or empty state over it. The error state
 * calls the retry listener when tapped.
 */
public class UIContentLayout extends FrameLayout {
    private final ProgressBar loadingView;
    private final TextView errorView;
    private View emptyView;

    public UIContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        errorView = new TextView(context);
        errorView.setText("加载失败，点击重试");
        errorView.setGravity(Gravity.CENTER);
        errorView.setBackgroundColor(0xFFFFFFFF);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hideDecorView();
    }

    public void setEmptyView(View view) {
        emptyView = view;
        if (view != null) view.setVisibility(GONE);
    }

    public void setOnErrorRetryListener(View.OnClickListener listener) {
        errorView.setOnClickListener(listener);
    }

    public void showLoadingView() {
        show(loadingView);
    }

    public void showErrorView() {
        show(errorView);
    }

    public void showEmptyView() {
        show(emptyView);
    }

    public void hideDecorView() {
        show(null);
    }

    private void show(View state) {
        for (View v : new View[]{loadingView, errorView, emptyView}) {
            if (v != null) v.setVisibility(v == state ? VISIBLE : GONE);
        }
        if (state != null) state.bringToFront();
    }
}
