/*
 * A LinearLayout holding an inflated layout with a ViewFlipper that cycles through one line per
 * book, sliding each new line in from the bottom and the old one out at the top. Construction
 * inflates the layout and starts flipping straight away. setTextArraysAndClickListener then fills
 * the flipper with one TextView per RankBook, and a click on a line hands its book to the
 * listener. releaseResources stops and clears the flipper and should be called last.
 */
package com.obderen.gungunbook.weight.marquee;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obderen.framework.utils.DensityUtils;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.bean.RankBook;

import java.util.ArrayList;

public class MarqueeTextView extends LinearLayout {

    /**
     * Stored together with the list by setTextArraysAndClickListener, but clicks use the listener
     * captured when the items were built.
     */
    private MarqueeTextViewClickListener marqueeTextViewClickListener;
    private ArrayList<RankBook> searchKeyBeans;
    private Context mContext;
    private View marqueeTextView;
    private ViewFlipper viewFlipper;

    public MarqueeTextView(Context context) {
        super(context);
        this.mContext = context;
        initBasicView();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initBasicView();
    }

    public void setTextArraysAndClickListener(ArrayList<RankBook> beans, MarqueeTextViewClickListener marqueeTextViewClickListener) {

        this.searchKeyBeans = beans;

        this.marqueeTextViewClickListener = marqueeTextViewClickListener;

        initMarqueeTextView(beans, marqueeTextViewClickListener);
    }

    /**
     * Both constructors run this. Flipping starts before the flipper has any children, so nothing
     * shows until items are added.
     */
    public void initBasicView() {
        marqueeTextView = LayoutInflater.from(mContext).inflate(R.layout.marquee_textview_layout, null);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(marqueeTextView, layoutParams);
        viewFlipper = marqueeTextView.findViewById(R.id.viewFlipper);
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_bottom));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_top));
        viewFlipper.startFlipping();
    }

    public void initMarqueeTextView(ArrayList<RankBook> beans, final MarqueeTextViewClickListener marqueeTextViewClickListener) {

        // An empty list returns without clearing, so the items added before keep cycling. A null
        // list throws here.
        if (beans.size() == 0) {
            return;
        }
        // Clearing first makes each call replace the shown items instead of adding to them.
        viewFlipper.removeAllViews();
        for (int i = 0; i < beans.size(); i++) {
            TextView textView = new TextView(mContext);
            textView.setTextSize(12);
            textView.setPadding(DensityUtils.getInstance().dp2px(mContext, 20), 0, 0, 0);
            // For bookName "A" and bookAuthorName "B", the line reads "A（B 著）".
            textView.setText(beans.get(i).bookName + "（" + beans.get(i).bookAuthorName + " 著）");
            // The lambda needs an effectively final copy of the index. It also captures the
            // listener parameter, so a click always reports to the listener given for this build.
            final int finalI = i;
            textView.setOnClickListener(v -> marqueeTextViewClickListener.onItemClick(beans.get(finalI)));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setCompoundDrawablePadding(DensityUtils.getInstance().dp2px(mContext, 4));
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.vc_message, 0, 0, 0);
            textView.setTextColor(Color.parseColor("#3399ff"));
            // Full height lets each line fill the flipper, and CENTER_VERTICAL centres the text in
            // it.
            LayoutParams textParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            viewFlipper.addView(textView, textParam);
        }

    }

    /**
     * The flipper is only cleared when marqueeTextView is non-null, and a second call does
     * nothing. Once viewFlipper is null, initMarqueeTextView would throw.
     */
    public void releaseResources() {
        if (marqueeTextView != null) {
            if (viewFlipper != null) {
                viewFlipper.stopFlipping();
                viewFlipper.removeAllViews();
                viewFlipper = null;
            }
            marqueeTextView = null;
        }
    }
}
