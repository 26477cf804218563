// Stand-in for com.gyf.barlibrary:barlibrary 2.x (ImmersionBar, not served): the called builder;
// init() draws the content under a coloured status bar, with dark icons where the API allows.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

public class ImmersionBar {
    private Activity activity;
    private View titleBar;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean darkFont, fits, keyboard, padded;
    private float statusAlpha;

    private ImmersionBar(Activity activity) {
        if (activity == null) throw new IllegalArgumentException("Activity cannot be null");
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        keyboard = enable;
        return this;
    }

    public ImmersionBar titleBar(View view) {
        titleBar = view;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        darkFont = isDarkFont;
        this.statusAlpha = statusAlpha;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fits = fits;
        return this;
    }

    public ImmersionBar statusBarColor(int statusBarColorRes) {
        statusBarColor = ContextCompat.getColor(activity, statusBarColorRes);
        return this;
    }

    public ImmersionBar navigationBarWithKitkatEnable(boolean enable) {
        return this; // KitKat only; nothing to do on API 21+
    }

    public void init() {
        if (activity == null) return;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        int color = statusBarColor;
        if (darkFont && Build.VERSION.SDK_INT >= 23) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        else if (darkFont) color = ColorUtils.blendARGB(color, Color.BLACK, statusAlpha);
        window.setStatusBarColor(color);
        window.getDecorView().setSystemUiVisibility(flags);
        if (keyboard) window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (fits && content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(true);
            content.requestApplyInsets();
        }
        if (titleBar != null && !padded) {
            padded = true;
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int h = id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
            ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
            if (lp != null && lp.height > 0) lp.height += h;
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + h, titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
    }

    public void destroy() {
        activity = null;
        titleBar = null;
    }
}
