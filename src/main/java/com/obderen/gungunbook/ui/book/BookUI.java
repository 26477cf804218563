package com.obderen.gungunbook.ui.book;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.androidquery.callback.AQuery2;
import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obderen.framework.base.Base;
import com.obderen.framework.glide.GlideHelper;
import com.obderen.framework.login.UserLogin;
import com.obderen.framework.login.VisitorLogin;
import com.obderen.framework.toast.ToastBuilder;
import com.obderen.framework.utils.DensityUtils;
import com.obderen.framework.utils.FileConstant;
import com.obderen.framework.utils.FileUtils;
import com.obderen.framework.utils.LogUtils;
import com.obderen.framework.utils.TimeUtils;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.ad.AdManager;
import com.obderen.gungunbook.ad.NativeAdManager;
import com.obderen.gungunbook.adapter.DirectoryAdapter;
import com.obderen.gungunbook.adapter.LikeBookAdapter;
import com.obderen.gungunbook.adapter.OtherBookAdapter;
import com.obderen.gungunbook.analytics.Analytics;
import com.obderen.gungunbook.base.BaseUI;
import com.obderen.gungunbook.bean.BookDetail;
import com.obderen.gungunbook.bean.Directory;
import com.obderen.gungunbook.bean.IsShelf;
import com.obderen.gungunbook.bean.OtherBook;
import com.obderen.gungunbook.bean.PayResult;
import com.obderen.gungunbook.bean.RealmSpace;
import com.obderen.gungunbook.bean.RecommendProduct;
import com.obderen.gungunbook.bean.Share;
import com.obderen.gungunbook.bean.UserBuyChapter;
import com.obderen.gungunbook.bean.UserInfo;
import com.obderen.gungunbook.config.ApiConfig;
import com.obderen.gungunbook.config.AppConfig;
import com.obderen.gungunbook.databinding.BookBinding;
import com.obderen.gungunbook.helper.ActivityHelper;
import com.obderen.gungunbook.dialog.BookApi;
import com.obderen.gungunbook.dialog.DialogUtils;
import com.obderen.gungunbook.dialog.PaySuccessDialog;
import com.obderen.gungunbook.model.Chapter;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.gungunbook.pay.PayManager;
import com.obderen.gungunbook.pay.parameter.PayAliParameter;
import com.obderen.gungunbook.pay.parameter.PayWeChatParameter;
import com.obderen.gungunbook.event.EventBus;
import com.obderen.gungunbook.rxbus.SchedulerProvider;
import com.obderen.gungunbook.tracker.EventTracker;
import com.obderen.gungunbook.ui.ChapterStatistics;
import com.obderen.gungunbook.ui.buy.BuyChapterView;
import com.obderen.gungunbook.ui.read.manager.ChapterCacheManager;
import com.obderen.gungunbook.ui.read.manager.ReadSettingsManager;
import com.obderen.gungunbook.utils.AssetUtil;
import com.obderen.gungunbook.utils.BookInfoFormartUtil;
import com.obderen.gungunbook.utils.RuleUtils;
import com.obderen.gungunbook.utils.SharedUtil;
import com.obderen.gungunbook.utils.TextFormat;
import com.obderen.gungunbook.utils.aliyun.OssBatchUtils;
import com.obderen.gungunbook.utils.aliyun.OssUtils;
import com.obderen.gungunbook.utils.log.LogControlManager;
import com.obderen.gungunbook.weight.VerticalSeekBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhouwei.blurlibrary.EasyBlur;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import rx.Observable;
import rx.Subscription;

/**
 * 图书页面
 */
public class BookUI extends BaseUI implements BookApi.BookApiCallback, BuyChapterView, BookShareHelper.ShareCallback, OssUtils.OnBookCallback, OnRefreshListener {

    /**
     * Created only in initNativeAd, and used there to load the ad image into binding.adImage.
     */
    private AQuery2 aQuery;
    /**
     * 支付方式
     */
    String payApp = "wxPayApp";
    /**
     * 是否从推送进入
     */
    private boolean fromPush;

    /**
     * Assigned in initView by DataBindingUtil; nearly every method reaches its views through it,
     * so it must exist before initData or initListener runs.
     */
    private BookBinding binding;
    /**
     * Created in initListener and detached in onDestroy; every network request on this screen goes
     * through it, and its answers come back through the BookApi and BuyChapterView callbacks
     * below.
     */
    private BookPresenter presenter;
    private OtherBookAdapter otherBookAdapter;
    private LikeBookAdapter likeBookAdapter;
    /**
     * Read from the intent in initIntentData; when the extra is missing, getIntExtra yields 0 and
     * that 0 is what every request is sent with.
     */
    private int bookId;
    private int chapterId;
    private String bookName;
    private String categoryId;
    /**
     * Built once by initDirectoryDialog; showDirectoryDialog shows it and onDirectoryItemClick
     * dismisses it.
     */
    private Dialog directoryDialog;
    private DirectoryAdapter directoryAdapter;
    private TextView directoryAllText;
    private VerticalSeekBar directorySeekBar;
    /**
     * Replaced with a new instance on each showDirectoryDialog call; resetHideTimer dereferences
     * it, so the scroll and drag paths that call resetHideTimer rely on the dialog having been
     * shown once.
     */
    private HideHandler hideHandler;
    private Dialog downloadDialog;
    private RecyclerView directoryRecycler;
    private RelativeLayout downTenLayout;
    private RelativeLayout downFiftyLayout;
    private RelativeLayout downHundredLayout;
    private RelativeLayout downAllLayout;
    private TextView oneCoinText;
    private TextView twoCoinText;
    private TextView threeCoinText;
    private TextView fourCoinText;
    private TextView payCoinText;
    private TextView startChapterText;
    private TextView payMoreText;
    /**
     * The four purchase tiers from onBuyChaptersLoaded. Index 0 backs the 20-chapter row, 1 the
     * 50-chapter row, 2 the 100-chapter row and 3 the whole-rest row; the tier click handlers read
     * the cost at the matching index.
     */
    private ArrayList<UserBuyChapter> userBuyChapters;
    private TextView downloadButton;
    private LinearLayout downTopLayout;
    private LinearLayout downBottomLayout;
    private RelativeLayout payOneLayout;
    private RelativeLayout payTwoLayout;
    private RelativeLayout payThreeLayout;
    private TextView payOneMoneyText;
    private TextView payTwoMoneyText;
    private TextView payThreeMoneyText;
    private TextView payOneCoinText;
    private TextView payTwoCoinText;
    private TextView payThreeCoinText;
    private TextView oneChapterText;
    private TextView twoChapterText;
    private TextView threeChapterText;
    private TextView fourChapterText;
    private CheckBox freeCheckBox;
    private TextView buyFreeText;
    private Dialog downEmptyDialog;
    /**
     * Stays null until a detail with status 200 arrives; most click handlers return early while it
     * is null.
     */
    private BookDetail bookDetail;
    /**
     * One reference shared by every action that shows a loading dialog; each show overwrites it,
     * so any later dismiss closes only the most recently shown one.
     */
    private Dialog loadingDialog;
    /**
     * Opened in initRealm and closed in closeRealm; the chapter queries and all directory writes
     * run on it.
     */
    private Realm realm;
    /**
     * Holds whichever async chapter query was started last; its listeners are removed after the
     * first delivery and again in closeRealm.
     */
    private RealmResults<Chapter> chapterResults;
    /**
     * Either an unmanaged copy of the cached chapters (which includes the stored cover row) or the
     * list built in onDirectoriesLoaded (which has no cover row). readChapterIndex and
     * getFirstUnreadIndex index into it directly.
     */
    private List<Chapter> chapterList;
    private final int appId = 1;
    /**
     * Set from the server in onShelfStatus and onShelfAdded; onAddShelfClick does nothing while it
     * is true.
     */
    private boolean isOnShelf;
    /**
     * Computed after layout by showDescPreview; both description toggles ignore taps while it is
     * false.
     */
    private boolean hasLongDesc;
    private boolean descExpanded;
    /**
     * False until the first tap on readMoreLayout; the first tap expands the preview, and every
     * later tap opens the reader.
     */
    private boolean readClicked;
    /**
     * Tracks whether the directory adapter's data is currently reversed; onDirectoryItemClick uses
     * it to map the tapped row back to a chapter index.
     */
    private boolean directoryReversed;
    /**
     * Copied from isShelf.chapterNum in onShelfStatus and 0 until then; it is the reader start
     * index and the point where getFirstUnreadIndex and onDownloadClick begin scanning.
     */
    private int readChapterIndex;
    private ImageView sortIcon;
    private LinearLayout payAllLayout;
    /**
     * Incremented once for each non-empty recommendation list; the divider between the two lists
     * appears only when the count reaches exactly 2.
     */
    private int requestCount;
    /**
     * Set by onWeChatParam or onAliParam from a successful order response, then sent with payApp
     * in every queryPayResult call.
     */
    private String orderId;
    /**
     * Reset to 0 by onPaySuccess, and incremented by each unfinished pay result to cap the number
     * of re-queries.
     */
    private int payQueries;
    /**
     * Price of the last recharge product tapped; it is only reported as a tracking parameter once
     * payment succeeds.
     */
    double money;
    /**
     * A second presenter attached alongside the main one and detached in onDestroy; nothing else
     * here calls it.
     */
    private ChapterStatistics presenterUi;
    /**
     * 0-免费及已购章节 1-20章 2-50章 3-100章 4-全本
     */
    private int downloadMode = 0;

    /**
     * Attached to the native ad only for interaction type 4; it rewrites the ad button label at
     * each stage of the ad's app download.
     */
    private final TTAppDownloadListener appDownloadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {
            if (binding.adButton != null) {
                binding.adButton.setText("开始下载");
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (binding.adButton != null) {
                // A total of 0 or less would divide by zero below, so the label shows 0 % instead.
                if (totalBytes <= 0L) {
                    binding.adButton.setText("下载中 0 %");
                } else {
                    // Multiplying before dividing keeps whole-number precision in long arithmetic;
                    // for example 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 =
                    // 25.
                    binding.adButton.setText("下载中 " + (currBytes * 100 / totalBytes) + "%");
                }
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            if (binding.adButton != null) {
                // Same percentage as onDownloadActive, with the zero-total case folded into the
                // expression.
                binding.adButton.setText("下载暂停 " + (totalBytes <= 0L ? 0L : currBytes * 100 / totalBytes) + "%");
            }
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            if (binding.adButton != null) {
                binding.adButton.setText("重新下载");
            }
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            if (binding.adButton != null) {
                binding.adButton.setText("点击打开");
            }
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            if (binding.adButton != null) {
                binding.adButton.setText("点击安装");
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Detaches both presenters, unbinds the batch download callback registered in
     * initDownloadDialog, then closes Realm.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (presenterUi != null) {
            presenterUi.detachView();
        }

        /**
         * 解除oss下载多章节回调
         */
        OssBatchUtils.getInstance().unBindCallback();
        // closeRealm removes the query listeners before closing, so no listener runs against a
        // closed Realm.
        closeRealm();
    }

    /**
     * Registers this screen as the single-chapter download callback and starts the first refresh.
     */
    @Override
    protected void initData() {

        // initRefresh calls onRefresh at once, and onRefresh uses presenter and categoryId, which
        // initListener sets up, so initListener has to run before this method.
        initRefresh();

        // Binding before initOss ensures onSuccessDown and onFailureDown reach this screen for the
        // download started later in onBookDetailLoaded.
        OssUtils.getInstance().bindCallbackComplete(this);
        OssUtils.getInstance().initOss();

        /**
         *  统计 : 图书详情页
         */
        Analytics.CacheManager.onEvent("book_num");
    }

    /**
     * Creates the presenters, applies push-time host configuration, opens Realm, reads the intent
     * and builds all views and dialogs, in that order.
     */
    @Override
    protected void initListener() {
        // The presenter must exist before initIntentData, which calls loadUserInfo, and before
        // initData starts the load chain.
        presenter = new BookPresenter();
        presenter.attachView(this);

        presenterUi = new ChapterStatistics();
        presenterUi.attachView(this);
        //是否从推送进入
        fromPush = getIntent().getBooleanExtra("push", false);
        // A screen opened from a push may start before the usual host setup, so the host list is
        // read here from a stored JSON file. If the file is missing, it is first created from the
        // bundled realm.json asset.
        if (fromPush) {
            String json;
            File file = new File(FileConstant.getInstance().getRealmJsonPath());
            if (!file.exists()) {
                json = AssetUtil.getFromAssets(this, "realm.json");
                // 创建文件
                FileUtils.getInstance().createFile(file);
                // 写入数据
                FileUtils.getInstance().writeText(file.getAbsolutePath(), json, false);
            } else { //读取文件
                json = FileUtils.getInstance().readText(file);
            }
            // Only the first parsed entry is applied; an empty array leaves RetrofitUrlManager
            // domains and ApiConfig hosts as they were.
            List<RealmSpace> realmSpaces = JSONArray.parseArray(json, RealmSpace.class);
            if (realmSpaces.size() > 0) {
                RetrofitUrlManager.getInstance().putDomain("domain_space_name_sts", realmSpaces.get(0).sts);
                RetrofitUrlManager.getInstance().putDomain("domain_space_name_user", realmSpaces.get(0).user);
                RetrofitUrlManager.getInstance().putDomain("domain_space_name_book", realmSpaces.get(0).book);

                ApiConfig.h5Host = realmSpaces.get(0).h5;
                ApiConfig.bookHost = realmSpaces.get(0).book;
                ApiConfig.stsHost = realmSpaces.get(0).sts;
                ApiConfig.qiniuHost = realmSpaces.get(0).qiniu;
            }
        }

        // Realm has to be open before any chapter query or directory write, all of which can
        // happen once the detail arrives.
        initRealm();
        // Also builds the directory dialog, whose directoryAllText onBookDetailLoaded later fills,
        // and requests user info so the coin balance is stored before any download tier is chosen.
        initIntentData();
        initToolbar(binding.toolbar, true, "");
        binding.toolbar.setNavigationOnClickListener(this::onBackClick);
        //各种列表数据
        initRecyclers();
        //滚动监听
        initScrollListener();
        //添加点击事件
        initClicks();
        //注册事件
        registerEvents();
        //加载动画
        initLoadingAnim();
        //是否开启广告
        if (AdManager.adEnabled) {
            // The ad views stay hidden unless this runs and an ad loads.
            initNativeAd();
        }
        //下载dialog
        initDownloadDialog();

        // The download and empty dialogs are built last, but before onDownloadClick can run, since
        // that handler shows them and fills their views.
        initEmptyDialog();
    }

    /**
     * Toolbar返回按钮点击
     *
     * @param view
     */
    private void onBackClick(View view) {
        // When the screen came from a push, the main screen is opened before this one finishes, so
        // leaving does not end on an empty task.
        if (fromPush) {
            Navigator.getInstance().toMain(this);
        }

        finish();
    }

    /**
     * 返回键
     *
     * @param keyCode 点击键盘的
     * @param event   事件
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only adds the main-screen launch for push entries; super still handles the key, so back
        // finishes the screen normally.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && fromPush) {
            Navigator.getInstance().toMain(this);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 广告刷新数据
     */
    private void initNativeAd() {
        // Requests one native ad; only onAdLoaded does any work, and every other listener method
        // is empty.
        aQuery = new AQuery2(this);
        NativeAdManager.getInstance().loadAd(new NativeAdManager.AdListener() {
            @Override
            public void onAdFailed() {
            }

            @Override
            public void onAdLoaded(TTNativeAd ad) {
                // The ad layout becomes visible as soon as an ad arrives, even if it has no usable
                // image and the block below is skipped.
                binding.adLayout.setVisibility(View.VISIBLE);
                if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                    TTImage image = (TTImage) ad.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        aQuery.id(binding.adImage).image(image.getImageUrl());
                    }
                    // Types 2 and 3 get the details label, type 4 hands this activity and
                    // appDownloadListener to the ad so the button follows download progress, type
                    // 5 gets the dial label, and any other type hides the button.
                    switch (ad.getInteractionType()) {
                        case 2:
                        case 3:
                            binding.adButton.setVisibility(View.VISIBLE);
                            binding.adButton.setText("查看详情");
                            break;
                        case 4:
                            ad.setActivityForDownloadApp(getActivity());
                            binding.adButton.setVisibility(View.VISIBLE);
                            ad.setDownloadListener(appDownloadListener);
                            break;
                        case 5:
                            binding.adButton.setVisibility(View.VISIBLE);
                            binding.adButton.setText("立即拨打");
                            break;
                        default:
                            binding.adButton.setVisibility(View.GONE);
                    }

                    binding.adTitle.setText(ad.getTitle());
                    binding.adDesc.setText(ad.getDescription());

                    List<View> list1 = new ArrayList<>();
                    list1.add(binding.adLayout);

                    List<View> list2 = new ArrayList<>();
                    list2.add(binding.adButton);
                    // The whole ad layout is registered as the clickable view and the button as
                    // the creative view; the interaction listener methods are empty.
                    ad.registerViewForInteraction(binding.adLayout, list1, list2, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ttNativeAd) {

                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {

                        }

                        @Override
                        public void onAdShow(TTNativeAd ttNativeAd) {
                        }
                    });
                }
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdClicked(View mView, int mPosition) {

            }

            @Override
            public void onAdShow(View mView, int mPosition) {

            }

            @Override
            public void onAdSkipped() {

            }
        });
    }

    /**
     * 加载动画
     */
    private void initLoadingAnim() {
        // The loading-header resource is only set on API 21 and higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.loadingHeader.setProgressResource(R.drawable.vc_loading_gray);
        }
    }


