package com.obderen.gungunbook.ui.novel;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.obderen.framework.login.UserLogin;
import com.obderen.framework.login.VisitorLogin;
import com.obderen.framework.toast.ToastBuilder;
import com.obderen.framework.utils.LogUtils;
import com.obderen.gungunbook.adapter.DirectoryAdapter;
import com.obderen.gungunbook.ad.AdManager;
import com.obderen.gungunbook.ad.InterstitialAdManager;
import com.obderen.gungunbook.bean.ChargeActivityBean;
import com.obderen.gungunbook.bean.ShelfRecommend;
import com.obderen.gungunbook.bean.UserInfo;
import com.obderen.gungunbook.config.AppConfig;
import com.obderen.gungunbook.databinding.NovelBinding;
import com.obderen.gungunbook.entity.Chapter;
import com.obderen.gungunbook.helper.BookApi;
import com.obderen.gungunbook.helper.ChapterBuyHelper;
import com.obderen.gungunbook.helper.PageController;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.gungunbook.schedulers.SchedulerProvider;
import com.obderen.gungunbook.statistics.EventTracker;
import com.obderen.gungunbook.ui.ChapterStatistics;
import com.obderen.gungunbook.ui.novel.view.ChapterBuyView;
import com.obderen.gungunbook.ui.novel.weight.BaseNovelUI;
import com.obderen.gungunbook.ui.novel.weight.NovelWeight;
import com.obderen.gungunbook.ui.novel.weight.callback.NovelWeightCallback;
import com.obderen.gungunbook.ui.read.manager.ChapterCacheManager;
import com.obderen.gungunbook.ui.read.manager.ReadSettingsManager;
import com.obderen.gungunbook.ui.view.BuyChapterView;
import com.obderen.gungunbook.utils.SharedUtil;
import com.obderen.gungunbook.utils.SystemBrightUtils;
import com.obderen.gungunbook.utils.aliyun.OssUtils;
import com.obderen.gungunbook.utils.log.LogControlManager;
import com.umeng.socialize.UMShareAPI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 小说阅读界面 ,业务逻辑处理类
 */

