/*
 * A single-line, centred text title with 10 dp side padding that switches between two text
 * colours. onSelected applies mSelectedColor and marks the view selected, and onDeselected
 * restores mNormalColor.
 */
package com.obderen.business.reader.widget.tablayout;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** A text tab title in the normal colour, or the selected colour while its page is current. */
public class SimplePagerTitleView extends AppCompatTextView implements IPagerTitleView {
    protected int mNormalColor;
    protected int mSelectedColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        // The colour is applied at once, so a title shows its normal colour before any selection
        // call.
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        // The colour is only stored and shows on the next onSelected. If it is never set, it stays
        // 0, which is a transparent colour int.
        mSelectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        setSelected(true);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        setSelected(false);
    }
}
