// Stand-in for FlycoRoundView RoundTextView (not served): a TextView; the rv_* XML attributes
// (rounded background) are not read.
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundTextView extends TextView {
    public RoundTextView(Context context) {
        super(context);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