    /**
     * Opens the default Realm instance shared by all queries and writes on this screen.
     */
    private void initRealm() {
        try {
            realm = Realm.getDefaultInstance();
        } catch (RealmMigrationNeededException e) {
            //数据库需要迁移时，删掉后重新创建
            Realm.setDefaultConfiguration(new RealmConfiguration.Builder().schemaVersion(1L).name("read_logs6.realm.json").build());
            // After a migration error, the default configuration is replaced with schema version 1
            // under a different file name and that file is opened; because the default is global,
            // later getDefaultInstance calls in the process also use it.
            realm = Realm.getDefaultInstance();
        }
    }

    /**
     * Change listeners are detached before close so an async result cannot call back after the
     * Realm is gone.
     */
    private void closeRealm() {
        if (chapterResults != null) {
            chapterResults.removeAllChangeListeners();
        }
        if (realm != null) {
            realm.close();
        }
    }


    /**
     * Any shelf add or remove event re-asks the server, and onShelfStatus then updates the button
     * and readChapterIndex.
     */
    private void onShelfRefresh(@NonNull Object evenMessages) {
        presenter.loadShelfStatus(bookId);
    }

    /**
     * Each event key is tied to one handler below; helper owns the subscriptions.
     */
    private void registerEvents() {
        /**
         * 注册加入/取消书架事件
         */
        helper.subscribe("BOOK_SHEKF_REFRESH", this::onShelfRefresh);

        /**
         * 计时相关事件
         */
        helper.subscribe("TIME_OVER", this::onTimeOver);

        /**
         * 支付成功之后页面刷新操作
         */
        helper.subscribe("PAY_SUCCESS_END", this::onPaySuccessEnd);

        /**
         * 支付成功后查询支付结果
         */
        helper.subscribe("PAY_SUCCESS", this::onPaySuccess);

        /**
         * 专属收费结束该图书详情页面
         */
        helper.subscribe("exclusiveBookCloseActivity", this::onExclusiveClose);
    }

    /**
     * The time-over handling only runs while the screen is not paused and still has an activity.
     */
    private void onTimeOver(@NonNull Object evenMessages) {

        if (!paused && getActivity() != null) {
            // 计时结束
            ActivityHelper.handleTimeOver(getActivity());
        }
    }

    private void onPaySuccessEnd(@NonNull Object evenMessages) {
        //支付成功后重新获取用户信息
        presenter.loadUserInfo();
    }

