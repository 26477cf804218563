package com.obderen.gungunbook.ui.novel.contract;

import com.obderen.framework.base.Base;
import com.obderen.gungunbook.bean.ChargeActivityBean;
import com.obderen.gungunbook.bean.Directory;
import com.obderen.gungunbook.bean.IsShelf;
import com.obderen.gungunbook.bean.PayResult;
import com.obderen.gungunbook.bean.RecommendProduct;
import com.obderen.gungunbook.bean.Share;
import com.obderen.gungunbook.bean.UserBuyChapter;
import com.obderen.gungunbook.bean.UserInfo;
import com.obderen.gungunbook.pay.parameter.PayAliParameter;
import com.obderen.gungunbook.pay.parameter.PayWeChatParameter;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

/**
 * What the reader's presenter (ChapterPresenter) answers its screen.
 */
public interface ChapterBuyView {
    /** The book's directory from the server. */
    void onDirectoriesLoaded(ArrayList<Directory> data);

    /** The reading position was recorded. */
    void onStatusResult(Base base);

    /** The book was added to the shelf. */
    void onPayResult(Base base);

    void onShelfStatus(IsShelf base);

    void onShareResult(Share base, SHARE_MEDIA shareMedia);

    /** Download tiers (the download dialog). */
    void onBuyChaptersLoaded(ArrayList<UserBuyChapter> base);

    /** Purchase tiers (the batch purchase dialog). */
    void showBuyChapters(ArrayList<UserBuyChapter> chapters);

    /** The account, loaded for the screen to keep. */
    void saveUserInfo(UserInfo userInfo);

    /** A tier of the download dialog was bought (count 0: all the rest). */
    void onBatchDownloadResult(Base base, int batchCount);

    void onBuyChaptersResult(Base base, boolean isAutoBuy, int singleCount, int curPosition);

    /** The chapter after the one on screen was bought ahead. */
    void onAutoBuyNextResult(Base base, boolean isAutoBuy, int singleCount, int curPosition);

    /** The account, loaded to decide about the paid chapter on screen. */
    void checkBuyChapter(UserInfo userInfo);

    void showRecommendProducts(ArrayList<RecommendProduct> products);

    void onAliPayParameter(PayAliParameter parameter);

    void onWeChatPayParameter(PayWeChatParameter parameter);

    void handlePayResult(PayResult payResult);

    /** The account after a membership was bought. */
    void onUserInfoUpdated(UserInfo userInfo);

    /** A recharge promotion for a leaving reader. */
    void showChargeActivity(ChargeActivityBean bean);

    /** A recharge promotion in the reader's corner; null when there is none. */
    void showAdReward(ChargeActivityBean bean);

    /** A request got no answer (the network or the server is down). */
    void onNetError();
}
