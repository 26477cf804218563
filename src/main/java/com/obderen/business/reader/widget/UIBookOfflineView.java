package com.obderen.business.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The book detail layout's cover for a book that is off sale. The layout gives its content; the
 * detail binding holds it and nothing calls further members on it.
 */
public class UIBookOfflineView extends FrameLayout {

    public UIBookOfflineView(Context context) {
        super(context);
    }

    public UIBookOfflineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
