package com.obderen.gungunbook.ui.read.theme;

import android.graphics.Bitmap;

import androidx.core.content.ContextCompat;

import com.obderen.framework.constant.Global;
import com.obderen.gungunbook.R;

/**
 * The reading themes' colours: 0 kraft, 1 white, 2 green, 3 pink, 4 black, 5 night.
 */
public class ReadThemeManager {
    private static final ReadThemeManager instance = new ReadThemeManager();
    private static final int[] BACKGROUNDS = {R.color.read_bg_kraft, R.color.read_bg_white, R.color.read_bg_green,
            R.color.read_bg_pink, R.color.read_bg_black, R.color.read_bg_night};
    private static final int[] TEXTS = {R.color.read_text_kraft, R.color.read_text_white, R.color.read_text_green,
            R.color.read_text_pink, R.color.read_text_black, R.color.read_text_night};

    public static ReadThemeManager getInstance() {
        return instance;
    }

    /** The page background of a theme (a colour resource). */
    public int getBackgroundRes(int theme) {
        return BACKGROUNDS[index(theme)];
    }

    /** The background of the loading cover: the page background, so the page shows through unchanged. */
    public int getLoadingBackground(int theme) {
        return getBackgroundRes(theme);
    }

    /** A theme's page background as a bitmap (ReadUI's page views draw pages on it). */
    public Bitmap getThemeBitmap(int theme) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(getBackgroundColor(theme));
        return bitmap;
    }

    public int getBackgroundColor(int theme) {
        return ContextCompat.getColor(Global.getInstance().getContext(), getBackgroundRes(theme));
    }

    public int getTextColor(int theme) {
        return ContextCompat.getColor(Global.getInstance().getContext(), TEXTS[index(theme)]);
    }

    /** Title, time and progress: the text colour at 60%. */
    public int getStatusColor(int theme) {
        return (getTextColor(theme) & 0x00FFFFFF) | 0x99000000;
    }

    private static int index(int theme) {
        return theme < 0 || theme >= BACKGROUNDS.length ? 0 : theme;
    }
}
