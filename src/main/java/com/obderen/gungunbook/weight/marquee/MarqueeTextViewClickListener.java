package com.obderen.gungunbook.weight.marquee;

import com.obderen.gungunbook.bean.RankBook;

/**
 * Callback that receives the RankBook whose marquee line was clicked.
 */
public interface MarqueeTextViewClickListener {
   void onItemClick(RankBook bookBean);
}
