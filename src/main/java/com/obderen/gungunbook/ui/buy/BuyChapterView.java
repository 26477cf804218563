/*
 * Receives the book presenter's results. Every method has an empty default, so a screen implements
 * only the ones it needs and the rest are ignored. Extending
 * ChapterStatisticsContract.BuyChapterView lets the same screen attach to ChapterStatistics.
 */
package com.obderen.gungunbook.ui.buy;

import com.obderen.framework.base.Base;
import com.obderen.gungunbook.bean.BookDetail;
import com.obderen.gungunbook.bean.Directory;
import com.obderen.gungunbook.bean.IsShelf;
import com.obderen.gungunbook.bean.OtherBook;
import com.obderen.gungunbook.bean.PayResult;
import com.obderen.gungunbook.bean.RecommendProduct;
import com.obderen.gungunbook.bean.Share;
import com.obderen.gungunbook.bean.UserBuyChapter;
import com.obderen.gungunbook.bean.UserInfo;
import com.obderen.gungunbook.pay.parameter.PayAliParameter;
import com.obderen.gungunbook.pay.parameter.PayWeChatParameter;
import com.obderen.gungunbook.ui.ChapterStatisticsContract;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

/**
 * A screen that shows a book and sells its chapters: the results of the book presenter's requests.
 * Each screen overrides the results it asks for.
 */
public interface BuyChapterView extends ChapterStatisticsContract.BuyChapterView {
    /**
     * Receives an empty list when the server refused the request or sent no body.
     */
    default void onOtherBooksLoaded(ArrayList<OtherBook> books) { }

    default void onLikeBooksLoaded(ArrayList<OtherBook> books) { }

    default void onBookDetailLoaded(BookDetail bookDetail) { }

    /**
     * Called only for a 200 answer; onDirectoriesCached gets the same kind of list from
     * loadDirectoryForRead.
     */
    default void onDirectoriesLoaded(ArrayList<Directory> directories) { }

    default void onDirectoriesCached(ArrayList<Directory> directories) { }

    default void onShelfStatus(IsShelf isShelf) { }

    default void onShelfAdded(Base base) { }

    /** The chapter being read was recorded. */
    default void onStatusResult(Base base) { }

    default void onUserInfo(UserInfo userInfo) { }

    default void onShareInfo(Share share, SHARE_MEDIA platform) { }

    default void onBuyChaptersLoaded(ArrayList<UserBuyChapter> tiers) { }

    /**
     * number is the count passed to buyChapters, with 0 meaning to the end of the book.
     */
    default void onDownloadResult(Base base, int number) { }

    default void onProductsLoaded(ArrayList<RecommendProduct> products) { }

    default void onProductsFailed() { }

    default void onWeChatParam(PayWeChatParameter parameter) { }

    default void onAliParam(PayAliParameter parameter) { }

    default void onPayResult(PayResult payResult) { }

    default void onPayFailed() { }

    default void onEmptyData() { }

    /**
     * Called when a chain load fails to reach the server, and when a detail answer's status is not
     * 200.
     */
    default void onLoadFailed() { }

    default void onNetError() { }
}
