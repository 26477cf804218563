// Stand-in for FlycoRoundView RoundFrameLayout (not served): a FrameLayout; the rv_* XML attributes
// (rounded background) are not read.
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundFrameLayout extends FrameLayout {
    public RoundFrameLayout(Context context) {
        super(context);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