public class NovelUI extends BaseNovelUI implements GestureDetector.OnGestureListener,
        BookApi.BookApiCallback, BuyChapterView, ChapterBuyView, NovelWeightCallback, OssUtils.OnBookCallback {
    private List<Chapter> chapterList;
    private ImageView coverImage;
    private DirectoryAdapter chapterAdapter;
    private ChapterStatistics chapterStatistics;
    private ShelfRecommend shelfRecommend;
    private int bookId;
    private String bookName;
    private String bookImg;
    private String bookAuthorId;
    private String bookSource;
    private ChapterPresenter chapterPresenter;
    private UserInfo userInfo;
    private String chapterId;
    private int currentMode;
    private boolean isChapterBought;
    private TextView buyOneCoinText;
    private TextView buyTwoCoinText;
    private TextView buyThreeCoinText;
    private TextView buyFourCoinText;
    private TextView buyOneCoinDiscountText;
    private TextView buyTwoCoinDiscountText;
    private TextView buyThreeCoinDiscountText;
    private TextView buyTwoChapterTag;
    private TextView autoBuyText;
    private TextView buyFourCoinDiscountText;
    private PageController pageController;
    private ChapterBuyHelper chargeActivityDialog;
    private Map<String, String> eventParams;
    private int chapterChangeCount;  //章节切换次数
    private ChargeActivityBean chargeActivity;
    int firstPaidChapter;//第一个收费章节
    int chapterTotal;//收费第50章
    int currentChapterIndex; //收费最后一章
    ObjectAnimator fadeInAnimator;
    AnimatorSet animatorSet;
    private NovelBinding binding;
    private NovelWeight novelWeight;
    String payChannel = "wxPayApp";
    boolean canNavigate = true;
    boolean autoBuyEnabled = false;
    boolean isDownloading = false;
    private int fontSizeLevel = 1;
    /**
     * Index 0 is the cover page.
     */
    private int chapterIndex = 0;  //当前阅读的章节
    private int chapterCount = 1;
    private int backAction = 0;
    private long chapterStartTime = 0, chapterEndTime = 0;  //章节的开始时间和结束时间 ,用于打印日志
    private int pageTurns = 0;  //阅读的章节页数
    /**
     * -1 means no chapter is armed for auto-buy, since no chapter index matches it.
     */
    private int autoBuyChapter = -1;
    float touchStartX = 0, touchStartY = 0;
    float brightness = 0;
    float lastTouchY = 0;

    private class HideHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 fades the brightness bar out. The null check covers a bar that is not set.
            if (msg.what == 1 && brightnessBar != null) {
                brightnessBar.setAlpha(0);
            }
        }
    }

    private class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // All five brightness bars mirror the same progress, and the brightness is applied
            // live while dragging.
            NovelUI.this.setSeekProgress(progress, NovelUI.this.binding.readMenu.firstBrightnessBar);
            NovelUI.this.setSeekProgress(progress, NovelUI.this.binding.readMenu.secondBrightnessBar);
            NovelUI.this.setSeekProgress(progress, NovelUI.this.binding.readMenu.thirdBrightnessBar);
            NovelUI.this.setSeekProgress(progress, NovelUI.this.binding.readMenu.fourthBrightnessBar);
            NovelUI.this.setSeekProgress(progress, NovelUI.this.binding.readMenu.fifthBrightnessBar);
            SystemBrightUtils.getInstance().setBrightness(NovelUI.this, progress);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // The brightness is saved only when the drag ends, not on every progress step.
            ReadSettingsManager.getInstance().saveBrightness(bar.getProgress());
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }
    }

    private class LineSpaceCheckedListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            int checkedRadioButtonId = group.getCheckedRadioButtonId();
            // Without the reader view there is nothing to apply the spacing to.
            if (NovelUI.this.novelWeight == null) {
                return;
            }
            // Spacing factors are 1.5 for small, 1.8 for normal and 2.0 for big. Any other id is
            // ignored.
            if (checkedRadioButtonId == com.obderen.gungunbook.R.id.rbSpaceSmall) {
                NovelUI.this.novelWeight.setLineSpace(1.5F);
            } else if (checkedRadioButtonId == com.obderen.gungunbook.R.id.rbSpaceNormal) {
                NovelUI.this.novelWeight.setLineSpace(1.8F);
            } else if (checkedRadioButtonId == com.obderen.gungunbook.R.id.rbSpaceBig) {
                NovelUI.this.novelWeight.setLineSpace(2.0F);
            }
        }
    }

    private class MenuItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    NovelUI.this.showPanel();
                    // The catalog opens only once the chapter list has loaded.
                    if (NovelUI.this.chapterList != null) {
                        NovelUI.this.showCatalog();
                    }
                    break;
                case 1:
                    if (NovelUI.this.isViewShown(NovelUI.this.binding.readMenu.brightnessMenu)) {
                        NovelUI.this.hideViews(new View[]{NovelUI.this.binding.readMenu.brightnessMenu});
                        break;
                    }
                    NovelUI.this.showViews(new View[]{NovelUI.this.binding.readMenu.brightnessMenu});
                    break;
                case 2:
                    NovelUI.this.switchReadMode();
                    LogControlManager.getInstance().insertOrUpdateAppReadChangeModelClick();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Until UnNewUserNovelFirstBack is set, back on a free chapter shows
                // pageController instead of leaving, as long as the recharge tip has not been
                // shown. Returning without calling super skips the default back handling.
                if (!SharedUtil.getBoolean("UnNewUserNovelFirstBack")) {
                    if (chapterList != null && chapterIndex < chapterList.size() && chapterList.get(chapterIndex).getChargeType() == 0) {
                        if (pageController != null && !SharedUtil.getBoolean("hasGoRecharge")) {
                            pageController.show();
                            return false;
                        }
                    }
                }
                // Level 1 and 2 users with a buy dialog get the dialog on paid chapters. On any
                // other chapter back is consumed, so these users never reach the menu and exit
                // steps below.
                if (userInfo != null && (userInfo.userLevel == 1 || userInfo.userLevel == 2) && (chargeActivityDialog != null)) {
                    if (chapterList != null && chapterIndex < chapterList.size() && chapterList.get(chapterIndex).getChargeType() == 1) { //收费章节
                        chargeActivityDialog.show();
                        return false;
                    }
                    return true;
                }
                // Menus close before the page exits: the brightness menu first, then the
                // navigation menu. Back leaves only when both are hidden.
                backAction = 0;
                if (isViewShown(binding.readMenu.brightnessMenu)) {  //亮度导航栏菜单是显示的
                    hideViews(new View[]{binding.readMenu.brightnessMenu});
                    togglePanel();
                    return true;
                }

                if (isViewShown(binding.readMenu.navigationMenu)) { //导航栏菜单是显示的
                    showPanel();
                    return true;
                }
                handleBack();
                break;
            case KeyEvent.KEYCODE_MENU:
                togglePanel();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBack() {
        // When canNavigate is false, the add-to-shelf dialog with mode 1 is shown instead of
        // leaving.
        if (canNavigate) {
            onBackPressed();
        } else {
            showAddShelfDialog(1);
        }
    }

    @Override
    public void onCenterClick() {
        LogUtils.logger.info("onCenterClick-----");
        togglePanel();
    }

    @Override
    public void onMoreClick() { //详情
        showPanel();
        Navigator.getInstance().openBookDetail(getActivity(), bookId, bookName, bookSource);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results from the UMShare SDK come back here and must be forwarded for its
        // callbacks to fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private Observable<Integer> observeFreeChapters(int chapterIndex) {
        // The window runs from one chapter before chapterIndex through chapterIndex + 6 inclusive,
        // which is eight indices. For chapterIndex 10 that is 9 to 16.
        return Observable.b(subscriber -> {
            int prefetchCount = 6;  //预下载8章
            emitFreeChapters(chapterIndex, chapterIndex + prefetchCount, subscriber);
        });
    }

    /**
     * The second parameter is the last index to check, not a count. Indices below 0 or past the
     * list are skipped. Only non-member chapters whose cached file is empty are emitted, in
     * ascending order, and the stream always completes.
     */
    private void emitFreeChapters(int chapterIndex, int prefetchCount, Subscriber subscriber) {
        for (int i = chapterIndex - 1; i <= prefetchCount; i++) {
            if (i < chapterList.size()) {
                if (i > -1 && chapterList.get(i).getMemberType() == 0 &&
                        ChapterCacheManager.getInstance().getChapterFile(String.valueOf(bookId), "" + chapterList.get(i).getChapterId()).length() == 0) {
                    subscriber.onNext(i);
                }
            }
        }
        subscriber.onCompleted();
    }

    /**
     * This uses the same eight-index window as observeFreeChapters, and emitMemberChapters applies
     * the payment and member checks.
     */
    private Observable<Integer> observeMemberChapters(int chapterIndex) {
        return Observable.b(subscriber -> {
            int prefetchCount = chapterIndex + 6;  //预下载8章
            emitMemberChapters(chapterIndex, prefetchCount, subscriber);
        });
    }

    private void emitMemberChapters(int chapterIndex, int prefetchCount, Subscriber subscriber) {
        for (int i = chapterIndex - 1; i <= prefetchCount; i++) {
            if (i < chapterList.size()) {
                if (i > -1 &&
                        (chapterList.get(i).getPayType() == 0 || (userInfo.isMember == 1 && !TextUtils.isEmpty(userInfo.memberEndTime)
                                && chapterList.get(this.chapterIndex).getMemberType() == 1)) &&
                        ChapterCacheManager.getInstance().getChapterFile(String.valueOf(bookId), "" + chapterList.get(i).getChapterId()).length() == 0) {
                    subscriber.onNext(i);
                }
            }
        }
        subscriber.onCompleted();
    }

    /**
     * 预下载
     *
     * @param chapterIndex
     * @return
     */
    private Observable<Integer> observePrefetchChapters(int chapterIndex) {
        // This is a smaller window, chapterIndex - 1 through chapterIndex + 2, four indices in
        // all. Position 5 gives 4 to 7. Every uncached chapter in range is emitted regardless of
        // pay type.
        return Observable.b(subscriber -> {
            int prefetchCount = chapterIndex + 2;
            emitPrefetchChapters(chapterIndex, prefetchCount, subscriber);
        });
    }


    private void emitPrefetchChapters(int chapterIndex, int prefetchCount, Subscriber subscriber) {
        for (int i = chapterIndex - 1; i <= prefetchCount; i++) {
            if (i < chapterList.size()) {
                if (i > -1 && ChapterCacheManager.getInstance().getChapterFile(String.valueOf(bookId), "" + chapterList.get(i).getChapterId()).length() == 0) {
                    subscriber.onNext(i);
                }
            }
        }
        subscriber.onCompleted();
    }


    @Override
    public void onChapterChanged(int chapterInt) { //  基类回调：章节切换
        // This is compared before chapterIndex is overwritten below, so only a real change counts.
        // Every third change refreshes the banner when the charge activity has an image.
        if (chapterIndex != chapterInt) {
            chapterChangeCount++;
            if (chapterChangeCount % 3 == 0 && chargeActivity != null && !TextUtils.isEmpty(chargeActivity.getImage())) {
                runOnUiThread(() -> refreshReadState());
            }
        }
        ReadSettingsManager.getInstance().saveReadProgress(String.valueOf(bookId), chapterInt);
        AdManager.freeBuy = AppConfig.getInstance().isFreeBuy(bookId);
        Chapter chapter = chapterList.get(chapterInt);
        chapterIndex = chapterInt;
        // Index 0 is the cover, so no read record is saved for it.
        if (chapterList != null && chapterList.size() > chapterIndex && (chapterIndex != 0)) {
            chapterPresenter.saveReadRecord(bookId, String.valueOf(chapter.getChapterId()), String.valueOf(chapterList.get(chapterIndex).getRemoteChapterId()));
        }
        pageTurns = 0;
        chapterStartTime = System.currentTimeMillis();
        chapterId = String.valueOf(chapter.getChapterId());
        // After a one second delay the member window is scanned. Each uncached index it emits is
        // passed to onFreeChapterReady on the schedulers from SchedulerProvider.
        Subscription subscription = Observable.b(1L, TimeUnit.SECONDS).a((Func1) ((Func1<Long, Observable>) aLong ->
                delayedObserveMember(chapterInt, aLong)))
                .a(SchedulerProvider.applySchedulers()).a((Action1<Integer>) this::onFreeChapterReady);
        subscriptions.add(subscription);
        runOnUiThread(() -> hideTipView());
        // Auto-buy chains one chapter at a time. Reaching autoBuyChapter 7 buys chapter 8 and
        // moves the mark to 8, so reaching 8 then buys 9. If any check below fails, the mark stays
        // put and the chain stops.
        if (autoBuyChapter == chapterInt) {
            int result = autoBuyChapter + 1;
            String userId = UserLogin.hasLogin() ? UserLogin.getUserLogin().getUserId() : (VisitorLogin.hasLogin() ? VisitorLogin.getVisitorLogin().getVisitorId() : "");
            UserInfo userInfo = AppConfig.getInstance().getUserInfo(userId);
            // The price must be strictly below the coin balance, so a price equal to the balance
            // is not bought. Members never auto-buy.
            if (userInfo.isMember != 1 && result < chapterList.size() && chapterList.get(result).getPrice() < userInfo.coin) {
                int hint = UserLogin.hasLogin() ? AppConfig.getInstance().getAutoBuyState(UserLogin.getUserLogin().getUserId(), bookId) : AppConfig.getInstance().getAutoBuyState(VisitorLogin.getVisitorLogin().getVisitorId(), bookId);
                if (hint == 1) {
                    LogUtils.logger.debug("自动购买:当前章节是:" + chapterInt + ",去自动购买的章节是:" + result);
                    chapterPresenter.buyChapter(bookId, String.valueOf(chapterList.get(result).getRemoteChapterId()), 1, true, result);
                    autoBuyChapter = chapterInt + 1;
                }
            }
        }
        // Statistic codes are 1 for chapter 1 and 2 for chapter 10. Code 3 is for the last free
        // chapter before a paid one, and 4, 5 and 6 are for the three paid-chapter marks below.
        if (chapterInt == 1 || chapterInt == 10) {
            if (chapterInt == 1) {
                LogUtils.logger.debug("章节统计，1章:" + chapterInt);
                chapterStatistics.countChapterEvent(1, String.valueOf(bookId));
            } else if (chapterInt == 10) {
                LogUtils.logger.debug("章节统计，10章:" + chapterInt);
                chapterStatistics.countChapterEvent(2, String.valueOf(bookId));
            }
        }
        // This is the next chapter index, reused by the new-user report below.
        int result = chapterInt + 1;
        if (result < chapterList.size()) {
            Chapter nextChapter = chapterList.get(result);
            if (chapter.getChargeType() == 0 && nextChapter.getChargeType() == 1) {
                LogUtils.logger.debug("章节统计，收费前章:" + chapterInt);
                chapterStatistics.countChapterEvent(3, String.valueOf(bookId));
            }
        }
        // This is an else-if chain, so a chapter matching several of these marks is counted only
        // under the first.
        if (chapterInt == firstPaidChapter) {
            LogUtils.logger.debug("章节统计，收费第一章:" + chapterInt);
            chapterStatistics.countChapterEvent(4, String.valueOf(bookId));
        } else if (chapterInt == chapterTotal) {
            LogUtils.logger.debug("章节统计，收费第50章:" + chapterInt);
            chapterStatistics.countChapterEvent(5, String.valueOf(bookId));
        } else if (chapterInt == currentChapterIndex) {
            LogUtils.logger.debug("章节统计，收费最后章:" + chapterInt);
            chapterStatistics.countChapterEvent(6, String.valueOf(bookId));
        }
        if (chapterInt != 0) {
            chapterList.get(chapterInt).getRemoteChapterId();
            chapterStatistics.countChapterRead(chapterInt, String.valueOf(bookId));
        }
        //新用户统计数据给后台
        if (SharedUtil.getBoolean("isNewUser")) {
            LogUtils.logger.debug("阅读页:表示新用户，需要统计数据给后台");
            if (chapterInt == 0) {
                // The map is created on first use and then reused, with bookId overwritten each
                // time.
                if (eventParams == null) {
                    eventParams = new HashMap<>();
                }
                eventParams.put("bookId", bookId + "");
                EventTracker.onEvent(getActivity(), "event_cover_num_readers", eventParams);
                chapterPresenter.reportScene(4, chapter.getChapterName());
                LogUtils.logger.info("场景还原:到封面");
            }
            if (chapterInt == 1 || chapterInt == 10) {
                if (chapterInt == 1) {
                    chapterPresenter.reportScene(1, chapter.getChapterName());
                    LogUtils.logger.info("场景还原:到第一章");
                } else if (chapterInt == 10) {
                    chapterPresenter.reportScene(2, chapter.getChapterName());
                    LogUtils.logger.info("场景还原:到第十章");
                }
            }
            if (result < chapterList.size()) {
                Chapter nextChapter = chapterList.get(result);
                if (chapter.getChargeType() == 0 && nextChapter.getChargeType() == 1) {
                    chapterPresenter.reportScene(3, chapter.getChapterName());
                }
            }
        }
        refreshChapterState();
    }

    private void refreshReadState() {
        showAdBanner();
    }

    private Observable delayedObserveMember(int chapterIndex, Long aLong) {
        return observeMemberChapters(chapterIndex);
    }

    /**
     * This acts only on free chapters or, for a member with an end time, on member chapters. The
     * current chapter shows loading first. When offline, the toast and error layout appear but the
     * download is still started. Index 0 is shown directly instead of downloaded.
     */
    private void onFreeChapterReady(Integer integer) {
        if (integer < chapterList.size()) {
            if (chapterList.get(integer).getPayType() == 0 || (userInfo.isMember == 1 && !TextUtils.isEmpty(userInfo.memberEndTime) &&
                    chapterList.get(integer).getMemberType() == 1)) {
                if (integer == chapterIndex && integer != 0) {
                    showLoadingOnUi();
                    if (!NetworkUtils.a()) {
                        new ToastBuilder(getActivity())
                                .setText("当前网络断开,请检查您的网络").show();
                        showAdsOnLoad();
                        showViews(new View[]{binding.loadErrorLayout.errorContainer});
                    }
                }
                if (integer != 0) {
                    OssUtils.getInstance().downloadBook(chapterList.get(integer).getContentUrl(), integer);
                } else {
                    novelWeight.showChapter(0);
                    showAdsOnLoad();
                }
            }
        }
    }

    private void hideTipView() {
        hideViews(new View[]{binding.tipView});
    }

    public void onMemberChapterChanged(int chapterInt) { //会员回调
        LogUtils.logger.debug("阅读页:会员回调" + chapterInt);
        ReadSettingsManager.getInstance().saveReadProgress(String.valueOf(bookId), chapterInt);
        AdManager.freeBuy = AppConfig.getInstance().isFreeBuy(bookId);
        // Indices past the list are ignored, but only after the progress has already been saved.
        if (chapterInt >= chapterList.size()) {
            return;
        }
        Chapter chapter = chapterList.get(chapterInt);
        chapterIndex = chapterInt;
        if (chapterList != null && chapterList.size() > chapterIndex && (chapterIndex != 0)) {
            chapterPresenter.saveReadRecord(bookId, String.valueOf(chapter.getChapterId()), String.valueOf(chapterList.get(chapterIndex).getRemoteChapterId()));
        }
        // Reading time is logged only if at least one page was turned in the chapter being left.
        if (pageTurns > 0) {
            chapterEndTime = System.currentTimeMillis();
            runOnUiThread(() -> logChapterRead());
        }
        pageTurns = 0;
        chapterStartTime = System.currentTimeMillis();
        chapterId = String.valueOf(chapter.getChapterId());
        Subscription subscription = Observable.b(1L, TimeUnit.SECONDS).a((Func1) ((Func1<Long, Observable>) aLong ->
                delayedObserveFree(chapterInt, aLong)))
                .a(SchedulerProvider.applySchedulers()).a((Action1<Integer>) this::onPaidChapterReady);
        subscriptions.add(subscription);
        runOnUiThread(() -> hideTipViewLater());
    }

    private void logChapterRead() {
        LogControlManager.getInstance().insertChapter(chapterStartTime, chapterEndTime, String.valueOf(bookId), chapterId, pageTurns);
    }

    private Observable delayedObserveFree(int chapterId, Long aLong) {
        return observeFreeChapters(chapterId);
    }

    /**
     * This follows the same flow as onFreeChapterReady, but only for chapters with payType 1.
     */
    private void onPaidChapterReady(Integer integer) {
        if (integer < chapterList.size()) {
            if (chapterList.get(integer).getPayType() == 1) {
                if (integer == chapterIndex && integer != 0) {
                    showLoadingOnUi();
                    if (!NetworkUtils.a()) {
                        new ToastBuilder(getActivity())
                                .setText("当前网络断开,请检查您的网络").show();
                        showAdsOnLoad();
                        showViews(new View[]{binding.loadErrorLayout.errorContainer});
                    }
                }
                if (integer != 0) {
                    OssUtils.getInstance().downloadBook(chapterList.get(integer).getContentUrl(), integer);
                } else {
                    novelWeight.showChapter(0);
                    showAdsOnLoad();
                }
            }
        }
    }

    private void hideTipViewLater() {
        hideViews(new View[]{binding.tipView});
    }

    /**
     * 翻页回调
     *
     * @param index
     * @param max
     */
    @Override
    public void onPageChanged(int index, int max) {
        // pageTurns counts pages in the current chapter and is reset on chapter change.
        // chapterCount is not reset in these callbacks.
        pageTurns++;
        chapterCount++;
        showPanel();
        runOnUiThread(() -> showPageHint());
    }

    private void showPageHint() {
        refreshView(binding.pageTipView);
    }

    /**
     * 翻到当前章节
     *
     * @param position 当前章节
     */
    @Override
    public void onChapterSelected(int position) {
        if (position >= chapterList.size()) {
            return;
        }
        chapterIndex = position;
        Chapter chapter = chapterList.get(position);
        ReadSettingsManager.getInstance().saveReadProgress(String.valueOf(bookId), chapterIndex);
        if (chapterList != null && chapterList.size() > chapterIndex) {
            chapterPresenter.saveReadRecord(bookId, String.valueOf(chapter.getChapterId()), String.valueOf(chapterList.get(chapterIndex).getRemoteChapterId()));
        }
        // This updates the shared AdManager flag and keeps a local copy for the branch below.
        boolean isFreeBuy = AdManager.freeBuy = AppConfig.getInstance().isFreeBuy(bookId);
        if (isChapterBought) {
            LogUtils.logger.debug("阅读页:当前章节已经购买:");
            runOnUiThread(() -> showPurchasedHint());
            chapterPresenter.loadChapter(bookId, String.valueOf(chapterList.get(chapterIndex).getRemoteChapterId()));

        } else {
            LogUtils.logger.debug("阅读页:当前章节未购买");
            if (isFreeBuy) {
                LogUtils.logger.debug("阅读页:-->当前是Freebuy");
                if (ChapterCacheManager.getInstance().getChapterFile(String.valueOf(bookId), "" + chapterList.get(chapterIndex).getChapterId()).length() > 0) {
                    showAdsOnLoad();
                    runOnUiThread(() -> hideFreeBuyTip());
                }
                if (chapterList != null && chapterList.get(chapterIndex).getPayType() == 1 && !isChapterBought) { //付费章
                    // 10 * 60 * 1000 = 600000 ms. An interstitial shows on a paid chapter only if
                    // none was shown within that time.
                    if (System.currentTimeMillis() - InterstitialAdManager.getInstance().getLastShowTime() > 10 * 60 * 1000) { //距离上一次超过10分钟
                        runOnUiThread(() -> showInterstitialAd());
                    }
                }
                // Prefetch waits one second, then downloads each uncached chapter from position -
                // 1 to position + 2.
                Subscription subscription = Observable.b(1L, TimeUnit.SECONDS).a((Func1) ((Func1<Long, Observable>) aLong ->
                        delayedObservePrefetch(position, aLong)))
                        .a(SchedulerProvider.applySchedulers()).a((Action1<Integer>) this::onDownloadChapter);
                subscriptions.add(subscription);
            } else {
                LogUtils.logger.debug("阅读页:-->当前不是Freebuy");
                if (NetworkUtils.a()) {
                    runOnUiThread(() -> showFreeBuyHint());
                    chapterPresenter.loadChapter(bookId, String.valueOf(chapterList.get(chapterIndex).getRemoteChapterId()));
                } else {
                    runOnUiThread(() -> hideNetworkTip());
                    showAdsOnLoad();
                    new ToastBuilder(getActivity())
                            .setText("当前网络断开,请检查您的网络").show();
                    showViews(new View[]{binding.loadErrorLayout.errorContainer});
                }
            }
            // Only the not-bought path refreshes chapter state here.
            refreshChapterState();
        }

        // hasGoRecharge is stored through SharedUtil, so the recharge tip shows at most once while
        // the flag stays set. The back key handling also reads this flag.
        if (!SharedUtil.getBoolean("hasGoRecharge")) {
            if (chargeActivity != null && !TextUtils.isEmpty(chargeActivity.getImage())) {
                SharedUtil.putBoolean("hasGoRecharge", true);
                binding.rechargeTipLayout.setVisibility(View.VISIBLE);
                binding.readStatusView.setVisibility(View.INVISIBLE);
                binding.rechargeTipView.setVisibility(View.VISIBLE);
                binding.rechargeTipView.setOnClickListener(view -> {
                    onRechargeHintClick(view);
                });
            }
        }
    }

    private void showPurchasedHint() {
        showViews(new View[]{binding.buyLayout.buyContainer});
    }

    private void hideFreeBuyTip() {
        hideViews(new View[]{binding.tipView});
    }


    private Observable delayedObservePrefetch(int chapterId, Long aLong) {
        return observePrefetchChapters(chapterId);
    }

    /**
     * The download starts even when offline. Only the current chapter gets the loading view and
     * the toast.
     */
    private void onDownloadChapter(Integer integer) {
        if (integer == chapterIndex) {
            showLoadingOnUi();
            if (!NetworkUtils.a()) {
                showAdsOnLoad();
                new ToastBuilder(getActivity())
                        .setText("当前网络断开,请检查您的网络").show();
            }
        }
        OssUtils.getInstance().downloadBook(chapterList.get(integer).getContentUrl(), integer);
    }

    private void showFreeBuyHint() {
        showViews(new View[]{binding.buyLayout.buyContainer});
    }

    private void hideNetworkTip() {
        hideViews(new View[]{binding.tipView});
    }

    private void onRechargeHintClick(View view) {
        binding.rechargeTipView.setVisibility(View.GONE);
        binding.readStatusView.setVisibility(View.VISIBLE);
        showAdBanner();
    }

} //class NovelUI
