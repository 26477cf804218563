package com.obderen.gungunbook.ui.novel;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.flyco.roundview.RoundFrameLayout;
import com.flyco.roundview.RoundTextView;
import com.obderen.framework.login.UserLogin;
import com.obderen.framework.login.VisitorLogin;
import com.obderen.framework.toast.ToastBuilder;
import com.obderen.framework.utils.ActivityUtils;
import com.obderen.framework.utils.LogUtils;
import com.obderen.gungunbook.ad.AdManager2;
import com.obderen.gungunbook.adapter.BookDao;
import com.obderen.gungunbook.adapter.DirectoryAdapter;
import com.obderen.gungunbook.analytics.Analytics;
import com.obderen.gungunbook.bean.BookDetail;
import com.obderen.gungunbook.bean.BrowseRecord;
import com.obderen.gungunbook.bean.ChargeActivityBean;
import com.obderen.gungunbook.bean.FirstStartAppBook;
import com.obderen.gungunbook.bean.NovelEndRecommendBook;
import com.obderen.gungunbook.bean.RecommendBook;
import com.obderen.gungunbook.bean.Shelf;
import com.obderen.gungunbook.bean.ShelfRecommend;
import com.obderen.gungunbook.bean.UserBuyChapter;
import com.obderen.gungunbook.bean.UserInfo;
import com.obderen.gungunbook.config.AppConfig;
import com.obderen.gungunbook.databinding.NovelBinding;
import com.obderen.gungunbook.event.RxBus;
import com.obderen.gungunbook.helper.BookApi;
import com.obderen.gungunbook.helper.ChapterBuyHelper;
import com.obderen.gungunbook.helper.DialogUtils;
import com.obderen.gungunbook.helper.PageController;
import com.obderen.gungunbook.model.Chapter;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.gungunbook.tracking.EventTracker;
import com.obderen.gungunbook.ui.ChapterStatistics;
import com.obderen.gungunbook.ui.common.BuyChapterView;
import com.obderen.gungunbook.ui.novel.contract.ChapterBuyView;
import com.obderen.gungunbook.ui.novel.weight.BaseNovelUI;
import com.obderen.gungunbook.ui.novel.weight.NovelWeight;
import com.obderen.gungunbook.ui.novel.weight.callback.NovelWeightCallback;
import com.obderen.gungunbook.ui.read.settings.ReadSettingsManager;
import com.obderen.gungunbook.ui.tab.TabUI;
import com.obderen.gungunbook.utils.DateUtil;
import com.obderen.gungunbook.utils.PreventRepeatedClickUtil;
import com.obderen.gungunbook.utils.SharedUtil;
import com.obderen.gungunbook.utils.SystemBrightUtils;
import com.obderen.gungunbook.utils.aliyun.OssBatchUtils;
import com.obderen.gungunbook.utils.aliyun.OssUtils;
import com.obderen.gungunbook.utils.log.LogControlManager;
import com.obderen.gungunbook.weight.VerticalSeekBar;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.realm.y;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NovelUI extends BaseNovelUI implements GestureDetector.OnGestureListener, BookApi.BookApiCallback, BuyChapterView, ChapterBuyView, NovelWeightCallback, OssUtils.OnBookCallback {

    /**
     * 隐藏亮度条
     */
    private class HideHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // Only message 1 hides the bar; alpha 0 keeps its layout space, so it can be shown
            // again without relayout.
            if (message.what == 1 && NovelUI.this.brightnessBar != null) {
                NovelUI.this.brightnessBar.setAlpha(0.0F);
            }
        }
    }

    private class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Runs for programmatic progress changes as well as drags, since fromUser is not
            // checked; every menu panel is tinted to the same level.
            NovelUI.this.applyBrightness(progress, NovelUI.this.binding.readMenu.topBar);
            NovelUI.this.applyBrightness(progress, NovelUI.this.binding.readMenu.bottomBar);
            NovelUI.this.applyBrightness(progress, NovelUI.this.binding.readMenu.settingPanel);
            NovelUI.this.applyBrightness(progress, NovelUI.this.binding.readMenu.fontPanel);
            NovelUI.this.applyBrightness(progress, NovelUI.this.binding.readMenu.brightnessPanel);
            SystemBrightUtils.getInstance().setBrightness(NovelUI.this, progress);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Brightness is persisted only when the drag ends, not on every intermediate step.
            ReadSettingsManager.getInstance().saveBrightness(bar.getProgress());
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {}
    }

    private class LineSpaceListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // The id is read from the group rather than the checkedId argument; any id other than
            // the three below leaves the spacing unchanged.
            int checkedRadioButtonId = group.getCheckedRadioButtonId();
            // Spacing cannot be applied before the reader view exists, so changes made earlier are
            // dropped.
            if (NovelUI.this.novelWeight == null) {
                return;
            }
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
            // Positions follow the menu order: 0 catalog, 1 toggles the "more" layout, 2 switches
            // read mode; others are ignored.
            switch (position) {
                case 0:
                    NovelUI.this.showPanel();
                    // The catalog opens only once the chapter list has loaded; the panel is shown
                    // either way.
                    if (NovelUI.this.chapterList != null) {
                        NovelUI.this.showCatalog();
                    }
                    break;
                case 1:
                    if (NovelUI.this.isVisible(NovelUI.this.binding.readMenu.moreLayout)) {
                        NovelUI.this.hideViews(new View[]{NovelUI.this.binding.readMenu.moreLayout});
                        break;
                    }
                    NovelUI.this.showViews(new View[]{NovelUI.this.binding.readMenu.moreLayout});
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

    private List<Chapter> chapterList;

    private Dialog bookmarkDialog;

    private VerticalSeekBar brightnessBar;

    private TextView titleView;

    private ImageView coverImage;

    private DirectoryAdapter chapterAdapter;

    private HideHandler hideHandler;

    private ChapterStatistics chapterStatistics;

    private Shelf shelf;

    private BookDetail bookDetail;

    private BrowseRecord browseRecord;

    private ShelfRecommend shelfRecommend;

    private RecommendBook recommendBook;

    private FirstStartAppBook firstStartBook;

    private int bookId;

    private String bookName;

    private String bookName2;

    private String bookAuthor;

    private String bookImg;

    private String bookAuthorId;

    private String bookSource;

    private String bookCategoryName;

    private ChapterPresenter chapterPresenter;

    private TextView batchCountText;
    private TextView batchPriceText;
    private TextView batchBalanceText;
    private TextView batchVoucherText;
    private TextView batchDiscountText;
    private TextView batchTipText;
    private TextView batchConfirmText;
    private TextView batchRechargeText;
    private RelativeLayout buyOptionLayout;
    private RelativeLayout batchOptionLayout;
    private RelativeLayout rechargeLayout;
    private RelativeLayout vipLayout;
    private RoundFrameLayout wechatPayFrame;
    private RoundFrameLayout alipayFrame;
    private RoundFrameLayout balancePayFrame;
    private TextView payTitleText;
    private TextView payAmountText;
    private TextView payGiftText;
    private TextView payTipText;
    private TextView payConfirmText;
    private TextView payCancelText;
    private ArrayList<UserBuyChapter> buyChapters;
    private Dialog buyDialog2;
    private RelativeLayout downloadAllLayout;
    private RelativeLayout downloadFreeLayout;
    private RelativeLayout downloadNextLayout;

    private UserInfo userInfo;
    private String lastChapterId;
    private int chapterCount;
    private BookDao adapter;
    private Dialog loadingDialog;
    private boolean isChapterBought;
    private Dialog addShelfDialog;
    private View buyDialogView;
    private View batchDialogView;
    private View downloadDialogView;
    private String currentUserId;
    private TextView buyChapterNameText;
    private TextView buyPriceText;
    private TextView buyBalanceText;
    private TextView buyVoucherText;
    private TextView buyVipPriceText;
    private TextView buyOriginalPriceText;
    private TextView buyDiscountText;
    private TextView buyTipText;
    private TextView buyCouponText;
    private TextView buyConfirmText;
    GestureDetector gestureDetector;
    private TextView chargeConfirmText;
    private PageController pageController;
    private ChapterBuyHelper chargeActivityDialog;
    private Dialog chargeDialog;
    private LinearLayout chargeContentLayout;
    private RoundTextView optionTopLeft;
    private RoundTextView optionTopCenter;
    private RoundTextView optionTopRight;
    private RoundTextView optionBottomLeft;
    private RoundTextView optionBottomCenter;
    private RoundTextView optionBottomRight;
    private long openTimeMillis;
    private long readEndTime;
    private Map<String, String> eventParams;
    private String startTimeText;
    private int chapterChangeCount;
    private ChargeActivityBean chargeActivity;
    private RelativeLayout downloadRestLayout;
    private TextView downloadTitleText;
    private TextView downloadAllText;
    private TextView downloadFreeText;
    private TextView downloadNextText;
    private TextView downloadRestText;
    private TextView downloadPriceText;
    private TextView downloadBalanceText;
    private TextView downloadConfirmText;
    private LinearLayout downloadOptionsLayout;
    private LinearLayout downloadProgressLayout;
    private RelativeLayout chargeLayout;
    private RelativeLayout chargeOptionLayout;
    private RelativeLayout chargeCloseLayout;
    private TextView chargeTitleText;
    private TextView chargeDescText;
    private TextView chargePriceText;
    private TextView chargeGiftText;
    private TextView chargeTipText;
    private TextView chargeTimeText;
    private TextView chargeDayText;
    private TextView chargeHourText;
    private TextView chargeMinuteText;
    private TextView chargeSecondText;
    private CheckBox agreementCheck;
    private TextView agreementText;
    double productPrice;
    int chapterIndex2;
    int firstPaidChapter;
    int chapterTotal;
    int currentChapterIndex;
    CountDownTimer countDownTimer;
    ObjectAnimator fadeInAnimator;
    ObjectAnimator fadeOutAnimator;
    AnimatorSet animatorSet;

    private NovelBinding binding;

    private NovelWeight novelWeight;

    private io.realm.l realm;

    private y<Chapter> chapterResults;

    String payChannel = "wxPayApp";

    boolean canNavigate = true;
    boolean autoBuyEnabled = false;
    boolean isDownloading = false;

    private int currentMode = 1;

    private int chapterIndex = 0;

    private int fontSizeLevel = 1;

    private boolean isBookmarked = false;

    private int backAction = 0;

    private long chapterStartTime = 0L;
    private long chapterEndTime = 0L;
    private int pageTurns = 0;

    private int lastBrightnessLevel = 0;
    private int autoBuyChapter = -1;

    private boolean isFirstPage = true;
    float touchStartX = 0.0F;
    float touchStartY = 0.0F;
    float brightness = 0.0F;
    float lastTouchY = 0.0F;

    private boolean isSharing = false;
    private String fromPage = "";

    /**
     * 分享监听
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastBuilder builder = new ToastBuilder(getContext());
            builder.setMessage("分享成功");
            builder.show();
            // The task flag is keyed per account, by login id or else visitor id, so a visitor's
            // flag does not carry over after login.
            String userId = UserLogin.hasLogin() ? UserLogin.getUserLogin().getId() : VisitorLogin.getVisitorLogin().getVisitorId();
            boolean isFirstShareBookTask = SharedUtil.getBoolean(userId + "isFirstShareBookTask");
            if (isFirstShareBookTask) {
                // Task 3 is finished only while this user's first-share flag is set.
                chapterPresenter.finishTask(3);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastBuilder builder = new ToastBuilder(getContext());
            builder.setMessage("分享失败");
            builder.show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastBuilder builder = new ToastBuilder(getContext());
            builder.setMessage("取消分享");
            builder.show();
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    private boolean hasNavigatedAway = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Ads are resumed even before the reader view exists.
        AdManager2.getInstance().resume();
        if (novelWeight != null) {
            novelWeight.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (novelWeight != null) {
            novelWeight.onPause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //获取用户进入阅读器时间（用于统计用户剩余时间）
        Date date = new Date();
        // The start stamp is a formatted string because onStop measures the session by comparing
        // two strings of this same pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        startTimeText = simpleDateFormat.format(date);
    }

    @Override
    protected void onStop() {
        RxBus.getInstance().post("BOOK_SHEKF_REFRESH", "");
        //获取用户退出阅读器时间（用于统计用户剩余时间）
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String endTimeText = simpleDateFormat.format(date);
        // Seconds between the onStart/onRestart timestamp and now, both at one-second resolution;
        // e.g. 10:00:05 to 10:01:15 gives 70.
        long distanceSecond = DateUtil.getDistanceSecond(startTimeText, endTimeText);

        // Read time carries across reader sessions; e.g. 40 seconds stored plus 25 this session
        // gives 65.
        long time = SharedUtil.getLong("userReadDuration");
        time = time + distanceSecond;
        // The running total is stored only while it stays under 60 seconds; once it reaches 60 it
        // is posted as "readTime" and the stored value is left at its last sub-60 amount.
        if (time >= 60) {//user read 1m can access
            RxBus.getInstance().post("readTime", time);
        } else {
            SharedUtil.putLong("userReadDuration", time);
        }

        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //获取用户进入阅读器时间（用于统计用户剩余时间）
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Restarting resets the start stamp so the time spent away from the reader is not counted
        // as reading.
        startTimeText = simpleDateFormat.format(date);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Realm is closed after super.onDestroy, so nothing later in this method may read
        // chapterResults.
        closeRealm();

        if (chapterPresenter != null) {
            chapterPresenter.detachView();
        }

        if (chapterStatistics != null) {
            chapterStatistics.detach();
            chapterStatistics = null;
        }

        if (eventParams != null) {
            eventParams = null;
        }

        if (countDownTimer != null) {
            // Cancelled and cleared so no tick runs against views of a destroyed screen.
            countDownTimer.cancel();
            countDownTimer = null;
        }

        //解绑
        OssUtils.getInstance().unBindCallback();
        OssBatchUtils.getInstance().unBindCallback();

        AdManager2.getInstance().destroy();
    }

    @Override
    protected void initData() {

        if (chapterPresenter != null) {
            chapterPresenter.loadCatalog(bookId);
        }

        // Opening time in epoch milliseconds.
        openTimeMillis = System.currentTimeMillis();//打开时间

        //如果用户进过充值页面
        if (SharedUtil.getBoolean("hasGoRecharge")) {
            // Task queries run only when the user has visited the recharge page.
            chapterPresenter.queryTask(3);
            chapterPresenter.queryTask(4);
        }

        //实例化page
        pageController = new PageController();
        pageController.attach(this);
        // The page controller reports actions by code; handleBackAction maps them.
        pageController.setOnActionListener(page -> {
            handleBackAction(page);
        });

    }

    private void handleBackAction(int page) {
        // Page 0 closes the reader, page 1 opens the book list; both mark the first back as done
        // so it is not offered again.
        switch (page) {
            case 0:
                SharedUtil.putBoolean("UnNewUserNovelFirstBack", true);
                Analytics.agent.onEvent("booklist_to_back");
                chapterStatistics.report("booklist_to_back");
                finish();
                break;
            case 1:
                SharedUtil.putBoolean("UnNewUserNovelFirstBack", true);
                Analytics.agent.onEvent("read_booklist_to_read");
                chapterStatistics.report("read_booklist_to_read");
                Navigator.getInstance().openBookList(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews2() {

        Analytics.agent.onEvent("read_num");

        fontSizeLevel = 1;

        gestureDetector = new GestureDetector(this, this);

        showLoadingImage();

        // The presenter must exist before loadUserInfo, which may fall back to it, and before
        // loadChapters.
        chapterPresenter = new ChapterPresenter(getContext());
        chapterPresenter.attachView(this);

        chapterStatistics = new ChapterStatistics();
        chapterStatistics.attach(this);

        // Bound here and unbound in onDestroy so the singleton never outlives this screen's
        // callback.
        OssUtils.getInstance().bindCallback(this);

        // Realm is opened before the book and its chapters are read from the intent and database.
        initRealm();
        loadBookFromIntent(getIntent());
        loadUserInfo();
        loadChapters();
        initViews();
        bindClickListeners();
        bindRxEvents();
        initBuyDialog();
        initPageSettings();
        showEmptyDownloadDialog();
    }

    /**
     * 获取用户信息
     */
    private void loadUserInfo() {
        // Cached info is looked up by login id, or by visitor id when not logged in.
        if (UserLogin.hasLogin()) {
            if (UserLogin.getUserLogin() != null) {
                userInfo = AppConfig.getInstance().getUserInfo(UserLogin.getUserLogin().getUserId());
            }
        } else {
            if (VisitorLogin.getVisitorLogin() != null) {
                userInfo = AppConfig.getInstance().getUserInfo(VisitorLogin.getVisitorLogin().getVisitorId());
            }
        }

        // Only when no cached info exists is it fetched from the server.
        if (userInfo == null) {
            chapterPresenter.loadUserInfo();
        }
    }

    private void bindRxEvents() {
        rxManager.on("LOGIN", this::onLoginEvent);
        rxManager.on("PAY_SUCCESS_END", this::onPaySuccessEndEvent);
        rxManager.on("PAY_SUCCESS", this::onPaySuccessEvent);
        rxManager.on("BUY_VIP_SUCCESS", this::onBuyVipSuccessEvent);
        rxManager.on("exclusiveBookCloseActivity", this::onExclusiveCloseEvent);
        rxManager.on("tell_novel_activity_close_welfare", this::onWelfareCloseEvent);
        rxManager.on("EndRecommend", this::onEndRecommendEvent);
    }

    private void onLoginEvent(Object e) {
        // Expects chapterList loaded and chapterIndex in range, so the current chapter can be
        // reloaded with the new account's purchases.
        chapterPresenter.reloadChapter(bookId, String.valueOf(chapterList.get(chapterIndex).getChapterId()));
    }

    private void onPaySuccessEndEvent(Object e) {
        chapterPresenter.reloadChapter(bookId, String.valueOf(chapterList.get(chapterIndex).getChapterId()));
    }

    private void onPaySuccessEvent(Object e) {
        // The first payment event creates the loading dialog; later ones reuse it and show it
        // again.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createLoading(getContext());
        } else {
            DialogUtils.show(loadingDialog);
        }
        // The pay result is queried with the channel last chosen, "wxPayApp" unless changed.
        chapterPresenter.queryPayResult(payChannel, currentUserId);
    }

    private void onBuyVipSuccessEvent(Object e) {
        LogUtils.logger.d("阅读页-------->充值会员成功。去重新获取一下会员信息");
        chapterPresenter.refreshVipInfo();
    }

    private void onExclusiveCloseEvent(Object e) {
        // The reader closes before confirming, so the listener of the success event no longer sees
        // this screen.
        finish();
        rxManager.post("exclusiveBookCloseActivitySuccess", "");
    }

    private void onWelfareCloseEvent(Object e) {
        binding.welfareLayout.setVisibility(View.GONE);
    }

    private void onEndRecommendEvent(Object e) {
        // The event payload must be a NovelEndRecommendBook; any other type fails the cast.
        final NovelEndRecommendBook endRecommendBook = (NovelEndRecommendBook) e;
        int distanceY = endRecommendBook.getDistanceY();

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.recommendLayout.getLayoutParams();
        // The recommendation is placed by top margin at the offset reported by the reader, e.g.
        // 600 puts it 600 px below the frame top.
        layoutParams.setMargins(0, distanceY, 0, 0);
        binding.recommendLayout.setLayoutParams(layoutParams);
        binding.recommendLayout.setVisibility(View.VISIBLE);

        binding.recommendLayout.setOnClickListener(view -> onEndRecommendClick(endRecommendBook, view));

        binding.recommendActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A book already on the shelf is opened in the reader; otherwise it is added to
                // the shelf and the reader is told so it can update.
                if (endRecommendBook.isBookShelf()) {
                    FirstStartAppBook firstStartAppBook = new FirstStartAppBook();
                    firstStartAppBook.setBookId(endRecommendBook.getBookId());
                    firstStartAppBook.setBookName(endRecommendBook.getBookName());
                    firstStartAppBook.setBookCategoryId(String.valueOf(endRecommendBook.getBookCategoryId()));
                    firstStartAppBook.setChapterId(endRecommendBook.getBookChapterId());

                    // Navigation happens only when isFastClick(1000) returns true, while the
                    // analytics event below is logged on every click.
                    if (PreventRepeatedClickUtil.isFastClick(1000)) {

                        Navigator.getInstance().openReader(getContext(), firstStartAppBook, "endChapterRecommend");
                        // Records that the reader was left for another book.
                        hasNavigatedAway = true;
                    }
                    Analytics.agent.onEvent("read_recommend_to_read");
                } else {
                    chapterPresenter.addToShelf(endRecommendBook.getBookId(), endRecommendBook.getBookChapterId(), endRecommendBook.getCurrentReadChapterSort());
                    novelWeight.onBookAddedToShelf(endRecommendBook);
                    Analytics.agent.onEvent("read_recommend_to_shelf");
                }
            }
        });
    }

    private void onEndRecommendClick(NovelEndRecommendBook endRecommendBook, View view) {
        // Detail opens only when isFastClick(800) returns true.
        if (PreventRepeatedClickUtil.isFastClick(800)) {

            // Set before leaving so the next screen can read it.
            SharedUtil.putBoolean("undraw", true);
            Navigator.getInstance().openBookDetail(this, endRecommendBook.getBookId(), endRecommendBook.getBookChapterId(), String.valueOf(endRecommendBook.getBookCategoryId()), endRecommendBook.getBookName(), String.valueOf(endRecommendBook.getBookAuthorId()));
            Analytics.agent.onEvent("read_recommend_click");
        }
    }

    private void bindClickListeners() {
        binding.errorLayout.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PreventRepeatedClickUtil.isFastClick(1000)) {

                    // When a() is false only a toast is shown and nothing is reloaded.
                    if (NetworkUtils.a()) {
                        hideTipView2();

                        // With a valid current chapter only its file is reloaded; otherwise the
                        // whole chapter list is requested again, -1 meaning no particular chapter.
                        if (chapterList != null && chapterList.size() > 0 && chapterIndex < chapterList.size()) {
                            loadBookFile();
                        } else {
                            chapterPresenter.loadChapters(bookId, isChapterBought, -1);
                        }

                    } else {
                        ToastBuilder builder = new ToastBuilder(getContext());
                        builder.setMessage("当前网络断开,请检查您的网络");
                        builder.show();
                    }
                }
            }
        });

        binding.tipLayout.tipView.setOnClickListener(this::onBuyButtonClick);
        binding.bookMenu.bookDetailButton.setOnClickListener(this::onReadButtonClick);
        binding.bookMenu.shelfButton.setOnClickListener(this::onShelfButtonClick);
        binding.bookMenu.reportButton.setOnClickListener(this::onReportButtonClick);
        binding.bookMenu.shareButton.setOnClickListener(this::onShareButtonClick);

        // 返回按钮
        binding.titleLayout.toolbar.setNavigationOnClickListener(this::onBackButtonClick);

        binding.menuBar.menuButton.setOnClickListener(this::onSettingsButtonClick);

        //购买当前弹窗
        binding.buyButton.setOnClickListener(this::buyCurrentChapter);
        binding.readMenu.autoBuySwitch.setOnCheckedChangeListener(this::setChapterAutoBuy);
        binding.freeAutoBuySwitch.setOnCheckedChangeListener(this::syncAutoBuySwitch);
        // setOnCheckedChangeListener holds one listener per view, so for autoBuySwitch this call
        // is the one that stays in effect.
        binding.readMenu.autoBuySwitch.setOnCheckedChangeListener(this::setBookAutoBuy);

        //批量下载章节
        binding.batchDownloadButton.setOnClickListener(this::downloadBatch);
        binding.adSwitchButton.setOnClickListener(this::onAdFreeSwitch);
    }

    private void onBuyButtonClick(View view) {
        hideViews(new View[]{binding.tipLayout.tipView});
        hidePanel();
        scrollToGuide();
    }

    private void onReadButtonClick(View view) {
        // backAction records which button raised the add-to-shelf dialog: 0 back, 1 book page, 2
        // report, 3 shelf.
        backAction = 1;
        //埋点
        Map<String, String> params = new HashMap<>();
        params.put("bookId", String.valueOf(bookId));
        EventTracker.track(getContext(), "event_read_to_book", params);
        Analytics.agent.onEvent("read_to_book");

        // While canNavigate is false, leaving is held back by the add-to-shelf prompt; -1 is
        // passed for every button.
        if (canNavigate) {
            Navigator.getInstance().openBookPage(getContext(), bookId, 0, bookName, bookName2, bookAuthorId);
            showPanel();
        } else {
            showAddShelfDialog(-1);
        }

    }

    private void onShelfButtonClick(View view) {
        backAction = 3;

        if (canNavigate) {
            // Everything but the tab screen is closed before the shelf tab is requested, so the
            // event lands on a tab screen that is still open.
            ActivityUtils.finishAllExcept(new Class[]{TabUI.class});
            finish();
            RxBus.getInstance().post("TAB_SHELF", "");
        } else {
            showAddShelfDialog(-1);
        }

        // Tracked whether or not the reader actually leaves.
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("bookId", String.valueOf(bookId));
        EventTracker.track(getContext(), "event_read_back_shelf", eventMap);
        Analytics.agent.onEvent("read_back_shelf");
    }

    private void onReportButtonClick(View view) {
        // backAction is set even when the guard below returns early.
        backAction = 2;

        // Guards against an index past the loaded list, e.g. before chapters arrive or after the
        // last one.
        if (chapterIndex >= chapterList.size()) {
            return;
        }

        Navigator.getInstance().openReport(getContext(), bookId, chapterList.get(chapterIndex).getChapterName(), chapterList.get(chapterIndex).getSort());
        showPanel();

        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("bookId", String.valueOf(bookId));
        EventTracker.track(getContext(), "event_read_report", eventMap);
        Analytics.agent.onEvent("read_report");
    }

    private void onShareButtonClick(View view) {
        showPanel();
        // isChapterBought is passed through to the share call.
        BookApi.share(getContext(), bookName2, bookImg, isChapterBought, this);
        Analytics.agent.onEvent("read_share");
    }

    private void onBackButtonClick(View view) {

        if (canNavigate) {
            finish();
        } else {
            backAction = 0;
            showAddShelfDialog(-1);
        }

    }

    private void onSettingsButtonClick(View view) {
        togglePanel();
    }

}
