package com.obderen.business.reader.ui.store.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** The add-to-shelf button of a store card: "加入书架" until the book is on the shelf. */
public class BookAddedView extends AppCompatTextView {
    public BookAddedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setAdded(false);
    }

    public void setAdded(boolean added) {
        setText(added ? "已在书架" : "加入书架");
        setTextColor(added ? Color.GRAY : Color.parseColor("#23C8CF"));
        setEnabled(!added);
    }
}
