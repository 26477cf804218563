/*
 * Two lookups of drawable ids: one reads a resource reference from the current theme's
 * ApplicationTheme attributes, and the other finds a drawable by name in the app's package. Both
 * give 0 when nothing matches.
 */
package com.obderen.component.base.api;

import android.content.Context;
import android.content.res.TypedArray;

import com.obderen.component.base.R;

/**
 * Resolves drawables named by theme attributes (ApplicationTheme styleable) or by name.
 */
public class ResourceField {
    public static int getDrawableResId(Context context, int styleableIndex) {
        TypedArray a = context.obtainStyledAttributes(R.styleable.ApplicationTheme);
        try {
            return a.getResourceId(styleableIndex, 0);
        } finally {
            // The TypedArray is recycled in finally, so it is released even when the read throws.
            a.recycle();
        }
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
