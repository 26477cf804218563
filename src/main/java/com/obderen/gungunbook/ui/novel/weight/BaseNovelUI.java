package com.obderen.gungunbook.ui.novel.weight;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.viewbinding.ViewBinding;

import com.obderen.gungunbook.R;
import com.obderen.gungunbook.ad.InterstitialAdManager;
import com.obderen.gungunbook.base.BaseUI;
import com.obderen.gungunbook.base.RxManager;
import com.obderen.gungunbook.ui.read.manager.ReadSettingsManager;

/**
 * Base of the reader screen: the reader sets itself up in initViews2 (run as the listener step of
 * BaseUI), and finds here the view helpers, the reading mode and the page-setting styles its
 * themes use.
 */
public abstract class BaseNovelUI extends BaseUI {
    /** The screen's subscriptions, released on destroy (the event handle of BaseUI). */
    protected final RxManager subscriptions = helper, compositeSubscription = helper;

    private static final int[] PAGE_SETTING_BUTTONS = {R.id.rbHorizontalPage, R.id.rbVerticalPage, R.id.rbNullPage, R.id.rbBookPage,
            R.id.rbSpaceSmall, R.id.rbSpaceNormal, R.id.rbSpaceBig};

    protected abstract void initViews2();

    @Override
    protected void initListener() {
        initViews2();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }

    public Context getContext() {
        return this;
    }

    /** Shows the views that parts of a binding stand for. */
    protected void showViews(ViewBinding... parts) {
        for (ViewBinding part : parts) {
            showViews(part.getRoot());
        }
    }

    protected boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** Lays out and redraws a view whose content changed. */
    protected void refreshView(View view) {
        view.requestLayout();
        view.invalidate();
    }

    /** Clears the selection of views before they are filled again. */
    protected void resetViews(View... views) {
        for (View view : views) {
            view.setSelected(false);
        }
    }

    /** 0 day, 1 night (the night theme is 5). */
    protected int getCurrentMode() {
        return ReadSettingsManager.getInstance().getTheme() == 5 ? 1 : 0;
    }

    /** Sets a brightness level on the seek bars of a menu panel. */
    protected void applyBrightness(int level, View panel) {
        if (panel instanceof SeekBar) {
            SeekBar bar = (SeekBar) panel;
            bar.setProgress(level >= 0 && level <= bar.getMax() ? level : 0);
        } else if (panel instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) panel;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyBrightness(level, group.getChildAt(i));
            }
        }
    }

    /** Dark system bar icons over the light themes. */
    protected void applyLightBarStyle() {
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Light system bar icons over the black and night themes. */
    protected void applyDarkBarStyle() {
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** The text colours and backgrounds of the page mode and line spacing choices for a theme. */
    protected void setReadModeSelector(int colorRes, int drawableRes) {
        for (int id : PAGE_SETTING_BUTTONS) {
            RadioButton button = findViewById(id);
            if (button != null) {
                button.setTextColor(getResources().getColorStateList(colorRes));
                button.setBackgroundResource(drawableRes);
            }
        }
    }

    /** Lets the page run under the notch. */
    protected void adaptNotchScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);
        }
    }

    /** An interstitial in the free-buy mode (the ads stand-in shows none). */
    protected void showInterstitialAd() {
        InterstitialAdManager.getInstance().show(this);
    }
}