    /**
     * Reuses the loading dialog if one exists, then starts the pay-result poll whose answers
     * arrive in onPayResult.
     */
    private void onPaySuccess(@NonNull Object evenMessages) {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showLoadingDialog(getActivity());
        } else {
            DialogUtils.showDialog(loadingDialog);
        }
        // Resetting the counter gives each payment its own budget of re-queries in onPayResult.
        payQueries = 0;
        presenter.queryPayResult(payApp, orderId);
    }

    private void onExclusiveClose(@NonNull Object evenMessages) {
        finish();
    }

    @Override
    protected void initView() {
        // The binding from setContentView is what every other method uses to reach views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_book);
    }

    @Override
    protected int getTitleBarId() {
        return R.id.toolbar;
    }

    /**
     * 刷新事件
     */
    private void initRefresh() {
        // Registers the pull listener and loads immediately; load-more is switched off because the
        // screen has no paging.
        binding.refreshLayout.setOnRefreshListener(this);
        onRefresh(binding.refreshLayout);
        binding.refreshLayout.setEnableLoadMore(false);
    }

    /**
     * Copies the launch extras into fields; bookName and categoryId stay null when absent, and
     * categoryId is passed as-is to the recommendation requests.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        bookId = intent.getIntExtra("bookId", 0);
        chapterId = intent.getIntExtra("chapterId", 0);
        bookName = intent.getStringExtra("bookName");
        categoryId = intent.getStringExtra("categoryId");
        LogUtils.INSTANCE.d("接收到的数据:图书Id" + bookId + "，书名:" + bookName + "，类别:" + categoryId);

        // The directory dialog is built here so its views exist before the detail or directory
        // responses try to fill them.
        initDirectoryDialog();
        /**
         * 获取用户信息
         */
        presenter.loadUserInfo();
    }

    private void initRecyclers() {

        // Vertical scrolling is disabled in both recommendation lists, so they lay out at full
        // height and the outer scroll view does all the scrolling.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        otherBookAdapter = new OtherBookAdapter(null);
        binding.recommendLayout.otherBookRecycler.setLayoutManager(layoutManager);
        binding.recommendLayout.otherBookRecycler.setAdapter(otherBookAdapter);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Taps on a whole row of the related list open that book.
        otherBookAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (baseQuickAdapter, view, position) -> {
            onOtherBookClick(baseQuickAdapter, view, position);
        });

        likeBookAdapter = new LikeBookAdapter(null);
        binding.recommendLayout.likeBookRecycler.setLayoutManager(gridLayoutManager);
        binding.recommendLayout.likeBookRecycler.setAdapter(likeBookAdapter);
        // Only child-view clicks are handled in the liked grid, so only the children the adapter
        // registers react to taps.
        likeBookAdapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) (adapter, view, position) -> {
            onLikeBookClick(adapter, view, position);
        });
    }

    /**
     * Both recommendation handlers open the tapped book's detail page with chapter 0 after sending
     * a tracking event.
     */
    private void onOtherBookClick(BaseQuickAdapter adapter, View view, int position) {
        OtherBook book = otherBookAdapter.getItem(position);
        // A position with no item ends the handler before any tracking or navigation.
        if (book == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("bookId", String.valueOf(book.bookId));
        EventTracker.onEvent(getActivity(), "event_book_all_to_book", params);

        /**
         * 统计 : 相关作品其他图书点击
         */
        Analytics.CacheManager.onEvent("book_all_to_book");
        Navigator.getInstance().openBookDetail(getActivity(), book.bookId, 0, book.bookCategoryId, book.bookName, book.bookAuthorId);
    }

    private void onLikeBookClick(BaseQuickAdapter adapter, View view, int position) {
        OtherBook book = likeBookAdapter.getItem(position);
        if (book == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("bookId", String.valueOf(book.bookId));
        EventTracker.onEvent(getActivity(), "event_book_like_to_book", params);

        /**
         * 统计 : 猜你喜欢其他图书点击
         */
        Analytics.CacheManager.onEvent("book_like_to_book");
        Navigator.getInstance().openBookDetail(getActivity(), book.bookId, 0, book.bookCategoryId, book.bookName, book.bookAuthorId);
    }

    /**
     * 页面数据滚动监听
     */
    private void initScrollListener() {
        // 150 dp in pixels, the scroll offset at which the title bar switches style.
        int height = DensityUtils.getInstance().dp2px(getActivity(), 150f);

        //大于等于23才能设置滚动监听
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // View.setOnScrollChangeListener exists only from API 23, so on older devices the
            // title bar and bottom menu never change with scrolling.
            binding.scrollView.setOnScrollChangeListener((View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) -> {
                onScrollChanged(height, v, scrollX, scrollY, oldScrollX, oldScrollY);
            });
        }
    }

    /**
     * 数据滚动的变化时
     */
    private void onScrollChanged(int height, View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // At or past 150 dp the bar turns white with dark icons and the book name as title; above
        // it the gradient and white icons return with an empty title.
        if (scrollY >= height) {
            binding.titleBar.setBackgroundResource(R.color.white);
            binding.toolbar.setNavigationIcon(R.drawable.vc_back);
            binding.shareImage.setImageResource(R.drawable.vc_book_share_gray);
            initToolbar(binding.toolbar, true, bookName);
        } else {
            binding.titleBar.setBackgroundResource(R.drawable.sp_gradient);
            binding.toolbar.setNavigationIcon(R.drawable.vc_back_white);
            binding.shareImage.setImageResource(R.drawable.vc_book_share);
            initToolbar(binding.toolbar, true, "");
        }

        //底部按钮最晚显示(当图书介绍消失了，才开始显示底部菜单)
        if (scrollY >=
                Math.max(
                        binding.directoryLayout.getTop() +
                                DensityUtils.getInstance().dp2px(this, 49f),
                        height * 2)) {
            // The bottom menu appears once scrollY reaches the larger of directoryLayout's top
            // plus 49 dp and twice the 150 dp threshold. At density 3 with directoryLayout at 1200
            // px, that is max(1200 + 147, 900) = 1347 px.
            showViews(binding.bottomMenu);
        } else {
            hideViews(binding.bottomMenu);
        }
    }

    /**
     * 点击事件
     */
    @SuppressLint("SetTextI18n")
    private void initClicks() {
        /**
         * 目录
         */
        binding.directoryButton.setOnClickListener(this::onDirectoryClick);

        /**
         * 继续阅读
         */
        binding.readMoreLayout.setOnClickListener(this::onReadClick);

        /**
         * 目录
         */
        binding.directoryLayout.setOnClickListener(this::onDirectoryBtnClick);

        /**
         * 加入书架
         */
        binding.addShelfButton.setOnClickListener(this::onAddShelfClick);

        /**
         * 开始阅读
         */
        binding.startReadButton.setOnClickListener(this::onStartReadClick);

        /**
         * 图书简介展开
         */
        binding.descText.setOnClickListener(this::onDescExpandClick);

        binding.expandImage.setOnClickListener(this::onDescNextClick);

        /**
         * 点击刷新
         */
        binding.failLayout.refreshButton.setOnClickListener(this::onRefreshClick);

        /**
         * 加载中视图点击
         */
        binding.loadingLayout.loadingView.setOnClickListener(v -> onRetryClickB(v));

        /**
         * 失败视图点击
         */
        binding.failLayout.failView.setOnClickListener(v -> onRetryClickA(v));

        /**
         * 分享按钮
         */
        binding.shareImage.setOnClickListener(this::onShareClick);

        /**
         * 下载按钮
         */
        binding.downloadBookButton.setOnClickListener(this::onDownloadClick);
    }

    private static void onRetryClickB(View v) {
        // 拦截点击，不做处理
    }

    private static void onRetryClickA(View v) {
        // 拦截点击，不做处理
    }

    /**
     * The toolbar directory button only needs a loaded detail; onDirectoryBtnClick below also
     * requires a network connection.
     */
    private void onDirectoryClick(View view) {
        if (bookDetail == null) {
            return;
        }
        showDirectoryDialog();
    }

    /**
     * The first tap reveals the preview in place; every later tap saves progress index 1 and opens
     * the reader at index 2.
     */
    private void onReadClick(View view) {
        if (readClicked) {
            ReadSettingsManager.getInstance().saveReadProgress(String.valueOf(bookId), 1, 0, 0);
            Navigator.getInstance().toRead(getActivity(), bookDetail, 2, "book_detail_to_read");

            /**
             * 统计 : 继续阅读点击
             */
            HashMap<String, String> params = new HashMap<>();
            params.put("bookId", String.valueOf(bookId));
            EventTracker.onEvent(getActivity(), "event_book_read_second", params);
            Analytics.CacheManager.onEvent("book_read_second");
        } else {
            // From here on the same control opens the reader, because readClicked stays true for
            // the life of the screen.
            readClicked = true;
            binding.chapterContentText.setMaxLines(1000);
            binding.contentMask.setVisibility(View.GONE);
            binding.readMoreText.setText("继续阅读下一章节 >>");

            /**
             * 统计 : 立即阅读的点击
             */
            HashMap<String, String> params = new HashMap<>();
            params.put("bookId", String.valueOf(bookId));
            EventTracker.onEvent(getActivity(), "event_book_read_first", params);
            Analytics.CacheManager.onEvent("book_read_first");
        }
    }

    /**
     * Unlike onDirectoryClick, this path silently ignores taps while offline.
     */
    private void onDirectoryBtnClick(View v) {
        if (bookDetail == null) {
            return;
        }
        if (!NetworkUtils.isConnected()) {
            return;
        }
        showDirectoryDialog();
    }

    /**
     * 显示目录Dialog
     */
    private void showDirectoryDialog() {
        // Fills the directory drawer from chapterList when the adapter is still empty; otherwise
        // it asks the server for the directory and lets onDirectoriesLoaded fill it. It then arms
        // the seek bar hide timer, shows the dialog and scrolls near the current chapter.
        Analytics.CacheManager.onEvent("book_list");
        if (chapterList != null && chapterList.size() != 0) {
            // The adapter is only filled once; after that, reopening the drawer keeps its data and
            // ordering, including a reversed order from onSortClick.
            if (directoryAdapter.getData() == null || directoryAdapter.getData().size() == 0) {
                directoryAdapter.setNewData(chapterList);
                int directoryIndex = ReadSettingsManager.getInstance().getReadChapter(String.valueOf(bookId));
                LogUtils.INSTANCE.d("图书详情页(点击目录按钮):已经获取过数据了，阅读过的章节:" + directoryIndex);
                directoryAdapter.setReadPosition(directoryIndex);
                // Each row counts as 40 dp plus 1 px, so the bar spans (n - 1) rows. With 101
                // chapters at density 3, the maximum is 100 × 121 = 12100.
                directorySeekBar.setMax((chapterList.size() - 1) * (DensityUtils.getInstance().dp2px(getActivity(), 40f) + 1));
                // Progress is inverted so the top of the list is the maximum: reading index 10 of
                // 101 gives (100 - 10) × 121 = 10890.
                directorySeekBar.setProgress((chapterList.size() - 1 - directoryIndex) * (DensityUtils.getInstance().dp2px(getActivity(), 40f) + 1));
            }
        } else {
            LogUtils.INSTANCE.d("图书详情页(点击目录按钮):去获取章节列表");
            // bookDetail is known to be non-null here because both callers return when it is null.
            presenter.loadDirectory(bookId, bookDetail.isPay);
        }
        // Message 1 makes the HideHandler fade the seek bar out one second after the drawer opens;
        // resetHideTimer later re-arms it.
        hideHandler = new HideHandler();
        Message msg = hideHandler.obtainMessage(1);
        hideHandler.sendMessageDelayed(msg, 1000);
        directoryDialog.show();

        //滚动到当前章节附近
        List<Chapter> chapters = directoryAdapter.getData();
        // The last row flagged current wins, and the list is scrolled so that row sits four rows
        // below the top. A current row at 10 scrolls to position 6; one at 3 gives -1 and no
        // scroll happens.
        int position = 0;
        for (int index = 0; chapters != null && index < chapters.size(); index++) {
            if (chapters.get(index).isCurrent()) {
                position = index;
            }
        }
        position -= 4;
        if (position >= 0) {
            directoryRecycler.scrollToPosition(position);
        }
        LogControlManager.getInstance().insertOrUpdateBookDetailDirectoryClick(String.valueOf(bookId));
    }

    /**
     * Adds the book with the fields of the loaded detail and the current readChapterIndex; the
     * answer comes back in onShelfAdded.
     */
    private void onAddShelfClick(View v) {
        if (bookDetail == null) {
            return;
        }
        // A book already on the shelf is not added again, and no tracking event is sent.
        if (isOnShelf) {
            return;
        }

        /**
         * 统计 : 加入书架点击
         */
        Map<String, String> params = new HashMap<>();
        params.put("bookId", String.valueOf(bookId));
        EventTracker.onEvent(getActivity(), "event_book_add_shelf", params);
        Analytics.CacheManager.onEvent("book_add_shelf");
        presenter.addToShelf(
                bookId,
                chapterId,
                bookDetail.bookAuthorId,
                bookDetail.bookImg,
                bookDetail.bookStatus,
                bookDetail.bookName,
                bookDetail.bookAuthorName,
                bookDetail.bookCategoryId,
                bookDetail.bookCategoryName,
                String.valueOf(readChapterIndex));
    }


    /**
     * Decides whether the reader can open straight away by checking for cached chapters of this
     * book for the current user.
     */
    private void onStartReadClick(View view) {
        if (bookDetail == null) {
            return;
        }

        /**
         * 统计 : 开始阅读点击
         */
        Analytics.CacheManager.onEvent("book_to_read");

        // The dialog stays up until startReading or onDirectoriesCached dismisses it.
        loadingDialog = DialogUtils.showLoadingDialog(getActivity());

        //数据库匹配当前书籍ID和用户Id,有目录就直接跳转
        String userId = UserLogin.hasLogin() ? UserLogin.getUserLogin().getUserId() : VisitorLogin.hasLogin() ? VisitorLogin.getVisitorLogin().getVisitorId() : "";
        //Realm查询
        chapterResults = realm.where(Chapter.class).equalTo("bookId", Integer.valueOf(bookId)).and().equalTo("userId", userId).findAllAsync();
        // The chapter query is filtered by bookId and the current user id, falling back to the
        // visitor id and then to an empty string; its first delivery goes to onChaptersLoaded.
        chapterResults.addChangeListener((chapters) -> {
            onChaptersLoaded(chapters);
        });
    }

    /**
     * 本地缓存章节加载完毕
     */
    private void onChaptersLoaded(RealmResults chapters) {
        // Sorts by chapter id and copies into unmanaged objects, so chapterList stays usable after
        // the listener is removed and the Realm is closed.
        chapters = chapters.sort("bookChapterId");
        chapterList = realm.copyFromRealm((Iterable) chapters);
        // With cached chapters, the reader opens after 500 ms; without them, the directory is
        // fetched and onDirectoriesCached opens the reader once it is stored.
        if (chapterList.size() > 0) {
            //存在目录,直接跳转
            binding.startReadButton.postDelayed(this::startReading, 500);
        } else {//不存在目录,先获取目录
            LogUtils.INSTANCE.d("图书详情页:--->开始阅读按钮.没有缓存该图书的目录.并且携带了图书详情数据和阅读到的章节:" + readChapterIndex + ",从哪里跳转标识:<BookUI>");
            // bookDetail is non-null here, because onStartReadClick returned early otherwise.
            presenter.loadDirectoryForRead(bookId, bookDetail.isPay);
        }

        /**
         * 统计 : 开始阅读点击
         */
        Map<String, String> params = new HashMap<>();
        params.put("bookId", String.valueOf(bookId));
        EventTracker.onEvent(getActivity(), "event_book_to_read", params);

        // Removing the listener stops later chapter writes, such as the directory insert, from
        // re-delivering results and opening the reader again.
        chapterResults.removeAllChangeListeners();
    }

    /**
     * Closes the loading dialog from onStartReadClick and opens the reader at readChapterIndex.
     */
    private void startReading() {
        DialogUtils.dismissDialog(loadingDialog);
        LogControlManager.getInstance().insertOrUpdateBookDetailFreeClick(String.valueOf(bookId));
        LogUtils.INSTANCE.d("图书详情页:--->开始阅读按钮.已经缓存该图书目录.并且携带了图书详情数据," +
                "该图书名称:" + bookName + ",和阅读到的章节:" + readChapterIndex + ",从哪里跳转标识:<BookUIStartRead>");
        Navigator.getInstance().toRead(getActivity(), bookDetail, readChapterIndex, "book_detail_to_read");
    }

    /**
     * Toggles the description between its full text and a three-line cut with an ellipsis; it does
     * nothing when showDescPreview found no overflow.
     */
    private void onDescExpandClick(View view) {
        if (!hasLongDesc) {
            return;
        }
        // The same flag is shared with onDescNextClick, so the text view and the arrow toggle one
        // common state.
        descExpanded = !descExpanded;
        if (descExpanded) {
            binding.descText.setMaxLines(10000);
            binding.expandImage.setImageResource(R.drawable.unexpand);
            binding.descText.setText(BookInfoFormartUtil.formatDesBook(bookDetail.bookDesc));
        } else {
            binding.descText.setMaxLines(3);
            binding.expandImage.setImageResource(R.drawable.expand);
            // The cut falls at the end of the third line minus three characters. If that line ends
            // at 90, the text shown is its first 87 characters plus "...". A non-positive result
            // leaves the full text in place even though only three lines show.
            if (getDescLineEnd() > 0) {
                binding.descText.setText(BookInfoFormartUtil.formatDesBook(bookDetail.bookDesc).substring(0, getDescLineEnd()) + "...");
            }
        }
    }

    /**
     * Does the same toggle as onDescExpandClick for the arrow icon, and also logs whether it
     * expanded or collapsed.
     */
    private void onDescNextClick(View view) {
        if (!hasLongDesc) {
            return;
        }
        descExpanded = !descExpanded;
        if (descExpanded) {
            binding.expandImage.setImageResource(R.drawable.unexpand);
            binding.descText.setMaxLines(10000);
            binding.descText.setText(BookInfoFormartUtil.formatDesBook(bookDetail.bookDesc));

            LogControlManager.getInstance().insertOrUpdateBookDetailNextClick(String.valueOf(bookId));
        } else {
            binding.descText.setMaxLines(3);
            binding.expandImage.setImageResource(R.drawable.expand);

            if (getDescLineEnd() > 0) {
                binding.descText.setText(BookInfoFormartUtil.formatDesBook(bookDetail.bookDesc).substring(0, getDescLineEnd()) + "...");
            }

            LogControlManager.getInstance().insertOrUpdateBookDetailContinueClick(String.valueOf(bookId));
        }
    }

    /**
     * Restarts the whole load chain and swaps the failure view for the loading view while it runs.
     */
    private void onRefreshClick(View v) {
        onRefresh(binding.refreshLayout);
        hideViews(binding.failLayout.failView);
        showViews(binding.loadingLayout.loadingView);
    }

    /**
     * The share dialog calls back into onShareWeChat, onShareWeChatCircle, onShareQQ or
     * onShareQZone on this screen.
     */
    private void onShareClick(View v) {
        if (bookDetail == null) {
            return;
        }
        BookApi.showShareDialog(getActivity(), bookDetail.bookName, bookDetail.bookImg, bookDetail.isPay, this);
    }

    /**
     * 下载按钮点击
     */
    private void onDownloadClick(View view) {
        // Shows the empty dialog when everything from the reading position on is cached; otherwise
        // it asks for purchase tiers starting at the first unpaid chapter, and onBuyChaptersLoaded
        // opens the download dialog.
        if (bookDetail == null) {
            return;
        }
        loadingDialog = DialogUtils.showLoadingDialog(getActivity());
        // The check starts at readChapterIndex and reads chapterList directly, so it expects the
        // directory to be loaded already.
        int index = readChapterIndex;
        boolean allDownloaded = true;
        // The loop does not stop at the first miss; a single chapter whose cached file length is
        // under 5 makes allDownloaded false.
        for (; index < chapterList.size(); index++) {
            //大小小于5 说明没有下载到本地
            if (ChapterCacheManager.getInstance().getChapterFile(String.valueOf(bookId), String.valueOf(chapterList.get(index).getBookChapterId())).length() < 5L) {
                allDownloaded = false;
            }
        }
        if (allDownloaded) {
            DialogUtils.dismissDialog(loadingDialog);
            downEmptyDialog.show();
        } else {
            // The tier request uses the sort value of the first unpaid chapter at or after
            // readChapterIndex.
            presenter.loadBuyChapters(bookId, String.valueOf(chapterList.get(getFirstUnreadIndex()).getBookChapterSort()));
        }
    }

    @Override
    public void onShareWeChat() {
        // Both share targets checked this way need the package that isWeChatInstalled looks for;
        // without it, a toast is shown and no request is made.
        if (!isWeChatInstalled(getActivity())) {
            new ToastBuilder(getActivity()).setText("请安装微信客户端").show();
            return;
        }

        loadingDialog = DialogUtils.showLoadingDialog(getActivity());
        presenter.loadShareInfo(bookId, SHARE_MEDIA.WEIXIN);
        /**
         * 统计 : 分享事件点击
         */
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", String.valueOf(bookId));
        EventTracker.onEvent(getActivity(), "event_book_share", params);
        Analytics.CacheManager.onEvent("book_share");
    }

    @Override
    public void onShareWeChatCircle() {
        if (!isWeChatInstalled(getActivity())) {
            new ToastBuilder(getActivity()).setText("请安装微信客户端").show();
            return;
        }
        loadingDialog = DialogUtils.showLoadingDialog(getActivity());
        presenter.loadShareInfo(bookId, SHARE_MEDIA.WEIXIN_CIRCLE);

        /**
         * 统计 : 分享事件点击
         */
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", String.valueOf(bookId));
        EventTracker.onEvent(getActivity(), "event_book_share", params);
        Analytics.CacheManager.onEvent("book_share");
    }

    @Override
    public void onShareQQ() {
        // The QQ and QZone paths skip any install check and go straight to the share-info request,
        // which ends in onShareInfo.
        loadingDialog = DialogUtils.showLoadingDialog(getActivity());
        presenter.loadShareInfo(bookId, SHARE_MEDIA.QQ);

        /**
         * 统计 : 分享事件点击
         */
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", String.valueOf(bookId));
        EventTracker.onEvent(getActivity(), "event_book_share", params);
        Analytics.CacheManager.onEvent("book_share");
    }

    @Override
    public void onShareQZone() {
        loadingDialog = DialogUtils.showLoadingDialog(getActivity());
        presenter.loadShareInfo(bookId, SHARE_MEDIA.QZONE);

        /**
         * 统计 : 分享事件点击
         */
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", String.valueOf(bookId));
        EventTracker.onEvent(getActivity(), "event_book_share", params);
        Analytics.CacheManager.onEvent("book_share");
    }

    /**
     * 加载当前图书的详细页
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onBookDetailLoaded(BookDetail bookDetail) {
        // Only status 200 fills the page and starts the chapter, cache and directory loads. The
        // shelf-status and user-info requests at the end run for any status.
        if (bookDetail.status == 200) {
            this.bookDetail = bookDetail;
            bookName = bookDetail.bookName;
            binding.bookNameText.setText(bookName);
            binding.authorText.setText(bookDetail.bookAuthorName);
            binding.categoryText.setText(bookDetail.bookCategoryName);
            // A bookStatus of "1" selects the finished label, and any other value selects the
            // ongoing label.
            binding.statusText.setText("1".equals(bookDetail.bookStatus) ? "已完结" : "连载中");
            binding.wordsText.setText(RuleUtils.bookCircleRule(bookDetail.bookWords) + "字");
            binding.updateText.setText(String.format(getString(R.string.update), "1".equals(bookDetail.bookStatus) ? "已完结" : "连载中", String.valueOf(bookDetail.updateChapter)));
            binding.updateTimeText.setText(TimeUtils.getInstance().format(bookDetail.chapterLastTime, TimeUtils.DATE_PATTERN));
            directoryAllText.setText(String.format(getString(R.string.all_directory), String.valueOf(bookDetail.updateChapter)));
            showViews(binding.detailLayout);
            binding.descText.setText(BookInfoFormartUtil.formatDesBook(bookDetail.bookDesc));
            //当图书介绍加载好后，再显示展开按钮
            binding.descText.post(() -> showDescPreview(bookDetail));

            binding.directoryUpdateText.setText(String.format(getString(R.string.update), "1".equals(bookDetail.bookStatus) ? "已完结" : "连载中", String.valueOf(bookDetail.updateChapter)));
            binding.directoryUpdateTimeText.setText(TimeUtils.getInstance().format(bookDetail.chapterLastTime, TimeUtils.DATE_PATTERN));
            // bookReader returns a number and a unit as elements 0 and 1, which go into two
            // separate text views.
            binding.heatText.setText(RuleUtils.bookReader(bookDetail.bookHeat)[0]);
            binding.heatUnitText.setText(RuleUtils.bookReader(bookDetail.bookHeat)[1]);

            // Resolved the same way as in onStartReadClick, so the cache query and the like-time
            // lookup use the same key.
            String userId;
            if (UserLogin.hasLogin()) {
                userId = UserLogin.getUserLogin().getUserId();
            } else {
                if (VisitorLogin.hasLogin()) {
                    userId = VisitorLogin.getVisitorLogin().getVisitorId();
                } else {
                    userId = "";
                }
            }

            /**
             * 两个记录时间相差10分钟内时点赞数加1
             */
            if (!TextUtils.isEmpty(bookDetail.bookFabulous)){
                // Shows one more like when both stored like times are non-zero and less than 10
                // minutes (600,000 ms) apart. For example, a like stored 5 minutes before its sync
                // time gives 300,000 < 600,000, so the count is incremented.
                if (Math.abs(AppConfig.getInstance().getLikeTime(userId, bookId) - AppConfig.getInstance().getLikeSyncTime(userId, bookId)) < 60 * 10 * 1000L && AppConfig.getInstance().getLikeTime(userId, bookId) != 0 && AppConfig.getInstance().getLikeSyncTime(userId, bookId) != 0) {
                    binding.likeCountText.setText(String.valueOf(Integer.parseInt(RuleUtils.bookZan(bookDetail.bookFabulous)[0]) + 1));
                } else {
                    binding.likeCountText.setText(RuleUtils.bookZan(bookDetail.bookFabulous)[0]);
                }
                binding.likeUnitText.setText(RuleUtils.bookZan(bookDetail.bookFabulous)[1]);
            }

            binding.gradeText.setText(TextFormat.getGradeFormat(bookDetail.bookGrade));
            //加载图书封面
            GlideHelper.loadImage(getActivity(), R.drawable.img_placeholder, R.drawable.img_placeholder, bookDetail.bookImg, binding.coverImage);

            /**
             * 背景高斯模糊
             */
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            // The cover is loaded a second time as a bitmap so that it can be blurred for the
            // header background.
            Glide.with(getActivity()).asBitmap().load(bookDetail.bookImg).apply(options).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    blurBackground(bitmap, transition);
                }

                public void blurBackground(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Blurs with radius 10 after scaling down by 4, using the fast policy, and
                    // sets the result straight into blurImage.
                    Bitmap newBitmap = EasyBlur.with(getActivity())
                            .bitmap(resource) //要模糊的图片
                            .radius(10)
                            .scale(4)
                            .policy(EasyBlur.BlurPolicy.FAST_BLUR)
                            .blur();

                    binding.blurImage.setImageBitmap(newBitmap);
                }
            });

            if (TextUtils.isEmpty(bookDetail.copyRight)) {
                binding.copyrightText.setVisibility(View.GONE);
            } else {
                binding.copyrightText.setVisibility(View.VISIBLE);
                binding.copyrightText.setText("版权信息：本书的数字版权由" + bookDetail.copyRight + "提供并授权发行，如有疑问请通过 我-意见反馈 告知我们");
            }
            binding.chapterTitleText.setText(bookDetail.bookTitle);

            /**
             * 下载图书内容
             */
            OssUtils.getInstance().downloadBook(bookDetail.ossPath, 0);

            LogUtils.INSTANCE.d("图书详情页:将要从数据库查看是否有数据库缓存章节数据--->根据图书Id:" + bookId);
            // Looks for chapters already cached for this book and user; onBookChaptersLoaded
            // copies them into chapterList.
            chapterResults = realm.where(Chapter.class).equalTo("bookId", Integer.valueOf(bookId)).and().equalTo("userId", userId).findAllAsync();
            // The directory is requested again below regardless of what this query finds.
            chapterResults.addChangeListener((chapters) -> onBookChaptersLoaded(bookDetail, chapters));

            /**
             * 加载目录列表
             */
            presenter.loadDirectory(bookId, bookDetail.isPay);
        } else {
            // A non-200 detail only shows its message, but the shelf and user requests below still
            // run.
            new ToastBuilder(getActivity()).setText(bookDetail.message).show();
        }

        //获取当前图书是否被当前用户加入到书架
        presenter.loadShelfStatus(bookId);

        //如果用户已经登录
        if (UserLogin.hasLogin()) {
            //获取用户信息
            presenter.loadUserInfo();
        }
    }

    /**
     * 显示展开按钮
     */
    private void showDescPreview(BookDetail bookDetail) {
        // Runs after layout because isDescOverflow and getDescLineEnd need the text view's
        // measured width and line layout.
        hasLongDesc = isDescOverflow();
        if (hasLongDesc) {
            binding.expandImage.setVisibility(View.VISIBLE);
            // Same three-line cut with an ellipsis as the collapse branch of onDescExpandClick.
            if (getDescLineEnd() > 0) {
                binding.descText.setText(BookInfoFormartUtil.formatDesBook(bookDetail.bookDesc).substring(0, getDescLineEnd()) + "...");
            }
        } else {
            binding.expandImage.setVisibility(View.GONE);
        }
    }

    /**
     * The first delivery of the detail-time chapter query; it fills chapterList from the cache, or
     * asks for the directory when nothing is cached.
     */
    private void onBookChaptersLoaded(BookDetail bookDetail, RealmResults chapters) {

        // Sorting by chapter id and copying keeps chapterList in a fixed order that is detached
        // from Realm.
        chapters = chapters.sort("bookChapterId");
        chapterList = realm.copyFromRealm((Iterable) chapters);

        if (chapterList.size() > 0) {
            LogUtils.INSTANCE.d("图书详情页:(刚去页面就会调用)-->数据库该:" + bookId + "目录的数据");
        } else {
            LogUtils.INSTANCE.d("图书详情页:(刚去页面就会调用)-->数据库没有该目录的数据,根据图书id:" + bookId + "去获取数据");
            /**
             * 加载目录列表
             */
            presenter.loadDirectory(bookId, bookDetail.isPay);
        }

        // Later writes to the chapter table would otherwise call this again and overwrite
        // chapterList.
        chapterResults.removeAllChangeListeners();
    }

    /**
     * 刷新隐藏计时器
     */
    public void resetHideTimer() {
        // Dropping the pending message and re-posting it keeps the seek bar visible while the user
        // scrolls or drags, and fades it one second after the last movement.
        hideHandler.removeMessages(1);
        Message msg = hideHandler.obtainMessage(1);
        hideHandler.sendMessageDelayed(msg, 1000);
    }

    private void rotateSortIconUp() {
        // Turns the sort arrow from 0 to 180 degrees over 300 ms when the list becomes reversed.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(sortIcon, "rotation", 0f, 180f);
        rotation.setDuration(300);
        rotation.start();
    }

    private void rotateSortIconDown() {
        // Starts at -180, which looks the same as 180, so the arrow turns back to its resting
        // angle from where the up rotation left it.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(sortIcon, "rotation", -180f, 0f);
        rotation.setDuration(300);
        rotation.start();
    }

    /**
     * 判断图书介绍是否溢出
     *
     * @return
     */
    private boolean isDescOverflow() {
        // Estimates overflow by comparing the single-line text width with three lines of content
        // width. Width 1000 with 20 px padding on each side gives 960 × 3 = 2880, so text
        // measuring 3000 px counts as overflowing.
        return binding.descText.getPaint().measureText(binding.descText.getText().toString()) > (binding.descText.getWidth() - binding.descText.getPaddingRight() - binding.descText.getPaddingLeft()) * 3;
    }

    /**
     * 图书介绍第三行末尾位置(预留省略号)
     */
    private int getDescLineEnd() {
        // Fewer than three lines yields -3, which every caller treats as "no cut" by checking for
        // a value above 0.
        return (binding.descText.getLineCount() >= 3 ? binding.descText.getLayout().getLineEnd(2) : 0) - 3;
    }

    /**
     * @param arrayList 以集合形式告知下载的章节
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBuyChaptersLoaded(ArrayList<UserBuyChapter> arrayList) {

        // Receives the tier prices, sets the coin balance and start chapter, and opens the
        // download dialog with tiers enabled according to how many chapters remain from the first
        // unpaid one.
        DialogUtils.dismissDialog(loadingDialog);
        userBuyChapters = arrayList;
        // The balance comes from the user info stored by onUserInfo, read under the login id or,
        // when nobody is logged in, the visitor id.
        int mHaveCoin = 0;
        //获取数据库中用户金币信息
        if (UserLogin.hasLogin()) {
            UserInfo userInfo = AppConfig.getInstance().getUserInfo(UserLogin.getUserLogin().getUserId());
            mHaveCoin = userInfo.coin;
            LogUtils.INSTANCE.d("图书详情页:用户登录状态--->当前用户的金币数:" + mHaveCoin);
            /**
             * 设置用户拥有的金币数
             */
            payCoinText.setText(String.valueOf(userInfo.coin));
        } else {
            UserInfo userInfo = AppConfig.getInstance().getUserInfo(VisitorLogin.getVisitorLogin().getVisitorId());
            mHaveCoin = userInfo.coin;
            LogUtils.INSTANCE.d("图书详情页:游客状态--->当前用户的金币数:" + mHaveCoin);

            payCoinText.setText(String.valueOf(userInfo.coin));
        }
        /**
         * 起始下载章节
         */
        startChapterText.setText("起始章节：" + chapterList.get(getFirstUnreadIndex()).getBookTitle());

        // The dialog only opens with exactly four tiers; any other count leaves it closed after
        // the loading dialog has already been dismissed.
        if (arrayList.size() == 4) {
            oneCoinText.setText(arrayList.get(0).chapterWords + "金币");
            twoCoinText.setText(arrayList.get(1).chapterWords + "金币");
            threeCoinText.setText(arrayList.get(2).chapterWords + "金币");
            fourCoinText.setText(arrayList.get(3).chapterNum + "章·" + arrayList.get(3).chapterWords + "金币");

            downloadDialog.show();

            /**
             * 金额点击默认不设置选中
             */
            downTenLayout.setBackgroundResource(R.drawable.sp_book_download2);
            downFiftyLayout.setBackgroundResource(R.drawable.sp_book_download2);
            downHundredLayout.setBackgroundResource(R.drawable.sp_book_download2);
            downAllLayout.setBackgroundResource(R.drawable.sp_book_download2);

            // Checks whether every chapter the user may already read (isPay 0) is cached, with a
            // file length under 5 counting as not cached.
            boolean allDownloaded = true;
            for (Chapter chapter : chapterList) {
                //已获得阅读权限&&大小小于5 说明没有下载到本地
                if (chapter.getIsPay() == 0 && ChapterCacheManager.getInstance().getChapterFile(String.valueOf(bookId), String.valueOf(chapter.getBookChapterId())).length() < 5L) {
                    allDownloaded = false;
                }
            }

            //获取第一个未购买的章节
            int chapterIndex = getFirstUnreadIndex();
            //剩余可购买的章节数
            int unCanDownChapter = chapterList.size() - chapterIndex;
            //未下载完毕
            if (!allDownloaded) {
                downloadMode = 0;
                buyFreeText.setVisibility(View.GONE);
                freeCheckBox.setText("所有免费、已购买章节");
                oneCoinText.setVisibility(View.VISIBLE);
                twoCoinText.setVisibility(View.VISIBLE);
                threeCoinText.setVisibility(View.VISIBLE);
                fourCoinText.setVisibility(View.VISIBLE);
                oneChapterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_4a4a4a));
                twoChapterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_4a4a4a));
                threeChapterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_4a4a4a));
                fourChapterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_4a4a4a));

                // The tiers follow the remaining count, which is chapterList.size() minus the
                // first unpaid index. For example, 130 chapters with the first unpaid at index 40
                // leaves 90, so the 100-chapter tier is hidden. Counts of 21–50 also hide the
                // 50-chapter tier, and 20 or fewer leave only the whole-rest tier.
                if (unCanDownChapter > 100) {
                    //可以选择所有金额
                } else if (unCanDownChapter <= 100 && unCanDownChapter > 50) {//一百章
                    threeCoinText.setVisibility(View.GONE);
                    threeChapterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_999999));
                } else if (unCanDownChapter <= 50 && unCanDownChapter > 20) {
                    twoCoinText.setVisibility(View.GONE);
                    threeCoinText.setVisibility(View.GONE);
                    twoChapterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_999999));
                    threeChapterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_999999));
                } else if (unCanDownChapter <= 20) {
                    oneCoinText.setVisibility(View.GONE);
                    twoCoinText.setVisibility(View.GONE);
                    threeCoinText.setVisibility(View.GONE);
                    oneChapterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_999999));
                    twoChapterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_999999));
                    threeChapterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_999999));
                }
            } else {//已经下完全部章节
                // With all readable chapters cached, the free option is cleared and the smallest
                // available paid tier is preselected instead.
                freeCheckBox.setChecked(false);
                freeCheckBox.setText("已下载所有免费、已购买章节");
                buyFreeText.setVisibility(View.VISIBLE);
                // Above 20 remaining, the 20-chapter tier (mode 1) is preselected. If the balance
                // is below its price, products are requested for the shortfall: a price of 300
                // with 120 coins requests 180.
                if (unCanDownChapter > 100) {
                    downloadMode = 1;

                    oneCoinText.setVisibility(View.VISIBLE);
                    twoCoinText.setVisibility(View.VISIBLE);
                    threeCoinText.setVisibility(View.VISIBLE);
                    fourCoinText.setVisibility(View.VISIBLE);
                    oneChapterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_4a4a4a));
                    twoChapterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_4a4a4a));
                    threeChapterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_4a4a4a));
                    fourChapterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_4a4a4a));

                    downTenLayout.setBackgroundResource(R.drawable.sp_book_download3);
                    if (mHaveCoin < arrayList.get(0).chapterWords) {
                        presenter.loadRecommendProducts(arrayList.get(0).chapterWords - mHaveCoin);
                    }
                } else if (unCanDownChapter <= 100 && unCanDownChapter > 50) {//一百章
                    downloadMode = 1;
                    oneCoinText.setVisibility(View.VISIBLE);
                    twoCoinText.setVisibility(View.VISIBLE);
                    threeCoinText.setVisibility(View.GONE);
                    fourCoinText.setVisibility(View.VISIBLE);
                    oneChapterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_4a4a4a));
                    twoChapterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_4a4a4a));
                    threeChapterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_999999));
                    fourChapterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_4a4a4a));

                    downTenLayout.setBackgroundResource(R.drawable.sp_book_download3);
                    if (mHaveCoin < arrayList.get(0).chapterWords) {
                        presenter.loadRecommendProducts(arrayList.get(0).chapterWords - mHaveCoin);
                    }
                } else if (unCanDownChapter <= 50 && unCanDownChapter > 20) {//50
                    downloadMode = 1;
                    oneCoinText.setVisibility(View.VISIBLE);
                    twoCoinText.setVisibility(View.GONE);
                    threeCoinText.setVisibility(View.GONE);
                    fourCoinText.setVisibility(View.VISIBLE);
                    oneChapterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_4a4a4a));
                    twoChapterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_999999));
                    threeChapterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_999999));
                    fourChapterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_4a4a4a));

                    downTenLayout.setBackgroundResource(R.drawable.sp_book_download3);
                    if (mHaveCoin < arrayList.get(0).chapterWords) {
                        presenter.loadRecommendProducts(arrayList.get(0).chapterWords - mHaveCoin);
                    }
                } else if (unCanDownChapter <= 20) {//20
                    // With 20 or fewer remaining, only the whole-rest tier (mode 4) is possible,
                    // so it is preselected and priced from index 3.
                    downloadMode = 4;
                    oneCoinText.setVisibility(View.GONE);
                    twoCoinText.setVisibility(View.GONE);
                    threeCoinText.setVisibility(View.GONE);
                    fourCoinText.setVisibility(View.VISIBLE);
                    oneChapterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_999999));
                    twoChapterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_999999));
                    threeChapterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_999999));
                    fourChapterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_4a4a4a));

                    downAllLayout.setBackgroundResource(R.drawable.sp_book_download3);
                    if (mHaveCoin < arrayList.get(3).chapterWords) {
                        presenter.loadRecommendProducts(arrayList.get(3).chapterWords - mHaveCoin);
                    }
                }
            }
            // Shows the download button right away; if a product request was made above,
            // onProductsLoaded later swaps in the recharge row through hideBottomBar.
            showBottomBar();
        }
    }

    private void initEmptyDialog() {

        // Built once and shown by onDownloadClick when nothing is left to download; it fills the
        // whole window, centered, and closes on an outside tap or its close icon.
        downEmptyDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = View.inflate(this, R.layout.dialog_down_empty, null);
        downEmptyDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        contentView.setLayoutParams(layoutParams);

        // The window attributes are only set when a window exists.
        if (downEmptyDialog.getWindow() != null) {
            downEmptyDialog.getWindow().setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = downEmptyDialog.getWindow().getAttributes();
            //设置横向全屏
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            //设置纵向全屏
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            downEmptyDialog.getWindow().setAttributes(lp);
        }
        //点击外部是否消失
        downEmptyDialog.setCanceledOnTouchOutside(true);
        downEmptyDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);


        // The close icon is the only control in this dialog.
        ImageView closeImage = (ImageView) contentView.findViewById(R.id.iv_down_close);
        closeImage.setOnClickListener(this::onEmptyDialogClose);
    }

    /**
     * 空数据关闭事件
     *
     * @param v
     */
    private void onEmptyDialogClose(View v) {
        downEmptyDialog.dismiss();
    }

    private void initDownloadDialog() {

        // Built once in initListener: a bottom sheet with the download tiers, the recharge
        // products and the download button, plus the batch-download callback that drives the
        // button's progress.
        downloadDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = View.inflate(this, R.layout.dialog_down, null);
        downloadDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(layoutParams);
        // Full width, content height, pinned to the bottom.
        if (downloadDialog.getWindow() != null) {
            downloadDialog.getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = downloadDialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            downloadDialog.getWindow().setAttributes(lp);
        }
        downloadDialog.setCanceledOnTouchOutside(true); //点击外部是否消失
        downloadDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        /**
         * 初始化Oss多章节下载回调
         */
        OssBatchUtils.getInstance().initBatchOss();
        // The batch download reports each chapter to onDownloadProgress, and reports the end or a
        // failure to the other two methods; these may run off the main thread, so all view changes
        // go through runOnUiThread.
        OssBatchUtils.getInstance().bindCallback(new OssBatchUtils.OnBookCallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadProgress(List<Chapter> chapters, int position, String content) {

                // The button is disabled while chapters download so a second purchase or download
                // cannot start.
                runOnUiThread(() -> {
                    downloadButton.setBackgroundResource(R.color.gray_f1f1f1);
                    downloadButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_999999));
                    downloadButton.setClickable(false);
                    downloadButton.setEnabled(false);
                    // The percentage is chapters done so far over the total: position 15 of 60
                    // shows 25%.
                    downloadButton.setText((position * 100) / chapters.size() + "%");
                });

                // Reads the cached length of the reported chapter through SchedulerProvider, and
                // writes the content only when that length is 0, so content already cached is
                // never overwritten by this callback.
                Subscription subscribe = Observable.<Long>create((emitter) -> {
                    //异步操作返回值
                    emitter.onNext(ChapterCacheManager.getInstance().getChapterFile(String.valueOf(bookId), String.valueOf(chapters.get(position).getBookChapterId())).length());
                    emitter.onCompleted();
                }).compose(SchedulerProvider.applySchedulers()).subscribe(aLong -> {
                    //本地没有缓存时写入章节内容
                    if (aLong == 0L) {
                        // RxJava 1's Observable.timer runs on the computation scheduler by
                        // default, so the file write happens off the thread that received the
                        // length.
                        Subscription subscribe1 = Observable.timer(0L, TimeUnit.SECONDS).subscribe((rx.functions.Action1<Long>) aLong1 -> {
                            ChapterCacheManager.getInstance().saveChapter(String.valueOf(bookId), String.valueOf(chapters.get(position).getBookChapterId()), BookInfoFormartUtil.formatContent(content));
                        });

                        helper.add(subscribe1);
                    }
                }, throwable -> LogUtils.INSTANCE.d(throwable.getMessage()));

                helper.add(subscribe);
            }

            @Override
            public void onDownloadComplete(int position) {
                // Restores the button and closes the dialog; on failure (below) the dialog stays
                // open so the user can retry.
                runOnUiThread(() -> {
                    downloadButton.setText("购买");
                    downloadButton.setBackgroundResource(R.color.green_00c2c4);
                    downloadButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    ToastBuilder toastBuilder = new ToastBuilder(getActivity());
                    toastBuilder.setText("下载完成").show();
                    downloadButton.setClickable(true);
                    downloadButton.setEnabled(true);
                    downloadDialog.dismiss();
                });
            }

            @Override
            public void onFailureDown(int position) {
                // Same button reset as on completion, but with a failure toast and the dialog left
                // open.
                runOnUiThread(() -> {
                    downloadButton.setText("购买");
                    downloadButton.setBackgroundResource(R.color.green_00c2c4);
                    downloadButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    downloadButton.setClickable(true);
                    downloadButton.setEnabled(true);
                    ToastBuilder toastBuilder = new ToastBuilder(getActivity());
                    toastBuilder.setText("下载失败").show();
                });
            }
        });

        // The row ids and modes do not line up by name: rl_down_ten selects mode 1, which buys 20
        // chapters in onDownloadConfirm; rl_down_fifty selects 50, rl_down_hundred 100, and
        // rl_down_all buys the whole rest.
        downTenLayout = (RelativeLayout) contentView.findViewById(R.id.rl_down_ten);
        downFiftyLayout = (RelativeLayout) contentView.findViewById(R.id.rl_down_fifty);
        downHundredLayout = (RelativeLayout) contentView.findViewById(R.id.rl_down_hundred);
        downAllLayout = (RelativeLayout) contentView.findViewById(R.id.rl_down_all);
        payAllLayout = (LinearLayout) contentView.findViewById(R.id.ll_all_pay);
        oneCoinText = (TextView) contentView.findViewById(R.id.tv_down_one_coin);
        twoCoinText = (TextView) contentView.findViewById(R.id.tv_down_two_coin);
        threeCoinText = (TextView) contentView.findViewById(R.id.tv_down_three_coin);
        fourCoinText = (TextView) contentView.findViewById(R.id.tv_down_four_coin);
        oneChapterText = (TextView) contentView.findViewById(R.id.tv_down_one_chapter);
        twoChapterText = (TextView) contentView.findViewById(R.id.tv_down_two_chapter);
        threeChapterText = (TextView) contentView.findViewById(R.id.tv_down_three_chapter);
        fourChapterText = (TextView) contentView.findViewById(R.id.tv_down_four_chapter);
        payCoinText = (TextView) contentView.findViewById(R.id.tv_book_down_pay);
        startChapterText = (TextView) contentView.findViewById(R.id.tv_book_down_start);
        payMoreText = (TextView) contentView.findViewById(R.id.tv_dialog_down_pay_more);
        downloadButton = (TextView) contentView.findViewById(R.id.tv_dialog_down);
        downTopLayout = (LinearLayout) contentView.findViewById(R.id.ll_down_top);
        downBottomLayout = (LinearLayout) contentView.findViewById(R.id.ll_down_bottom);
        payOneLayout = (RelativeLayout) contentView.findViewById(R.id.rl_down_pay_one);
        payTwoLayout = (RelativeLayout) contentView.findViewById(R.id.rl_down_pay_two);
        payThreeLayout = (RelativeLayout) contentView.findViewById(R.id.rl_down_pay_three);
        payOneMoneyText = (TextView) contentView.findViewById(R.id.tv_down_pay_one_money);
        payTwoMoneyText = (TextView) contentView.findViewById(R.id.tv_down_pay_two_money);
        payThreeMoneyText = (TextView) contentView.findViewById(R.id.tv_down_pay_three_money);
        payOneCoinText = (TextView) contentView.findViewById(R.id.tv_down_pay_one_coin);
        payTwoCoinText = (TextView) contentView.findViewById(R.id.tv_down_pay_two_coin);
        payThreeCoinText = (TextView) contentView.findViewById(R.id.tv_down_pay_three_coin);
        // The checkbox selects mode 0, downloading the free and already bought chapters that are
        // not yet cached.
        freeCheckBox = (CheckBox) contentView.findViewById(R.id.cb_book_down_buy_free);
        buyFreeText = (TextView) contentView.findViewById(R.id.tv_book_down_buy_free);
        // The hint text consumes its own taps so they do nothing.
        buyFreeText.setOnClickListener(v -> onBuyFreeClick(v));

        ImageView closeImage = (ImageView) contentView.findViewById(R.id.iv_down_close);
        closeImage.setOnClickListener(this::onDownloadDialogClose);
        freeCheckBox.setOnClickListener(this::onFreeSelect);
        downAllLayout.setOnClickListener(this::onAllPayClick);
        downHundredLayout.setOnClickListener(this::onHundredClick);
        downFiftyLayout.setOnClickListener(this::onFiftyClick);
        downTenLayout.setOnClickListener(this::onTenClick);
        // What the button does depends on downloadMode, which the tier handlers and onFreeSelect
        // set.
        downloadButton.setOnClickListener(this::onDownloadConfirm);
        payMoreText.setOnClickListener(this::onPayMoreClick);
    }

    /**
     * 免费章节提示点击
     *
     * @param view b
     */
    private static void onBuyFreeClick(View view) {
        //拦截点击，不做处理
    }

    /**
     * 全部下载的关闭事件
     *
     * @param v
     */
    private void onDownloadDialogClose(View v) {
        downloadDialog.dismiss();
    }

    /**
     * 只包含免费和已经支付的
     *
     * @param v
     */
    private void onFreeSelect(View v) {
        // Clears every tier highlight, returns to mode 0 and shows the download button; the
        // recharge row is not requested on this path.
        downTenLayout.setBackgroundResource(R.drawable.sp_book_download2);
        downFiftyLayout.setBackgroundResource(R.drawable.sp_book_download2);
        downHundredLayout.setBackgroundResource(R.drawable.sp_book_download2);
        downAllLayout.setBackgroundResource(R.drawable.sp_book_download2);
        downloadMode = 0;
        showBottomBar();
    }


    private void onAllPayClick(View v) {
        // Ignores the tap when the tier is hidden, the tier prices have not arrived, or this tier
        // is already selected. It then selects the tier and either requests recharge products for
        // the shortfall or shows the download button.
        if (fourCoinText.getVisibility() == View.GONE) {
            return;
        }
        if (userBuyChapters == null) {
            return;
        }
        // Repeating the current selection returns here, so no second product request goes out.
        if (downloadMode == 4) {
            return;
        }
        downTenLayout.setBackgroundResource(R.drawable.sp_book_download2);
        downFiftyLayout.setBackgroundResource(R.drawable.sp_book_download2);
        downHundredLayout.setBackgroundResource(R.drawable.sp_book_download2);
        downAllLayout.setBackgroundResource(R.drawable.sp_book_download3);
        freeCheckBox.setChecked(false);
        downloadMode = 4;
        int mHaveCoin = 0;
        if (UserLogin.hasLogin()) {
            LogUtils.INSTANCE.d("图书详情:-->用户登录状态-->全部章获取用户信息");
            UserInfo userInfo = AppConfig.getInstance().getUserInfo(UserLogin.getUserLogin().getUserId());
            mHaveCoin = userInfo.coin;
        } else {
            LogUtils.INSTANCE.d("图书详情:-->游客状态状态-->全部章获取用户信息");
            UserInfo userInfo = AppConfig.getInstance().getUserInfo(VisitorLogin.getVisitorLogin().getVisitorId());
            mHaveCoin = userInfo.coin;
        }

        // Index 3 holds the whole-rest price; the request passes the coins still missing, and
        // onProductsLoaded then shows the recharge row.
        if (mHaveCoin < userBuyChapters.get(3).chapterWords) {
            presenter.loadRecommendProducts(userBuyChapters.get(3).chapterWords - mHaveCoin);
        } else {
            showBottomBar();
        }

        return;
    }

    private void onHundredClick(View v) {
        // Does the same as onAllPayClick for the 100-chapter tier, priced from index 2, in mode 3.
        if (threeCoinText.getVisibility() == View.GONE) {
            return;
        }
        if (userBuyChapters == null) {
            return;
        }
        if (downloadMode == 3) {
            return;
        }
        downTenLayout.setBackgroundResource(R.drawable.sp_book_download2);
        downFiftyLayout.setBackgroundResource(R.drawable.sp_book_download2);
        downHundredLayout.setBackgroundResource(R.drawable.sp_book_download3);
        downAllLayout.setBackgroundResource(R.drawable.sp_book_download2);
        freeCheckBox.setChecked(false);
        downloadMode = 3;
        int mHaveCoin = 0;
        if (UserLogin.hasLogin()) {
            LogUtils.INSTANCE.d("图书详情:-->用户登录状态-->100章获取用户信息");
            UserInfo userInfo = AppConfig.getInstance().getUserInfo(UserLogin.getUserLogin().getUserId());
            mHaveCoin = userInfo.coin;
        } else {
            LogUtils.INSTANCE.d("图书详情:-->游客状态状态-->100章获取用户信息");
            UserInfo userInfo = AppConfig.getInstance().getUserInfo(VisitorLogin.getVisitorLogin().getVisitorId());
            mHaveCoin = userInfo.coin;
        }
        // A balance equal to the price counts as enough, because the comparison is strictly less
        // than.
        if (mHaveCoin < userBuyChapters.get(2).chapterWords) {
            presenter.loadRecommendProducts(userBuyChapters.get(2).chapterWords - mHaveCoin);
        } else {
            showBottomBar();
        }

        return;
    }

    private void onFiftyClick(View v) {
        // Does the same as onAllPayClick for the 50-chapter tier, priced from index 1, in mode 2.
        if (twoCoinText.getVisibility() == View.GONE) {
            return;
        }
        if (userBuyChapters == null) {
            return;
        }
        if (downloadMode == 2) {
            return;
        }
        downTenLayout.setBackgroundResource(R.drawable.sp_book_download2);
        downFiftyLayout.setBackgroundResource(R.drawable.sp_book_download3);
        downHundredLayout.setBackgroundResource(R.drawable.sp_book_download2);
        downAllLayout.setBackgroundResource(R.drawable.sp_book_download2);
        freeCheckBox.setChecked(false);
        downloadMode = 2;

        int mHaveCoin = 0;
        if (UserLogin.hasLogin()) {
            LogUtils.INSTANCE.d("图书详情:-->用户登录状态-->50章获取用户信息");
            UserInfo userInfo = AppConfig.getInstance().getUserInfo(UserLogin.getUserLogin().getUserId());
            mHaveCoin = userInfo.coin;

        } else {
            LogUtils.INSTANCE.d("图书详情:-->游客状态状态-->50章获取用户信息");
            UserInfo userInfo = AppConfig.getInstance().getUserInfo(VisitorLogin.getVisitorLogin().getVisitorId());
            mHaveCoin = userInfo.coin;

        }
        // The shortfall is the difference between price and balance, never the full price.
        if (mHaveCoin < userBuyChapters.get(1).chapterWords) {
            presenter.loadRecommendProducts(userBuyChapters.get(1).chapterWords - mHaveCoin);
        } else {
            showBottomBar();
        }

        return;
    }

    private void onTenClick(View v) {

        // Does the same as onAllPayClick for the 20-chapter tier, priced from index 0, in mode 1.
        if (oneCoinText.getVisibility() == View.GONE) {
            return;
        }
        if (userBuyChapters == null) {
            return;
        }
        if (downloadMode == 1) {
            return;
        }
        downTenLayout.setBackgroundResource(R.drawable.sp_book_download3);
        downFiftyLayout.setBackgroundResource(R.drawable.sp_book_download2);
        downHundredLayout.setBackgroundResource(R.drawable.sp_book_download2);
        downAllLayout.setBackgroundResource(R.drawable.sp_book_download2);
        freeCheckBox.setChecked(false);
        downloadMode = 1;

        int mHaveCoin = 0;
        UserInfo userInfo;
        if (UserLogin.hasLogin()) {
            LogUtils.INSTANCE.d("图书详情:-->用户登录状态-->20章获取用户信息");
            userInfo = AppConfig.getInstance().getUserInfo(UserLogin.getUserLogin().getUserId());
            mHaveCoin = userInfo.coin;

        } else {
            LogUtils.INSTANCE.d("图书详情:-->游客状态状态-->20章获取用户信息");
            userInfo = AppConfig.getInstance().getUserInfo(VisitorLogin.getVisitorLogin().getVisitorId());
            mHaveCoin = userInfo.coin;
        }
        // Enough coins skip the product request and go straight to the download button.
        if (mHaveCoin < userBuyChapters.get(0).chapterWords) {
            presenter.loadRecommendProducts(userBuyChapters.get(0).chapterWords - mHaveCoin);
        } else {
            showBottomBar();
        }

        return;
    }

    /**
     * 确认下载
     *
     * @param v
     */
    private void onDownloadConfirm(View v) {
        //第一个下载的章节
        int chapterIndex = getFirstUnreadIndex();
        // Mode 0 downloads what the user may already read; modes 1–3 buy 20, 50 or 100 chapters,
        // and mode 4 passes 0, which onDownloadResult treats as everything to the end of the list.
        switch (downloadMode) {
            case 0:
                // An empty list means there is nothing free or bought left to fetch, and the tap
                // does nothing.
                ArrayList<Chapter> dataList = getUnreadChapters();
                if (dataList.size() > 0) {

                    /**
                     * 开始下载
                     */
                    DialogUtils.dismissDialog(loadingDialog);
                    downloadButton.setText("0%");
                    downloadButton.setBackgroundResource(R.color.gray_f1f1f1);
                    downloadButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_999999));
                    downloadButton.setClickable(false);
                    downloadButton.setEnabled(false);
                    // Starts the batch download from index 0 of the list; progress comes back
                    // through the callback bound in initDownloadDialog.
                    OssBatchUtils.getInstance().downloadBook(dataList, 0);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("bookId", String.valueOf(bookId));
                    params.put("isFree", "1");
                    params.put("num", String.valueOf(dataList.size()));
                    EventTracker.onEvent(getActivity(), "event_book_down", params);

                    /**
                     * 统计 : 下载
                     */
                    Analytics.CacheManager.onEvent("book_down");
                }
                break;
            // Every purchase starts at the sort value of the first unpaid chapter at or after
            // readChapterIndex; the answer comes back in onDownloadResult.
            case 1:
                loadingDialog = DialogUtils.showLoadingDialog(getActivity());
                presenter.buyChapters(bookId, String.valueOf(chapterList.get(chapterIndex).getBookChapterSort()), 20);
                break;
            case 2:
                loadingDialog = DialogUtils.showLoadingDialog(getActivity());
                presenter.buyChapters(bookId, String.valueOf(chapterList.get(chapterIndex).getBookChapterSort()), 50);
                break;
            case 3:
                loadingDialog = DialogUtils.showLoadingDialog(getActivity());
                presenter.buyChapters(bookId, String.valueOf(chapterList.get(chapterIndex).getBookChapterSort()), 100);
                break;
            // A count of 0 is the whole-rest purchase.
            case 4:
                loadingDialog = DialogUtils.showLoadingDialog(getActivity());
                presenter.buyChapters(bookId, String.valueOf(chapterList.get(chapterIndex).getBookChapterSort()), 0);
                break;
            default:
                break;
        }
    }

    /**
     * 获取已获得阅读权限但未缓存到本地的章节
     *
     * @return
     */
    private ArrayList<Chapter> getUnreadChapters() {
        // Collects chapters the user may read (isPay 0) whose cached length is under 5, skipping
        // sort 0, which is the cover entry that onDirectoriesLoaded adds with its own placeholder
        // file.
        ArrayList<Chapter> chapters = new ArrayList<>();
        for (Chapter chapter : chapterList) {
            //遍历范围：目录章节&&已获得购买权限&&该章节没在本地缓存过
            if (chapter.getIsPay() == 0 && ChapterCacheManager.getInstance().getChapterFile(String.valueOf(bookId), String.valueOf(chapter.getBookChapterId())).length() < 5L && chapter.getBookChapterSort() != 0) {
                chapters.add(chapter);
            }
        }
        return chapters;
    }

    /**
     * 从阅读位置起获取第一个未购买章节的位置
     *
     * @return
     */
    private int getFirstUnreadIndex() {
        // Scans forward from the reading position for the first chapter with isPay 1. With
        // readChapterIndex 5 and chapters 5–9 at 0, chapter 10 at 1 gives 10.
        for (int i = readChapterIndex; i < chapterList.size(); i++) {
            if (chapterList.get(i).getIsPay() == 1) {
                return i;
            }
        }
        // If no chapter from readChapterIndex on has isPay 1, this fallback returns
        // readChapterIndex itself as the list index.
        return readChapterIndex;
    }

    /**
     * 更多金币购买
     */
    private void onPayMoreClick(View v) {
        // Opens the recharge screen and sends two tracking events; nothing here refreshes the
        // balance when the user returns.
        Navigator.getInstance().openRecharge(getActivity());

        /**
         * 统计 : 更多金币充值
         */
        EventTracker.onEvent(getActivity(), "event_book_to_pay");
        Analytics.CacheManager.onEvent("book_to_pays");
    }

    /**
     * 获取目录滚动偏移量
     *
     * @return
     */
    private int getDirectoryScrollOffset() {
        // Returns 0 before the directory dialog has been built.
        if (directoryRecycler == null) {
            return 0;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) directoryRecycler.getLayoutManager();
        int firstVisibileItemPosition = layoutManager.findFirstVisibleItemPosition();
        View firstVisibileItemView = layoutManager.findViewByPosition(firstVisibileItemPosition);
        // Approximates the pixel scroll by assuming every row is as tall as the first visible one:
        // position 12, row height 121 and top -30 give 12 × 121 + 30 = 1482. The seek bar scale
        // uses 40 dp + 1 px per row, so the two only agree when rows measure that height.
        return firstVisibileItemPosition * firstVisibileItemView.getHeight() - firstVisibileItemView.getTop();
    }

    /**
     * 显示下载按钮，收起充值选项
     */
    private void showBottomBar() {
        // The visibility guard stops a repeat call from replaying the slide from 0. Because this
        // method and hideBottomBar swap the same two views, their guards keep the translation in
        // step with what is shown.
        if (downloadButton.getVisibility() == View.VISIBLE) {
            return;
        }
        // Both layouts slide 130 dp down together over 300 ms, making room for the download button
        // in place of the recharge row.
        int offset = DensityUtils.getInstance().dp2px(getActivity(), 130f);
        ObjectAnimator topAnimator = ObjectAnimator.ofFloat(downTopLayout, "translationY", 0f, (float) offset);
        ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(downBottomLayout, "translationY", 0f, (float) offset);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(topAnimator).with(bottomAnimator);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
        hideViews(payMoreText);
        showViews(downloadButton);
    }

    /**
     * 显示充值选项，隐藏下载按钮
     */
    private void hideBottomBar() {
        // Reverses showBottomBar: it slides both layouts back from 130 dp to 0 and shows the
        // recharge row; it returns if the row is already visible.
        if (payMoreText.getVisibility() == View.VISIBLE) {
            return;
        }
        int offset = DensityUtils.getInstance().dp2px(getActivity(), 130f);
        ObjectAnimator topAnimator = ObjectAnimator.ofFloat(downTopLayout, "translationY", (float) offset, 0f);
        ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(downBottomLayout, "translationY", (float) offset, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(topAnimator).with(bottomAnimator);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
        showViews(payMoreText);
        hideViews(downloadButton);
    }

    /**
     * 成功下载
     *
     * @param orderedRealmCollections
     * @param position
     */
    @Override
    public void onSuccessDown(String orderedRealmCollections, int position) {
        // OssUtils delivers the first chapter's content here for the preview; the UI work is
        // posted to the main thread.
        runOnUiThread(() -> showDescText(orderedRealmCollections));
    }

    /**
     * 展示章节内容文本
     */
    private void showDescText(String content) {
        // Only an empty preview is filled, so a later delivery never replaces text already shown;
        // the first fill also hides the loading view and scrolls back to the top.
        if (TextUtils.isEmpty(binding.chapterContentText.getText().toString())) {
            binding.chapterContentText.setText(BookInfoFormartUtil.formatContent(content));
            hideViews(binding.loadingLayout.loadingView);
            binding.titleBar.setBackgroundResource(R.drawable.sp_gradient);
            binding.scrollView.scrollTo(0, 0);
        }

    }

    /**
     * 失败下载
     *
     * @param position
     */
    @Override
    public void onFailureDown(int position) {
        runOnUiThread(() -> showDownloadFailed());
    }

    /**
     * 显示下载失败
     */
    private void showDownloadFailed() {
        // Shows the failure view whose refresh button calls onRefreshClick.
        showViews(binding.failLayout.failView);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onEmptyData() {

    }


    @Override
    public void onLoadFailed() {
        // Ends the pull animation and shows the failure view for any failed load.
        stopRefresh();
        showViews(binding.failLayout.failView);
    }

    @Override
    public void onNetError() {
        // A network error ends the pull animation and closes whichever loading dialog is current,
        // without showing the failure view.
        stopRefresh();
        DialogUtils.dismissDialog(loadingDialog);
    }


    /**
     * 刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Offline, a toast is shown and the pull animation stopped; nothing is requested.
        if (!NetworkUtils.isConnected()) {
            new ToastBuilder(getActivity()).setText(getResources().getString(R.string.no_wifi)).show();
            stopRefresh();
            return;
        }
        // The first link of the load chain: related books, then liked books, then the book detail,
        // each requested from the previous callback.
        presenter.loadOtherBooks(categoryId);
    }

    public void stopRefresh() {
        // Guards against the binding or layout not existing yet.
        if (binding != null && binding.refreshLayout != null) {
            binding.refreshLayout.finishRefresh();
            binding.refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so the share SDK can finish a share that went through
        // another app's activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onProductsFailed() {
        // Closes the loading dialog without changing the download dialog.
        DialogUtils.dismissDialog(loadingDialog);
    }

    private void showPayDialog(String productId) {
        /**
         * 统计 : 充值点击
         */
        Analytics.CacheManager.onEvent("book_to_pay");
        // Builds a new pay dialog on every tap, centered, as wide as the screen minus 18 dp on
        // each side and 275 dp tall; each payment button carries the chosen productId.
        Dialog payDialog = new Dialog(this, R.style.BottomDialog);

        View contentView = View.inflate(this, R.layout.dialog_pay_two, null);

        payDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // At density 3 on a 1080 px wide screen this is 1080 - 54 × 2 = 972 px.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels - DensityUtils.getInstance().dp2px(getActivity(), 18f) * 2;
        layoutParams.height = DensityUtils.getInstance().dp2px(getActivity(), 275f);
        contentView.setLayoutParams(layoutParams);

        if (payDialog.getWindow() != null) {
            payDialog.getWindow().setGravity(Gravity.CENTER);
        }

        //Dialog关闭
        ImageView imageView = contentView.findViewById(R.id.iv_pay_back);
        // Closing only dismisses this dialog; no order is created.
        imageView.setOnClickListener(v -> onPayDialogClose(payDialog, v));

        LinearLayout linearLayout = contentView.findViewById(R.id.ll_pay_type_wechat);
        LinearLayout linearLayout1 = contentView.findViewById(R.id.ll_pay_type_alipay);
        // Each payment button sets payApp, creates an order and receives the order details in
        // onAliParam or onWeChatParam.
        linearLayout1.setOnClickListener(v -> onAliPayClick(payDialog, productId, v));
        linearLayout.setOnClickListener(v -> onWeChatPayClick(payDialog, productId, v));

        //点击外部是否消失
        payDialog.setCanceledOnTouchOutside(true);
        payDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        payDialog.show();
    }

    private static void onPayDialogClose(Dialog payDialog, View v) {
        payDialog.dismiss();
    }

    private void onAliPayClick(Dialog payDialog, String productId, View v) {
        // payApp has to be set before the order is created, because onPaySuccess and onPayResult
        // send it with every result query.
        payApp = "aliPayApp";
        payDialog.dismiss();
        loadingDialog = DialogUtils.showLoadingDialog(getActivity());
        presenter.aliPay(productId, "1");
    }

    private void onWeChatPayClick(Dialog payDialog, String productId, View v) {
        // Without the required app installed, a toast is shown and the pay dialog stays open.
        if (!isWeChatInstalled(getActivity())) {
            DialogUtils.dismissDialog(loadingDialog);
            new ToastBuilder(getActivity()).setText("请安装微信客户端").show();
            return;
        }
        // Overwrites any payApp left over from a previous method choice.
        payApp = "wxPayApp";
        payDialog.dismiss();
        loadingDialog = DialogUtils.showLoadingDialog(getActivity());
        presenter.wxPay(productId, "1");
    }

    /**
     * 检测是否安装微信
     *
     * @param context
     * @return
     */
    public boolean isWeChatInstalled(Context context) {
        // Scans every installed package, requested with flags 0, for an exact package-name match;
        // a null list counts as not installed.
        List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(0);
        if (packInfos != null) {
            for (int i = 0; i < packInfos.size(); i++) {
                String packName = packInfos.get(i).packageName;
                if ("com.tencent.mm".equals(packName)) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * 加载推荐充值商品
     *
     * @param productArrayList an
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onProductsLoaded(ArrayList<RecommendProduct> productArrayList) {
        // All three rows are hidden first, then only one is shown depending on the list size.
        invisibleViews(payOneLayout, payTwoLayout, payThreeLayout);
        // Size 1 fills row one from element 0, size 2 fills only row two from element 1, and size
        // 3 only row three from element 2; any other size shows no row.
        switch (productArrayList.size()) {
            case 1:
                showViews(payOneLayout);
                payOneMoneyText.setText(TextFormat.formatMoney(productArrayList.get(0).money));
                payOneCoinText.setText(productArrayList.get(0).coin + "金币");
                break;
            case 2:
                showViews(payTwoLayout);
                payTwoMoneyText.setText(TextFormat.formatMoney(productArrayList.get(1).money));
                payTwoCoinText.setText(productArrayList.get(1).coin + "金币");
                break;
            case 3:
                showViews(payThreeLayout);
                payThreeMoneyText.setText(TextFormat.formatMoney(productArrayList.get(2).money));
                payThreeCoinText.setText(productArrayList.get(2).coin + "金币");
                break;
            default:
                break;
        }

        // Shows the recharge row in place of the download button.
        hideBottomBar();

        // The listeners close over this response, so a later product load replaces them with its
        // own list.
        payOneLayout.setOnClickListener(v -> onProductOneClick(productArrayList, v));
        payTwoLayout.setOnClickListener(v -> onProductTwoClick(productArrayList, v));
        payThreeLayout.setOnClickListener(v -> onProductThreeClick(productArrayList, v));
    }

    private void onProductOneClick(ArrayList productArrayList, View v) {
        // Each row checks the list size before reading its element, so a tap on a row with no
        // matching product does nothing.
        if (productArrayList.size() > 0) {
            showPayDialog(((RecommendProduct) productArrayList.get(0)).productId);
            // money is kept only for the success tracking event in onPayResult.
            money = ((RecommendProduct) productArrayList.get(0)).money;
        }
    }

    private void onProductTwoClick(ArrayList productArrayList, View v) {
        if (productArrayList.size() > 1) {
            showPayDialog(((RecommendProduct) productArrayList.get(1)).productId);
            money = ((RecommendProduct) productArrayList.get(1)).money;
        }
    }

    private void onProductThreeClick(ArrayList productArrayList, View v) {
        if (productArrayList.size() > 2) {
            showPayDialog(((RecommendProduct) productArrayList.get(2)).productId);
            money = ((RecommendProduct) productArrayList.get(2)).money;
        }
    }

    /**
     * 获取微信订单信息
     *
     * @param mParameter 返回微信参数
     */
    @Override
    public void onWeChatParam(PayWeChatParameter mParameter) {
        DialogUtils.dismissDialog(loadingDialog);
        // A 200 response starts the platform payment and keeps orderId for the PAY_SUCCESS query;
        // any other status only shows its message.
        if (mParameter.status == 200) {
            PayManager.getInstance().pay(getActivity(), mParameter);
            orderId = mParameter.getOrderId();
        } else {
            new ToastBuilder(getActivity()).setText(mParameter.message).show();
        }
    }

    /**
     * 获取支付宝订单信息
     *
     * @param mParameter 返回支付宝参数
     */
    @Override
    public void onAliParam(PayAliParameter mParameter) {
        DialogUtils.dismissDialog(loadingDialog);
        if (mParameter.status == 200) {
            // orderId is kept before payment starts, because the later PAY_SUCCESS event queries
            // with it.
            orderId = mParameter.getOrderId();
            PayManager.getInstance().pay(getActivity(), mParameter);
        } else {
            new ToastBuilder(getActivity()).setText(mParameter.message).show();
        }
    }

    /**
     * 支付结果，未完成时继续查询
     */
    @Override
    public void onPayResult(PayResult payResult) {
        // Success sends tracking, posts PAY_SUCCESS_END (which this screen also handles by
        // reloading user info) and shows the success dialog.
        if (payResult.status == 200) {
            // The trade status string is compared exactly; any other value goes down the retry
            // path.
            if ("TRADE_SUCCESS".equals(payResult.payStatus)) {
                Map<String, String> params = new HashMap<>();
                params.put("bookId", String.valueOf(bookId));
                params.put("money", String.valueOf(money));
                EventTracker.onEvent(getActivity(), "event_book_lot_down_recharge", params);
                DialogUtils.dismissDialog(loadingDialog);
                EventBus.getInstance().post("PAY_SUCCESS_END", "");
                PaySuccessDialog.show(getActivity());
            } else if (++payQueries < 10) {
                // Any status other than TRADE_SUCCESS queries again a second later with the same
                // payApp and orderId, ten times at most; then the loading dialog closes.
                getWindow().getDecorView().postDelayed(() -> presenter.queryPayResult(payApp, orderId), 1000);
            } else {
                // payQueries counts 1 to 9 on retries, and the tenth unfinished answer lands here,
                // so the first query plus retries is at most ten.
                DialogUtils.dismissDialog(loadingDialog);
            }
        } else {
            // A non-200 response stops polling straight away.
            DialogUtils.dismissDialog(loadingDialog);
        }
    }

    /**
     * 分享结果监听
     */
    private UMShareListener shareListener = new UMShareListener() {
        // Every share result shows a toast; a successful share may also complete a one-time share
        // task.
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastBuilder toastBuilder = new ToastBuilder(getActivity());
            toastBuilder.setText("分享成功").show();

            // The flag key is the logged-in user's getId(), or otherwise the visitor id, with a
            // fixed suffix appended; task 3 is reported only while that flag reads true.
            boolean isFirstShareBookTask = SharedUtil.getBoolean((UserLogin.hasLogin() ? UserLogin.getUserLogin().getId() : VisitorLogin.getVisitorLogin().getVisitorId()) + "isFirstShareBookTask");

            if (isFirstShareBookTask) {
                // 第一次分享图书做任务
                presenter.finishShareTask(3);
            }

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastBuilder toastBuilder = new ToastBuilder(getActivity());
            toastBuilder.setText("分享失败").show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastBuilder toastBuilder = new ToastBuilder(getActivity());
            toastBuilder.setText("取消分享").show();
        }
    };

    /**
     * 分享信息
     *
     * @param share share对象
     */
    @Override
    public void onShareInfo(Share share, SHARE_MEDIA platform) {
        // The loading dialog from the share tap closes before the share starts or the error shows.
        DialogUtils.dismissDialog(loadingDialog);
        if (share.status == 200) {
            shareBook(platform, share);
        } else {
            new ToastBuilder(getActivity()).setText(share.message).show();
        }
    }

    /**
     * 下载指定多少章节
     *
     * @param base   接收下载结果
     * @param number 下载的章节数量
     */
    @Override
    public void onDownloadResult(Base base, int number) {
        /**
         * 关闭Dialog,下载结果回调情况
         */
        DialogUtils.dismissDialog(loadingDialog);
        // On success, marks the bought chapters as readable, stores them, disables the button and
        // starts a batch download of exactly those chapters. On failure, only the message is
        // shown.
        if (base.status == 200) {
            ArrayList<Chapter> dataList = new ArrayList<>();
            // The first unpaid index is taken before any isPay is changed, so it still points at
            // the start of the purchased range.
            int chapterIndex = getFirstUnreadIndex();
            int last = chapterList.size();
            // A count of 0 means the rest of the book; otherwise the range is capped at the list
            // end. For example, 130 chapters, start 40 and count 100 give last 140, capped to 130,
            // so indices 40–129 are marked.
            if (number != 0) {
                last = chapterIndex + number;
                if (last >= chapterList.size()) {
                    last = chapterList.size();
                }
            }

            // chapterList holds unmanaged objects (Realm copies or new Chapter instances), so
            // setIsPay runs without a transaction; insertOrUpdate below persists them.
            for (int i = chapterIndex; i < last; i++) {
                chapterList.get(i).setIsPay(0);
                dataList.add(chapterList.get(i));
            }
            /**
             * 下载成功,统计
             */
            HashMap<String, String> params = new HashMap<>(3);
            params.put("bookId", String.valueOf(bookId));
            params.put("isFree", "0");
            params.put("num", String.valueOf(number));
            EventTracker.onEvent(getActivity(), "event_book_down", params);

            /**
             * 更新实体类
             */
            realm.beginTransaction();
            // The whole list is written, not just the purchased range, so the stored rows match
            // chapterList.
            realm.insertOrUpdate(chapterList);
            realm.commitTransaction();

            /**
             * 开始下载
             */
            downloadButton.setText("0%");
            downloadButton.setBackgroundResource(R.color.gray_f1f1f1);
            downloadButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_999999));
            downloadButton.setClickable(false);
            downloadButton.setEnabled(false);

            //刷新下载状态
            if (directoryAdapter != null) {
                // The directory rows reflect the new isPay values on the next draw.
                directoryAdapter.notifyDataSetChanged();
            }
            //重新获取用户信息
            if (UserLogin.hasLogin()) {
                // Coins changed with the purchase, so the stored balance is refreshed for
                // logged-in users.
                presenter.loadUserInfo();
            }

            /**
             * 下载集合章节
             */
            OssBatchUtils.getInstance().downloadBook(dataList, 0);
        } else {
            new ToastBuilder(getActivity()).setText(base.message).show();
        }
        // Dismissed again on both paths; dismissing the same dialog a second time has no further
        // effect here.
        DialogUtils.dismissDialog(loadingDialog);
    }

    /**
     * 获取用户金币信息
     *
     * @param userInfo UserInfo
     */
    @Override
    public void onUserInfo(UserInfo userInfo) {
        // The balance is stored under the user id, or the visitor id when nobody is logged in;
        // onBuyChaptersLoaded and the tier handlers read it back from there.
        if (UserLogin.hasLogin()) {
            AppConfig.getInstance().saveUserInfo(UserLogin.getUserLogin().getUserId(), userInfo);
            LogUtils.INSTANCE.d("图书详情页:用户已经登录,存储用户金币数:" + AppConfig.getInstance().getUserInfo(UserLogin.getUserLogin().getUserId()).coin);
        } else {
            AppConfig.getInstance().saveUserInfo(VisitorLogin.getVisitorLogin().getVisitorId(), userInfo);
            LogUtils.INSTANCE.d("图书详情页:游客,存储用户金币数:" + AppConfig.getInstance().getUserInfo(VisitorLogin.getVisitorLogin().getVisitorId()).coin);
        }
        DialogUtils.dismissDialog(loadingDialog);
    }

    private void shareBook(SHARE_MEDIA platform, Share share) {
        if (share == null) {
            return;
        }

        // The share card uses the returned URL, title and formatted description.
        UMWeb web = new UMWeb(share.shareUrl);
        web.setDescription(BookInfoFormartUtil.formatContent(share.desc));
        web.setTitle(share.title);
        // Without a share image, the app launcher icon is the thumbnail.
        if (TextUtils.isEmpty(share.image)) {
            web.setThumb(new UMImage(getActivity(), R.mipmap.ic_launcher));
        } else {
            web.setThumb(new UMImage(getActivity(), share.image));
        }
        ShareAction shareAction = new ShareAction(getActivity());
        shareAction.setPlatform(platform).withMedia(web).setCallback(shareListener).share();
    }

    /**
     * 加载目录列表
     *
     * @param mDirectories 目录列表
     */
    @Override
    public void onDirectoriesLoaded(ArrayList<Directory> mDirectories) {
        // Turns the server directory into Chapter rows for the current user, stores them with a
        // leading cover row, and refreshes the drawer and its seek bar.
        ArrayList<Chapter> realmDirectorys = new ArrayList<>();
        String userId = "";
        if (UserLogin.hasLogin()) {
            userId = UserLogin.getUserLogin().getUserId();
        } else {
            if (VisitorLogin.hasLogin()) {
                userId = VisitorLogin.getVisitorLogin().getVisitorId();
            }
        }
        // chapterList is rebuilt here without the cover row, while the adapter and Realm receive
        // the list with it, so list positions differ by one between the two.
        chapterList = new ArrayList<>();
        //实体类的数据添加
        for (Directory directory : mDirectories) {
            // Each row is stamped with the current user id so the cache queries, which filter by
            // userId, find it.
            Chapter realmDirectory = new Chapter();
            realmDirectory.setBookChapterId(directory.bookChapterId);
            realmDirectory.setBookId(directory.bookId);
            realmDirectory.setBookTitle(directory.bookTitle);
            realmDirectory.setBookChapterSort(directory.bookChapterSort);
            realmDirectory.setIsPay(directory.isPay);
            realmDirectory.setBookChapterWords(directory.bookChapterWords);
            realmDirectory.setUserId(userId);
            realmDirectory.setIsFree(directory.isFree);
            realmDirectory.setOssPath(directory.ossPath);
            realmDirectory.setBookCompletedStatus(directory.bookCompletedStatus);
            realmDirectorys.add(realmDirectory);
            chapterList.add(realmDirectory);
        }

        // The cover row has sort 0, is marked readable, and reuses the book id as its chapter id.
        Chapter realmDirectory0 = new Chapter();
        realmDirectory0.setBookChapterId(bookId);//封面用图书id作为章节id
        realmDirectory0.setBookId(bookId);
        realmDirectory0.setBookTitle("封面");
        realmDirectory0.setBookChapterSort(0);
        realmDirectory0.setIsPay(0);
        realmDirectory0.setBookChapterWords(5);
        realmDirectory0.setIsFree(0);
        realmDirectory0.setUserId(userId);
        realmDirectory0.setOssPath("");
        // Prepending keeps the cover at adapter position 0, ahead of every real chapter.
        realmDirectorys.add(0, realmDirectory0);
        //占位
        ChapterCacheManager.getInstance().saveChapter(String.valueOf(bookId), String.valueOf(realmDirectorys.get(0).getBookChapterId()),
                "请注意这个只是封面请注意这个只是封面");
        // Stores the directory so the next cache query in onStartReadClick or onBookDetailLoaded
        // finds it.
        realm.beginTransaction();
        realm.insertOrUpdate(realmDirectorys);
        realm.commitTransaction();

        // The adapter is created in initDirectoryDialog, so it already exists by the time any
        // directory response arrives.
        if (directoryAdapter != null) {
            directoryAdapter.setNewData(realmDirectorys);

            // Uses the same scale as showDirectoryDialog; with the cover included, 101 rows at
            // density 3 give a maximum of 100 × 121 = 12100.
            directorySeekBar.setMax((realmDirectorys.size() - 1) * (DensityUtils.getInstance().dp2px(getActivity(), 40f) + 1));
            int directoryIndex = ReadSettingsManager.getInstance().getReadChapter(String.valueOf(bookId));
            directoryAdapter.setReadPosition(directoryIndex);
            // Progress is inverted so the top of the list is the maximum: reading index 10 gives
            // (100 - 10) × 121 = 10890.
            directorySeekBar.setProgress((realmDirectorys.size() - 1 - directoryIndex) * (DensityUtils.getInstance().dp2px(getActivity(), 40f) + 1));
        }
    }

    /**
     * 目录缓存后开始阅读
     */
    @Override
    public void onDirectoriesCached(ArrayList<Directory> mDirectories) {

        // Builds and stores the directory like onDirectoriesLoaded, but leaves chapterList and the
        // adapter untouched and opens the reader once the rows are written.
        ArrayList<Chapter> realmDirectorys = new ArrayList<>();
        String userId = "";
        if (UserLogin.hasLogin()) {
            userId = UserLogin.getUserLogin().getUserId();
        } else {
            if (VisitorLogin.hasLogin()) {
                userId = VisitorLogin.getVisitorLogin().getVisitorId();
            }
        }

        //实体类的数据添加
        for (Directory directory : mDirectories) {
            Chapter realmDirectory = new Chapter();
            realmDirectory.setBookChapterId(directory.bookChapterId);
            realmDirectory.setBookId(directory.bookId);
            realmDirectory.setBookTitle(directory.bookTitle);
            realmDirectory.setBookChapterSort(directory.bookChapterSort);
            realmDirectory.setIsPay(directory.isPay);
            realmDirectory.setBookChapterWords(directory.bookChapterWords);
            realmDirectory.setUserId(userId);
            realmDirectory.setIsFree(directory.isFree);
            realmDirectory.setOssPath(directory.ossPath);
            realmDirectorys.add(realmDirectory);
        }

        // The same cover row and placeholder file as in onDirectoriesLoaded, so the reader finds
        // the cover entry in storage.
        Chapter realmDirectory0 = new Chapter();
        realmDirectory0.setBookChapterId(bookId);//封面用图书id作为章节id
        realmDirectory0.setBookId(bookId);
        realmDirectory0.setBookTitle("封面");
        realmDirectory0.setBookChapterSort(0);
        realmDirectory0.setIsPay(0);
        realmDirectory0.setBookChapterWords(5);
        realmDirectory0.setIsFree(0);
        realmDirectory0.setUserId(userId);
        realmDirectory0.setOssPath("");
        realmDirectorys.add(0, realmDirectory0);
        //占位
        ChapterCacheManager.getInstance().saveChapter(String.valueOf(bookId), String.valueOf(realmDirectorys.get(0).getBookChapterId()),
                "请注意这个只是封面请注意这个只是封面");
        // The rows are written before navigating, so the reader can query them.
        realm.beginTransaction();
        realm.insertOrUpdate(realmDirectorys);
        realm.commitTransaction();

        // Closes the dialog that onStartReadClick opened before the reader starts.
        DialogUtils.dismissDialog(loadingDialog);
        LogControlManager.getInstance().insertOrUpdateBookDetailFreeClick(String.valueOf(bookId));

        // Opens the reader at the index that onShelfStatus set, or 0 if no shelf status has
        // arrived.
        Navigator.getInstance().toRead(getActivity(), bookDetail, readChapterIndex, "book_detail_to_read");
    }

    /**
     * 加入书架结果
     */
    @Override
    public void onShelfAdded(Base base) {
        // A 200 response marks the book as shelved, switches the button to its added state and
        // broadcasts the addition; other statuses only show the message.
        if (base.status == 200) {
            isOnShelf = true;
            binding.addShelfButton.setSelected(true);
            binding.addShelfButton.setText(R.string.has_add);
            // Other screens listening for this event can refresh their shelf.
            EventBus.getInstance().post("BOOK_SHEKF_ADD_SUCCESS", "");
            LogControlManager.getInstance().insertOrUpdateBookDetailAddShelf(String.valueOf(bookId));
        } else {
            new ToastBuilder(getActivity()).setText(base.message).show();
        }
    }

    /**
     * 当前图书加入书架状态
     */
    @Override
    public void onShelfStatus(IsShelf isShelf) {
        // Only status 200 changes anything; a failed response leaves the button, label and
        // readChapterIndex as they were.
        if (isShelf.status == 200) {
            isOnShelf = isShelf.isBookShelf;
            // The button is only ever switched to the added state here; a false value leaves it as
            // it was.
            if (isOnShelf) {
                binding.addShelfButton.setSelected(true);
                binding.addShelfButton.setText(R.string.has_add);
            }
            // Chapter 0 selects the free-read label, and any other chapter the continue-read
            // label.
            if (isShelf.chapterNum == 0) {
                binding.startReadButton.setText(R.string.free_read);
            } else {
                binding.startReadButton.setText(R.string.continue_read);
            }
            // This index is used later by the reader launch, the shelf add, and the download
            // scans.
            readChapterIndex = isShelf.chapterNum;
        }
    }

    /**
     * 相关作品-其它图书
     */
    @Override
    public void onOtherBooksLoaded(ArrayList<OtherBook> mOtherBooks) {
        // Shows the related section only when it has books; either way the chain then asks for
        // liked books.
        if (mOtherBooks.size() > 0) {
            showViews(binding.recommendLayout.otherBookLayout);
            // Shared with onLikeBooksLoaded: the divider appears when the second non-empty list
            // arrives.
            requestCount++;
            if (requestCount == 2) {
                showViews(binding.recommendLayout.recommendDivider);
            }
        } else {
            hideViews(binding.recommendLayout.otherBookLayout);
        }
        // The adapter receives the list even when it is empty, which clears any earlier rows.
        otherBookAdapter.setNewData(mOtherBooks);

        /**
         * 推荐猜你喜欢
         */
        presenter.loadLikeBooks(categoryId);
    }

    /**
     * 猜你喜欢
     */
    @Override
    public void onLikeBooksLoaded(ArrayList<OtherBook> mLikeBooks) {
        // Same show-or-hide and divider counting as for related books.
        if (mLikeBooks.size() > 0) {
            requestCount++;
            if (requestCount == 2) {
                showViews(binding.recommendLayout.recommendDivider);
            }
            showViews(binding.recommendLayout.likeBookLayout);
        } else {
            hideViews(binding.recommendLayout.likeBookLayout);
        }
        //加载图书详情
        presenter.loadBookDetail(bookId, chapterId);
        // The detail request above runs whether or not this list was empty, so a missing
        // recommendation never blocks the page.
        likeBookAdapter.setNewData(mLikeBooks);
    }

    /**
     * 获取抽屉Dialog
     */
    private void initDirectoryDialog() {
        // A full-width bottom sheet holding the chapter list, a vertical seek bar kept in step
        // with the list scroll, and a sort toggle.
        directoryDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = View.inflate(this, R.layout.dialog_directory, null);
        directoryDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        contentView.setLayoutParams(layoutParams);

        if (directoryDialog.getWindow() != null) {
            directoryDialog.getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = directoryDialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            directoryDialog.getWindow().setAttributes(lp);
        }
        directoryDialog.setCanceledOnTouchOutside(true); //点击外部是否消失
        directoryDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        // Rows are laid out by a plain vertical LinearLayoutManager, which
        // getDirectoryScrollOffset casts to.
        directoryRecycler = contentView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        directoryRecycler.setLayoutManager(layoutManager);

        // Each scroll moves the seek bar to match, makes it fully visible, and re-arms its
        // one-second hide timer.
        directoryRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int offset = getDirectoryScrollOffset();
                    // Progress is the maximum minus the scrolled pixels, so the thumb starts at
                    // the top: max 12100 and offset 1482 give 10618.
                    directorySeekBar.setProgress(directorySeekBar.getMax() - offset);
                    directorySeekBar.setAlpha(1.0f);
                    resetHideTimer();
                }
            }
        });

        /**
         * 目录文本总数
         */
        directoryAllText = contentView.findViewById(R.id.tv_dialog_directiry_all);
        directorySeekBar = contentView.findViewById(R.id.vsb_directory);
        // Dragging the bar scrolls the list. Only a drag is acted on, so the setProgress calls
        // from scrolling do not feed back into the list.
        directorySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (directorySeekBar.mIsDragging) {
                    directorySeekBar.setAlpha(1.0f);
                    resetHideTimer();
                    // Converts progress back to a row with the same 40 dp + 1 px row size: max
                    // 12100 and progress 6050 at density 3 give 6050 / 121 = 50.
                    directoryRecycler.scrollToPosition((seekBar.getMax() - i) / (DensityUtils.getInstance().dp2px(getActivity(), 40f) + 1));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Starts with no data; showDirectoryDialog or onDirectoriesLoaded fills it later.
        directoryAdapter = new DirectoryAdapter(null);
        directoryRecycler.setAdapter(directoryAdapter);

        View layout = contentView.findViewById(R.id.ll_directory_sort);
        TextView sortText = contentView.findViewById(R.id.tv_directory_sort);
        sortIcon = contentView.findViewById(R.id.iv_directory_sort);
        // The sort row flips the list order and rotates its arrow.
        layout.setOnClickListener(v -> onSortClick(sortText, v));

        // Row taps save progress and open the reader at the tapped chapter.
        directoryAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> {
            onDirectoryItemClick(adapter, view, position);
        });
    }

    /**
     * 目录正序倒序切换
     */
    private void onSortClick(TextView sortText, View v) {
        // Reverses the adapter's own list in place and jumps back to the top, so the first row
        // shown is always either the cover or the last chapter.
        if (directoryAdapter.getData() == null) {
            return;
        }
        directoryReversed = !directoryReversed;
        // Reversal changes the order of the adapter's data itself, which is why
        // onDirectoryItemClick has to convert positions while directoryReversed is true.
        Collections.reverse(directoryAdapter.getData());
        directoryAdapter.notifyDataSetChanged();
        if (directoryReversed) {
            sortText.setText("倒序");
            rotateSortIconUp();
        } else {
            sortText.setText("正序");
            rotateSortIconDown();
        }
        // After the flip, the view starts at the new first row.
        directoryRecycler.scrollToPosition(0);
    }

    /**
     * Item点击
     */
    private void onDirectoryItemClick(BaseQuickAdapter adapter, View view, int position) {
        //更新阅读的章节
        ReadSettingsManager.getInstance().saveReadProgress(String.valueOf(bookId), position, 0, 0);

        // Progress was already saved with the raw position above; the branches below overwrite it
        // with the real chapter index. Nothing else happens while the detail is missing.
        if (bookDetail != null) {
            directoryDialog.dismiss();

            // In reversed order a row maps to itemCount - position - 1: with 101 rows, tapping row
            // 0 gives chapter index 100.
            if (directoryReversed) {
                LogUtils.INSTANCE.d("图书详情:--->当前点击到位置:" + position);
                //更新阅读的章节
                ReadSettingsManager.getInstance().saveReadProgress(String.valueOf(bookId), directoryAdapter.getItemCount() - position - 1, 0, 0);
                LogUtils.INSTANCE.d("图书详情:--->存储的章节:" + (directoryAdapter.getItemCount() - position - 1));
                Navigator.getInstance().toRead(getActivity(), bookDetail, directoryAdapter.getItemCount() - position - 1, "book_detail_to_read");
                LogUtils.INSTANCE.d("图书详情:--->跳转携带的位置:" + (directoryAdapter.getItemCount() - position - 1));
            } else {
                LogUtils.INSTANCE.d("图书详情:<---当前点击到位置:" + position);
                //更新阅读的章节
                ReadSettingsManager.getInstance().saveReadProgress(String.valueOf(bookId), position, 0, 0);
                LogUtils.INSTANCE.d("图书详情:<---存储的章节:" + position);
                Navigator.getInstance().toRead(getActivity(), bookDetail, position, "book_detail_to_read");
                LogUtils.INSTANCE.d("图书详情:<---跳转携带的章节:" + position);
            }
            // The highlight uses the raw adapter position, which matches the order on screen.
            directoryAdapter.setReadPosition(position);
        }
    }

    /**
     * 目录滚动条隐藏Handler
     */
    private class HideHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Only message 1, posted by showDirectoryDialog and resetHideTimer, is handled.
            switch (msg.what) {
                case 1:
                    // Fading to zero alpha hides the bar, and the scroll or drag paths set it back
                    // to 1.
                    if (directorySeekBar != null) {
                        directorySeekBar.setAlpha(0.0f);
                    }
                    break;
            }
        }
    }

    @Override
    public void onPayFailed() {
        // A failed payment only closes the loading dialog; no pay-result query is started.
        DialogUtils.dismissDialog(loadingDialog);
    }
}
