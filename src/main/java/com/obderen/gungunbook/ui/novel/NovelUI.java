/*
 * Runs the reading screen. It resolves the book from the launching intent and builds chapterList
 * from the presenter's directory plus a local Realm copy, with a cover entry added. For each
 * chapter, the cached file and the pay flags decide whether it is shown, fetched from OSS, or sent
 * to the purchase path. chapterIndex is the shared reading position and is saved through
 * ReadSettingsManager as chapters and pages change. Touches go to the NovelWeight reader view, and
 * presenter callbacks for buying, batch downloads, payment and sharing update chapterList, Realm
 * and the dialogs built at startup.
 */
package com.obderen.gungunbook.ui.novel;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import androidx.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.roundview.RoundFrameLayout;
import com.flyco.roundview.RoundTextView;
import com.obderen.framework.base.Base;
import com.obderen.framework.login.UserLogin;
import com.obderen.framework.login.VisitorLogin;
import com.obderen.framework.toast.ToastBuilder;
import com.obderen.framework.utils.ActivityUtils;
import com.obderen.framework.utils.DensityUtils;
import com.obderen.framework.utils.LogUtils;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.ad.AdManager2;
import com.obderen.gungunbook.ad.AdManager;
import com.obderen.gungunbook.ad.InterstitialAdManager;
import com.obderen.gungunbook.adapter.BookDao;
import com.obderen.gungunbook.adapter.DirectoryAdapter;
import com.obderen.gungunbook.analytics.Analytics;
import com.obderen.gungunbook.bean.BookDetail;
import com.obderen.gungunbook.bean.BrowseRecord;
import com.obderen.gungunbook.bean.ChargeActivityBean;
import com.obderen.gungunbook.bean.Directory;
import com.obderen.gungunbook.bean.FirstStartAppBook;
import com.obderen.gungunbook.bean.IsShelf;
import com.obderen.gungunbook.bean.NovelEndRecommendBook;
import com.obderen.gungunbook.bean.PayResult;
import com.obderen.gungunbook.bean.RecommendBook;
import com.obderen.gungunbook.bean.RecommendProduct;
import com.obderen.gungunbook.bean.SerializableMap;
import com.obderen.gungunbook.bean.Share;
import com.obderen.gungunbook.bean.Shelf;
import com.obderen.gungunbook.bean.ShelfRecommend;
import com.obderen.gungunbook.bean.UserBuyChapter;
import com.obderen.gungunbook.bean.UserInfo;
import com.obderen.gungunbook.config.AppConfig;
import com.obderen.gungunbook.databinding.NovelBinding;
import com.obderen.gungunbook.dialog.BookApi;
import com.obderen.gungunbook.dialog.ChoiceDialogs;
import com.obderen.gungunbook.dialog.DialogUtils;
import com.obderen.gungunbook.event.EventBus;
import com.obderen.gungunbook.helper.ChapterBuyHelper;
import com.obderen.gungunbook.helper.PageController;
import com.obderen.gungunbook.helper.ReadSettingsHelper;
import com.obderen.gungunbook.model.Chapter;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.gungunbook.pay.parameter.PayAliParameter;
import com.obderen.gungunbook.pay.parameter.PayWeChatParameter;
import com.obderen.gungunbook.rxbus.SchedulerProvider;
import com.obderen.gungunbook.tracker.EventTracker;
import com.obderen.gungunbook.ui.ChapterStatistics;
import com.obderen.gungunbook.ui.EventMessage;
import com.obderen.gungunbook.ui.buy.BuyChapterView;
import com.obderen.gungunbook.ui.novel.contract.ChapterBuyView;
import com.obderen.gungunbook.ui.novel.weight.BaseNovelUI;
import com.obderen.gungunbook.ui.novel.weight.NovelWeight;
import com.obderen.gungunbook.ui.novel.weight.callback.NovelWeightCallback;
import com.obderen.gungunbook.ui.read.manager.ChapterCacheManager;
import com.obderen.gungunbook.ui.read.manager.ReadSettingsManager;
import com.obderen.gungunbook.ui.read.theme.ReadThemeManager;
import com.obderen.business.launch.ui.main.MainActivity;
import com.obderen.gungunbook.utils.BookInfoFormartUtil;
import com.obderen.gungunbook.utils.DateUtil;
import com.obderen.gungunbook.utils.NotchScreenUtil;
import com.obderen.gungunbook.utils.PreventRepeatedClickUtil;
import com.obderen.gungunbook.utils.SharedUtil;
import com.obderen.gungunbook.utils.SystemBrightUtils;
import com.obderen.gungunbook.utils.TextFormat;
import com.obderen.gungunbook.utils.aliyun.OssBatchUtils;
import com.obderen.gungunbook.utils.aliyun.OssUtils;
import com.obderen.gungunbook.utils.log.LogControlManager;
import com.obderen.gungunbook.weight.HighLightGuideView;
import com.obderen.gungunbook.weight.VerticalSeekBar;
import com.obderen.gungunbook.weight.switchbutton.SwitchButton;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.realm.Realm;
import io.realm.RealmResults;
import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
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
 *
 * Reading screen: handles page gestures, chapter purchase and auto-buy, batch download and the
 * reader settings panel (page mode, theme, line space, font size, brightness).
 *
 * This is the reading screen, built on BaseNovelUI. It takes gesture, book API, chapter purchase,
 * widget and OssUtils book callbacks through the interfaces it implements, and it restyles its
 * views for each reading theme in applyTheme.
 *
 * Reading screen for one book. It turns touch gestures into page movement and answers callbacks
 * from the book, purchase, reader-view and OSS interfaces it implements.
 *
 * Reading screen. Loads the directory, inserts a cover as chapter 0, caches chapter files and
 * drives the directory dialog and reader menus.
 *
 * Reading screen that handles chapter purchase, batch download, the directory and the menu. It
 * also receives the purchase and download results that call back into it.
 */
public class NovelUI extends BaseNovelUI implements GestureDetector.OnGestureListener, BookApi.BookApiCallback, BuyChapterView, ChapterBuyView, NovelWeightCallback, OssUtils.OnBookCallback {

    // Message 1 fades the brightness bar out
    private class HideHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only what value 1 is handled. scheduleHideMessage and showDirectoryDialog post it
            // one second after the directory's side bar was last shown or moved, so the bar fades
            // out once scrolling stops. The null check covers a message that arrives before any
            // directory dialog has set brightnessBar.
            if (msg.what == 1) {
                if (brightnessBar != null) {
                    brightnessBar.setAlpha(0.0f);
                }
            }
        }
    }

    /**
     * One instance is attached to each of the five settings bars in initViews. Every progress
     * change is copied onto the five readMenu brightness bars and applied to the window at once.
     * ReadSettingsManager stores the value only when a drag ends, so values set from code are
     * applied but not saved. SeekBar.setProgress notifies its listener only when the value
     * actually changes, so copying onto bars that already hold the value adds no calls.
     */
    private class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            setSeekProgress(progress, binding.readMenu.brightnessBar);
            setSeekProgress(progress, binding.readMenu.settingBrightnessBar);
            setSeekProgress(progress, binding.readMenu.fontBrightnessBar);
            setSeekProgress(progress, binding.readMenu.themeBrightnessBar);
            setSeekProgress(progress, binding.readMenu.spaceBrightnessBar);
            SystemBrightUtils.getInstance().setBrightness(NovelUI.this, progress);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            ReadSettingsManager.getInstance().saveBrightness(seekBar.getProgress());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Maps the checked radio button to a line-space factor for the reader view: small gives 1.5,
     * normal 1.8 and big 2.0. initViews reads the saved factor back with the same three values.
     * Without a reader view the choice is dropped here, and an id outside the three changes
     * nothing.
     */
    private class LineSpaceListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            int checkedRadioButtonId = group.getCheckedRadioButtonId();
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

    /**
     * 内部类：菜单项点击监听
     */
    private class MenuItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 closes the menus and opens the directory once a chapter list exists.
            // Position 1 shows or hides the setting panel. Position 2 switches night mode through
            // toggleNightMode and logs the click. Any other position is ignored.
            switch (position) {
                case 0:
                    hidePanel();
                    if (chapterList != null) {
                        showDirectoryDialog();
                    }
                    break;
                case 1:
                    if (isViewVisible(binding.readMenu.settingPanel)) {
                        hideViews(binding.readMenu.settingPanel);
                        break;
                    }
                    showViews(binding.readMenu.settingPanel);
                    break;
                case 2:
                    toggleNightMode();
                    LogControlManager.getInstance().insertOrUpdateAppReadChangeModelClick();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Detached copy of the book's chapters taken with copyFromRealm. Indices into this list are
     * what chapterIndex, autoBuyChapter, getFirstUnpaidIndex and the OSS download callbacks pass
     * around. Purchase results set isPay to 0 on entries here and then write the whole list back
     * to Realm. It stays null until the first Realm query answers, and several handlers check for
     * that.
     */
    private List<Chapter> chapterList;

    /**
     * Full-screen dialog built once by showEmptyDownloadDialog at startup. onDownloadClick shows
     * it instead of requesting prices when every chapter from the reading position to the end is
     * already cached.
     */
    private Dialog bookmarkDialog;

    //垂直亮度
    private VerticalSeekBar brightnessBar;

    private TextView titleView;

    //翻动箭头
    private ImageView coverImage;

    /**
     * Adapter of the directory dialog. showDirectoryDialog rebuilds it on each opening, and it is
     * reversed in place when the list is shown in reverse order.
     */
    private DirectoryAdapter chapterAdapter;

    //1秒之后，关闭亮度拖条
    private HideHandler hideHandler;

    /**
     * Attached in initViews2 before loadBookFromIntent, which calls its onBookOpen. onDestroy sets
     * it to null, which is why finish checks it before reporting the reading time.
     */
    private ChapterStatistics chapterStatistics;

    private Shelf shelf;

    private BookDetail bookDetail;

    private BrowseRecord browseRecord;

    private ShelfRecommend shelfRecommend;

    private RecommendBook recommendBook;

    private FirstStartAppBook firstStartBook;

    //作品id
    private int bookId;

    /**
     * Book metadata copied from whichever bean the intent carried. Sources that pass only a
     * FirstStartAppBook set id, name and category, and leave author, image and author id null.
     */
    private String bookName;

    private String bookName2;

    private String bookAuthor;

    private String bookImg;

    private String bookAuthorId;

    private String bookSource;

    private String bookCategoryName;

    /**
     * Created and attached in initViews2. Server requests of this screen, apart from OSS
     * downloads, go through it, and its answers come back through the view callbacks implemented
     * below. onDestroy detaches it.
     */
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
    /**
     * Price tiers from the last onBuyChaptersLoaded or showBuyChapters answer. When four are
     * present, indices 0 to 3 stand for 20, 50, 100 and all remaining chapters, which are the
     * counts onBuyClick and onDownloadConfirmClicked send. Each tier's price is read from its
     * chapterWords value.
     */
    private ArrayList<UserBuyChapter> buyChapters;
    private Dialog buyDialog;
    private RelativeLayout downloadAllLayout;
    private RelativeLayout downloadFreeLayout;
    private RelativeLayout downloadNextLayout;

    private UserInfo userInfo;
    private String lastChapterId;
    /**
     * Counts page turns over the whole visit. onPageChanged increments it, and nothing in this
     * class resets it.
     */
    private int chapterCount;
    private BookDao adapter;
    private Dialog loadingDialog;
    /**
     * Taken from the isPay flag of the intent's bean. When it is true, onChapterSelected loads
     * every selected chapter through the presenter and skips the free-buy and paywall branches.
     */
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
    /**
     * Created in initViews2 with this activity as its listener. onTouchEvent feeds it every event
     * except ACTION_UP, which goes straight to the reader view.
     */
    GestureDetector gestureDetector;
    private TextView chargeConfirmText;
    /**
     * Built in initData. Its actions 0 and 1 reach handleBackAction. onKeyDown shows it on back
     * presses from a chapter whose isFree is 0 until one of those actions sets
     * UnNewUserNovelFirstBack.
     */
    private PageController pageController;
    /**
     * Set only when showChargeActivity receives a bean. onKeyDown shows it again on back presses
     * for users of level 1 or 2 while the chapter's isFree is 1.
     */
    private ChapterBuyHelper chargeActivityDialog;
    private Dialog chargeDialog;
    private LinearLayout chargeContentLayout;
    private RoundTextView optionTopLeft;
    private RoundTextView optionTopCenter;
    private RoundTextView optionTopRight;
    private RoundTextView optionBottomLeft;
    private RoundTextView optionBottomCenter;
    private RoundTextView optionBottomRight;
    /**
     * Set in initData. finish reports the time from here to its own call, in whole seconds.
     */
    private long openTimeMillis;
    private long readEndTime;
    private Map<String, String> eventParams;
    /**
     * Set in onStart and onRestart in yyyy-MM-dd HH:mm:ss form. onStop measures how long the
     * screen was visible from this value.
     */
    private String startTimeText;
    //章节切换次数
    private int chapterChangeCount;
    /**
     * Kept by showAdReward when the bean carries an image. While it is set, onChapterChanged
     * slides the ad banner in on every third chapter change, and onChapterSelected shows the
     * one-time recharge tip.
     */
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
    /**
     * Price of the product picked from the recharge list. handlePayResult reports it as money in
     * the success events.
     */
    double productPrice;
    /**
     * Loop counter of onDirectoriesLoaded: the position in the server's directory list that is
     * being converted.
     */
    int chapterIndex2;
    //第一个收费章节
    int firstPaidChapter;
    //收费第50章
    int chapterTotal;
    //收费最后一章
    int currentChapterIndex;
    /**
     * 倒计时定时器
     */
    CountDownTimer countDownTimer;
    ObjectAnimator fadeInAnimator;
    ObjectAnimator fadeOutAnimator;
    AnimatorSet animatorSet;

    /**
     * Created in initView with setContentView. All view access in this class goes through it,
     * except the dialog views that are found with findViewById.
     */
    private NovelBinding binding;

    /**
     * Reader view that initNovelWeight adds to contentContainer after removing any earlier one. It
     * is null until a chapter list is known, so settings, touch and theme handlers check it before
     * use.
     */
    private NovelWeight novelWeight;

    /**
     * Default Realm, opened in initViews2 and closed in onDestroy after its listeners are removed.
     * Purchase results write chapterList back through it, each in its own transaction.
     */
    private Realm realm;

    /**
     * Async query of this book's chapters for the current account or visitor id. Its change
     * listener is removed after the first delivery, so later writes do not rebuild the reader.
     */
    private RealmResults<Chapter> chapterResults;

    /**
     * 支付方式
     * New instances start with "wxPayApp". The field is package-private, so other classes in this
     * package can read or replace it.
     * This is the channel sent when a pending payment is queried again.
     */
    String payChannel = "wxPayApp";

    //是否允许跳转
    boolean canNavigate = true;
    boolean autoBuyEnabled = false;
    /**
     * Together with isSingleBuy, chooses which of the three recharge events handlePayResult sends.
     * The two product clicks set both to false.
     */
    boolean isDownloading = false;

    /**
     * Selected tier of the buy dialog: 1 to 4 for 20, 50, 100 and all chapters. showBuyChapters
     * picks a default from the number of chapters left, selectBuyOption1 to 4 change it, and
     * onBuyClick reads it. The auto-buy setters store it along with the auto-buy choice.
     */
    private int currentMode = 1;

    /**
     * 当前阅读的章节
     * Index 0 is the cover page.
     */
    private int chapterIndex = 0;

    private int fontSizeLevel = 1;

    private boolean isDirectoryReversed = false;

    /**
     * Where to go once the add-to-shelf question is answered: 0 closes the reader, 1 opens the
     * book detail, and 3 returns to the shelf tab. The report button sets 2, and neither
     * onAddShelfClick nor onPayResult has a branch for it.
     */
    private int backAction = 0;

    //章节的开始时间和结束时间 ,用于打印日志
    private long chapterStartTime = 0L;
    /**
     * Together with chapterStartTime, chapterId and pageTurns, these values feed logChapterRead.
     * onMemberChapterChanged calls it for the chapter being left when at least one page was turned
     * in it.
     */
    private long chapterEndTime = 0L;
    //阅读的章节页数
    private int pageTurns = 0;

    private int lastBrightnessLevel = 0;
    /**
     * -1 means no follow-up chapter is waiting to be auto-bought; buyCurrentChapter sets it to the
     * index after the one just bought.
     *
     * -1 means no chapter is armed for auto-buy, since no chapter index matches it.
     */
    private int autoBuyChapter = -1;

    /**
     * Cleared when the reward button is tapped. While it is true, showAdBanner swaps the entry
     * icon for the banner and hideAdBanner brings the icon back.
     */
    private boolean isFirstPage = true;
    float touchStartX = 0.0F;
    float touchStartY = 0.0F;
    float brightness = 0.0F;
    float lastTouchY = 0.0F;

    private boolean isSharing = false;
    /**
     * Set only from the book-detail intent. onChapterFileChecked compares it with "BookUI" to
     * choose between resetting the saved progress and restoring it.
     */
    private String fromPage = "";

    /**
     * 分享监听
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // A finished share shows a toast and, when the per-user flag isFirstShareBookTask is
            // set, asks the presenter to finish task 3. The flag key is the account id or visitor
            // id followed by that name.
            ToastBuilder builder = new ToastBuilder(getContext());
            builder.setMessage("分享成功");
            builder.show();
            String userId = UserLogin.hasLogin() ? UserLogin.getUserLogin().getId() : VisitorLogin.getVisitorLogin().getVisitorId();
            boolean isFirstShareBookTask = SharedUtil.getBoolean(userId + "isFirstShareBookTask");
            if (isFirstShareBookTask) {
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

    /**
     * Set after the end-of-book recommendation opens another reader. The next loadCurrentChapter
     * call clears it and finishes NovelUI through ActivityUtils.
     */
    private boolean hasNavigatedAway = false;

    /**
     * Height reported by NotchScreenUtil. When it is above 0, initView sizes notchSpace to it.
     */
    private int notchHeight;
    private TextView buyStartButton;
    private TextView balanceText;
    private TextView buyOneCoinText;
    private TextView buyThreeChapterTag;
    private TextView buyFourChapterTag;
    private String bookCategoryId;
    private String bookStatus;
    private TextView tipText;
    private int readPage = 1;
    private int catalogPage = 1;
    // Touch coordinates used by the gesture handling
    float downX = 0.0F;
    float downY = 0.0F;
    float upX = 0.0F;
    float upY = 0.0F;
    // 视图
    private RoundFrameLayout firstItemFrame;
    private RoundFrameLayout secondItemFrame;
    private RoundFrameLayout thirdItemFrame;
    private RoundTextView firstProductButton;
    private RoundTextView firstCouponButton;
    private RoundTextView secondProductButton;
    private RoundTextView secondCouponButton;
    private RoundTextView thirdProductButton;
    private RoundTextView thirdCouponButton;
    private TextView firstMoneyText;
    private TextView firstGoldText;
    private TextView secondMoneyText;
    private TextView secondGoldText;
    private TextView thirdMoneyText;
    private TextView thirdGoldText;
    private View buyTopLayout;
    private View bottomBarView;
    private View menuContainerView;
    private Dialog payDialog;
    boolean isSingleBuy = false;
    /**
     * Order id from the last successful payment-parameter answer. onPaySuccessEvent and the
     * retries in handlePayResult query the result with it.
     */
    private String orderId;
    /**
     * Number of pay-result answers seen for the current order. onPaySuccessEvent resets it to 0,
     * and each unsettled answer in handlePayResult adds one.
     */
    private int payQueries;
    /**
     * When it is 0, setStatusBarPadding resizes the status bar spacer, and slideOutPanel resets
     * both bars' translation before sliding them out.
     */
    private int displayMode;
    private DirectoryAdapter directoryAdapter;
    private TextView statusView;
    /**
     * Server id of the chapter being read, stored for logChapterRead.
     */
    private String chapterId;
    float lastBrightness = 0;
    ObjectAnimator showAnimator;
    ObjectAnimator hideAnimator;
    /**
     * Directory dialog. showDirectoryDialog builds a new one on each call, and it is dismissed
     * after a chapter is picked.
     */
    private Dialog dialog;
    private TextView buyTwoCoinText;
    private TextView buyThreeCoinText;
    private TextView buyFourCoinText;
    private TextView buyOneCoinDiscountText;
    private TextView buyTwoCoinDiscountText;
    private TextView buyThreeCoinDiscountText;
    private TextView buyTwoChapterTag;
    private TextView autoBuyText;
    boolean isPlayBanner = false;
    private long lastActionTime = 0L;
    float moveX = 0.0F;
    ObjectAnimator animatorIn;
    ObjectAnimator animatorOut;
    private View topBarView;
    private String chapterTitle;
    private String bookCover;
    private RelativeLayout buyOptionLayout1, buyOptionLayout2, buyOptionLayout3, buyOptionLayout4;
    private TextView buyFourCoinDiscountText, buyOneChapterTag;
    private TextView buyOneChapterText, buyTwoChapterText, buyThreeChapterText, buyFourChapterText;
    private TextView buyButtonText;
    private TextView downOneCoinText, downTwoCoinText, downThreeCoinText, downFourCoinText;
    /**
     * 下载支付选项布局
     */
    private RelativeLayout downPayOneLayout, downPayTwoLayout, downPayThreeLayout;
    private TextView downPayOneMoneyText, downPayTwoMoneyText, downPayThreeMoneyText;
    private TextView downPayOneCoinText, downPayTwoCoinText, downPayThreeCoinText;
    /**
     * 下载章节数文本
     */
    private TextView downOneChapterText, downTwoChapterText, downThreeChapterText, downFourChapterText;
    private TextView coinBalanceText;
    private TextView downStartButton;
    private TextView downPayMoreButton;
    /**
     * 确认下载按钮
     */
    private TextView downConfirmButton;
    /**
     * 下载布局
     */
    private LinearLayout downTopLayout, bottomLinear;
    private LinearLayout bottomContainer;
    private CheckBox autoBuyCheckBox;
    private TextView downBuyFreeText;
    /**
     * 当前选中的下载选项（0-4）
     */
    private int selectedDownloadOption = 0;
    float touchEndX = 0.0F;
    float touchEndY = 0.0F;
    float touchDownX = 0.0F;
    float touchDownY = 0.0F;
    float touchMoveDistance = 0.0F;
    private RelativeLayout optionLayout1;
    private RelativeLayout optionLayout2;
    private RelativeLayout optionLayout3;
    private RelativeLayout optionLayout4;
    /**
     * Bottom dialog for batch download, built in initDownloadDialog. onBuyChaptersLoaded shows it
     * once four price tiers arrive.
     */
    private Dialog downloadDialog;

    /**
     * Resume and pause are passed on to the ad manager and to the reader view; the reader view
     * gets them only once it exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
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

    /**
     * Together with onRestart, restarts the clock that onStop reads. The text form is what
     * DateUtil.getDistanceSecond takes in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //获取用户进入阅读器时间（用于统计用户剩余时间）
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        startTimeText = simpleDateFormat.format(date);
    }

    @Override
    protected void onStop() {
        // Posted each time the reader stops being visible, before the reading time is worked out.
        EventBus.getInstance().post("BOOK_SHEKF_REFRESH", "");
        //获取用户退出阅读器时间（用于统计用户剩余时间）
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String endTimeText = simpleDateFormat.format(date);
        long distanceSecond = DateUtil.getDistanceSecond(startTimeText, endTimeText);

        // Reading seconds add up in userReadDuration across visits. Below 60, the new total is
        // stored for the next stop. At 60 or more it is posted as readTime instead of being
        // stored. Example: 45 stored plus 20 now gives 65, which is posted.
        long time = SharedUtil.getLong("userReadDuration");
        time = time + distanceSecond;
        if (time >= 60) {//user read 1m can access
            EventBus.getInstance().post("readTime", time);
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
        startTimeText = simpleDateFormat.format(date);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Realm listeners are removed first. Then the presenter and statistics are detached, the
        // countdown is cancelled, and the callbacks bound to the two OSS helpers in initViews2 and
        // initDownloadDialog are unbound.
        closeRealm();

        if (chapterPresenter != null) {
            chapterPresenter.detachView();
        }

        if (chapterStatistics != null) {
            chapterStatistics.detachView();
            chapterStatistics = null;
        }

        if (eventParams != null) {
            eventParams = null;
        }

        if (countDownTimer != null) {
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

        // The catalog request goes out only if initViews2 has already created the presenter.
        // openTimeMillis marks the start of the reading time that finish reports.
        if (chapterPresenter != null) {
            chapterPresenter.loadCatalog(bookId);
        }

        openTimeMillis = System.currentTimeMillis();//打开时间

        //如果用户进过充值页面
        if (SharedUtil.getBoolean("hasGoRecharge")) {
            // hasGoRecharge is set by onChapterSelected the first time it shows the recharge tip.
            // From then on, tasks 3 and 4 are queried on every open.
            chapterPresenter.queryTask(3);
            chapterPresenter.queryTask(4);
        }

        //实例化page
        pageController = new PageController();
        pageController.attach(this);
        // Whatever number the page controller reports is passed to handleBackAction, which acts on
        // 0 and 1.
        pageController.setOnActionListener(page -> {
            handleBackAction(page);
        });

    }

    /**
     * Both actions set UnNewUserNovelFirstBack, which stops onKeyDown from offering the page
     * controller again. Action 0 closes the reader; action 1 opens the book list and leaves the
     * reader open underneath. Other values do nothing.
     */
    private void handleBackAction(int page) {
        switch (page) {
            case 0:
                SharedUtil.putBoolean("UnNewUserNovelFirstBack", true);
                Analytics.CacheManager.onEvent("booklist_to_back");
                chapterStatistics.reportEvent("booklist_to_back");
                finish();
                break;
            case 1:
                SharedUtil.putBoolean("UnNewUserNovelFirstBack", true);
                Analytics.CacheManager.onEvent("read_booklist_to_read");
                chapterStatistics.reportEvent("read_booklist_to_read");
                Navigator.getInstance().openBookList(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews2() {

        Analytics.CacheManager.onEvent("read_num");

        fontSizeLevel = 1;

        gestureDetector = new GestureDetector(this, this);

        // Order matters here. The presenter and statistics must exist before loadBookFromIntent
        // reports the open. Realm must be open before loadChapters queries it. The buy and
        // download dialogs, whose views the presenter callbacks fill, are built last.
        showLoadingImage();

        chapterPresenter = new ChapterPresenter(getContext());
        chapterPresenter.attachView(this);

        chapterStatistics = new ChapterStatistics();
        chapterStatistics.attachView(this);

        // Bound before any chapter is loaded, so single-chapter downloads report to onSuccessDown
        // and onFailureDown of this screen.
        OssUtils.getInstance().bindCallback(this);
        // The chapter texts and the batch downloads come from OSS with this session's STS token.
        OssUtils.getInstance().initOss();
        OssBatchUtils.getInstance().initBatchOss();

        initRealm();
        loadBookFromIntent(getIntent());
        loadUserInfo();
        loadChapters();
        initViews();
        bindClickListeners();
        bindRxEvents();
        initBuyDialog();
        initDownloadDialog();
        showEmptyDownloadDialog();
    }

    /**
     * 获取用户信息
     */
    private void loadUserInfo() {
        if (UserLogin.hasLogin()) {
            if (UserLogin.getUserLogin() != null) {
                userInfo = AppConfig.getInstance().getUserInfo(UserLogin.getUserLogin().getUserId());
            }
        } else {
            if (VisitorLogin.getVisitorLogin() != null) {
                userInfo = AppConfig.getInstance().getUserInfo(VisitorLogin.getVisitorLogin().getVisitorId());
            }
        }

        // A user or visitor with no cached info is fetched from the server. Until it arrives,
        // userInfo is null, and paths that read isMember directly, such as onChapterFileChecked
        // and onSelectedChapterChecked, need it to be set.
        if (userInfo == null) {
            chapterPresenter.loadUserInfo();
        }
    }

    private void bindRxEvents() {
        // Each event name maps to one handler below. The LOGIN and PAY_SUCCESS_END handlers index
        // chapterList with chapterIndex, so they expect the list to be loaded when the event
        // arrives.
        rxManager.subscribe("LOGIN", this::onLoginEvent);
        rxManager.subscribe("PAY_SUCCESS_END", this::onPaySuccessEndEvent);
        rxManager.subscribe("PAY_SUCCESS", this::onPaySuccessEvent);
        rxManager.subscribe("BUY_VIP_SUCCESS", this::onBuyVipSuccessEvent);
        rxManager.subscribe("exclusiveBookCloseActivity", this::onExclusiveCloseEvent);
        rxManager.subscribe("tell_novel_activity_close_welfare", this::onWelfareCloseEvent);
        rxManager.subscribe("EndRecommend", this::onEndRecommendEvent);
    }

    private void onLoginEvent(Object e) {
        chapterPresenter.loadChapter(bookId, String.valueOf(chapterList.get(chapterIndex).getBookChapterId()));
    }

    private void onPaySuccessEndEvent(Object e) {
        chapterPresenter.loadChapter(bookId, String.valueOf(chapterList.get(chapterIndex).getBookChapterId()));
    }

    /**
     * Reuses the loading dialog if one exists. Then it starts a new round of pay-result queries
     * for the last order on the chosen channel, and handlePayResult either continues or ends the
     * round.
     */
    private void onPaySuccessEvent(Object e) {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showLoadingDialog(getActivity());
        } else {
            DialogUtils.showDialog(loadingDialog);
        }
        payQueries = 0;
        chapterPresenter.queryPayResult(payChannel, orderId);
    }

    private void onBuyVipSuccessEvent(Object e) {
        LogUtils.logger.d("阅读页-------->充值会员成功。去重新获取一下会员信息");
        chapterPresenter.refreshVipInfo();
    }

    private void onExclusiveCloseEvent(Object e) {
        finish();
        rxManager.post("exclusiveBookCloseActivitySuccess", "");
    }

    private void onWelfareCloseEvent(Object e) {
        binding.welfareLayout.setVisibility(View.GONE);
    }

    private void onEndRecommendEvent(Object e) {
        final NovelEndRecommendBook endRecommendBook = (NovelEndRecommendBook) e;
        // distanceY from the event becomes the top margin of recommendLayout, so the card is
        // placed at that offset in its FrameLayout. A new click listener replaces the old one on
        // each event.
        int distanceY = endRecommendBook.getDistanceY();

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.recommendLayout.getLayoutParams();
        layoutParams.setMargins(0, distanceY, 0, 0);
        binding.recommendLayout.setLayoutParams(layoutParams);
        binding.recommendLayout.setVisibility(View.VISIBLE);

        binding.recommendLayout.setOnClickListener(view -> onEndRecommendClick(endRecommendBook, view));

        binding.recommendActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A book already on the shelf opens in a new reader. Otherwise it is added to the
                // shelf and the reader view's onBookAddedToShelf is called with the same book.
                if (endRecommendBook.isBookShelf()) {
                    FirstStartAppBook firstStartAppBook = new FirstStartAppBook();
                    firstStartAppBook.setBookId(endRecommendBook.getBookId());
                    firstStartAppBook.setBookName(endRecommendBook.getBookName());
                    firstStartAppBook.setBookCategoryId(String.valueOf(endRecommendBook.getBookCategoryId()));
                    firstStartAppBook.setChapterId(endRecommendBook.getBookChapterId());

                    // Navigation runs only when isFastClick(1000) returns true, while the
                    // analytics event is sent in either case. hasNavigatedAway makes the next
                    // loadCurrentChapter finish NovelUI.
                    if (PreventRepeatedClickUtil.isFastClick(1000)) {

                        Navigator.getInstance().openReader(getContext(), firstStartAppBook, "endChapterRecommend");
                        hasNavigatedAway = true;
                    }
                    Analytics.CacheManager.onEvent("read_recommend_to_read");
                } else {
                    chapterPresenter.addToShelf(endRecommendBook.getBookId(), endRecommendBook.getBookChapterId(), endRecommendBook.getCurrentReadChapterSort());
                    novelWeight.onBookAddedToShelf(endRecommendBook);
                    Analytics.CacheManager.onEvent("read_recommend_to_shelf");
                }
            }
        });
    }

    /**
     * The card opens the book's detail page when isFastClick(800) returns true. The undraw flag is
     * stored before leaving.
     */
    private void onEndRecommendClick(NovelEndRecommendBook endRecommendBook, View view) {
        if (PreventRepeatedClickUtil.isFastClick(800)) {

            SharedUtil.putBoolean("undraw", true);
            Navigator.getInstance().openBookDetail(this, endRecommendBook.getBookId(), endRecommendBook.getBookChapterId(), String.valueOf(endRecommendBook.getBookCategoryId()), endRecommendBook.getBookName(), String.valueOf(endRecommendBook.getBookAuthorId()));
            Analytics.CacheManager.onEvent("read_recommend_click");
        }
    }

    private void bindClickListeners() {
        binding.errorLayout.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PreventRepeatedClickUtil.isFastClick(1000)) {

                    // Retry re-checks the current chapter's cached file when the list holds that
                    // index; otherwise it asks again for the whole chapter list. When offline it
                    // only shows a toast and the error stays.
                    if (NetworkUtils.isConnected()) {
                        hideTipView2();

                        if (chapterList != null && chapterList.size() > 0 && chapterIndex < chapterList.size()) {
                            loadBookFile();
                        } else {
                            chapterPresenter.loadChapterList(bookId, isChapterBought, -1);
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
        // The free-reading auto-buy switch only copies its state onto the settings panel switch.
        binding.freeAutoBuySwitch.setOnCheckedChangeListener(this::syncAutoBuySwitch);
        binding.readMenu.autoBuySwitch.setOnCheckedChangeListener(this::setBookAutoBuy);

        //批量下载章节
        binding.batchDownloadButton.setOnClickListener(this::downloadBatch);
        binding.adSwitchButton.setOnClickListener(this::onAdFreeSwitch);
    }

    /**
     * Hides the tip, closes the menus, and 500 ms later highlights the guide anchor through
     * scrollToGuide.
     */
    private void onBuyButtonClick(View view) {
        hideViews(new View[]{binding.tipLayout.tipView});
        hidePanel();
        scrollToGuide();
    }

    private void onReadButtonClick(View view) {
        backAction = 1;
        //埋点
        Map<String, String> params = new HashMap<>();
        params.put("bookId", String.valueOf(bookId));
        EventTracker.onEvent(getContext(), "event_read_to_book", params);
        Analytics.CacheManager.onEvent("read_to_book");

        // canNavigate is false while onShelfStatus reports the book as off the shelf. In that case
        // the add-to-shelf question comes first, and backAction 1 makes its answer open the detail
        // page.
        if (canNavigate) {
            Navigator.getInstance().openBookDetail(getContext(), bookId, 0, bookCategoryId, bookName, bookAuthorId);
            showPanel();
        } else {
            showAddShelfDialog(-1);
        }

    }

    private void onShelfButtonClick(View view) {
        backAction = 3;

        // backAction 3 lets a later add-to-shelf answer return to the shelf tab. On the direct
        // path, every activity except MainActivity is finished and TAB_SHELF is posted. Analytics
        // go out on both paths.
        if (canNavigate) {
            ActivityUtils.finishAllExcept(MainActivity.class);
            finish();
            EventBus.getInstance().post("TAB_SHELF", "");
        } else {
            showAddShelfDialog(-1);
        }

        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("bookId", String.valueOf(bookId));
        EventTracker.onEvent(getContext(), "event_read_back_shelf", eventMap);
        Analytics.CacheManager.onEvent("read_back_shelf");
    }

    private void onReportButtonClick(View view) {
        backAction = 2;

        // backAction is set to 2 even when the list is not ready and nothing opens.
        if (chapterList == null || chapterIndex >= chapterList.size()) {
            return;
        }

        Navigator.getInstance().openReport(getContext(), bookId, chapterList.get(chapterIndex).getBookTitle(), chapterList.get(chapterIndex).getBookChapterSort());
        showPanel();

        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("bookId", String.valueOf(bookId));
        EventTracker.onEvent(getContext(), "event_read_report", eventMap);
        Analytics.CacheManager.onEvent("read_report");
    }

    private void onShareButtonClick(View view) {
        showPanel();
        // The share chooser gets this screen as its callback. The share methods below then show
        // loading and request share content for their target.
        BookApi.showShareDialog(getActivity(), bookName, bookImg, isChapterBought, this);
        Analytics.CacheManager.onEvent("read_share");
    }

    /**
     * The toolbar back arrow closes the reader when leaving is allowed. Otherwise backAction 0
     * makes a later add-to-shelf answer close it.
     */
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

    /**
     * Gives the seven setting buttons one text color state list and one background, and gives the
     * two setting backgrounds the same background resource.
     */
    private void applyTextColorAndBg(int colorRes, int bgRes) {
        binding.readMenu.firstSettingButton.setTextColor(getResources().getColorStateList(colorRes));
        binding.readMenu.firstSettingButton.setBackgroundResource(bgRes);
        binding.readMenu.secondSettingButton.setTextColor(getResources().getColorStateList(colorRes));
        binding.readMenu.secondSettingButton.setBackgroundResource(bgRes);
        binding.readMenu.thirdSettingButton.setTextColor(getResources().getColorStateList(colorRes));
        binding.readMenu.thirdSettingButton.setBackgroundResource(bgRes);
        binding.readMenu.fourthSettingButton.setTextColor(getResources().getColorStateList(colorRes));
        binding.readMenu.fourthSettingButton.setBackgroundResource(bgRes);
        binding.readMenu.fifthSettingButton.setTextColor(getResources().getColorStateList(colorRes));
        binding.readMenu.fifthSettingButton.setBackgroundResource(bgRes);
        binding.readMenu.sixthSettingButton.setTextColor(getResources().getColorStateList(colorRes));
        binding.readMenu.sixthSettingButton.setBackgroundResource(bgRes);
        binding.readMenu.seventhSettingButton.setTextColor(getResources().getColorStateList(colorRes));
        binding.readMenu.seventhSettingButton.setBackgroundResource(bgRes);
        binding.readMenu.firstSettingBackground.setBackgroundResource(bgRes);
        binding.readMenu.secondSettingBackground.setBackgroundResource(bgRes);
    }

    /**
     * Hides all five option views and shows the one for the index. Indices 4 and 5 both show the
     * fifth view, and any other index leaves all five hidden. applyTheme passes the theme number
     * here.
     */
    private void showTabView(int index) {
        binding.readMenu.firstOptionView.setVisibility(View.GONE);
        binding.readMenu.secondOptionView.setVisibility(View.GONE);
        binding.readMenu.thirdOptionView.setVisibility(View.GONE);
        binding.readMenu.fourthOptionView.setVisibility(View.GONE);
        binding.readMenu.fifthOptionView.setVisibility(View.GONE);
        switch (index) {
            case 0:
                binding.readMenu.firstOptionView.setVisibility(View.VISIBLE);
                break;
            case 1:
                binding.readMenu.secondOptionView.setVisibility(View.VISIBLE);
                break;
            case 2:
                binding.readMenu.thirdOptionView.setVisibility(View.VISIBLE);
                break;
            case 3:
                binding.readMenu.fourthOptionView.setVisibility(View.VISIBLE);
                break;
            case 4:
                binding.readMenu.fifthOptionView.setVisibility(View.VISIBLE);
                break;
            case 5:
                binding.readMenu.fifthOptionView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showLoadingImage() {
        binding.loadingLayout.loadingImage.setImageResource(R.drawable.loading);
    }

    /**
     * Ends a chapter load. The loading cover goes away 300 ms later, and unless ads are hidden
     * openAd runs, which hides the share card, marks the guide as shown and slides the menus in.
     * Both steps are posted to the UI thread, so background callbacks can call this method
     * directly.
     */
    private void showAdsOnLoad() {
        runOnUiThread(() -> hideLoadingDelayed());
        if (!AppConfig.getInstance().isAdHidden()) {
            runOnUiThread(() -> openAd());
        }
    }

    private void hideLoadingDelayed() {
        binding.loadingLayout.loadingContainer.postDelayed(() -> hideLoadingView(), 300);
    }

    private void hideLoadingView() {
        binding.loadingLayout.loadingContainer.setVisibility(View.GONE);
    }

    private void openAd() {
        hideShareCard();
    }

    private void showLoadingOnUi() {
        runOnUiThread(() -> showLoadingView());
    }

    private void showLoadingView() {
        binding.loadingLayout.loadingContainer.setVisibility(View.VISIBLE);
    }

    /**
     * userId is the account id, or else the visitor id. Chapters are stored per user, so this
     * query matches the ids that onDirectoriesLoaded writes.
     */
    private void loadChapters() {
        String userId = "";
        if (UserLogin.hasLogin()) {
            userId = UserLogin.getUserLogin().getUserId();
        } else if (VisitorLogin.hasLogin()) {
            userId = VisitorLogin.getVisitorLogin().getVisitorId();
        }
        chapterResults = realm.where(Chapter.class).equalTo("bookId", Integer.valueOf(bookId)).and().equalTo("userId", userId).findAllAsync();
        chapterResults.addChangeListener(results -> {
            onChaptersLoaded(results);
        });
    }

    private void onChaptersLoaded(RealmResults<Chapter> results) {
        results = results.sort("bookChapterId");
        chapterList = realm.copyFromRealm(results);
        // With a stored list and no network, the reader is built from the cache at once. When
        // online, it waits for the fresh directory, whose Realm re-query calls initNovelWeight.
        if (chapterList.size() > 0) {
            if (!NetworkUtils.isConnected()) {
                initNovelWeight();
            }
        }

        // Only the first delivery counts. Without removing the listener, every later Realm write,
        // such as the purchase results, would run this again and request the chapter list once
        // more.
        chapterResults.removeAllChangeListeners();

        chapterPresenter.loadChapterList(bookId, isChapterBought, -1);
    }

    private void initNovelWeight() {
        novelWeight = new NovelWeight(getContext(), bookId + "", chapterList, userInfo, this);
        LogUtils.logger.d("推荐跳转携带的,实例化成功-------------");
        // Any earlier reader view is removed, so the container holds exactly one.
        if (binding.contentContainer != null) {
            if (binding.contentContainer.getChildCount() > 0) {
                binding.contentContainer.removeAllViews();
            }
            binding.contentContainer.addView(novelWeight);
        }

        // With no chapters, or with an index past the end, the view is added but no chapter is
        // opened.
        if (chapterList == null || chapterList.size() == 0) {
            return;
        }
        if (chapterIndex >= chapterList.size()) {
            return;
        }

        // Checks the current chapter's cache file through SchedulerProvider's schedulers, then
        // onChapterFileChecked chooses what to open. rxManager keeps the subscription.
        Subscription subscribe = Observable.create((Subscriber<? super File> subscriber) -> {
            emitChapterFile(subscriber);
        })
                .map(file -> {
                    return isChapterFileCached(file);
                })
                .compose(SchedulerProvider.applySchedulers())
                .subscribe((Action1<Boolean>) isExist -> {
                    onChapterFileChecked(isExist);
                });
        rxManager.add(subscribe);
    }

    private void emitChapterFile(Subscriber subscriber) {
        subscriber.onNext(ChapterCacheManager.getInstance().getChapterFile(String.valueOf(bookId), String.valueOf(chapterList.get(chapterIndex).getBookChapterId())));
        subscriber.onCompleted();
    }

    /**
     * More than 5 bytes counts as cached. A missing file has length 0 and counts as not cached.
     */
    private static Boolean isChapterFileCached(File file) {
        return file.length() > 5L;
    }

    private void onChapterFileChecked(Boolean isExist) {
        // The BookUI case stores chapter 2, page 0 as the progress and leaves chapterIndex as it
        // is. Every other source moves chapterIndex to the saved chapter, so the later branches
        // work on the restored chapter.
        if (fromPage.equals("BookUI")) {
            ReadSettingsManager.getInstance().saveReadProgress(String.valueOf(bookId), 2, 0, 0);
        } else {
            //恢复到读到的章节
            int[] orgin = ReadSettingsManager.getInstance().getReadProgress(String.valueOf(bookId));
            chapterIndex = orgin[0];
        }
        // For a chapter with payType 1, members get onMemberChapterChanged only when the chapter is
        // member-free. Everyone else goes through onChapterSelected.
        if (chapterList.get(chapterIndex).getIsPay() == 1) {
            if (userInfo.isMember == 1) {
                if (chapterList.get(chapterIndex).getIsMemberFree() == 1) {
                    onMemberChapterChanged(chapterIndex);
                } else {
                    onChapterSelected(chapterIndex);
                }
            } else {
                onChapterSelected(chapterIndex);
            }

        } else {
            // A chapter with isPay other than 1 is opened here only when it is not cached. Nothing
            // happens here when it is cached.
            if (!isExist) {
                onChapterChanged(chapterIndex);
            }
        }
    }

    /**
     * Font size stays between 16 and 28. At 16 the minus button does nothing; at 17 it sets 16.
     * The size is read from ReadSettingsManager on each click and handed to the reader view, and
     * nothing changes while there is no reader view. increaseFontSize follows the same rule at the
     * top end.
     */
    private void decreaseFontSize() {
        int fontSize = ReadSettingsManager.getInstance().getFontSize();
        if (fontSize > 16 && novelWeight != null) {
            novelWeight.setFontSize(--fontSize);
            binding.readMenu.fontSizeText.setText(String.valueOf(fontSize));
        }
    }

    private void increaseFontSize() {
        int fontSize = ReadSettingsManager.getInstance().getFontSize();
        if (fontSize < 28 && novelWeight != null) {
            novelWeight.setFontSize(++fontSize);
            binding.readMenu.fontSizeText.setText(String.valueOf(fontSize));
        }
    }

    public void loadBookFromIntent(Intent intent) {
        // The default is 1, and 0 also becomes 1, so an intent opens on the first chapter rather
        // than on index 0.
        chapterIndex = intent.getIntExtra("currentChapterIndex", 1);
        if (chapterIndex == 0) {
            chapterIndex = 1;
        }
        String from = intent.getStringExtra("from");
        LogUtils.logger.d("历史记录:" + from);
        // from decides which bean the intent carries. A null or unknown source leaves bookId at 0
        // and the book fields at null, and the open is still reported below.
        switch (from == null ? "" : from) {
            case "everyday_recommend":
            case "shelf_goodbook_recommend":
            case "scene_restore":
            case "exclusiveToRead":
            case "endChapterRecommend":
            case "shelfButtomSevenDayActivity":
                firstStartBook = (FirstStartAppBook) intent.getSerializableExtra("firstStartAppBook");
                bookId = firstStartBook.getBookId();
                bookName = firstStartBook.getBookName();
                bookCategoryId = firstStartBook.getBookCategoryId();

                LogUtils.logger.d("推荐跳转携带的:" + bookId + ",名称:" + bookName);
                // Recommendation sources keep a saved reading position, but a saved chapter 0 is
                // replaced with chapter 1 and stored.
                int[] orgin = ReadSettingsManager.getInstance().getReadProgress(String.valueOf(bookId));
                if (orgin[0] == 0) {
                    chapterIndex = 1;
                    LogUtils.logger.d("推荐跳转携带的:记录的章节:>>" + orgin[0]);
                    ReadSettingsManager.getInstance().saveReadProgress(String.valueOf(bookId), 1, 0, 0);
                } else {
                    LogUtils.logger.d("推荐跳转携带的:记录的章节:<<" + orgin[0]);
                }
                ReadSettingsManager.getInstance().saveBookName(String.valueOf(bookId), bookName);
                break;
            case "push_to_read":
                firstStartBook = (FirstStartAppBook) intent.getSerializableExtra("pushNotificationFirstBook");
                bookId = firstStartBook.getBookId();
                bookName = firstStartBook.getBookName();
                bookCategoryId = firstStartBook.getBookCategoryId();

                // Push opens store the intent's chapter as the progress, so the restore in
                // onChapterFileChecked lands on exactly that chapter.
                ReadSettingsManager.getInstance().saveReadProgress(String.valueOf(bookId), chapterIndex, 0, 0);
                ReadSettingsManager.getInstance().saveBookName(String.valueOf(bookId), bookName);

                break;
            case "BookShelfFragment":
                shelf = (Shelf) intent.getSerializableExtra("bookShelf");
                bookId = shelf.bookId;
                bookCategoryId = String.valueOf(shelf.bookCategoryId);
                bookName = shelf.bookName;
                bookAuthor = shelf.bookAuthor;
                bookImg = shelf.bookImg;
                isChapterBought = shelf.isPay;
                bookCategoryName = shelf.bookCategoryName;
                bookAuthorId = shelf.bookAuthorId;
                bookStatus = String.valueOf(shelf.bookStatus);

                ReadSettingsManager.getInstance().saveBookName(String.valueOf(bookId), bookName);
                break;
            case "book_detail_to_read":
                bookDetail = (BookDetail) intent.getSerializableExtra("bookDetail");
                fromPage = intent.getStringExtra("from");

                bookId = bookDetail.bookId;
                bookName = bookDetail.bookName;
                bookAuthor = bookDetail.bookAuthorName;
                bookAuthorId = bookDetail.bookAuthorId;
                bookImg = bookDetail.bookImg;
                isChapterBought = bookDetail.isPay;
                bookCategoryId = bookDetail.bookCategoryId;
                bookStatus = bookDetail.bookStatus;
                bookCategoryName = bookDetail.bookCategoryName;
                LogUtils.logger.d("阅读页:书籍页跳转过来的:" + fromPage + ",当前图书的Id:" + bookId + ",当前的图书名称:" + bookName);

                // A zero-second timer runs saveReadRecord after this method returns, on RxJava's
                // default timer scheduler. It caches the detail bean under bookImg.
                Subscription subscribe = Observable.timer(0L, TimeUnit.SECONDS).subscribe((Action1<Long>) time -> saveReadRecord(time));
                rxManager.add(subscribe);

                ReadSettingsManager.getInstance().saveBookName(String.valueOf(bookId), bookName);
                break;
            case "event_browse_record_to_read":
                browseRecord = (BrowseRecord) intent.getSerializableExtra("browseRecord");
                bookId = browseRecord.bookId;
                bookName = browseRecord.bookName;
                bookAuthor = browseRecord.bookAuthor;
                isChapterBought = browseRecord.isPay;
                bookAuthorId = browseRecord.bookAuthorId;
                bookImg = browseRecord.bookImg;
                bookCategoryId = String.valueOf(browseRecord.bookCategoryId);
                bookStatus = browseRecord.bookStatus;
                bookCategoryName = browseRecord.bookCategoryName;

                LogUtils.logger.d("历史记录:" + from + ",当前图书的id:" + bookId + ",当前图书名称:" + bookName);
                ReadSettingsManager.getInstance().saveBookName(String.valueOf(bookId), bookName);
                break;
            case "shelf_must_read":
                shelfRecommend = (ShelfRecommend) intent.getSerializableExtra("shelfRecommend");
                bookId = shelfRecommend.bookId;
                bookCategoryId = String.valueOf(shelfRecommend.bookCategoryId);
                bookName = shelfRecommend.bookName;
                bookAuthor = shelfRecommend.bookAuthor;
                bookImg = shelfRecommend.bookImg;
                isChapterBought = shelfRecommend.isPay;
                bookAuthorId = shelfRecommend.bookAuthorId;
                bookStatus = String.valueOf(shelfRecommend.bookStatus);
                bookCategoryName = shelfRecommend.bookCategoryName;
                ReadSettingsManager.getInstance().saveBookName(String.valueOf(bookId), bookName);
                break;
            case "free_read_to_read":
                recommendBook = (RecommendBook) intent.getSerializableExtra("freeBookRecommed");
                bookId = recommendBook.bookId;
                bookCategoryId = String.valueOf(recommendBook.bookCategoryId);
                bookName = recommendBook.bookName;
                bookAuthor = recommendBook.bookAuthorName;
                isChapterBought = recommendBook.isPay;
                bookImg = recommendBook.bookImg;
                bookAuthorId = recommendBook.bookAuthorId;
                bookStatus = String.valueOf(recommendBook.bookStatus);
                bookCategoryName = recommendBook.bookCategoryName;
                ReadSettingsManager.getInstance().saveBookName(String.valueOf(bookId), bookName);
                break;
            case "RecommendNormalAdapter":
                recommendBook = (RecommendBook) intent.getSerializableExtra("bookRecommend");
                bookId = recommendBook.bookId;
                bookCategoryId = String.valueOf(recommendBook.bookCategoryId);
                bookName = recommendBook.bookName;
                bookAuthor = recommendBook.bookAuthorName;
                isChapterBought = recommendBook.isPay;
                bookImg = recommendBook.bookImg;
                bookAuthorId = recommendBook.bookAuthorId;
                bookStatus = String.valueOf(recommendBook.bookStatus);
                bookCategoryName = recommendBook.bookCategoryName;
                ReadSettingsManager.getInstance().saveBookName(String.valueOf(bookId), bookName);
                break;
        }
        // The author is saved for every source, and it is null when the source gave none.
        ReadSettingsManager.getInstance().saveBookAuthor(String.valueOf(bookId), bookAuthor);

        chapterStatistics.onBookOpen(String.valueOf(bookId));
        EventMessage eventMessage = new EventMessage();
        eventMessage.setEventName("read_num");
        eventMessage.setEventType("BOOK_CHAPTER");
        eventMessage.setOperation("VIEW");
        Map<String, String> args = new ArrayMap<>();
        args.put("bookId", String.valueOf(bookId));
        eventMessage.setParams(args);
        // The read_num event is posted under delySubmitOprationInTabUi for another screen to
        // submit.
        rxManager.post("delySubmitOprationInTabUi", eventMessage);
    }

    private void saveReadRecord (Long time) {
        ChapterCacheManager.getInstance().cacheBookDetail(bookImg, bookDetail);
    }

    /**
     * supportedChapterIndex only affects analytics. recordShelfEvent logs the answer when it is 1,
     * as it is from the back key, and logs nothing for -1, which the menu buttons pass.
     */
    private void showAddShelfDialog(int supportedChapterIndex) {
        Map<String, String> args = new HashMap<>();
        args.put("bookId", String.valueOf(bookId));
        EventTracker.onEvent(getContext(), "event_read_is_shelf", args);

        ChoiceDialogs.showAddShelfDialog(getContext(), view -> {
            onAddShelfClick(args, supportedChapterIndex, view);
        });
    }

    private void onAddShelfClick(Map<String, String> args, int supportedChapterIndex, View v) {
        switch (v.getId()) {
            // Declining still carries out the pending backAction and logs the refusal.
            case R.id.tv_cancle:
                if (backAction == 0) {
                    finish();
                } else if (backAction == 1) {
                    Navigator.getInstance().openBookDetail(getContext(), bookId, 0, bookCategoryId, bookName, bookAuthorId);
                    hidePanel();
                } else if (backAction == 3) {
                    ActivityUtils.finishAllExcept(MainActivity.class);
                    finish();
                    EventBus.getInstance().post("TAB_SHELF", "");
                }

                //取消添加
                EventTracker.onEvent(getContext(), "event_read_cancle_shelf", args);
                recordShelfEvent(supportedChapterIndex, 2);
                break;
            case R.id.tv_submit:
                // With no chapters there is nothing to record, so adding behaves like declining.
                if (chapterList == null || chapterList.size() == 0) {
                    if (backAction == 0) {
                        finish();
                    } else if (backAction == 1) {
                        Navigator.getInstance().openBookDetail(getContext(), bookId, 0, bookCategoryId, bookName, bookAuthorId);
                        hidePanel();
                    } else if (backAction == 3) {
                        ActivityUtils.finishAllExcept(MainActivity.class);
                        finish();
                        EventBus.getInstance().post("TAB_SHELF", "");
                    }
                    return;
                }

                if (chapterIndex >= chapterList.size()) {
                    return;
                }

                //添加书架
                Chapter chapter = chapterList.get(chapterIndex);
                // The current chapter is sent along with the book. This branch does not leave the
                // screen; onPayResult carries out backAction when it receives status 200.
                chapterPresenter.addToShelf(bookId, chapter.getBookChapterId(), chapter.getBookTitle());

                //【统计】点击 添加书架
                EventTracker.onEvent(getContext(), "event_read_add_shelf", args);
                recordShelfEvent(supportedChapterIndex, 1);
                break;
            default:
                break;
        }
    }

    private void initRealm() {
        realm = Realm.getDefaultInstance();
    }

    /**
     * Listeners are removed before closing, so none of them fires on a closed Realm.
     */
    private void closeRealm() {
        if (chapterResults != null) {
            chapterResults.removeAllChangeListeners();
        }
        if (realm != null) {
            realm.close();
        }
    }

    @Override
    protected void initView() {
        // 隐藏状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //刘海屏相关
        notchHeight = NotchScreenUtil.hasNotchInScreen(this);

        //View
        binding = DataBindingUtil.setContentView(this, R.layout.activity_novel);

        //LoadingBg
        int settingValue = ReadSettingsManager.getInstance().getTheme();
        // The loading cover takes the saved theme's background before any chapter text exists.
        binding.loadingLayout.loadingContainer.setBackgroundResource(ReadThemeManager.getInstance().getLoadingBackground(settingValue));

        if (notchHeight > 0) {
            adaptNotchScreen();
            // On screens with a notch, notchSpace takes the notch height so the content starts
            // below it.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.notchSpace.getLayoutParams();
            params.height = notchHeight;
            binding.notchSpace.setLayoutParams(params);
        }
    }

    /**
     * Its true becomes the return value of gestureDetector.onTouchEvent for ACTION_DOWN, which
     * onTouchEvent passes on.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        if (novelWeight != null) {
            novelWeight.onTouchDown(e.getX(), e.getY());
        }
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        Map<String, String> args = new HashMap<>();
        args.put("bookId", String.valueOf(bookId));
        EventTracker.onEvent(getContext(), "event_read_back", args);
        Analytics.CacheManager.onEvent("read_back");

        /**
         * 处理阅读时间统计
         */
        readEndTime = System.currentTimeMillis();
        // The open time from initData gives the reading length. Example: 95,400 ms is reported as
        // 95 seconds, together with the current chapter index.
        long readTime = readEndTime - openTimeMillis;
        if (chapterStatistics != null) {
            chapterStatistics.onReadEnd(bookId, (readTime / 1000), chapterIndex);
        }
    }

    /**
     * Any drag closes the menus and passes the finger position to the reader view.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        hidePanel();

        if (novelWeight != null) {
            novelWeight.onTouchMove(e2.getX(), e2.getY());
        }

        return true;
    }

    /**
     * ACTION_UP goes straight to the reader view and never reaches the detector, so onFling and
     * onSingleTapUp do not see the lift. The reader view decides from the up position.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {

            if (novelWeight != null) {
                novelWeight.onTouchUp(event.getX(), event.getY());
            }

            return true;
        }
        return gestureDetector.onTouchEvent(event);
    }

    private void buyCurrentChapter(View view) {
        // The local chapterIndex is the first chapter at or after the reading position with isPay
        // 1, and the purchase starts there. The price check and the next-chapter check read the
        // chapters at the field chapterIndex.
        int chapterIndex = getFirstUnpaidIndex();
        if (chapterIndex == -1) return;
        String userId;
        if (UserLogin.hasLogin()) userId = UserLogin.getUserLogin().getUserId();
        else if (VisitorLogin.hasLogin()) userId = VisitorLogin.getVisitorLogin().getVisitorId();
        else userId = "";
        UserInfo user = AppConfig.getInstance().getUserInfo(userId);
        if (this.chapterIndex >= chapterList.size()) return;
        Chapter chapter = chapterList.get(this.chapterIndex);

        // Coins plus coupons must cover the chapter's coin price; otherwise the recharge page
        // opens, nothing is bought and no loading dialog appears.
        if (chapter.getChapterCoin() > user.coin + user.couponAmount) {
            Navigator.getInstance().openRecharge(this);
        } else {
            // The paywall's check box is stored as this book's auto-buy state, together with the
            // selected tier.
            if (binding.autoBuyCheck.isChecked()) {
                AppConfig.getInstance().saveAutoBuy(userId, bookId, 1, getCurrentMode());//自动购买
            } else {
                AppConfig.getInstance().saveAutoBuy(userId, bookId, 0, getCurrentMode());//关闭自动购买
            }
            loadingDialog = DialogUtils.showLoadingDialog(getActivity());
            if (binding.autoBuyCheck.isChecked()) {
                if (this.chapterIndex + 1 < chapterList.size()) {
                    // With auto-buy on and the following chapter cheaper than the coins alone, two
                    // chapters are bought and autoBuyChapter is armed at the second. Reaching it
                    // in onChapterChanged then buys the one after. Example: first unpaid chapter
                    // 12, the next costs 10 and the user has 30 coins, so 2 are bought from 12 and
                    // 13 is armed.
                    if (chapterList.get(this.chapterIndex + 1).getChapterCoin() < user.coin) {//下一章也可以买
                        chapterPresenter.buyChapter(bookId, String.valueOf(chapterList.get(chapterIndex).getBookChapterId()), 2, false, chapterIndex);
                        autoBuyChapter = chapterIndex + 1;
                    } else {
                        chapterPresenter.buyChapter(bookId, String.valueOf(chapterList.get(chapterIndex).getBookChapterId()), 1, false, chapterIndex);
                    }
                } else {
                    chapterPresenter.buyChapter(bookId, String.valueOf(chapterList.get(chapterIndex).getBookChapterId()), 1, false, chapterIndex);
                }
            } else {
                chapterPresenter.buyChapter(bookId, String.valueOf(chapterList.get(chapterIndex).getBookChapterId()), 1, false, chapterIndex);
            }
        }
        Analytics.CacheManager.onEvent("read_list_recharge");
    }

    /**
     * Stores 1 or 0 as the book's auto-buy state for the current account or visitor, together with
     * the selected tier.
     */
    private void setChapterAutoBuy(SwitchButton view, boolean autoBuy) {
        String userId;
        if (UserLogin.hasLogin()) userId = UserLogin.getUserLogin().getUserId();
        else if (VisitorLogin.hasLogin()) userId = VisitorLogin.getVisitorLogin().getVisitorId();
        else userId = "";

        if (autoBuy) {
            AppConfig.getInstance().saveAutoBuy(userId, this.bookId, 1, getCurrentMode());
        } else {
            AppConfig.getInstance().saveAutoBuy(userId, this.bookId, 0, getCurrentMode());
        }
    }

    private void syncAutoBuySwitch(SwitchButton view, boolean autoBuy) {
        this.binding.settings.autoBuySwitch.setChecked(autoBuy);
    }

    /**
     * Writes the same store as setChapterAutoBuy. checkBuyChapter, prepareBuyPanel and
     * onChapterChanged read it back through getAutoBuyState.
     */
    private void setBookAutoBuy(SwitchButton view, boolean autoBuy) {
        String userId;
        if (UserLogin.hasLogin()) userId = UserLogin.getUserLogin().getUserId();
        else if (VisitorLogin.hasLogin()) userId = VisitorLogin.getVisitorLogin().getVisitorId();
        else userId = "";

        if (autoBuy) {
            AppConfig.getInstance().saveAutoBuy(userId, this.bookId, 1, getCurrentMode());
        } else {
            AppConfig.getInstance().saveAutoBuy(userId, this.bookId, 0, getCurrentMode());
        }
    }

    private void downloadBatch(View view) {
        // Does nothing unless buyDialog and the chapter list already exist; the analytics event
        // below is sent either way.
        if (buyDialog != null && chapterList != null) {
            // Starts from the first paid chapter at or after the reading position. If there is
            // none, the method returns before any loading dialog opens.
            int chapterIndex = getFirstUnpaidIndex();
            if (chapterIndex == -1) return;
            loadingDialog = DialogUtils.showLoadingDialog(getActivity());
            chapterPresenter.downloadChapter(bookId, String.valueOf(chapterList.get(chapterIndex).getBookChapterId()));
        }
        Analytics.CacheManager.onEvent("read_list_batch");
    }

    /**
     * Turns the book's free-buy mode off, announces this one second later, shows the ad-free
     * banner and refreshes the reader. Before the reader view exists, the tap does nothing.
     */
    private void onAdFreeSwitch(View view) {
        if (novelWeight != null) {
            AppConfig.getInstance().setFreeBuy(bookId, false);
            showTipDelayed("切换成功，下一章开始无广告·付费阅读");
            showViews(new View[]{binding.adFreeBanner});
            novelWeight.refresh();
        }
    }

    private void initViews() {
        // BookDao here is the menu list adapter. Item clicks go to MenuItemClickListener, which
        // acts on the position.
        adapter = new BookDao(this);
        binding.settings.directoryList.setAdapter(adapter);
        binding.settings.directoryList.setOnItemClickListener(new MenuItemClickListener());
        binding.settings.directoryList.setSelector(new ColorDrawable(0));
        int pageMode = ReadSettingsManager.getInstance().getPageMode();
        // The listener is attached before the saved button is checked, so restoring the mode also
        // runs PageModeChangeListener.
        binding.settings.pageModeGroup.setOnCheckedChangeListener(new PageModeChangeListener());
        ((AppCompatRadioButton) binding.settings.pageModeGroup.getChildAt(pageMode)).setChecked(true);

        int themeIndex = ReadSettingsManager.getInstance().getTheme();
        binding.settings.themeGroup.setOnCheckedChangeListener(new ThemeChangeListener());
        // The night theme (5) has no radio button in themeGroup, so it is applied directly. Other
        // themes check their button, and that runs ThemeChangeListener because the listener is
        // attached first.
        if (themeIndex == 5) {
            applyTheme(5);
        } else {
            ((AppCompatRadioButton) binding.settings.themeGroup.getChildAt(themeIndex)).setChecked(true);
        }

        float lineSpace = ReadSettingsManager.getInstance().getLineSpace();
        // The saved line space is restored before LineSpaceListener is attached, so restoring does
        // not call setLineSpace. Values other than 1.5, 1.8 and 2.0 leave all three buttons
        // unchecked.
        if (lineSpace == 1.5f) binding.settings.lineSpaceSmall.setChecked(true);
        else if (lineSpace == 1.8f) binding.settings.lineSpaceNormal.setChecked(true);
        else if (lineSpace == 2.0f) binding.settings.lineSpaceBig.setChecked(true);
        binding.settings.lineSpaceGroup.setOnCheckedChangeListener(new LineSpaceListener());

        int fontSize = ReadSettingsManager.getInstance().getFontSize();
        binding.settings.fontSizeText.setText(String.valueOf(fontSize));

        binding.settings.prevButton.setOnClickListener(this::onPrevClick);
        binding.settings.nextButton.setOnClickListener(this::onNextClick);

        // Each bar gets its own BrightnessSeekListener. The listeners are attached before the
        // saved brightness is set, so a bar whose value changes also runs onProgressChanged.
        binding.settings.textColorBar.setOnSeekBarChangeListener(new BrightnessSeekListener());
        binding.settings.paragraphBar.setOnSeekBarChangeListener(new BrightnessSeekListener());
        binding.settings.backgroundBar.setOnSeekBarChangeListener(new BrightnessSeekListener());
        binding.settings.pageMarginBar.setOnSeekBarChangeListener(new BrightnessSeekListener());
        binding.settings.marginBar.setOnSeekBarChangeListener(new BrightnessSeekListener());
        setSeekProgress(ReadSettingsManager.getInstance().getBrightness(), binding.settings.textColorBar);
        setSeekProgress(ReadSettingsManager.getInstance().getBrightness(), binding.settings.backgroundBar);
        setSeekProgress(ReadSettingsManager.getInstance().getBrightness(), binding.settings.pageMarginBar);
        setSeekProgress(ReadSettingsManager.getInstance().getBrightness(), binding.settings.paragraphBar);
        setSeekProgress(ReadSettingsManager.getInstance().getBrightness(), binding.settings.marginBar);
        // The window brightness is also set here directly, which covers the case where no bar's
        // value changed.
        SystemBrightUtils.getInstance().setBrightness(this, ReadSettingsManager.getInstance().getBrightness());

        binding.downloadPanel.toggleButton.setOnClickListener(this::onToggleClick);
        binding.downloadPanel.downloadButton.setOnClickListener(this::onDownloadClick);
    }

    private void onPrevClick(View view) {
        decreaseFontSize();
    }

    private void onNextClick(View view) {
        increaseFontSize();
    }

    /**
     * The download panel's toggle shows or hides the bottom panel.
     */
    private void onToggleClick(View view) {
        if (isViewVisible(binding.bottomPanel.bottomPanelView)) {
            hideViews(new View[]{binding.bottomPanel.bottomPanelView});
        } else {
            showViews(new View[]{binding.bottomPanel.bottomPanelView});
        }
    }

    private void onDownloadClick(View view) {
        Analytics.CacheManager.onEvent("read_down_down");
        togglePanel();
        loadingDialog = DialogUtils.showLoadingDialog(getActivity());
        // The scan covers the chapters from the reading position to the end and does not stop at
        // the first gap.
        boolean haveDownloadAll = true;
        int serial;
        for (int i = chapterIndex; i < chapterList.size(); i++) {
            serial = chapterList.get(i).getBookChapterId();
            // A cached chapter file shorter than 5 bytes counts as not downloaded
            if (ChapterCacheManager.getInstance().getChapterFile(String.valueOf(bookId), String.valueOf(serial)).length() < 5) {
                haveDownloadAll = false;
            }
        }
        // When everything is cached, the empty-download dialog replaces the price request.
        if (haveDownloadAll) {
            DialogUtils.dismissDialog(loadingDialog);
            bookmarkDialog.show();
        } else {
            int chapterIndex = getFirstUnpaidIndex();
            if (chapterIndex == -1) {
                DialogUtils.dismissDialog(loadingDialog);
                return;
            }
            // Otherwise the price tiers are requested with the first paid chapter's sort number
            // rather than its id. With no paid chapter left, loading closes and nothing is
            // requested.
            chapterPresenter.loadBuyChapters(bookId, String.valueOf(chapterList.get(chapterIndex).getBookChapterSort()));
        }
    }

    @Override
    public void showRecommendProducts(ArrayList<RecommendProduct> products) {
        // All three frames are reset and the third is hidden before the switch shows one frame per
        // product. A list of more than three products hits the default case and shows none.
        resetViews(firstItemFrame, secondItemFrame, thirdItemFrame);
        thirdItemFrame.setVisibility(View.GONE);

        // each case falls through so that the lower products are filled in as well
        switch (products.size()) {
            default:
                break;
            case 3:
                showViews(thirdItemFrame);
                thirdMoneyText.setText(String.format(getString(com.obderen.gungunbook.R.string.money_format), (Object) TextFormat.formatMoney2(products.get(2).money)));
                thirdGoldText.setText(String.format(getString(com.obderen.gungunbook.R.string.gold_format), products.get(2).coin));
                // isFirst 1 shows the first-purchase badge; otherwise the coupon badge shows
                // unless couponAmount is "0".
                if (products.get(2).isFirst == 1) {
                    showViews(thirdProductButton);
                    hideViews(thirdCouponButton);
                    thirdProductButton.setText(String.format(getString(com.obderen.gungunbook.R.string.read_ticket_normal_format), products.get(2).couponAmount));
                } else {
                    hideViews(thirdProductButton);
                    if ("0".equals(products.get(2).couponAmount)) {
                        hideViews(this.thirdCouponButton);
                    } else {
                        showViews(this.thirdCouponButton);
                        this.thirdCouponButton.setText(String.format(getString(com.obderen.gungunbook.R.string.read_ticket_normal_format), products.get(2).couponAmount));
                    }
                }
            case 2:
                showViews(secondItemFrame);
                secondMoneyText.setText(String.format(getString(com.obderen.gungunbook.R.string.money_format), (Object) TextFormat.formatMoney2(products.get(1).money)));
                secondGoldText.setText(String.format(getString(com.obderen.gungunbook.R.string.gold_format), products.get(1).coin));
                TextUtils.isEmpty(products.get(1).couponAmount);
                if (products.get(1).isFirst == 1) {
                    hideViews(secondCouponButton);
                    showViews(secondProductButton);
                    secondProductButton.setText(String.format(getString(com.obderen.gungunbook.R.string.read_ticket_normal_format), products.get(1).title));
                } else {
                    hideViews(secondProductButton);
                    if ("0".equals(products.get(1).couponAmount)) {
                        hideViews(secondCouponButton);
                    } else {
                        showViews(secondCouponButton);
                        secondCouponButton.setText(String.format(getString(com.obderen.gungunbook.R.string.read_ticket_normal_format), products.get(1).title));
                    }
                }
            case 1:
                showViews(firstItemFrame);
                firstMoneyText.setText(String.format(getString(com.obderen.gungunbook.R.string.money_format), (Object) TextFormat.formatMoney2(products.get(0).money)));
                firstGoldText.setText(String.format(getString(com.obderen.gungunbook.R.string.gold_format), products.get(0).coin));
                TextUtils.isEmpty(products.get(0).couponAmount);
                if (products.get(0).isFirst == 1) {
                    hideViews(firstCouponButton);
                    showViews(firstProductButton);
                    String string = products.get(0).title;
                    firstProductButton.setText(string);
                } else {
                    hideViews(firstProductButton);
                    if ("0".equals(products.get(0).couponAmount)) {
                        hideViews(firstCouponButton);
                    } else {
                        showViews(firstCouponButton);
                        firstCouponButton.setText(products.get(0).title);
                    }
                }
                break;
        }
        // The product row slides in only if it is not already visible. The first two frames get
        // click listeners bound to this call's product list.
        showBottomMenu();
        firstItemFrame.setOnClickListener(v -> onFirstProductClick(products, v));
        secondItemFrame.setOnClickListener(v -> onSecondProductClick(products, v));
    }

    /**
     * Opens the payment choice for the product. It records the price, and clears the flags so that
     * handlePayResult reports event_read_lot_buy_recharge for this purchase.
     */
    private void onFirstProductClick(ArrayList<RecommendProduct> products, View view) {
        if (products.size() > 0) {
            showPayDialog(products.get(0).productId);
            isSingleBuy = false;
            isDownloading = false;
            productPrice = products.get(0).money;
            recordRechargeEvent(2, 1);
        }
    }

    private void onSecondProductClick(ArrayList<RecommendProduct> products, View view) {
        if (products.size() > 1) {
            showPayDialog(products.get(1).productId);
            isSingleBuy = false;
            isDownloading = false;
            productPrice = products.get(1).money;
            recordRechargeEvent(2, 1);
        }
    }

    /**
     * A 200 answer keeps the order id for later result queries and hands the parameters to
     * PayManager; otherwise the server message is shown. onWeChatPayParameter does the same.
     */
    @Override
    public void onAliPayParameter(PayAliParameter parameter) {
        DialogUtils.dismissDialog(loadingDialog);
        if (parameter.status == 200) {
            orderId = parameter.getOrderId();
            com.obderen.gungunbook.pay.PayManager.getInstance().pay(getActivity(), parameter);
        } else {
            new ToastBuilder(getActivity()).setText(parameter.message).show();
        }
    }

    @Override
    public void onWeChatPayParameter(PayWeChatParameter parameter) {
        DialogUtils.dismissDialog(loadingDialog);
        if (parameter.status == 200) {
            com.obderen.gungunbook.pay.PayManager.getInstance().pay(getActivity(), parameter);
            orderId = parameter.getOrderId();
        } else {
            new ToastBuilder(getActivity()).setText(parameter.message).show();
        }
    }

    @Override
    public void handlePayResult(PayResult payResult) {
        if (payResult.status == 200) {
            // TRADE_SUCCESS ends the polling: loading closes, PAY_SUCCESS_END is posted, settings
            // are refreshed, and the recharge event is chosen by isDownloading first, then by
            // isSingleBuy.
            if ("TRADE_SUCCESS".equals(payResult.payStatus)) {
                DialogUtils.dismissDialog(loadingDialog);
                EventBus.getInstance().post("PAY_SUCCESS_END", "");
                ReadSettingsHelper.refresh(getActivity());
                Map<String, String> eventParams = new HashMap<>();
                eventParams.put("bookId", String.valueOf(bookId));
                eventParams.put("money", String.valueOf(productPrice));
                if (isDownloading) {
                    EventTracker.onEvent(getActivity(), "event_read_lot_down_recharge", eventParams);
                } else if (isSingleBuy) {
                    EventTracker.onEvent(getActivity(), "event_read_single_buy_recharge", eventParams);
                } else {
                    EventTracker.onEvent(getActivity(), "event_read_lot_buy_recharge", eventParams);
                }
            } else if (++payQueries < 10) {
                // A 200 status whose payStatus is not TRADE_SUCCESS means the order is not settled
                // yet, so the result is queried again a second later with the same channel and
                // order id, ten times at most; the loading dialog stays open until then.
                getWindow().getDecorView().postDelayed(() -> this.chapterPresenter.queryPayResult(payChannel, orderId), 1000);
            } else {
                DialogUtils.dismissDialog(this.loadingDialog);
            }
        } else {
            // Any status other than 200 ends the polling at once.
            DialogUtils.dismissDialog(this.loadingDialog);
        }
    }

    @Override
    public void onUserInfoUpdated(UserInfo userInfo) {
        LogUtils.Companion.d("阅读页:购买会员成功，然后去更新用户信息获取用户成功，然后跳转到对应章节");
        this.userInfo = userInfo;
        if (novelWeight != null) novelWeight.setUserInfo(userInfo);
        // Reopens the current chapter when the refreshed account is a member with an end time and
        // the chapter is member-free, so a membership bought while reading unlocks the page in
        // place.
        if (userInfo.isMember ==1&& !TextUtils.isEmpty(userInfo.memberEndTime) && chapterList.get(chapterIndex).getIsMemberFree() == 1) {
            this.onChapterChanged(chapterIndex);
        }
    }

    /**
     * price and chapterType come from checkBuyChapter: the chapter's coin price and its isPay
     * value. The preview is fetched from the chapter's OSS path, and the paywall is filled on the
     * UI thread with the text, the balance and the price.
     */
    private void loadVipChapter(int price, UserInfo userInfo, int chapterType) {
        showViews(binding.buyLoadingView);
        OssUtils.getInstance().downloadVipBook(chapterList.get(chapterIndex).getOssPath(), chapterIndex, new OssUtils.OnVipBookCallback() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccessDown(String content, int chapterIndex) {
                runOnUiThread(() -> showVipChapter(userInfo, chapterType, price, content, chapterIndex));
            }

            private void showVipChapter(UserInfo userInfo, int chapterType, int price, String content, int chapterIndex) {
                showViews(binding.buyLayout);
                hideViews(binding.contentLayout, binding.stateLayout);
                showLoadingImage();
                showViews(binding.balanceText);
                binding.balanceText.setText("余额：" + userInfo.coin + "金币+" + userInfo.couponAmount + "海券");
                LogUtils.Companion.d("当前是否是会员:" + userInfo.isMember + ",当前的字符串" + userInfo.memberEndTime + ",当前章节是否免费:" + chapterType);
                // The membership button appears only for a non-member with no end time, on a
                // chapter whose isPay is 1.
                if (userInfo.isMember == 0 && TextUtils.isEmpty(userInfo.memberEndTime) && chapterType == 1) {
                    binding.vipOpenButton.setVisibility(View.VISIBLE);
                    LogUtils.Companion.d("阅读页,当前是会员 并且 该本是VIP的书");
                    binding.vipOpenButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Navigator.getInstance().openVip(NovelUI.this);
                            Analytics.CacheManager.onEvent("read_list_vip_open");
                            chapterStatistics.reportEvent("read_list_vip_open");
                        }
                    });
                } else {
                    binding.vipOpenButton.setVisibility(View.GONE);
                }
                binding.priceText.setText(price + "金币");
                binding.chapterContentText.setText(BookInfoFormartUtil.formatContent(content));
                binding.chapterTitleText.setText(chapterList.get(chapterIndex).getBookTitle());
            }

            @Override
            public void onFailureDown(int errorCode) {
                // No preview before the purchase (the server keeps the text back): the paywall without it.
                runOnUiThread(() -> showVipChapter(userInfo, chapterType, price, "", chapterIndex));
                runOnUiThread(() -> showViews(binding.errorLayout.errorView));
            }
        });
    }

    @Override
    public void onLoadingStarted() {
        showLoadingImage();
    }

    /**
     * The menus count as open when any of the top bar, the bottom menu or the setting panel is
     * visible.
     */
    private void togglePanel() {
        if (isViewVisible(binding.topMenu.topBar) || isViewVisible(binding.readMenu.bottomMenu) || isViewVisible(binding.readMenu.settingPanel))
            hidePanel();
        else
            showPanel();
    }

    /**
     * The slide itself is posted to the UI thread, so this method can be called from background
     * callbacks such as onPageChanged.
     */
    private synchronized void hidePanel() {
        runOnUiThread(() -> this.slideOutPanel());
    }

    private void slideOutPanel() {
        hideViews(binding.readMenu.settingPanel);
        hideViews(binding.maskLayout.maskView);
        setStatusBarPadding(false);
        if (this.displayMode == 0) {
            this.resetPanelLayout();
        }
        // Heights are read when the slide starts. The bottom menu moves down by its height and the
        // top bar up by its height over 300 ms, and onAnimationEnd hides all four views.
        int contentHeight = binding.readMenu.bottomMenu.getHeight();
        int headerHeight = binding.topMenu.topBar.getHeight();
        ObjectAnimator contentOut = ObjectAnimator.ofFloat(binding.readMenu.bottomMenu, "translationY", new float[]{0.0f, (float) contentHeight});
        ObjectAnimator headerOut = ObjectAnimator.ofFloat(binding.topMenu.topBar, "translationY", new float[]{0.0f, (float) (-headerHeight)});
        AnimatorSet outAnimatorSet = new AnimatorSet();
        outAnimatorSet.play(contentOut).with(headerOut);
        outAnimatorSet.setDuration(300L);
        outAnimatorSet.setInterpolator(new DecelerateInterpolator());
        outAnimatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                hideViews(NovelUI.this.binding.topMenu.topBar);
                hideViews(NovelUI.this.binding.readMenu.bottomMenu);
                hideViews(NovelUI.this.binding.readMenu.settingPanel);
                hideViews(NovelUI.this.binding.maskLayout.maskView);
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
            }
        });
        outAnimatorSet.start();
    }

    private synchronized void showPanel() {
        runOnUiThread(() -> this.slideInPanel());
    }

    private void slideInPanel() {
        com.obderen.gungunbook.store.BookSettingManager bookSettingManager = com.obderen.gungunbook.store.BookSettingManager.getInstance();
        // This book's settings are loaded before the switch state is read for the current account
        // or visitor.
        bookSettingManager.load(bookId);
        showViews(binding.topMenu.topBar);
        showViews(binding.readMenu.bottomMenu);
        prepareBuyPanel();
        setStatusBarPadding(true);
        String userId = com.obderen.framework.login.UserLogin.hasLogin() ? com.obderen.framework.login.UserLogin.getUserLogin().getUserId()
                : (com.obderen.framework.login.VisitorLogin.hasLogin() ? com.obderen.framework.login.VisitorLogin.getVisitorLogin().getVisitorId() : "");
        int switchState = bookSettingManager.getSwitchState(userId, bookId);
        // bookSwitch shows state 1 as on and any other state as off.
        if (switchState == 1) {
            binding.readMenu.bookSwitch.setChecked(true);
        } else {
            binding.readMenu.bookSwitch.setChecked(false);
        }
        int contentHeight = binding.readMenu.bottomMenu.getHeight();
        int headerHeight = binding.topMenu.topBar.getHeight();
        // Both bars slide back from their hidden offsets to 0 over 300 ms with a decelerating
        // curve.
        ObjectAnimator contentIn = ObjectAnimator.ofFloat(binding.readMenu.bottomMenu, "translationY", new float[]{(float) contentHeight, 0.0f});
        ObjectAnimator headerIn = ObjectAnimator.ofFloat(binding.topMenu.topBar, "translationY", new float[]{(float) (-headerHeight), 0.0f});
        AnimatorSet inAnimatorSet = new AnimatorSet();
        inAnimatorSet.play(contentIn).with(headerIn);
        inAnimatorSet.setDuration(300L);
        inAnimatorSet.setInterpolator(new DecelerateInterpolator());
        inAnimatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
            }
        });
        inAnimatorSet.start();
    }

    /**
     * Slides buyTopLayout and bottomBarView up from 130 dp below. It returns early when the
     * product row is already visible, so a second call does not replay the slide.
     */
    private void showBottomMenu() {
        if (menuContainerView.getVisibility() == View.VISIBLE) {
            return;
        }
        int slideOffset = DensityUtils.getInstance().dp2px(getActivity(), 130.0f);
        ObjectAnimator bottomSlide = ObjectAnimator.ofFloat(buyTopLayout, "translationY", new float[]{(float) slideOffset, 0.0f});
        ObjectAnimator statusSlide = ObjectAnimator.ofFloat(bottomBarView, "translationY", new float[]{(float) slideOffset, 0.0f});
        AnimatorSet slideAnimatorSet = new AnimatorSet();
        slideAnimatorSet.play(bottomSlide).with(statusSlide);
        slideAnimatorSet.setDuration(300L);
        slideAnimatorSet.setInterpolator(new DecelerateInterpolator());
        slideAnimatorSet.start();
        showViews(menuContainerView);
    }

    /**
     * In displayMode 0, the status bar spacer takes the status bar height while the menus are
     * shown and 0 otherwise.
     */
    private void setStatusBarPadding(boolean visible) {
        if (displayMode == 0) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.topMenu.statusBarView.getLayoutParams();
            if (visible) {
                params.height = getStatusBarHeight();
            } else {
                params.height = 0;
            }
            binding.topMenu.statusBarView.setLayoutParams(params);
        }
    }

    /**
     * Reads the status_bar_height dimension id from the platform's internal R$dimen class through
     * reflection. Any failure is printed and 0 is returned, which gives a spacer with no height.
     */
    public int getStatusBarHeight() {
        int result = 0;
        try {
            Class<?> dimenClazz = Class.forName("com.android.internal.R$dimen");
            Object dimenObj = dimenClazz.newInstance();
            Field field = dimenClazz.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(dimenObj).toString());
            result = getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Out-of-range values fall back to 0 instead of being clamped. With a max of 100, a value of
     * 150 sets 0, not 100.
     */
    private void setSeekProgress(int progress, SeekBar seekBar) {
        if (progress >= 0 && progress <= seekBar.getMax()) {
            seekBar.setProgress(progress);
        } else {
            seekBar.setProgress(0);
        }
    }

    // theme 5 is the night theme; the theme before it is kept to restore it later
    private void toggleNightMode() {
        togglePanel();
        // Entering night mode saves the current theme as the last theme, then sets theme 5 with
        // brightness 51 on all five bars and on the window.
        if (ReadSettingsManager.getInstance().getTheme() !=5) {
            ReadSettingsManager.getInstance().setLastTheme(ReadSettingsManager.getInstance().getTheme());
            ReadSettingsManager.getInstance().saveTheme(5);
            applyTheme(5);
            setSeekProgress(51, binding.readMenu.settingBrightnessBar);
            setSeekProgress(51, binding.readMenu.fontBrightnessBar);
            setSeekProgress(51, binding.readMenu.brightnessBar);
            setSeekProgress(51, binding.readMenu.themeBrightnessBar);
            setSeekProgress(51, binding.readMenu.spaceBrightnessBar);
            SystemBrightUtils.getInstance().setBrightness(this, 51);
            if (novelWeight != null) {
                novelWeight.setTheme(5);
            }
        } else {
            // Leaving night mode sets brightness 201 and returns to the last theme, or to theme 0
            // when the last theme was also 5. Example: a last theme of 2 restores 2.
            setSeekProgress(201, binding.readMenu.settingBrightnessBar);
            setSeekProgress(201, binding.readMenu.fontBrightnessBar);
            setSeekProgress(201, binding.readMenu.brightnessBar);
            setSeekProgress(201, binding.readMenu.themeBrightnessBar);
            setSeekProgress(201, binding.readMenu.spaceBrightnessBar);
            SystemBrightUtils.getInstance().setBrightness(this, 201);
            ReadSettingsManager settingsManager=ReadSettingsManager.getInstance();
            int mode=ReadSettingsManager.getInstance().getLastTheme()==5?0:ReadSettingsManager.getInstance().getLastTheme();
            settingsManager.saveTheme(mode);
            applyTheme(ReadSettingsManager.getInstance().getLastTheme()==5?0:ReadSettingsManager.getInstance().getLastTheme());
            if (novelWeight != null) {
                novelWeight.setTheme(ReadSettingsManager.getInstance().getLastTheme()==5?0:ReadSettingsManager.getInstance().getLastTheme());
            }
        }
        // The menu list is redrawn after either switch.
        adapter.notifyDataSetChanged();
    }

    /**
     * A missing client package stops here with a toast. onShareResult, which receives a Share and
     * its target, closes the loading dialog. shareToWeChatCircle does the same with WEIXIN_CIRCLE.
     */
    @Override
    public void shareToWeChat() {
        if (!isWeChatInstalled(getActivity())) {
            new ToastBuilder(getActivity()).setText("请安装微信客户端").show();
            return;
        }
        loadingDialog = DialogUtils.showLoadingDialog(getActivity());
        chapterPresenter.share(bookId, com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN);
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("bookId", String.valueOf(bookId));
        EventTracker.onEvent(getActivity(), "event_read_share", eventParams);
    }

    @Override
    public void shareToWeChatCircle() {
        if (!isWeChatInstalled(getActivity())) {
            new ToastBuilder(getActivity()).setText("请安装微信客户端").show();
            return;
        }
        loadingDialog = DialogUtils.showLoadingDialog(getActivity());
        chapterPresenter.share(bookId, com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE);
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("bookId", String.valueOf(bookId));
        EventTracker.onEvent(getActivity(), "event_read_share", eventParams);
    }

    private void applyTheme(int resId) {
        switch (resId) {
            // Themes 0 to 3 use applyLightBarStyle and dark translucent separators, while 4 and 5
            // use applyDarkBarStyle and light translucent separators. Theme 5 colors the toolbar
            // and setting layouts with one color instead of drawables.
            case 0: {
                binding.readToolbar.toolbarContainer.setBackgroundResource(R.drawable.novel_theme_kraft_toolbar);
                binding.readToolbar.toolbar.setNavigationIcon(R.drawable.vc_kraft_back);
                binding.readToolbar.moreImage.setImageResource(R.drawable.vc_kraft_more);
                binding.readToolbar.downloadImage.setImageResource(R.drawable.vc_kraft_down);
                binding.readToolbar.downloadingImage.setImageResource(R.drawable.downloading);

                binding.readSetting.brightnessLabel.setTextColor(getResources().getColor(R.color.novel_theme_kraft_setting_true));
                binding.readSetting.fontSizeLabel.setTextColor(getResources().getColor(R.color.novel_theme_kraft_setting_true));
                binding.readSetting.backgroundLabel.setTextColor(getResources().getColor(R.color.novel_theme_kraft_setting_true));
                binding.readSetting.pageModeLabel.setTextColor(getResources().getColor(R.color.novel_theme_kraft_setting_true));
                binding.readSetting.lineSpacingLabel.setTextColor(getResources().getColor(R.color.novel_theme_kraft_setting_true));
                binding.readSetting.moreSettingLabel.setTextColor(getResources().getColor(R.color.novel_theme_kraft_setting_true));
                binding.readSetting.fontSizeText.setTextColor(getResources().getColor(R.color.novel_theme_kraft_setting_true));
                setReadModeSelector(R.color.selector_read_text_kraft, R.drawable.selector_read_kraft);
                binding.readSetting.fontReduceImage.setImageResource(R.drawable.selector_reduce_kraft);
                binding.readSetting.fontPlusImage.setImageResource(R.drawable.selector_plus_kraft);
                binding.readSetting.lineSpacingLabel.setTextColor(getResources().getColor(R.color.novel_theme_kraft_setting_true));
                binding.readSetting.settingTopLayout.setBackgroundResource(R.drawable.novel_theme_kraft_one);
                binding.readSetting.settingBottomLayout.setBackgroundResource(R.drawable.novel_theme_kraft_two);
                binding.readSetting.settingDivider.setBackgroundResource(R.color.novel_theme_kraft_setting_line);

                binding.readMore.triangleImage.setImageResource(R.drawable.vc_triangle_kraft);
                binding.readMore.moreContainer.setBackgroundResource(R.drawable.sp_read_more_kraft);
                binding.readMore.detailText.setTextColor(getResources().getColor(R.color.novel_theme_kraft_setting_true));
                binding.readMore.shareText.setTextColor(getResources().getColor(R.color.novel_theme_kraft_setting_true));
                binding.readMore.reportText.setTextColor(getResources().getColor(R.color.novel_theme_kraft_setting_true));
                binding.readMore.shelfText.setTextColor(getResources().getColor(R.color.novel_theme_kraft_setting_true));
                binding.readMore.detailText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read_more_detail_kraft, 0, 0, 0);
                binding.readMore.shareText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read_more_share_kraft, 0, 0, 0);
                binding.readMore.reportText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read_more_report_kraft, 0, 0, 0);
                binding.readMore.shelfText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read_more_shelf_kraft, 0, 0, 0);
                binding.readMore.detailDivider.setBackgroundResource(R.color.novel_theme_kraft_setting_line);
                binding.readMore.shareDivider.setBackgroundResource(R.color.novel_theme_kraft_setting_line);
                binding.readMore.reportDivider.setBackgroundResource(R.color.novel_theme_kraft_setting_line);
                binding.chapterTitleText.setTextColor(getResources().getColor(R.color.novel_theme_kraft_text_other));
                binding.timeText.setTextColor(getResources().getColor(R.color.novel_theme_kraft_text_other));
                binding.progressText.setTextColor(getResources().getColor(R.color.novel_theme_kraft_text_other));
                binding.batteryText.setTextColor(getResources().getColor(R.color.novel_theme_kraft_text_other));
                binding.endTitleText.setTextColor(getResources().getColor(R.color.novel_theme_kraft_text_content));
                binding.endMessageText.setTextColor(getResources().getColor(R.color.novel_theme_kraft_text_content));
                binding.endHintText.setTextColor(getResources().getColor(R.color.novel_theme_kraft_text_content));
                binding.recommendTitleText.setTextColor(getResources().getColor(R.color.novel_theme_kraft_text_content));
                applyLightBarStyle();
                binding.recommendNameText.setTextColor(getResources().getColor(R.color.novel_theme_kraft_text_content));
                binding.recommendIntroText.setTextColor(getResources().getColor(R.color.novel_theme_kraft_text_content));
                binding.separatorTop.setBackgroundColor(Color.parseColor("#40000000"));
                binding.separatorMiddle.setBackgroundColor(Color.parseColor("#40000000"));
                binding.separatorBottom.setBackgroundColor(Color.parseColor("#40000000"));
                break;
            }
            case 1: {
                binding.readToolbar.toolbarContainer.setBackgroundResource(R.drawable.novel_theme_white_toolbar);
                binding.readToolbar.toolbar.setNavigationIcon(R.drawable.vc_white_back);
                binding.readToolbar.moreImage.setImageResource(R.drawable.vc_white_more);
                binding.readToolbar.downloadImage.setImageResource(R.drawable.vc_white_down);
                binding.readToolbar.downloadingImage.setImageResource(R.drawable.downloading);

                binding.readSetting.brightnessLabel.setTextColor(getResources().getColor(R.color.novel_theme_white_setting_true));
                binding.readSetting.fontSizeLabel.setTextColor(getResources().getColor(R.color.novel_theme_white_setting_true));
                binding.readSetting.backgroundLabel.setTextColor(getResources().getColor(R.color.novel_theme_white_setting_true));
                binding.readSetting.pageModeLabel.setTextColor(getResources().getColor(R.color.novel_theme_white_setting_true));
                binding.readSetting.lineSpacingLabel.setTextColor(getResources().getColor(R.color.novel_theme_white_setting_true));
                binding.readSetting.moreSettingLabel.setTextColor(getResources().getColor(R.color.novel_theme_white_setting_true));
                binding.readSetting.fontSizeText.setTextColor(getResources().getColor(R.color.novel_theme_white_setting_true));
                setReadModeSelector(R.color.selector_read_text_white, R.drawable.selector_read_white);
                binding.readSetting.fontReduceImage.setImageResource(R.drawable.selector_reduce_white);
                binding.readSetting.fontPlusImage.setImageResource(R.drawable.selector_plus_white);
                binding.readSetting.lineSpacingLabel.setTextColor(getResources().getColor(R.color.novel_theme_white_setting_true));
                binding.readSetting.settingTopLayout.setBackgroundResource(R.drawable.novel_theme_white_one);
                binding.readSetting.settingBottomLayout.setBackgroundResource(R.drawable.novel_theme_white_two);
                binding.readSetting.settingDivider.setBackgroundResource(R.color.novel_theme_white_setting_line);

                binding.readMore.triangleImage.setImageResource(R.drawable.vc_triangle_white);
                binding.readMore.moreContainer.setBackgroundResource(R.drawable.sp_read_more_white);
                binding.readMore.detailText.setTextColor(getResources().getColor(R.color.novel_theme_white_setting_true));
                binding.readMore.shareText.setTextColor(getResources().getColor(R.color.novel_theme_white_setting_true));
                binding.readMore.reportText.setTextColor(getResources().getColor(R.color.novel_theme_white_setting_true));
                binding.readMore.shelfText.setTextColor(getResources().getColor(R.color.novel_theme_white_setting_true));
                binding.readMore.detailText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read_more_detail_white, 0, 0, 0);
                binding.readMore.shareText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read_more_share_white, 0, 0, 0);
                binding.readMore.reportText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read_more_report_white, 0, 0, 0);
                binding.readMore.shelfText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read_more_shelf_white, 0, 0, 0);
                binding.readMore.detailDivider.setBackgroundResource(R.color.novel_theme_white_setting_line);
                binding.readMore.shareDivider.setBackgroundResource(R.color.novel_theme_white_setting_line);
                binding.readMore.reportDivider.setBackgroundResource(R.color.novel_theme_white_setting_line);
                applyLightBarStyle();
                binding.chapterTitleText.setTextColor(getResources().getColor(R.color.novel_theme_white_text_other));
                binding.timeText.setTextColor(getResources().getColor(R.color.novel_theme_white_text_other));
                binding.progressText.setTextColor(getResources().getColor(R.color.novel_theme_white_text_other));
                binding.batteryText.setTextColor(getResources().getColor(R.color.novel_theme_white_text_other));
                binding.endHintText.setTextColor(getResources().getColor(R.color.novel_theme_white_text_content));
                binding.endTitleText.setTextColor(getResources().getColor(R.color.novel_theme_white_text_content));
                binding.endMessageText.setTextColor(getResources().getColor(R.color.novel_theme_white_text_content));
                binding.recommendTitleText.setTextColor(getResources().getColor(R.color.novel_theme_white_text_content));
                binding.recommendNameText.setTextColor(getResources().getColor(R.color.novel_theme_white_text_content));
                binding.recommendIntroText.setTextColor(getResources().getColor(R.color.novel_theme_white_text_content));
                binding.separatorTop.setBackgroundColor(Color.parseColor("#40000000"));
                binding.separatorMiddle.setBackgroundColor(Color.parseColor("#40000000"));
                binding.separatorBottom.setBackgroundColor(Color.parseColor("#40000000"));
                break;
            }
            case 2: {
                binding.readToolbar.toolbarContainer.setBackgroundResource(R.drawable.novel_theme_green_toolbar);
                binding.readToolbar.toolbar.setNavigationIcon(R.drawable.vc_green_back);
                binding.readToolbar.moreImage.setImageResource(R.drawable.vc_green_more);
                binding.readToolbar.downloadImage.setImageResource(R.drawable.vc_green_down);
                binding.readToolbar.downloadingImage.setImageResource(R.drawable.downloading);
                binding.readSetting.brightnessLabel.setTextColor(getResources().getColor(R.color.novel_theme_green_setting_true));
                binding.readSetting.fontSizeLabel.setTextColor(getResources().getColor(R.color.novel_theme_green_setting_true));
                binding.readSetting.backgroundLabel.setTextColor(getResources().getColor(R.color.novel_theme_green_setting_true));
                binding.readSetting.pageModeLabel.setTextColor(getResources().getColor(R.color.novel_theme_green_setting_true));
                binding.readSetting.lineSpacingLabel.setTextColor(getResources().getColor(R.color.novel_theme_green_setting_true));
                binding.readSetting.moreSettingLabel.setTextColor(getResources().getColor(R.color.novel_theme_green_setting_true));
                binding.readSetting.fontSizeText.setTextColor(getResources().getColor(R.color.novel_theme_green_setting_true));
                setReadModeSelector(R.color.selector_read_text_green, R.drawable.selector_read_green);
                binding.readSetting.fontReduceImage.setImageResource(R.drawable.selector_reduce_green);
                binding.readSetting.fontPlusImage.setImageResource(R.drawable.selector_plus_green);
                binding.readSetting.lineSpacingLabel.setTextColor(getResources().getColor(R.color.novel_theme_green_setting_true));
                binding.readSetting.settingTopLayout.setBackgroundResource(R.drawable.novel_theme_green_one);
                binding.readSetting.settingBottomLayout.setBackgroundResource(R.drawable.novel_theme_green_two);
                binding.readSetting.settingDivider.setBackgroundResource(R.color.novel_theme_green_setting_line);

                binding.readMore.triangleImage.setImageResource(R.drawable.vc_triangle_green);
                binding.readMore.moreContainer.setBackgroundResource(R.drawable.sp_read_more_green);
                binding.readMore.detailText.setTextColor(getResources().getColor(R.color.novel_theme_green_setting_true));
                binding.readMore.shareText.setTextColor(getResources().getColor(R.color.novel_theme_green_setting_true));
                binding.readMore.reportText.setTextColor(getResources().getColor(R.color.novel_theme_green_setting_true));
                binding.readMore.shelfText.setTextColor(getResources().getColor(R.color.novel_theme_green_setting_true));
                binding.readMore.detailText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read_more_detail_green, 0, 0, 0);
                binding.readMore.shareText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read_more_share_green, 0, 0, 0);
                binding.readMore.reportText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read_more_report_green, 0, 0, 0);
                binding.readMore.shelfText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read_more_shelf_green, 0, 0, 0);
                binding.readMore.detailDivider.setBackgroundResource(R.color.novel_theme_green_setting_line);
                binding.readMore.shareDivider.setBackgroundResource(R.color.novel_theme_green_setting_line);
                binding.readMore.reportDivider.setBackgroundResource(R.color.novel_theme_green_setting_line);
                binding.chapterTitleText.setTextColor(getResources().getColor(R.color.novel_theme_green_text_other));
                binding.timeText.setTextColor(getResources().getColor(R.color.novel_theme_green_text_other));
                binding.progressText.setTextColor(getResources().getColor(R.color.novel_theme_green_text_other));
                binding.batteryText.setTextColor(getResources().getColor(R.color.novel_theme_green_text_other));
                binding.endHintText.setTextColor(getResources().getColor(R.color.novel_theme_green_text_content));
                binding.endTitleText.setTextColor(getResources().getColor(R.color.novel_theme_green_text_content));
                binding.endMessageText.setTextColor(getResources().getColor(R.color.novel_theme_green_text_content));
                binding.recommendTitleText.setTextColor(getResources().getColor(R.color.novel_theme_green_text_content));
                applyLightBarStyle();
                binding.recommendNameText.setTextColor(getResources().getColor(R.color.novel_theme_green_text_content));
                binding.recommendIntroText.setTextColor(getResources().getColor(R.color.novel_theme_green_text_content));
                binding.separatorTop.setBackgroundColor(Color.parseColor("#40000000"));
                binding.separatorMiddle.setBackgroundColor(Color.parseColor("#40000000"));
                binding.separatorBottom.setBackgroundColor(Color.parseColor("#40000000"));
                break;
            }
            case 3: {
                binding.readToolbar.toolbarContainer.setBackgroundResource(R.drawable.novel_theme_pink_toolbar);
                binding.readToolbar.toolbar.setNavigationIcon(R.drawable.vc_pink_back);
                binding.readToolbar.moreImage.setImageResource(R.drawable.vc_pink_more);
                binding.readToolbar.downloadImage.setImageResource(R.drawable.vc_pink_down);
                binding.readToolbar.downloadingImage.setImageResource(R.drawable.downloading);
                binding.readSetting.brightnessLabel.setTextColor(getResources().getColor(R.color.novel_theme_pink_setting_true));
                binding.readSetting.fontSizeLabel.setTextColor(getResources().getColor(R.color.novel_theme_pink_setting_true));
                binding.readSetting.backgroundLabel.setTextColor(getResources().getColor(R.color.novel_theme_pink_setting_true));
                binding.readSetting.pageModeLabel.setTextColor(getResources().getColor(R.color.novel_theme_pink_setting_true));
                binding.readSetting.lineSpacingLabel.setTextColor(getResources().getColor(R.color.novel_theme_pink_setting_true));
                binding.readSetting.moreSettingLabel.setTextColor(getResources().getColor(R.color.novel_theme_pink_setting_true));
                binding.readSetting.fontSizeText.setTextColor(getResources().getColor(R.color.novel_theme_pink_setting_true));
                setReadModeSelector(R.color.selector_read_text_pink, R.drawable.selector_read_pink);
                binding.readSetting.fontReduceImage.setImageResource(R.drawable.selector_reduce_pink);
                binding.readSetting.fontPlusImage.setImageResource(R.drawable.selector_plus_pink);
                binding.readSetting.lineSpacingLabel.setTextColor(getResources().getColor(R.color.novel_theme_pink_setting_true));
                binding.readSetting.settingTopLayout.setBackgroundResource(R.drawable.novel_theme_pink_one);
                binding.readSetting.settingBottomLayout.setBackgroundResource(R.drawable.novel_theme_pink_two);
                binding.readSetting.settingDivider.setBackgroundResource(R.color.novel_theme_pink_setting_line);

                binding.readMore.triangleImage.setImageResource(R.drawable.vc_triangle_pink);
                binding.readMore.moreContainer.setBackgroundResource(R.drawable.sp_read_more_pink);
                binding.readMore.detailText.setTextColor(getResources().getColor(R.color.novel_theme_pink_setting_true));
                binding.readMore.shareText.setTextColor(getResources().getColor(R.color.novel_theme_pink_setting_true));
                binding.readMore.reportText.setTextColor(getResources().getColor(R.color.novel_theme_pink_setting_true));
                binding.readMore.shelfText.setTextColor(getResources().getColor(R.color.novel_theme_pink_setting_true));
                binding.readMore.detailText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read_more_detail_pink, 0, 0, 0);
                binding.readMore.shareText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read_more_share_pink, 0, 0, 0);
                binding.readMore.reportText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read_more_report_pink, 0, 0, 0);
                binding.readMore.shelfText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read_more_shelf_pink, 0, 0, 0);
                binding.readMore.detailDivider.setBackgroundResource(R.color.novel_theme_pink_setting_line);
                binding.readMore.shareDivider.setBackgroundResource(R.color.novel_theme_pink_setting_line);
                binding.readMore.reportDivider.setBackgroundResource(R.color.novel_theme_pink_setting_line);
                applyLightBarStyle();
                binding.chapterTitleText.setTextColor(getResources().getColor(R.color.novel_theme_pink_text_other));
                binding.timeText.setTextColor(getResources().getColor(R.color.novel_theme_pink_text_other));
                binding.progressText.setTextColor(getResources().getColor(R.color.novel_theme_pink_text_other));
                binding.batteryText.setTextColor(getResources().getColor(R.color.novel_theme_pink_text_other));
                binding.endHintText.setTextColor(getResources().getColor(R.color.novel_theme_pink_text_content));
                binding.endTitleText.setTextColor(getResources().getColor(R.color.novel_theme_pink_text_content));
                binding.endMessageText.setTextColor(getResources().getColor(R.color.novel_theme_pink_text_content));
                binding.recommendTitleText.setTextColor(getResources().getColor(R.color.novel_theme_pink_text_content));
                binding.recommendNameText.setTextColor(getResources().getColor(R.color.novel_theme_pink_text_content));
                binding.recommendIntroText.setTextColor(getResources().getColor(R.color.novel_theme_pink_text_content));
                binding.separatorTop.setBackgroundColor(Color.parseColor("#40000000"));
                binding.separatorMiddle.setBackgroundColor(Color.parseColor("#40000000"));
                binding.separatorBottom.setBackgroundColor(Color.parseColor("#40000000"));
                break;
            }
            case 4: {
                binding.readToolbar.toolbarContainer.setBackgroundResource(R.drawable.novel_theme_black_toolbar);
                binding.readToolbar.toolbar.setNavigationIcon(R.drawable.vc_black_back);
                binding.readToolbar.moreImage.setImageResource(R.drawable.vc_black_more);
                binding.readToolbar.downloadImage.setImageResource(R.drawable.vc_black_down);
                binding.readToolbar.downloadingImage.setImageResource(R.drawable.downloading);
                binding.readSetting.brightnessLabel.setTextColor(getResources().getColor(R.color.novel_theme_black_setting_true));
                binding.readSetting.fontSizeLabel.setTextColor(getResources().getColor(R.color.novel_theme_black_setting_true));
                binding.readSetting.backgroundLabel.setTextColor(getResources().getColor(R.color.novel_theme_black_setting_true));
                binding.readSetting.pageModeLabel.setTextColor(getResources().getColor(R.color.novel_theme_black_setting_true));
                binding.readSetting.lineSpacingLabel.setTextColor(getResources().getColor(R.color.novel_theme_black_setting_true));
                binding.readSetting.moreSettingLabel.setTextColor(getResources().getColor(R.color.novel_theme_black_setting_true));
                binding.readSetting.fontSizeText.setTextColor(getResources().getColor(R.color.novel_theme_black_setting_true));
                setReadModeSelector(R.color.selector_read_text_black, R.drawable.selector_read_black);
                binding.readSetting.fontReduceImage.setImageResource(R.drawable.selector_reduce_black);
                binding.readSetting.fontPlusImage.setImageResource(R.drawable.selector_plus_black);
                binding.readSetting.lineSpacingLabel.setTextColor(getResources().getColor(R.color.novel_theme_black_setting_true));
                binding.readSetting.settingTopLayout.setBackgroundResource(R.drawable.novel_theme_black_one);
                binding.readSetting.settingBottomLayout.setBackgroundResource(R.drawable.novel_theme_black_two);
                binding.readSetting.settingDivider.setBackgroundResource(R.color.novel_theme_black_setting_line);

                binding.readMore.triangleImage.setImageResource(R.drawable.vc_triangle_black);
                binding.readMore.moreContainer.setBackgroundResource(R.drawable.sp_read_more_black);
                binding.readMore.detailText.setTextColor(getResources().getColor(R.color.novel_theme_black_setting_true));
                binding.readMore.shareText.setTextColor(getResources().getColor(R.color.novel_theme_black_setting_true));
                binding.readMore.reportText.setTextColor(getResources().getColor(R.color.novel_theme_black_setting_true));
                binding.readMore.shelfText.setTextColor(getResources().getColor(R.color.novel_theme_black_setting_true));
                binding.readMore.detailText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read_more_detail_black, 0, 0, 0);
                binding.readMore.shareText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read_more_share_black, 0, 0, 0);
                binding.readMore.reportText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read_more_report_black, 0, 0, 0);
                binding.readMore.shelfText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read_more_shelf_black, 0, 0, 0);
                binding.readMore.detailDivider.setBackgroundResource(R.color.novel_theme_black_setting_line);
                binding.readMore.shareDivider.setBackgroundResource(R.color.novel_theme_black_setting_line);
                binding.readMore.reportDivider.setBackgroundResource(R.color.novel_theme_black_setting_line);
                applyDarkBarStyle();
                binding.chapterTitleText.setTextColor(getResources().getColor(R.color.novel_theme_black_text_other));
                binding.timeText.setTextColor(getResources().getColor(R.color.novel_theme_black_text_other));
                binding.progressText.setTextColor(getResources().getColor(R.color.novel_theme_black_text_other));
                binding.batteryText.setTextColor(getResources().getColor(R.color.novel_theme_black_text_other));
                binding.endHintText.setTextColor(getResources().getColor(R.color.novel_theme_black_text_content));
                binding.endTitleText.setTextColor(getResources().getColor(R.color.novel_theme_black_text_content));
                binding.endMessageText.setTextColor(getResources().getColor(R.color.novel_theme_black_text_content));
                binding.recommendTitleText.setTextColor(getResources().getColor(R.color.novel_theme_black_text_content));
                binding.recommendNameText.setTextColor(getResources().getColor(R.color.novel_theme_black_text_content));
                binding.recommendIntroText.setTextColor(getResources().getColor(R.color.novel_theme_black_text_content));
                binding.separatorTop.setBackgroundColor(Color.parseColor("#40ffffff"));
                binding.separatorMiddle.setBackgroundColor(Color.parseColor("#40ffffff"));
                binding.separatorBottom.setBackgroundColor(Color.parseColor("#40ffffff"));
                break;
            }
            case 5: {
                binding.readToolbar.toolbarContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.read_theme_bar_night));
                binding.readSetting.settingTopLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.read_theme_bar_night));
                binding.readSetting.settingBottomLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.read_theme_bar_night));
                binding.readToolbar.moreImage.setImageResource(R.drawable.vc_more_night);
                binding.readToolbar.downloadImage.setImageResource(R.drawable.vc_down_night);
                binding.readToolbar.toolbar.setNavigationIcon(R.drawable.vc_back_night);
                binding.readToolbar.downloadingImage.setImageResource(R.drawable.downloading_night);
                binding.readSetting.brightnessLabel.setTextColor(getResources().getColor(R.color.novel_theme_night_setting_true));
                binding.readSetting.fontSizeLabel.setTextColor(getResources().getColor(R.color.novel_theme_night_setting_true));
                binding.readSetting.backgroundLabel.setTextColor(getResources().getColor(R.color.novel_theme_night_setting_true));
                binding.readSetting.pageModeLabel.setTextColor(getResources().getColor(R.color.novel_theme_night_setting_true));
                binding.readSetting.lineSpacingLabel.setTextColor(getResources().getColor(R.color.novel_theme_night_setting_true));
                binding.readSetting.moreSettingLabel.setTextColor(getResources().getColor(R.color.novel_theme_night_setting_true));
                binding.readSetting.fontSizeText.setTextColor(getResources().getColor(R.color.novel_theme_night_setting_true));
                setReadModeSelector(R.color.selector_read_mode_text_night, R.drawable.selector_read_mode_night);
                binding.readSetting.fontReduceImage.setImageResource(R.drawable.vc_reduce_night);
                binding.readSetting.fontPlusImage.setImageResource(R.drawable.vc_plus_night);
                binding.readSetting.lineSpacingLabel.setTextColor(getResources().getColor(R.color.novel_theme_night_setting_true));
                binding.readSetting.settingDivider.setBackgroundResource(R.color.read_theme_bar_night);

                binding.readMore.triangleImage.setImageResource(R.drawable.vc_triangle_night);
                binding.readMore.moreContainer.setBackgroundResource(R.drawable.sp_read_more_night);
                binding.readMore.detailText.setTextColor(getResources().getColor(R.color.novel_theme_night_setting_true));
                binding.readMore.shareText.setTextColor(getResources().getColor(R.color.novel_theme_night_setting_true));
                binding.readMore.reportText.setTextColor(getResources().getColor(R.color.novel_theme_night_setting_true));
                binding.readMore.shelfText.setTextColor(getResources().getColor(R.color.novel_theme_night_setting_true));
                binding.readMore.detailText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read_more_detail_night, 0, 0, 0);
                binding.readMore.shareText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read_more_share_night, 0, 0, 0);
                binding.readMore.reportText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read_more_report_night, 0, 0, 0);
                binding.readMore.shelfText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read_more_shelf_night, 0, 0, 0);
                binding.readMore.detailDivider.setBackgroundResource(R.color.novel_theme_night_setting_line);
                binding.readMore.shareDivider.setBackgroundResource(R.color.novel_theme_night_setting_line);
                binding.readMore.reportDivider.setBackgroundResource(R.color.novel_theme_night_setting_line);
                binding.chapterTitleText.setTextColor(getResources().getColor(R.color.novel_theme_night_text_other));
                binding.timeText.setTextColor(getResources().getColor(R.color.novel_theme_night_text_other));
                binding.progressText.setTextColor(getResources().getColor(R.color.novel_theme_night_text_other));
                binding.batteryText.setTextColor(getResources().getColor(R.color.novel_theme_night_text_other));
                binding.endHintText.setTextColor(getResources().getColor(R.color.novel_theme_night_text_content));
                binding.endTitleText.setTextColor(getResources().getColor(R.color.novel_theme_night_text_content));
                binding.endMessageText.setTextColor(getResources().getColor(R.color.novel_theme_night_text_content));
                binding.recommendTitleText.setTextColor(getResources().getColor(R.color.novel_theme_night_text_content));
                binding.recommendNameText.setTextColor(getResources().getColor(R.color.novel_theme_night_text_content));
                binding.recommendIntroText.setTextColor(getResources().getColor(R.color.novel_theme_night_text_content));
                applyDarkBarStyle();
                binding.separatorTop.setBackgroundColor(Color.parseColor("#40ffffff"));
                binding.separatorMiddle.setBackgroundColor(Color.parseColor("#40ffffff"));
                binding.separatorBottom.setBackgroundColor(Color.parseColor("#40ffffff"));
                break;
            }
            default:
                break;
        }

        // The content and page backgrounds come from ReadThemeManager for every index, including
        // indices the switch ignores. The theme number also picks the option tab.
        binding.readContent.contentLayout.setBackgroundResource(ReadThemeManager.getInstance().getBackgroundRes(resId));
        binding.readLayout.setBackgroundResource(ReadThemeManager.getInstance().getBackgroundRes(resId));
        showTabView(resId);
        adapter.notifyDataSetChanged();
    }

    private class ThemeChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            int checkedRadioButtonId = group.getCheckedRadioButtonId();
            // Each theme button saves its number, restyles the menus and tells the reader view.
            // The brightness refresh below runs for any id.
            if (checkedRadioButtonId == R.id.rbThemeKraft) {
                ReadSettingsManager.getInstance().saveTheme(0);
                applyTheme(0);
                if (novelWeight != null) {
                    novelWeight.setTheme(0);
                }
            } else if (checkedRadioButtonId == R.id.rbThemeWhite) {
                ReadSettingsManager.getInstance().saveTheme(1);
                applyTheme(1);
                if (novelWeight != null) {
                    novelWeight.setTheme(1);
                }
            } else if (checkedRadioButtonId == R.id.rbThemeGreen) {
                ReadSettingsManager.getInstance().saveTheme(2);
                applyTheme(2);
                if (novelWeight != null) {
                    novelWeight.setTheme(2);
                }
            } else if (checkedRadioButtonId == R.id.rbThemePink) {
                ReadSettingsManager.getInstance().saveTheme(3);
                applyTheme(3);
                if (novelWeight != null) {
                    novelWeight.setTheme(3);
                }
            } else if (checkedRadioButtonId == R.id.rbThemeBlack) {
                ReadSettingsManager.getInstance().saveTheme(4);
                applyTheme(4);
                if (novelWeight != null) {
                    novelWeight.setTheme(4);
                }
            }
            // 切换主题后按已保存的亮度刷新菜单
            applyBrightness(ReadSettingsManager.getInstance().getBrightness(), binding.menuLayout.menuTop);
            applyBrightness(ReadSettingsManager.getInstance().getBrightness(), binding.menuLayout.menuBottom);
            applyBrightness(ReadSettingsManager.getInstance().getBrightness(), binding.menuLayout.menuBrightness);
            applyBrightness(ReadSettingsManager.getInstance().getBrightness(), binding.menuLayout.menuDirectory);
            applyBrightness(ReadSettingsManager.getInstance().getBrightness(), binding.menuLayout.menuSetting);
            SystemBrightUtils.getInstance().setBrightness(NovelUI.this, ReadSettingsManager.getInstance().getBrightness());
        }
    }

    /**
     * All four buttons save their mode (horizontal 3, vertical 2, none 1, book 0), but only modes
     * 1 and 0 are also pushed to an existing reader view.
     */
    private class PageModeChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            int checkedRadioButtonId = group.getCheckedRadioButtonId();
            if (checkedRadioButtonId == R.id.rbHorizontalPage) {
                ReadSettingsManager.getInstance().savePageMode(3);
            } else if (checkedRadioButtonId == R.id.rbVerticalPage) {
                ReadSettingsManager.getInstance().savePageMode(2);
            } else if (checkedRadioButtonId == R.id.rbNullPage) {
                ReadSettingsManager.getInstance().savePageMode(1);
                if (novelWeight != null) {
                    novelWeight.setPageMode(1);
                }
            } else if (checkedRadioButtonId == R.id.rbBookPage) {
                ReadSettingsManager.getInstance().savePageMode(0);
                if (novelWeight != null) {
                    novelWeight.setPageMode(0);
                }
            }
        }
    }

    /**
     * 分享QQ
     */
    @Override
    public void shareToQq() {
        // Shows loading, requests the share content for the QQ target and logs event_read_share.
        // shareToQzone does the same for QZONE.
        loadingDialog = DialogUtils.showLoadingDialog(getActivity());
        chapterPresenter.share(bookId, SHARE_MEDIA.QQ);
        HashMap<String, String> map = new HashMap<>();
        map.put("bookId", String.valueOf(bookId));
        EventTracker.onEvent(getActivity(), "event_read_share", map);
    }

    /**
     * 分享Qzone
     */
    @Override
    public void shareToQzone() {
        loadingDialog = DialogUtils.showLoadingDialog(getActivity());
        chapterPresenter.share(bookId, SHARE_MEDIA.QZONE);
        HashMap<String, String> map = new HashMap<>();
        map.put("bookId", String.valueOf(bookId));
        EventTracker.onEvent(getActivity(), "event_read_share", map);
    }

    /**
     * Turns the sort arrow from 0 to 180 degrees in 300 ms. rotateArrowUp goes from -180 back to 0
     * and ends upright.
     */
    private void rotateArrowDown() {
        ObjectAnimator rotate = ObjectAnimator.ofFloat(coverImage, "rotation", 0.0f, 180f);
        rotate.setDuration(300);
        rotate.start();
    }

    private void rotateArrowUp() {
        ObjectAnimator rotate = ObjectAnimator.ofFloat(coverImage, "rotation", -180f, 0f);
        rotate.setDuration(300);
        rotate.start();
    }

    /*发送删除亮度拖动条信息*/
    public void scheduleHideMessage() {
        // Removing the pending message first restarts the one-second wait, so the bar fades one
        // second after the last scroll or drag.
        hideHandler.removeMessages(1);
        Message message = hideHandler.obtainMessage(1);
        hideHandler.sendMessageDelayed(message, 1000);
    }

    //检测是否安装了微信
    public boolean isWeChatInstalled(Context cxt) {
        //获取手机里安装的所有APP信息
        List<PackageInfo> packageInfos = cxt.
                getPackageManager().getInstalledPackages(0);
        // Scans every installed package name and returns true on the first exact match. A null
        // list means false.
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String pn = packageInfos.get(i).packageName;
                if ("com.tencent.mm".equals(pn)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 分享网页
     *
     * @param target
     * @param share
     */
    private void shareWeb(SHARE_MEDIA target, Share share) {
        // A null share does nothing. The thumbnail is the share's image URL when there is one,
        // otherwise the launcher icon, and results go to shareListener.
        if (share == null) {
            return;
        }
        UMWeb web = new UMWeb(share.shareUrl);
        web.setDescription(BookInfoFormartUtil.formatContent(share.desc));
        web.setTitle(share.title);//标题
        if (!TextUtils.isEmpty(share.image)) {
            web.setThumb(new UMImage(getActivity(), share.image));  //缩略图
        } else {
            web.setThumb(new UMImage(getActivity(), R.mipmap.ic_launcher));
        }
        new ShareAction(getActivity())
                .setPlatform(target)
                .withMedia(web)
                .setCallback(shareListener).share();
    }

    /**
     * Marks the guide as shown in AppConfig and slides the menus in.
     */
    private void hideShareCard() {
        hideViews(new View[]{binding.shareLayout.layoutRoot});
        AppConfig.getInstance().setGuideShown(true);
        showPanel();
    }

    /**
     * The offsets are converted from dp to pixels and negated. After a 500 ms delay, -3 dp goes to
     * the highlight padding, and -130 dp and -50 dp go to the tip location.
     */
    private void scrollToGuide() {
        int padding = -DensityUtils.getInstance().dp2px(getActivity(), 130);
        int x = -DensityUtils.getInstance().dp2px(getActivity(), 50);
        int y = -DensityUtils.getInstance().dp2px(getActivity(), 3);
        binding.menuLayout.guideAnchor.postDelayed(() -> {
            showReadGuide(y, padding, x);
        }, 500);
    }

    private void showReadGuide(int i, int padding, int x) {
        HighLightGuideView.builder(getActivity())
                .addHighLightGuideView(binding.menuLayout.guideAnchor, R.drawable.guide_read_2)
                .setHighLightStyle(1)
                .setHighLisghtPadding(i)
                .setTipsLocation(0, padding, x)
                .show();
    }

    /**
     * Timeline: the banner starts sliding down one second after the call. showTipBanner starts the
     * exit two seconds after the entry starts, so the banner is gone about three and a half
     * seconds after the call.
     */
    private void showTipDelayed(String text) {
        binding.tipLayout.tipText.postDelayed(() -> {
            showTipBanner(text);

        }, 1000);


    }

    private void showTipBanner(String text) {
        binding.tipLayout.tipContainer.setVisibility(View.VISIBLE);
        int viewHeight = binding.tipLayout.tipContainer.getHeight();
        ObjectAnimator enterAnimator = ObjectAnimator.ofFloat(binding.tipLayout.tipContainer, "translationY", -viewHeight, 0);
        enterAnimator.setDuration(500);
        binding.tipLayout.tipText.setText(text);

        // 设置动画速率逐渐变慢...

        enterAnimator.setInterpolator(new DecelerateInterpolator());

        enterAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {


            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // 两秒后收起提示
        binding.tipLayout.tipText.postDelayed(() -> hideTipBannerDelayed(), 2000);
        enterAnimator.start();
    }

    private void hideTipBannerDelayed() {
        hideTipBanner();
    }

    /**
     * Slides up by its height over 500 ms and sets GONE at the end.
     */
    private void hideTipBanner() {
        int viewHeight = binding.tipLayout.tipContainer.getHeight();
        ObjectAnimator exitAnimator = ObjectAnimator.ofFloat(binding.tipLayout.tipContainer, "translationY", 0, -viewHeight);
        exitAnimator.setDuration(500);

        exitAnimator.setInterpolator(new DecelerateInterpolator());


        exitAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                binding.tipLayout.tipContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        exitAnimator.start();
    }

    /**
     * Action 1 logs read_add_shelf and action 2 logs read_cancle_shelf, and only when target is 1.
     */
    private void recordShelfEvent(int target, int action) {
        if (target == 1) {
            if (action == 1) {
                Analytics.CacheManager.onEvent("read_add_shelf");
            } else if (action == 2) {
                Analytics.CacheManager.onEvent("read_cancle_shelf");
            }
        }
    }

    /**
     * Source 1 or 2 combined with target 1 or 2 picks one of four event names; other values log
     * nothing. The two product clicks pass 2 and 1.
     */
    private void recordRechargeEvent(int source, int target) {
        if (source == 1) {
            if (target == 1) {
                Analytics.CacheManager.onEvent("read_list_recharge_pay");
            } else if (target == 2) {
                Analytics.CacheManager.onEvent("read_list_recharge_pays");
            }
        } else if (source == 2) {
            if (target == 1) {
                Analytics.CacheManager.onEvent("read_list_batch_pay");
            } else if (target == 2) {
                Analytics.CacheManager.onEvent("read_list_batch_pays");
            }
        }

    }

    /**
     * Replaces countDownTimer with a new timer that ticks every second. The shown seconds use
     * integer division, so 2,999 ms left reads as 2 s. When it ends, the banner slides away.
     */
    private void startCountdown(long futureTime) {
        countDownTimer = new CountDownTimer(futureTime, 1000) {
            @Override
            public void onTick(long mis) {
                //每间隔1s回调一次(毫秒)
                binding.receiveButton.setText("领取(" + mis / 1000 + "s)");
            }

            //倒计时结束回调
            @Override
            public void onFinish() {
                hideAdBanner();
            }
        };
        countDownTimer.start();
    }

    private void showAdBanner() {
        int viewHeight = binding.adBanner.getHeight();
        showAnimator = ObjectAnimator.ofFloat(binding.adBanner, "translationY", viewHeight, 0);
        hideAnimator = ObjectAnimator.ofFloat(binding.adBanner, "alpha", 0.0f, 1f);
        animatorSet = new AnimatorSet();
        LogUtils.INSTANCE.d("动画:动画都执行完成<<<<<<<<<<<<");
        // The entry icon gives way to the banner only on the first page, while the ad container is
        // visible.
        if (isFirstPage && binding.adContainer.getVisibility() == View.VISIBLE) {
            binding.adEntry.setVisibility(View.GONE);
            binding.adBanner.setVisibility(View.VISIBLE);
        }
        animatorSet.play(showAnimator).with(hideAnimator);
        animatorSet.setDuration(500);
        // If start throws, no end listener is added and no countdown follows.
        try {
            animatorSet.start();
        } catch (Exception e) {
            return;
        }

        // After the 500 ms entrance, a four-second countdown runs and then hideAdBanner.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                startCountdown(4000);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Slides down and fades out over one second. At the end the banner is gone, the entry returns
     * on the first page, and the button text is reset for the next round.
     */
    private void hideAdBanner() {
        int viewHeight = binding.adBanner.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.adBanner, "translationY", 0, viewHeight);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(binding.adBanner, "alpha", 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator).with(animator1);
        animatorSet.setDuration(1000);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {


            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                binding.adBanner.setVisibility(View.GONE);
                if (isFirstPage) {
                    binding.adEntry.setVisibility(View.VISIBLE);
                }
                binding.receiveButton.setText("领取(3s)");
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                binding.receiveButton.setText("领取(3s)");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * 充值活动
     *
     * @param bean
     */
    @Override
    public void showChargeActivity(ChargeActivityBean bean) {
        LogUtils.INSTANCE.d("阅读页活动:封面地址:" + (bean == null ? null : bean.getImage()));
        // A null bean shows nothing. Action 0 closes the reader; action 1 opens the activity page
        // with the activity id and closes the reader as well.
        if (bean != null) {
            chargeActivityDialog = new ChapterBuyHelper();
            chargeActivityDialog.show(this, bean);
            chargeActivityDialog.setOnActionListener(integer -> onChargeActivityClick(bean, integer));
        }
    }

    private void onChargeActivityClick(ChargeActivityBean bean, int integer) {
        switch (integer) {
            case 0:

                finish();
                //关闭阅读页面
                break;
            case 1:
                // A money value of exactly 20.00 gets its own analytics event before the page
                // opens.
                if (bean.getMoney() == 20.00) {
                    Analytics.CacheManager.onEvent("read_promotion_20_receive");
                    chapterStatistics.reportEvent("read_promotion_20_receive");

                }
                HashMap<String, String> map = new HashMap<>();
                map.put("activityId", bean.getId());
                SerializableMap serializableMap = new SerializableMap();
                serializableMap.setMap(map);
                Navigator.getInstance().openWeb(getActivity(), bean.getActivityUrl(), bean, serializableMap, bean.getTitle(), true);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showAdReward(ChargeActivityBean bean) {
        // A missing bean or image hides the ad container.
        if (bean == null || TextUtils.isEmpty(bean.getImage())) {
            binding.adContainer.setVisibility(View.GONE);

        } else {
            this.chargeActivity = bean;
            // The container and a three-second countdown appear only after hasGoRecharge is set.
            if (SharedUtil.getBoolean("hasGoRecharge")) {
                binding.adContainer.setVisibility(View.VISIBLE);
                startCountdown(3000);
                binding.adEntry.setOnClickListener(v -> {

                    onAdOpenClick(v);


                });
            }
            if (bean != null && bean.getMoney() != 0) {

                // money is truncated to int and divided by 100 in integer arithmetic: 2000 shows
                // 20 and 1999 shows 19.
                int money = (int) bean.getMoney();

                binding.rewardText.setText("恭喜您获取" + money / 100 + "元限时福利");
            }

            // The reward button clears isFirstPage, so later banner cycles leave the entry icon
            // hidden. It then opens the activity page without closing the reader.
            binding.receiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Analytics.CacheManager.onEvent("read_ad_get");
                    chapterStatistics.reportEvent("read_ad_get");
                    isFirstPage = false;
                    HashMap<String, String> map = new HashMap<>();
                    map.put("activityId", bean.getId());
                    SerializableMap serializableMap = new SerializableMap();
                    serializableMap.setMap(map);
                    Navigator.getInstance().openWeb(getActivity(), bean.getActivityUrl(), bean, serializableMap, bean.getTitle(), true);
                }
            });
        }
    }

    private void onAdOpenClick(View v) {
        binding.adEntry.setVisibility(View.GONE);
        binding.adBanner.setVisibility(View.VISIBLE);
        showAdBanner();

        Analytics.CacheManager.onEvent("read_ad_open");
        chapterStatistics.reportEvent("read_ad_open");


    }

    /**
     * Saves the page position inside the current chapter as the third progress value, with 0 as
     * the fourth.
     */
    @Override
    public void onPageChanged(int position) {
        ReadSettingsManager.getInstance().saveReadProgress(String.valueOf(bookId), chapterIndex, position, 0);
    }

    public void hideTipView2() {
        if (binding.hintLayout.hintRoot.getVisibility() != View.GONE) {
            binding.hintLayout.hintRoot.setVisibility(View.GONE);
        }
    }

    /**
     * The retry button re-checks the current chapter's cache, and onFileChecked decides what
     * happens next.
     */
    private void loadBookFile() {
        Subscription subscription = Observable.create((Subscriber<? super File> sub) -> {
            emitCurrentChapter(sub);
        }).map((File file) -> isFileLarge(file))
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(this::onFileChecked);
        subscriptions.add(subscription);
    }

    private void emitCurrentChapter(Subscriber<? super File> sub) {
        sub.onNext(ChapterCacheManager.getInstance().getChapterFile(String.valueOf(bookId), String.valueOf(chapterList.get(chapterIndex).getBookChapterId())));
        sub.onCompleted();
    }

    private static Boolean isFileLarge(File file) {
        return file.length() > 5;
    }

    private void onFileChecked(Boolean large) {
        // The reader view is pointed at the chapter before the decision, whichever branch follows.
        if (novelWeight != null) {
            novelWeight.setChapterIndex(chapterIndex);
        }
        if (large) {
            showAdsOnLoad();
        } else {
            // Free chapters (payType 0) and members (isMember 1) go straight to onChapterChanged;
            // all others go to onChapterSelected. Because of short-circuiting, userInfo is only
            // read for chapters whose payType is not 0, and it must be non-null then.
            if (chapterList.get(chapterIndex).getIsPay() == 0 || userInfo.isMember == 1) {
                onChapterChanged(chapterIndex);
                return;
            }
            onChapterSelected(chapterIndex);
        }
    }

    private void releaseResources() {


    }

    private static void placeholder() {
    }

    private static void onUnusedClick(View v) {
    }

    @Override
    public void onFailureDown(int i) {
        // The chapter on screen could not be fetched: the error panel with its retry button.
        if (i == chapterIndex) {
            runOnUiThread(() -> {
                DialogUtils.dismissDialog(loadingDialog);
                hideLoadingView();
                onShowErrorPanel();
            });
        }
    }

    @Override
    public void onNetError() {
        // A request of the reader got no answer: the loading dialog it showed goes.
        DialogUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onPayStart() {

    }

    @Override
    public void onPayCancelled() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // First check: until a page-controller action sets UnNewUserNovelFirstBack, back
                // on a chapter with isFree 0 shows the page controller if the user never went to
                // recharge, and returns false.
                if (!SharedUtil.getBoolean("UnNewUserNovelFirstBack")) {
                    if (chapterList != null && chapterIndex < chapterList.size() && chapterList.get(chapterIndex).getIsFree() == 0) {
                        if (pageController != null && !SharedUtil.getBoolean("hasGoRecharge")) {
                            pageController.show();
                            return false;
                        }
                    }
                }
                // Second check: users of level 1 or 2 who have a charge activity get its dialog on
                // a chapter with isFree 1. On other chapters, back is consumed and nothing else
                // happens.
                if (userInfo != null && (userInfo.userLevel == 1 || userInfo.userLevel == 2) && (chargeActivityDialog != null)) {
                    if (chapterList != null && chapterIndex < chapterList.size() && chapterList.get(chapterIndex).getIsFree() == 1) { //收费章节
                        chargeActivityDialog.show();
                        return false;
                    }
                    return true;
                }
                // Otherwise an open brightness menu or navigation menu is closed first, and only
                // after that does handleBack leave.
                backAction = 0;
                if (isViewVisible(binding.readMenu.brightnessMenu)) {  //亮度导航栏菜单是显示的
                    hideViews(new View[]{binding.readMenu.brightnessMenu});
                    togglePanel();
                    return true;
                }

                if (isViewVisible(binding.readMenu.navigationMenu)) { //导航栏菜单是显示的
                    hidePanel();
                    return true;
                }
                handleBack();
                return true;
            // The menu key toggles the menus.
            case KeyEvent.KEYCODE_MENU:
                togglePanel();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Passing 1 makes recordShelfEvent log the answer to this add-to-shelf question.
     */
    private void handleBack() {
        if (canNavigate) {
            onBackPressed();
        } else {
            showAddShelfDialog(1);
        }
    }

    @Override
    public void onCenterClick() {
        LogUtils.logger.d("onCenterClick-----");
        togglePanel();
    }

    /**
     * The reader view's more action opens the book detail and slides the menus in.
     */
    @Override
    public void onMoreClick() { //详情
        showPanel();
        Navigator.getInstance().openBookDetail(getActivity(), bookId, 0, bookCategoryId, bookName, bookAuthorId);
    }

    /**
     * Forwards results to the share API, so shares that returned through another app reach
     * shareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The window runs from the chapter before this one to six after it: for chapter 5, indices 4
     * to 11 are checked.
     */
    private Observable<Integer> observeFreeChapters(int chapterIndex) {
        return Observable.create(subscriber -> {
            int prefetchCount = 6;  //预下载8章
            emitFreeChapters(chapterIndex, chapterIndex + prefetchCount, subscriber);
        });
    }

    /**
     * The second parameter is the last index to check, not a count. Indices below 0 or past the
     * list are skipped. Only member-free chapters whose cached file is empty are emitted, in
     * ascending order, and the stream always completes.
     */
    private void emitFreeChapters(int chapterIndex, int prefetchCount, Subscriber subscriber) {
        for (int i = chapterIndex - 1; i <= prefetchCount; i++) {
            if (i < chapterList.size()) {
                if (i > -1 && chapterList.get(i).getIsMemberFree() == 1 &&
                        ChapterCacheManager.getInstance().getChapterFile(String.valueOf(bookId), "" + chapterList.get(i).getBookChapterId()).length() == 0) {
                    subscriber.onNext(i);
                }
            }
        }
        subscriber.onCompleted();
    }

    /**
     * Same window as observeFreeChapters: for chapter 5, indices 4 to 11.
     */
    private Observable<Integer> observeMemberChapters(int chapterIndex) {
        return Observable.create(subscriber -> {
            int prefetchCount = chapterIndex + 6;  //预下载8章
            emitMemberChapters(chapterIndex, prefetchCount, subscriber);
        });
    }

    /**
     * Emits a window index when its cache file is empty and the chapter is free (isPay 0), or is
     * member-free while the user is a member with an end time. userInfo is read only for chapters
     * whose isPay is not 0, and it must be set by then.
     */
    private void emitMemberChapters(int chapterIndex, int prefetchCount, Subscriber subscriber) {
        for (int i = chapterIndex - 1; i <= prefetchCount; i++) {
            if (i < chapterList.size()) {
                if (i > -1 &&
                        (chapterList.get(i).getIsPay() == 0 || (userInfo.isMember == 1 && !TextUtils.isEmpty(userInfo.memberEndTime)
                                && chapterList.get(i).getIsMemberFree() == 1)) &&
                        ChapterCacheManager.getInstance().getChapterFile(String.valueOf(bookId), "" + chapterList.get(i).getBookChapterId()).length() == 0) {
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
        // A smaller window than the member and free versions: for chapter 5, indices 4 to 7.
        return Observable.create(subscriber -> {
            int prefetchCount = chapterIndex + 2;
            emitPrefetchChapters(chapterIndex, prefetchCount, subscriber);
        });
    }

    /**
     * Emits every index in the window whose cache file is empty, paid or not, in ascending order,
     * and then completes.
     */
    private void emitPrefetchChapters(int chapterIndex, int prefetchCount, Subscriber subscriber) {
        for (int i = chapterIndex - 1; i <= prefetchCount; i++) {
            if (i < chapterList.size()) {
                if (i > -1 && ChapterCacheManager.getInstance().getChapterFile(String.valueOf(bookId), "" + chapterList.get(i).getBookChapterId()).length() == 0) {
                    subscriber.onNext(i);
                }
            }
        }
        subscriber.onCompleted();
    }

    @Override
    public void onChapterChanged(int chapterInt) { //  基类回调：章节切换
        // chapterIndex still holds the previous chapter here, so only a real change counts. On
        // every third change (3, 6, 9 and so on), if a charge activity image exists, the ad banner
        // slides in.
        if (chapterIndex != chapterInt) {
            chapterChangeCount++;
            if (chapterChangeCount % 3 == 0 && chargeActivity != null && !TextUtils.isEmpty(chargeActivity.getImage())) {
                runOnUiThread(() -> refreshReadState());
            }
        }
        // Progress and the free-buy flag are saved first. Index 0 is not sent as a read record.
        ReadSettingsManager.getInstance().saveReadProgress(String.valueOf(bookId), chapterInt);
        AdManager.freeBuy = AppConfig.getInstance().isFreeBuy(bookId);
        Chapter chapter = chapterList.get(chapterInt);
        chapterIndex = chapterInt;
        if (chapterList != null && chapterList.size() > chapterIndex && (chapterIndex != 0)) {
            chapterPresenter.saveReadRecord(bookId, String.valueOf(chapter.getBookChapterId()), String.valueOf(chapterList.get(chapterIndex).getBookChapterId()));
        }
        pageTurns = 0;
        chapterStartTime = System.currentTimeMillis();
        chapterId = String.valueOf(chapter.getBookChapterId());
        // One second later, the member window is scanned for chapters without a cache, and each
        // one found is handed to onFreeChapterReady for download.
        Subscription subscription = Observable.timer(1L, TimeUnit.SECONDS).flatMap((Func1) ((Func1<Long, Observable>) aLong ->
                delayedObserveMember(chapterInt, aLong)))
                .compose(SchedulerProvider.applySchedulers()).subscribe((Action1<Integer>) this::onFreeChapterReady);
        subscriptions.add(subscription);
        runOnUiThread(() -> hideTipView());
        // Auto-buy chain: reaching the armed chapter buys the next one when the user is not a
        // member, the coins alone exceed its price and the saved state is 1, and then arms that
        // next chapter. Example: armed 13, now reading 13, chapter 14 costs 10 with 25 coins, so
        // 14 is bought and armed.
        if (autoBuyChapter == chapterInt) {
            int result = autoBuyChapter + 1;
            String userId = UserLogin.hasLogin() ? UserLogin.getUserLogin().getUserId() : (VisitorLogin.hasLogin() ? VisitorLogin.getVisitorLogin().getVisitorId() : "");
            UserInfo userInfo = AppConfig.getInstance().getUserInfo(userId);
            if (userInfo.isMember != 1 && result < chapterList.size() && chapterList.get(result).getChapterCoin() < userInfo.coin) {
                int hint = UserLogin.hasLogin() ? AppConfig.getInstance().getAutoBuyState(UserLogin.getUserLogin().getUserId(), bookId) : AppConfig.getInstance().getAutoBuyState(VisitorLogin.getVisitorLogin().getVisitorId(), bookId);
                if (hint == 1) {
                    LogUtils.logger.d("自动购买:当前章节是:" + chapterInt + ",去自动购买的章节是:" + result);
                    chapterPresenter.buyChapter(bookId, String.valueOf(chapterList.get(result).getBookChapterId()), 1, true, result);
                    autoBuyChapter = chapterInt + 1;
                }
            }
        }
        // Statistic codes: 1 and 2 for chapters 1 and 10; 3 for a chapter with isFree 0 followed
        // by one with isFree 1; then at most one of 4, 5 or 6 for the indices worked out in
        // onDirectoriesLoaded.
        if (chapterInt == 1 || chapterInt == 10) {
            if (chapterInt == 1) {
                LogUtils.logger.d("章节统计，1章:" + chapterInt);
                chapterStatistics.countChapterEvent(1, String.valueOf(bookId));
            } else if (chapterInt == 10) {
                LogUtils.logger.d("章节统计，10章:" + chapterInt);
                chapterStatistics.countChapterEvent(2, String.valueOf(bookId));
            }
        }
        int result = chapterInt + 1;
        if (result < chapterList.size()) {
            Chapter nextChapter = chapterList.get(result);
            if (chapter.getIsFree() == 0 && nextChapter.getIsFree() == 1) {
                LogUtils.logger.d("章节统计，收费前章:" + chapterInt);
                chapterStatistics.countChapterEvent(3, String.valueOf(bookId));
            }
        }
        if (chapterInt == firstPaidChapter) {
            LogUtils.logger.d("章节统计，收费第一章:" + chapterInt);
            chapterStatistics.countChapterEvent(4, String.valueOf(bookId));
        } else if (chapterInt == chapterTotal) {
            LogUtils.logger.d("章节统计，收费第50章:" + chapterInt);
            chapterStatistics.countChapterEvent(5, String.valueOf(bookId));
        } else if (chapterInt == currentChapterIndex) {
            LogUtils.logger.d("章节统计，收费最后章:" + chapterInt);
            chapterStatistics.countChapterEvent(6, String.valueOf(bookId));
        }
        if (chapterInt != 0) {
            chapterList.get(chapterInt).getBookChapterId();
            chapterStatistics.countChapterRead(chapterInt, String.valueOf(bookId));
        }
        //新用户统计数据给后台
        if (SharedUtil.getBoolean("isNewUser")) {
            // For new users, the same milestones and index 0 are also reported as scenes 1, 2, 3
            // and 4.
            LogUtils.logger.d("阅读页:表示新用户，需要统计数据给后台");
            if (chapterInt == 0) {
                if (eventParams == null) {
                    eventParams = new HashMap<>();
                }
                eventParams.put("bookId", bookId + "");
                EventTracker.onEvent(getActivity(), "event_cover_num_readers", eventParams);
                chapterPresenter.reportScene(4, chapter.getBookTitle());
                LogUtils.logger.d("场景还原:到封面");
            }
            if (chapterInt == 1 || chapterInt == 10) {
                if (chapterInt == 1) {
                    chapterPresenter.reportScene(1, chapter.getBookTitle());
                    LogUtils.logger.d("场景还原:到第一章");
                } else if (chapterInt == 10) {
                    chapterPresenter.reportScene(2, chapter.getBookTitle());
                    LogUtils.logger.d("场景还原:到第十章");
                }
            }
            if (result < chapterList.size()) {
                Chapter nextChapter = chapterList.get(result);
                if (chapter.getIsFree() == 0 && nextChapter.getIsFree() == 1) {
                    chapterPresenter.reportScene(3, chapter.getBookTitle());
                }
            }
        }
        // Ends by replacing the paywall with the page when the chapter can be read.
        refreshChapterState();
    }

    private void refreshReadState() {
        showAdBanner();
    }

    private Observable delayedObserveMember(int chapterIndex, Long aLong) {
        return observeMemberChapters(chapterIndex);
    }

    /**
     * Downloads each emitted chapter that is free, or member-free for a member. For the current
     * chapter it first shows loading and, when offline, the error layout. Index 0 gets no
     * download: the reader is pointed at it and the load ends.
     */
    private void onFreeChapterReady(Integer integer) {
        if (integer < chapterList.size()) {
            if (chapterList.get(integer).getIsPay() == 0 || (userInfo.isMember == 1 && !TextUtils.isEmpty(userInfo.memberEndTime) &&
                    chapterList.get(integer).getIsMemberFree() == 1)) {
                if (integer == chapterIndex && integer != 0) {
                    showLoadingOnUi();
                    if (!NetworkUtils.isConnected()) {
                        new ToastBuilder(getActivity())
                                .setText("当前网络断开,请检查您的网络").show();
                        showAdsOnLoad();
                        showViews(new View[]{binding.loadErrorLayout.errorContainer});
                    }
                }
                if (integer != 0) {
                    OssUtils.getInstance().downloadBook(chapterList.get(integer).getOssPath(), integer);
                } else {
                    novelWeight.setChapterIndex(0);
                    showAdsOnLoad();
                }
            }
        }
    }

    private void hideTipView() {
        hideViews(new View[]{binding.tipView});
    }

    public void onMemberChapterChanged(int chapterInt) { //会员回调
        LogUtils.logger.d("阅读页:会员回调" + chapterInt);
        ReadSettingsManager.getInstance().saveReadProgress(String.valueOf(bookId), chapterInt);
        AdManager.freeBuy = AppConfig.getInstance().isFreeBuy(bookId);
        // Progress is saved even for an index past the end, and the method then returns.
        if (chapterInt >= chapterList.size()) {
            return;
        }
        Chapter chapter = chapterList.get(chapterInt);
        chapterIndex = chapterInt;
        if (chapterList != null && chapterList.size() > chapterIndex && (chapterIndex != 0)) {
            chapterPresenter.saveReadRecord(bookId, String.valueOf(chapter.getBookChapterId()), String.valueOf(chapterList.get(chapterIndex).getBookChapterId()));
        }
        // The chapter being left is logged only if a page was turned in it.
        if (pageTurns > 0) {
            chapterEndTime = System.currentTimeMillis();
            runOnUiThread(() -> logChapterRead());
        }
        pageTurns = 0;
        chapterStartTime = System.currentTimeMillis();
        chapterId = String.valueOf(chapter.getBookChapterId());
        // Uses the free window with onPaidChapterReady, which downloads only the entries with
        // isPay 1 among the member-free ones emitted.
        Subscription subscription = Observable.timer(1L, TimeUnit.SECONDS).flatMap((Func1) ((Func1<Long, Observable>) aLong ->
                delayedObserveFree(chapterInt, aLong)))
                .compose(SchedulerProvider.applySchedulers()).subscribe((Action1<Integer>) this::onPaidChapterReady);
        subscriptions.add(subscription);
        runOnUiThread(() -> hideTipViewLater());
    }

    private void logChapterRead() {
        LogControlManager.getInstance().insertChapter(chapterStartTime, chapterEndTime, String.valueOf(bookId), chapterId, pageTurns);
    }

    private Observable delayedObserveFree(int chapterId, Long aLong) {
        return observeFreeChapters(chapterId);
    }

    private void onPaidChapterReady(Integer integer) {
        if (integer < chapterList.size()) {
            if (chapterList.get(integer).getIsPay() == 1) {
                if (integer == chapterIndex && integer != 0) {
                    showLoadingOnUi();
                    if (!NetworkUtils.isConnected()) {
                        new ToastBuilder(getActivity())
                                .setText("当前网络断开,请检查您的网络").show();
                        showAdsOnLoad();
                        showViews(new View[]{binding.loadErrorLayout.errorContainer});
                    }
                }
                if (integer != 0) {
                    OssUtils.getInstance().downloadBook(chapterList.get(integer).getOssPath(), integer);
                } else {
                    novelWeight.setChapterIndex(0);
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
        // Each turn counts for the chapter log and for the visit total, closes the menus and
        // refreshes the page tip.
        pageTurns++;
        chapterCount++;
        hidePanel();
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
            chapterPresenter.saveReadRecord(bookId, String.valueOf(chapter.getBookChapterId()), String.valueOf(chapterList.get(chapterIndex).getBookChapterId()));
        }
        // free-buy is read once into both AdManager.freeBuy and the local flag.
        boolean isFreeBuy = AdManager.freeBuy = AppConfig.getInstance().isFreeBuy(bookId);
        // For a book bought as a whole, every selected chapter loads through the presenter and
        // buyContainer is shown.
        if (isChapterBought) {
            LogUtils.logger.d("阅读页:当前章节已经购买:");
            runOnUiThread(() -> showPurchasedHint());
            chapterPresenter.loadChapter(bookId, String.valueOf(chapterList.get(chapterIndex).getBookChapterId()));

        } else {
            LogUtils.logger.d("阅读页:当前章节未购买");
            // In free-buy mode, a cached chapter is shown at once. Paid chapters may also get an
            // interstitial, and one second later a four-chapter window is downloaded whatever the
            // pay flags are.
            if (isFreeBuy) {
                LogUtils.logger.d("阅读页:-->当前是Freebuy");
                if (ChapterCacheManager.getInstance().getChapterFile(String.valueOf(bookId), "" + chapterList.get(chapterIndex).getBookChapterId()).length() > 0) {
                    showAdsOnLoad();
                    runOnUiThread(() -> hideFreeBuyTip());
                }
                if (chapterList != null && chapterList.get(chapterIndex).getIsPay() == 1 && !isChapterBought) { //付费章
                    if (System.currentTimeMillis() - InterstitialAdManager.getInstance().getLastShowTime() > 10 * 60 * 1000) { //距离上一次超过10分钟
                        runOnUiThread(() -> showInterstitialAd());
                    }
                }
                Subscription subscription = Observable.timer(1L, TimeUnit.SECONDS).flatMap((Func1) ((Func1<Long, Observable>) aLong ->
                        delayedObservePrefetch(position, aLong)))
                        .compose(SchedulerProvider.applySchedulers()).subscribe((Action1<Integer>) this::onDownloadChapter);
                subscriptions.add(subscription);
            } else {
                LogUtils.logger.d("阅读页:-->当前不是Freebuy");
                // Otherwise the paywall shows and the presenter loads the chapter. When offline, a
                // toast and the error layout are shown instead.
                if (NetworkUtils.isConnected()) {
                    runOnUiThread(() -> showFreeBuyHint());
                    chapterPresenter.loadChapter(bookId, String.valueOf(chapterList.get(chapterIndex).getBookChapterId()));
                } else {
                    runOnUiThread(() -> hideNetworkTip());
                    showAdsOnLoad();
                    new ToastBuilder(getActivity())
                            .setText("当前网络断开,请检查您的网络").show();
                    showViews(new View[]{binding.loadErrorLayout.errorContainer});
                }
            }
            refreshChapterState();
        }

        // The tip is shown once. hasGoRecharge is set here when a charge activity with an image
        // exists, which also enables the ad container in showAdReward and turns off the page
        // controller on back.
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
     * Every index from the prefetch window is downloaded; only the current chapter shows loading,
     * and a toast when offline.
     */
    private void onDownloadChapter(Integer integer) {
        if (integer == chapterIndex) {
            showLoadingOnUi();
            if (!NetworkUtils.isConnected()) {
                showAdsOnLoad();
                new ToastBuilder(getActivity())
                        .setText("当前网络断开,请检查您的网络").show();
            }
        }
        OssUtils.getInstance().downloadBook(chapterList.get(integer).getOssPath(), integer);
    }

    private void showFreeBuyHint() {
        showViews(new View[]{binding.buyLayout.buyContainer});
    }

    private void hideNetworkTip() {
        hideViews(new View[]{binding.tipView});
    }

    /**
     * Swaps the recharge tip back for the read status view and slides the ad banner in.
     */
    private void onRechargeHintClick(View view) {
        binding.rechargeTipView.setVisibility(View.GONE);
        binding.readStatusView.setVisibility(View.VISIBLE);
        showAdBanner();
    }

    @Override
    public void loadCurrentChapter() {
        if (hasNavigatedAway) {
            hasNavigatedAway = false;
            ActivityUtils.finishActivity(NovelUI.class);
        }
        // The current chapter's cache is checked. When it is present, the load ends in
        // showAdsOnLoad; otherwise nothing more happens here.
        Subscription subscription = Observable.<File>create(subscriber -> emitCurrentChapterFile(subscriber))
                .map(file -> isCurrentChapterCached(file))
                .compose(SchedulerProvider.applySchedulers())
                .subscribe((Action1<Boolean>) cached -> onCurrentChapterChecked(cached));
        compositeSubscription.add(subscription);
    }

    private void emitCurrentChapterFile(Subscriber subscriber) {
        String chapterName;
        if (chapterList != null && chapterList.size() != 0) {
            if (chapterIndex >= chapterList.size()) {
                chapterName = String.valueOf(chapterList.size());
            } else {
                chapterName = String.valueOf(chapterList.get(chapterIndex).getBookChapterId());
            }
        } else {
            chapterName = "0";
        }
        // The cache name is the chapter id, the list size when the index is past the end, or "0"
        // when there are no chapters. Only the cover entry gets fixed text written, so it passes
        // the 5-byte check.
        File file = ChapterCacheManager.getInstance().getChapterFile(String.valueOf(bookId), chapterName);

        // 封面没有缓存文件时，先写入封面占位内容
        subscriber.onNext(file.length() == 0L && chapterIndex == 0 && "封面".equals(chapterList.get(chapterIndex).getBookTitle())
                ? ChapterCacheManager.getInstance().saveChapter(String.valueOf(bookId), chapterName, "请注意这个只是封面请注意这个只是封面")
                : file);
        subscriber.onCompleted();
    }

    private static Boolean isCurrentChapterCached(File file) {
        return file.length() > 5L;
    }

    private void onCurrentChapterChecked(Boolean cached) {
        if (chapterIndex < chapterList.size()) {
            Chapter chapter = chapterList.get(chapterIndex);
            // 有缓存直接展示
            if (cached && chapter != null) {
                showAdsOnLoad();
            }
        }
    }

    /**
     * 展示当前页面所用画布
     */
    private void showReaderPanels() {
        showViews(new View[]{binding.pagePanel, binding.pageBackground, binding.pageCanvas});
    }

    @Override
    public void onShowMenuPanels() {
        runOnUiThread(this::showReaderPanels);
    }

    private void showReaderPanel() {
        showViews(new View[]{binding.errorPanel});
    }

    @Override
    public void onShowErrorPanel() {
        runOnUiThread(this::showReaderPanel);
    }

    @Override
    public void onEndRecommendShown(NovelEndRecommendBook data) {
        EventBus.getInstance().post("EndRecommend", data);
    }

    private void showReaderHint() {
        showViews(binding.hintPanel);
    }

    @Override
    public void onShowHintPanel() {
        runOnUiThread(this::showReaderHint);
    }

    @Override
    public void onSuccessDown(final String content, final int chapterSort) {
        // chapterSort is the list index that was passed to downloadBook, not a sort number. The
        // cache size is read first, and the content is stored only into an empty file, so a
        // chapter downloaded twice keeps its first copy.
        Subscription subscription = Observable.<Long>create(subscriber -> emitChapterCacheSize(chapterSort, subscriber))
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(cacheSize -> onChapterCacheSizeLoaded(chapterSort, content, cacheSize), error -> logError(error));
        compositeSubscription.add(subscription);
    }

    private void emitChapterCacheSize(int chapterSort, Subscriber subscriber) {
        subscriber.onNext(ChapterCacheManager.getInstance().getChapterFile(String.valueOf(bookId),
                String.valueOf(chapterList.get(chapterSort).getBookChapterId())).length());
        subscriber.onCompleted();
    }

    private void onChapterCacheSizeLoaded(int chapterSort, String content, Long cacheSize) {
        if (cacheSize.longValue() == 0L) {
            //异步执行耗时操作
            Subscription subscription = Observable.timer(0L, TimeUnit.SECONDS)
                    .subscribe((Action1<Long>) tick -> saveDownloadedChapter(chapterSort, content, tick));
            compositeSubscription.add(subscription);
        }
    }

    private void saveDownloadedChapter(int chapterSort, String content, Long tick) {
        //缓存下载的章节内容
        ChapterCacheManager.getInstance().saveChapter(String.valueOf(bookId),
                String.valueOf(chapterList.get(chapterSort).getBookChapterId()), BookInfoFormartUtil.formatContent(content));
        //只有下载的章节就是当前显示章节时才刷新
        if (chapterSort != chapterIndex) {
            return;
        }
        // This runs on the timer's scheduler. showAdsOnLoad and finishChapterLoading post their
        // view work to the UI thread.
        if (novelWeight != null) {
            novelWeight.setChapterIndex(chapterIndex);
            showAdsOnLoad();
            runOnUiThread(this::finishChapterLoading);
        }
    }

    private void finishChapterLoading() {
        DialogUtils.dismissDialog(loadingDialog);
        showViews(new View[]{binding.contentPanel});
    }

    private static void logError(Throwable throwable) {
        LogUtils.logger.d(throwable.getMessage());
    }

    @Override
    public void onDirectoriesLoaded(ArrayList<Directory> data) {
        chapterIndex2 = 0;
        ArrayList<Chapter> newChapters = new ArrayList<>();

        String userId;
        if (UserLogin.hasLogin()) {
            userId = UserLogin.getUserLogin().getUserId();
        } else if (VisitorLogin.hasLogin()) {
            userId = VisitorLogin.getVisitorLogin().getVisitorId();
        } else {
            userId = "";
        }
        // The read time is saved for this book under the account or visitor id.
        AppConfig.getInstance().saveReadRecord(System.currentTimeMillis(), userId, bookId);

        for (Directory directoryResultEntity : data) {
            Chapter chapter = new Chapter();
            chapter.setBookChapterId(directoryResultEntity.bookChapterId);
            chapter.setBookId(directoryResultEntity.bookId);
            chapter.setBookTitle(directoryResultEntity.bookTitle);
            chapter.setBookChapterSort(directoryResultEntity.bookChapterSort);
            chapter.setIsPay(directoryResultEntity.isPay);
            chapter.setBookChapterWords(directoryResultEntity.bookChapterWords);
            chapter.setIsFree(directoryResultEntity.isFree);

            chapter.setUserId(userId);
            chapter.setOssPath(directoryResultEntity.ossPath);
            chapter.setChapterCoin(directoryResultEntity.chapterCoin);
            chapter.setIsMemberFree(directoryResultEntity.isMemberFree);
            chapter.setBookCompletedStatus(directoryResultEntity.bookCompletedStatus);

            // firstPaidChapter is the list index of a chapter with isFree 1 that follows one with
            // isFree 0: server position j, plus 1 for the next chapter, plus 1 for the cover.
            // Example: flags 0,0,1 match at j=1, giving 3; chapterTotal is then 53 and
            // currentChapterIndex is the server count. A later match overwrites an earlier one.
            if (chapterIndex2 < data.size()) {
                if (chapterIndex2 + 1 < data.size()) {
                    if (data.get(chapterIndex2).isFree == 0 && data.get(chapterIndex2 + 1).isFree == 1 ){
                        firstPaidChapter = chapterIndex2 + 2;
                        chapterTotal = firstPaidChapter + 50;
                        currentChapterIndex = data.size();
                    }
                }
            }
            chapterIndex2 += 1;

            newChapters.add(chapter);
        }

        Chapter chapter = new Chapter();


        // 封面作为第0章插入目录
        chapter.setBookChapterId(bookId);
        // The cover uses the book id as its chapter id, so its cache file and its Realm entry are
        // keyed by bookId. It is free and member-free, with 5 words.
        chapter.setBookId(bookId);
        chapter.setBookTitle("封面");
        chapter.setBookChapterSort(0);
        chapter.setIsPay(0);
        chapter.setBookChapterWords(5);
        chapter.setIsFree(0);
        chapter.setUserId(userId);
        chapter.setOssPath("");
        chapter.setIsMemberFree(1);

        newChapters.add(0, chapter);


        String chapterName = String.valueOf(newChapters.get(0).getBookChapterId());
        // The cover's fixed text is written to the cache so that its file passes the 5-byte
        // checks.
        ChapterCacheManager.getInstance().saveChapter(String.valueOf(bookId), chapterName, "请注意这个只是封面请注意这个只是封面");

        // All entries are written in one transaction, before the re-query reads them back sorted.
        realm.beginTransaction();
        realm.insertOrUpdate(newChapters);
        realm.commitTransaction();

        // An empty directory stores only the cover and does not build the reader here.
        if (data.size() != 0) {

            // 查询获取的数据
            chapterResults = realm.where(Chapter.class).equalTo("bookId", Integer.valueOf(bookId)).and().equalTo("userId", userId).findAllAsync();
            chapterResults.addChangeListener(results -> onStoredDirectoryLoaded(results));
        }

    }

    /**
     * The sorted copy replaces chapterList and a new reader view is built. The listener is removed
     * so later purchase writes do not rebuild it.
     */
    private void onStoredDirectoryLoaded(RealmResults<Chapter> element) {
        element = element.sort("bookChapterId");
        // 赋值
        chapterList = realm.copyFromRealm(element);

        LogUtils.logger.d("推荐跳转携带的,跳转阅读页实例化阅读器成功---------------");
        //初始化阅读页面
        initNovelWeight();

        chapterResults.removeAllChangeListeners();
    }

    /**
     * 显示目录对话框
     */
    private void showDirectoryDialog() {
        // A new dialog and adapter are built on each call. chapterList must not be null, which
        // MenuItemClickListener checks before calling.
        dialog = new Dialog(this, R.style.BottomDialog);

        @SuppressLint("InflateParams") View dialogLayout = LayoutInflater.from(this).inflate(R.layout.dialog_directory, null);
        dialog.setContentView(dialogLayout);

        ViewGroup.LayoutParams layoutParams = dialogLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogLayout.setLayoutParams(layoutParams);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lp);
        }
        // 在这里配置BottomDialog_Animation 样式
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        //实例化控件
        RecyclerView directoryList = (RecyclerView) dialogLayout.findViewById(R.id.recyclerView);
        // 创建线性布局管理器
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // 设置布局管理器为线性垂直模式
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 为RecyclerView设置布局管理器
        directoryList.setLayoutManager(mLayoutManager);

        directoryList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView ,int dx ,int dy) {
                super.onScrolled(recyclerView ,dx ,dy);
                // 滑动目录时让右侧滑动条跟随第一个可见条目
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) layoutManager;
                    // The side bar is inverted: progress is the max minus the first visible row,
                    // so the top of the list is full progress.
                    int childCount = mLinearLayoutManager.findFirstVisibleItemPosition();
                    brightnessBar.setProgress(brightnessBar.getMax() - childCount);
                    brightnessBar.setAlpha(1.0f);
                    scheduleHideMessage();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView ,int newState) {
                super.onScrollStateChanged(recyclerView ,newState);

            }
        });

        //设置标题
        titleView = (TextView) dialogLayout.findViewById(R.id.tv_dialog_directiry_all);
        if (chapterList != null) {
            titleView.setText(String.format(getString(R.string.all_directory), String.valueOf(chapterList.size())));
        }
        brightnessBar = (VerticalSeekBar) dialogLayout.findViewById(R.id.vsb_directory);
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The list scrolls, to the max minus progress, only while mIsDragging is set, so
                // progress set from the scroll listener does not scroll it again.
                if (brightnessBar.mIsDragging) {
                    brightnessBar.setAlpha(1.0f);
                    scheduleHideMessage();
                    directoryList.scrollToPosition(seekBar.getMax() - progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The saved chapter marks the current entry. Example: 101 entries with saved chapter 20
        // give a max of 100 and a progress of 80.
        int lastChapterIndex = ReadSettingsManager.getInstance().getReadChapter(String.valueOf(bookId));
        brightnessBar.setMax(chapterList.size() - 1);
        brightnessBar.setProgress(chapterList.size() - 1 - lastChapterIndex);


        ArrayList<Chapter> directories = new ArrayList<>();

        // setCurrent changes the same Chapter objects that chapterList holds, but directories is a
        // new list, so reversing it leaves chapterList in order.
        for (int i = 0; i < chapterList.size(); i ++)
        {
            Chapter result = chapterList.get(i);
            // 当前章节
            if (lastChapterIndex == i){
                result.setCurrent(true);
            }else{
                result.setCurrent(false);
            }
            directories.add(result);
        }

        chapterAdapter = new DirectoryAdapter(directories);

        directoryList.setAdapter(chapterAdapter);


        // 添加排序按钮事件
        View sortButton = dialogLayout.findViewById(R.id.ll_directory_sort);
        TextView nextSort = (TextView) dialogLayout.findViewById(R.id.tv_directory_sort);
        coverImage = (ImageView) dialogLayout.findViewById(R.id.iv_directory_sort);

        // isDirectoryReversed keeps the list order across openings. True means reversed, applied in place
        // to the adapter's list.
        nextSort.setText(isDirectoryReversed ? "倒序" : "顺序");
        if (isDirectoryReversed) {
            rotateArrowDown();
            Collections.reverse(chapterAdapter.getData());
            chapterAdapter.notifyDataSetChanged();
        } else {
            rotateArrowUp();
        }
        sortButton.setOnClickListener(view -> toggleSortOrder(nextSort, directoryList, view));

        chapterAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> {
            onDirectoryItemSelected(adapter, view, position);
        });

        // Finds the current entry's row in the list, which may be reversed.
        int currentPosition = 0;
        List<Chapter> chapters = chapterAdapter.getData();
        for (int index = 0; index < chapters.size(); index ++)
        {
            Chapter result = chapters.get(index);
            // 当前章节
            if (result.isCurrent()){
                currentPosition = index;
            }

        }

        // A new hideHandler is created for each dialog, and its first message fades the bar one
        // second after opening.
        hideHandler = new HideHandler();
        Message msg = hideHandler.obtainMessage(1);
        hideHandler.sendMessageDelayed(msg, 1000);


        dialog.show();

        // Scrolls so the current chapter sits about four rows down: current row 30 scrolls to 26,
        // and rows 0 to 4 scroll to the top.
        int targetPosition = currentPosition - 4;
        if (targetPosition <= 0){
            targetPosition = 0;
        }
        directoryList.scrollToPosition(targetPosition);
        LogControlManager.getInstance().insertOrUpdateAppReadDirectoryClick();
    }

    /**
     * Reverses the adapter's own list in place and jumps to the top, so in reverse order the first
     * row is the last chapter.
     */
    private void toggleSortOrder(TextView nextSort, RecyclerView directoryList, View view) {
        if (chapterAdapter.getData() == null) {
            return;
        }

        isDirectoryReversed = !isDirectoryReversed;
        Collections.reverse(chapterAdapter.getData());
        chapterAdapter.notifyDataSetChanged();

        if (isDirectoryReversed) {
            nextSort.setText("倒序");
            rotateArrowDown();
        } else {
            nextSort.setText("顺序");
            rotateArrowUp();
        }

        // 返回列表第一个
        directoryList.scrollToPosition(0);
    }

    private void onDirectoryItemSelected(BaseQuickAdapter adapter, View view, int position) {
        // The saved progress and chapterIndex use the same mapping. With 101 chapters in reverse
        // order, row 0 is chapter 100.
        ReadSettingsManager.getInstance().saveReadProgress(
                String.valueOf(bookId),
                isDirectoryReversed ? chapterList.size() - position - 1 : position,
                0,
                0
        );

        // 倒序时列表位置需换算成章节下标
        if (!isDirectoryReversed) {
            chapterIndex = position;
        } else {
            chapterIndex = chapterList.size() - position - 1;
        }

        showLoadingOnUi();
        Subscription subscription = Observable.<File>create(subscriber -> emitSelectedChapterFile(subscriber))
                .map(file -> isSelectedChapterCached(file))
                .compose(SchedulerProvider.applySchedulers())
                .subscribe((Action1<Boolean>) cached -> onSelectedChapterChecked(cached));
        compositeSubscription.add(subscription);
        // The adapter gets the row position, not the chapter index.
        chapterAdapter.setReadPosition(position);

        dialog.dismiss();
    }

    private void emitSelectedChapterFile(Subscriber subscriber) {
        subscriber.onNext(ChapterCacheManager.getInstance().getChapterFile(String.valueOf(bookId),
                String.valueOf(chapterList.get(chapterIndex).getBookChapterId())));
        subscriber.onCompleted();
    }

    private static Boolean isSelectedChapterCached(File file) {
        return file.length() > 5L;
    }

    private void onSelectedChapterChecked(Boolean cached) {
        if (novelWeight != null) {
            novelWeight.setChapterIndex(chapterIndex);
        }
        // A paid chapter with no cache goes to onChapterSelected unless the user is a member.
        // userInfo must be set by this point or this branch throws.
        if (cached) {
            //显示广告
            showAdsOnLoad();
        } else if (chapterList.get(chapterIndex).getIsPay() != 0 && userInfo.isMember != 1) {
            onChapterSelected(chapterIndex);
        } else {
            onChapterChanged(chapterIndex);
        }
    }

    /**
     * 加载提示对话框
     *
     */
    private void showEmptyDownloadDialog() {
        // Full screen and centered, it closes on an outside touch or on its close icon. It is
        // built once at startup, and onDownloadClick shows it.
        bookmarkDialog = new Dialog(this, R.style.BottomDialog);
        @SuppressLint("InflateParams") View dialogContent = LayoutInflater.from(this).inflate(R.layout.dialog_down_empty, null);
        bookmarkDialog.setContentView(dialogContent);

        ViewGroup.LayoutParams layoutParams = dialogContent.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogContent.setLayoutParams(layoutParams);

        if (bookmarkDialog.getWindow() != null) {
            bookmarkDialog.getWindow().setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = bookmarkDialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            bookmarkDialog.getWindow().setAttributes(lp);
        }
        bookmarkDialog.setCanceledOnTouchOutside(true);
        bookmarkDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        ImageView closeButton = (ImageView) dialogContent.findViewById(R.id.iv_down_close);
        closeButton.setOnClickListener(this::dismissEmptyDownloadDialog);
    }

    private void dismissEmptyDownloadDialog(View view) {
        bookmarkDialog.dismiss();
    }

    /**
     * 初始化下载对话框
     */
    private void initDownloadDialog() {
        // Bottom dialog with wrap-content height that does not close on an outside touch. It is
        // built once at startup.
        downloadDialog = new Dialog(this, R.style.BottomDialog);
        View view = View.inflate(this, R.layout.dialog_down, null);
        downloadDialog.setContentView(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);

        if (downloadDialog.getWindow() != null) {
            downloadDialog.getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams window = downloadDialog.getWindow().getAttributes();
            window.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.height = WindowManager.LayoutParams.WRAP_CONTENT;
            downloadDialog.getWindow().setAttributes(window);
        }

        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        // 初始化下载管理
        OssBatchUtils.getInstance().bindCallback(new OssBatchUtils.OnBookCallback() {
            // The batch downloader reports here until onDestroy calls its unBindCallback.
            // Completion and failure both turn the confirm button back into a buy button; only
            // completion also closes the dialog.
            @Override
            public void onDownloadComplete(int status) {
                runOnUiThread(this::showDownloadFinished);
            }

            private void showDownloadFinished() {
                // 关闭对话框，显示下载完成提示
                downConfirmButton.setText("购买");
                downConfirmButton.setBackgroundResource(R.color.green_00c2c4);
                downConfirmButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                new ToastBuilder(getContext()).setText("下载完成").show();
                downConfirmButton.setClickable(true);
                downConfirmButton.setEnabled(true);
                downloadDialog.dismiss();
            }


            @Override
            public void onDownloadProgress(List<Chapter> chapters, int position, String content) {
                runOnUiThread(() -> updateDownloadProgress(position, chapters));

                // 本地缓存为空时才写入章节内容
                subscriptions.add(Observable.<Long>create(subscriber -> countChapterLength(chapters, position, subscriber))
                        .compose(SchedulerProvider.applySchedulers())
                        .subscribe(cachedLength -> scheduleChapterSave(chapters, position, content, cachedLength),
                           error -> logDownloadError(error)));
            }

            // Progress is the position times 100, divided by the count in integer arithmetic:
            // position 15 of 60 shows 25%.
            private void updateDownloadProgress(int position, List<Chapter> chapters) {
                downConfirmButton.setText((position * 100) / (chapters.size()) + "%");
            }

            private void countChapterLength(List<Chapter> chapters, int position, Subscriber<? super Long> subscriber) {
                long length = ChapterCacheManager.getInstance().getChapterFile(String.valueOf(bookId),
                        String.valueOf(chapters.get(position).getBookChapterId())).length();
                subscriber.onNext(length);
                subscriber.onCompleted();
            }

            // Content is saved only when the chapter's cache file is empty, so chapters cached
            // earlier keep their text.
            private void scheduleChapterSave(List<Chapter> chapters, int position, String content, Long cachedLength) {
                if (cachedLength == 0) {
                    subscriptions.add(Observable.timer(0, TimeUnit.SECONDS)
                            .subscribe(delayObj -> saveChapterContent(chapters, position, content, delayObj)));
                }
            }

            private void saveChapterContent(List<Chapter> chapters, int position, String content, Long delay) {
                ChapterCacheManager.getInstance().saveChapter(String.valueOf(bookId),
                        String.valueOf(chapters.get(position).getBookChapterId()),
                        BookInfoFormartUtil.formatContent(content));
            }

            private void logDownloadError(Throwable error) {
                LogUtils.INSTANCE.d(error.getMessage());
            }

            @Override
            public void onFailureDown(int count) {
                // Failure re-enables the confirm button as a buy button and leaves the dialog
                // open.
                runOnUiThread(this::showDownloadFailed);
            }

            private void showDownloadFailed() {
                // 下载失败，显示失败提示
                downConfirmButton.setText("购买");
                downConfirmButton.setBackgroundResource(R.color.green_00c2c4);
                downConfirmButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                downConfirmButton.setClickable(true);
                downConfirmButton.setEnabled(true);
                new ToastBuilder(getContext()).setText("下载失败").show();
            }
        });
        downOneCoinText = view.findViewById(R.id.tv_down_one_coin);
        downTwoCoinText = view.findViewById(R.id.tv_down_two_coin);
        downThreeCoinText = view.findViewById(R.id.tv_down_three_coin);
        downFourCoinText = view.findViewById(R.id.tv_down_four_coin);

        optionLayout1 = view.findViewById(R.id.rl_down_ten);
        optionLayout2 = view.findViewById(R.id.rl_down_fifty);
        optionLayout3 = view.findViewById(R.id.rl_down_hundred);
        optionLayout4 = view.findViewById(R.id.rl_down_all);
        bottomContainer = view.findViewById(R.id.ll_all_pay);

        downOneChapterText = view.findViewById(R.id.tv_down_one_chapter);
        downTwoChapterText = view.findViewById(R.id.tv_down_two_chapter);
        downThreeChapterText = view.findViewById(R.id.tv_down_three_chapter);
        downFourChapterText = view.findViewById(R.id.tv_down_four_chapter);
        coinBalanceText = view.findViewById(R.id.tv_book_down_pay);
        downStartButton = view.findViewById(R.id.tv_book_down_start);
        downPayMoreButton = view.findViewById(R.id.tv_dialog_down_pay_more);
        downConfirmButton = view.findViewById(R.id.tv_dialog_down);
        downTopLayout = view.findViewById(R.id.ll_down_top);
        bottomLinear = view.findViewById(R.id.ll_down_bottom);

        downPayOneLayout = view.findViewById(R.id.rl_down_pay_one);
        downPayTwoLayout = view.findViewById(R.id.rl_down_pay_two);
        downPayThreeLayout = view.findViewById(R.id.rl_down_pay_three);

        downPayOneMoneyText = view.findViewById(R.id.tv_down_pay_one_money);
        downPayTwoMoneyText = view.findViewById(R.id.tv_down_pay_two_money);
        downPayThreeMoneyText = view.findViewById(R.id.tv_down_pay_three_money);
        downPayOneCoinText = view.findViewById(R.id.tv_down_pay_one_coin);
        downPayTwoCoinText = view.findViewById(R.id.tv_down_pay_two_coin);
        downPayThreeCoinText = view.findViewById(R.id.tv_down_pay_three_coin);

        autoBuyCheckBox = view.findViewById(R.id.cb_book_down_buy_free);
        downBuyFreeText = view.findViewById(R.id.tv_book_down_buy_free);

        // 设置监听
        downBuyFreeText.setOnClickListener(v -> onBlankClick(v));
        view.findViewById(R.id.iv_down_close).setOnClickListener(v -> closeDownloadDialog(v));
        autoBuyCheckBox.setOnClickListener(v -> resetDownloadSelection(v));
        downConfirmButton.setOnClickListener(v -> onDownloadConfirmClicked(v));
        downPayMoreButton.setOnClickListener(v -> onPayMoreClicked(v));
        // The tier rows map 1 to 4 onto 20, 50, 100 and all chapters, through
        // selectDownloadOption.
        optionLayout1.setOnClickListener(v -> selectDownloadOption(1));
        optionLayout2.setOnClickListener(v -> selectDownloadOption(2));
        optionLayout3.setOnClickListener(v -> selectDownloadOption(3));
        optionLayout4.setOnClickListener(v -> selectDownloadOption(4));
    }

    // ✅ 关闭下载对话框
    private void closeDownloadDialog(View v) {
        downloadDialog.dismiss();
    }

    // ✅ 清空选项
    private void resetDownloadSelection(View v) {
        // Checking the free-and-bought box clears any tier highlight and returns to a plain
        // download.
        optionLayout1.setBackgroundResource(R.drawable.sp_book_download2);
        optionLayout2.setBackgroundResource(R.drawable.sp_book_download2);
        optionLayout3.setBackgroundResource(R.drawable.sp_book_download2);
        optionLayout4.setBackgroundResource(R.drawable.sp_book_download2);
        selectedDownloadOption = 0;
        resetDownloadOptions();
    }

    // ✅ 点击下载确认 (主流程)
    private void onDownloadConfirmClicked(View v) {
        int firstUnpaidIndex = getFirstUnpaidIndex();
        // A purchase tier needs a paid chapter to start from; a plain download goes ahead without
        // one.
        if (firstUnpaidIndex == -1 && selectedDownloadOption != 0) return;

        Map<String, String> eventPayload = new HashMap<>();
        eventPayload.put("bookId", String.valueOf(bookId));
        if (firstUnpaidIndex != -1) {
            eventPayload.put("chapterId", String.valueOf(chapterList.get(firstUnpaidIndex).getBookChapterId()));
        }

        switch (selectedDownloadOption) {
            case 0:
                // Option 0 downloads what getUnpaidChapters returns: isPay 0, cache under 5 bytes
                // and not the cover. The button becomes a disabled progress display. With nothing
                // to fetch, no download starts.
                ArrayList<Chapter> unpaidChapters = getUnpaidChapters();
                DialogUtils.dismissDialog(loadingDialog);
                // 文件下载
                if (unpaidChapters.size() > 0) {
                    // 下载中，提示
                    downConfirmButton.setText("0%");
                    downConfirmButton.setBackgroundResource(R.color.gray_f1f1f1);
                    downConfirmButton.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_999999));
                    downConfirmButton.setClickable(false);
                    downConfirmButton.setEnabled(false);
                    OssBatchUtils.getInstance().downloadBook(unpaidChapters, 0);
                }
                eventPayload.put("isFree", "1");
                eventPayload.put("num", String.valueOf(unpaidChapters.size()));
                break;
            // Tiers 1 to 4 buy 20, 50, 100 or all (0) chapters, starting at the first paid
            // chapter's sort number, with loading shown.
            case 1: // 下载20章
                loadingDialog = DialogUtils.showLoadingDialog(getActivity());
                chapterPresenter.batchBuy(bookId, String.valueOf(chapterList.get(firstUnpaidIndex).getBookChapterSort()), 20);
                eventPayload.put("isFree", "0");
                eventPayload.put("num", "20");
                break;
            case 2: // 下载50章
                loadingDialog = DialogUtils.showLoadingDialog(getActivity());
                chapterPresenter.batchBuy(bookId, String.valueOf(chapterList.get(firstUnpaidIndex).getBookChapterSort()), 50);
                eventPayload.put("isFree", "0");
                eventPayload.put("num", "50");
                break;
            case 3: // 下载100章
                loadingDialog = DialogUtils.showLoadingDialog(getActivity());
                chapterPresenter.batchBuy(bookId, String.valueOf(chapterList.get(firstUnpaidIndex).getBookChapterSort()), 100);
                eventPayload.put("isFree", "0");
                eventPayload.put("num", "100");
                break;
            case 4: // 下载全部
                loadingDialog = DialogUtils.showLoadingDialog(getActivity());
                chapterPresenter.batchBuy(bookId, String.valueOf(chapterList.get(firstUnpaidIndex).getBookChapterSort()), 0);
                eventPayload.put("isFree", "0");
                eventPayload.put("num", "all");
                break;
        }
        // The event carries the book, the start chapter when there is one, a free flag and the
        // count.
        EventTracker.onEvent(getContext(), "event_read_lot_down", eventPayload);
    }

    // ✅ 支付更多
    private void onPayMoreClicked(View v) {
        downloadDialog.dismiss();
        Navigator.getInstance().openRecharge(getContext());
        EventTracker.onEvent(getContext(), "event_read_to_pay");
        Analytics.CacheManager.onEvent("read_down_pays");
    }

    private void initBuyDialog() {
        // Built once at startup, and showBuyChapters fills and shows it. The tier rows call
        // selectBuyOption1 to 4, and the buy button runs onBuyClick.
        buyDialog = new Dialog(this, R.style.BottomDialog);
        View view = View.inflate(this, R.layout.dialog_buy, null);
        buyDialog.setContentView(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);

        if (buyDialog.getWindow() != null) {
            buyDialog.getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams window = buyDialog.getWindow().getAttributes();
            window.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.height = WindowManager.LayoutParams.WRAP_CONTENT;
            buyDialog.getWindow().setAttributes(window);
        }

        buyDialog.setCanceledOnTouchOutside(true);
        buyDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        buyOptionLayout1 = view.findViewById(R.id.rl_buy_ten);
        buyOptionLayout2 = view.findViewById(R.id.rl_buy_fifty);
        buyOptionLayout3 = view.findViewById(R.id.rl_buy_hundred);
        buyOptionLayout4 = view.findViewById(R.id.rl_buy_all);
        buyOneCoinText = view.findViewById(R.id.tv_buy_one_coin);
        buyTwoCoinText = view.findViewById(R.id.tv_buy_two_coin);
        buyThreeCoinText = view.findViewById(R.id.tv_buy_three_coin);
        buyFourCoinText = view.findViewById(R.id.tv_buy_four_coin);
        buyOneCoinDiscountText = view.findViewById(R.id.tv_buy_one_coin_discount);
        buyTwoCoinDiscountText = view.findViewById(R.id.tv_buy_two_coin_discount);
        buyThreeCoinDiscountText = view.findViewById(R.id.tv_buy_three_coin_discount);
        buyFourCoinDiscountText = view.findViewById(R.id.tv_buy_four_coin_discount);
        buyOneChapterTag = view.findViewById(R.id.tag_buy_one_chapter);
        buyTwoChapterTag = view.findViewById(R.id.tag_buy_two_chapter);
        buyThreeChapterTag = view.findViewById(R.id.tag_buy_three_chapter);
        buyFourChapterTag = view.findViewById(R.id.tag_buy_four_chapter);
        buyOneChapterText = view.findViewById(R.id.tv_buy_one_chapter);
        buyTwoChapterText = view.findViewById(R.id.tv_buy_two_chapter);
        buyThreeChapterText = view.findViewById(R.id.tv_buy_three_chapter);
        buyFourChapterText = view.findViewById(R.id.tv_buy_four_chapter);
        balanceText = view.findViewById(R.id.tv_book_down_buy_pay);
        buyStartButton = view.findViewById(R.id.tv_book_buy_start);
        buyButtonText = view.findViewById(R.id.tv_book_buy);
        buyTopLayout = view.findViewById(R.id.ll_buy_top);
        bottomBarView = view.findViewById(R.id.ll_buy_bottom);
        autoBuyText = view.findViewById(R.id.tv_buy_auto);
        // the recharge products shown when the balance is short (showRecommendProducts)
        menuContainerView = view.findViewById(R.id.ll_buy_products);
        firstItemFrame = view.findViewById(R.id.rl_product_one);
        secondItemFrame = view.findViewById(R.id.rl_product_two);
        thirdItemFrame = view.findViewById(R.id.rl_product_three);
        firstMoneyText = view.findViewById(R.id.tv_product_one_money);
        secondMoneyText = view.findViewById(R.id.tv_product_two_money);
        thirdMoneyText = view.findViewById(R.id.tv_product_three_money);
        firstGoldText = view.findViewById(R.id.tv_product_one_gold);
        secondGoldText = view.findViewById(R.id.tv_product_two_gold);
        thirdGoldText = view.findViewById(R.id.tv_product_three_gold);
        firstProductButton = view.findViewById(R.id.rtv_product_one_first);
        secondProductButton = view.findViewById(R.id.rtv_product_two_first);
        thirdProductButton = view.findViewById(R.id.rtv_product_three_first);
        firstCouponButton = view.findViewById(R.id.rtv_product_one_coupon);
        secondCouponButton = view.findViewById(R.id.rtv_product_two_coupon);
        thirdCouponButton = view.findViewById(R.id.rtv_product_three_coupon);

        // 监听
        view.findViewById(R.id.iv_pay_close).setOnClickListener(v -> closeBuyDialog(v));
        buyOptionLayout4.setOnClickListener(v -> selectBuyOption4(v));
        buyOptionLayout3.setOnClickListener(v -> selectBuyOption3(v));
        buyOptionLayout2.setOnClickListener(v -> selectBuyOption2(v));
        buyOptionLayout1.setOnClickListener(v -> selectBuyOption1(v));
        buyButtonText.setOnClickListener(v -> onBuyClick(v));
    }

    // ✅ 关闭购买对话框
    private void closeBuyDialog(View v) {
        if (buyDialog != null) buyDialog.dismiss();
    }

    @Override
    public void onStatusResult(Base base) {
        int status = base.status;
    }

    /**
     * A 200 answer allows leaving and carries out the pending backAction: close, book detail or
     * shelf tab. backAction 2 does nothing.
     */
    @Override
    public void onPayResult(Base base) {
        if (base.status == 200) {
            canNavigate = true;
            if (backAction == 0) {
                finish();
            } else if (backAction == 1) {
                Navigator.getInstance().openBookDetail(getContext(), bookId, 0, bookCategoryId, bookName, bookAuthorId);
                showPanel();
            } else if (backAction == 3) {
                ActivityUtils.finishAllExcept(MainActivity.class);
                finish();
                EventBus.getInstance().post("TAB_SHELF", "");
            }
        }
    }

    /**
     * canNavigate follows the server's isBookShelf, so a book that is off the shelf triggers the
     * add-to-shelf question when leaving.
     */
    @Override
    public void onShelfStatus(IsShelf base) {
        if (base.status == 200) {
            canNavigate = base.isBookShelf;
        }
    }

    /**
     * Closes loading. A 200 answer shares the web page to the given target; otherwise the server
     * message is shown.
     */
    @Override
    public void onShareResult(Share base, SHARE_MEDIA share_media) {
        DialogUtils.dismissDialog(loadingDialog);
        if (base.status == 200) {
            shareWeb(share_media, base);
        } else {
            new ToastBuilder(getContext()).setMessage(base.message).show();
        }
    }

    @Override
    public void onBuyChaptersLoaded(ArrayList<UserBuyChapter> base) {
        DialogUtils.dismissDialog(loadingDialog);
        buyChapters = base;
        // The dialog shows coins only, without coupons.
        if (UserLogin.hasLogin()) {
            UserInfo infos = AppConfig.getInstance().getUserInfo(UserLogin.getUserLogin().getUserId());
            coinBalanceText.setText(String.valueOf(infos.coin));
        } else {
            UserInfo infos = AppConfig.getInstance().getUserInfo(VisitorLogin.getVisitorLogin().getVisitorId());
            coinBalanceText.setText(String.valueOf(infos.coin));
        }
        int firstUnPaidChapterdIndex = getFirstUnpaidIndex();
        if (firstUnPaidChapterdIndex == -1) {
            downStartButton.setText("开始章节：");
        } else {
            downStartButton.setText("开始章节：" + chapterList.get(firstUnPaidChapterdIndex).getBookTitle());
        }
        // Only an answer with exactly four tiers fills and shows the download dialog; any other
        // answer just closes loading.
        if (base.size() == 4) {
            downOneCoinText.setText(base.get(0).chapterWords + "金币");
            downTwoCoinText.setText(base.get(1).chapterWords + "金币");
            downThreeCoinText.setText(base.get(2).chapterWords + "金币");
            downFourCoinText.setText(base.get(3).chapterNum + "章·" + base.get(3).chapterWords + "金币");
            downloadDialog.show();
            selectedDownloadOption = 0;
            optionLayout1.setBackgroundResource(R.drawable.sp_book_download2);
            optionLayout2.setBackgroundResource(R.drawable.sp_book_download2);
            optionLayout3.setBackgroundResource(R.drawable.sp_book_download2);
            optionLayout4.setBackgroundResource(R.drawable.sp_book_download2);
            // If every chapter with isPay 0 has at least 5 cached bytes, only a toast is added.
            boolean isAllCached = true;
            for (Chapter c : chapterList) {
                //  遍历是否已经缓存了
                if (c.getIsPay() == 0 &&
                        ChapterCacheManager.getInstance().getChapterFile(String.valueOf(bookId), String.valueOf(c.getBookChapterId())).length() <
                                5L) {
                    isAllCached = false;
                }
            }
            int startIndex = getFirstUnpaidIndex();
            // With no paid chapter left, the dialog stays open without tier limits and without the
            // button reset.
            if (startIndex == -1) {
                return;
            }
            // Tiers larger than the remaining count are hidden and greyed out: with 35 left, 20
            // and all remain; with 80 left, 20, 50 and all remain.
            int unBuyCount = chapterList.size() - startIndex;
            //是否已经下载了全部的章节
            if (!isAllCached) {
                lastBrightnessLevel = 0;
                downBuyFreeText.setVisibility(View.GONE);
                autoBuyCheckBox.setText("所有免费、已购买章节");

                downOneCoinText.setVisibility(View.VISIBLE);
                downTwoCoinText.setVisibility(View.VISIBLE);
                downThreeCoinText.setVisibility(View.VISIBLE);
                downFourCoinText.setVisibility(View.VISIBLE);

                downOneChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_4a4a4a));
                downTwoChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_4a4a4a));
                downThreeChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_4a4a4a));
                downFourChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_4a4a4a));
                //  章节小于100章
                if (unBuyCount <= 100) {
                    //   50以上  100以下
                    if (unBuyCount <= 100 && unBuyCount > 50) {
                        downThreeCoinText.setVisibility(View.GONE);
                        downThreeChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_999999));
                    }
                    //    20以上  50以下
                    else if (unBuyCount <= 50 && unBuyCount > 20) {
                        downTwoCoinText.setVisibility(View.GONE);
                        downThreeCoinText.setVisibility(View.GONE);
                        downTwoChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_999999));
                        downThreeChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_999999));
                    }
                    //    20以下
                    else if (unBuyCount <= 20) {
                        downOneCoinText.setVisibility(View.GONE);
                        downTwoCoinText.setVisibility(View.GONE);
                        downThreeCoinText.setVisibility(View.GONE);
                        downOneChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_999999));
                        downTwoChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_999999));
                        downThreeChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_999999));
                    }
                }
            } else {
                Toast.makeText(getContext(), "已经下载过了!", Toast.LENGTH_LONG).show();
            }
            // The dialog opens on plain download.
            refreshBuyDialog();
        }
    }

    private void selectBuyOption4(View view) {
        // Hidden tiers, missing prices and a repeated selection are ignored. The chosen row takes
        // the member or the normal highlight, and the buy text compares coins plus coupons with
        // the tier's chapterWords. This method handles the all-chapters tier.
        if (buyFourCoinText.getVisibility() == View.GONE) {
            return;
        }
        if (buyChapters == null) {
            return;
        }
        if (currentMode == 4) {
            return;
        }
        currentMode = 4;
        UserInfo mUserInfo;
        if (UserLogin.hasLogin()) {
            mUserInfo = AppConfig.getInstance().getUserInfo(UserLogin.getUserLogin().getUserId());//用户信息
        } else {
            mUserInfo = AppConfig.getInstance().getUserInfo(VisitorLogin.getVisitorLogin().getVisitorId());
        }
        buyOptionLayout1.setBackgroundResource(R.drawable.sp_book_download2);
        buyOptionLayout2.setBackgroundResource(R.drawable.sp_book_download2);
        buyOptionLayout3.setBackgroundResource(R.drawable.sp_book_download2);
        if (mUserInfo != null) {
            //是否是会员
            if (mUserInfo.isMember == 1 && !TextUtils.isEmpty(mUserInfo.memberEndTime)) {
                buyOptionLayout4.setBackgroundResource(R.drawable.sp_book_download4);
            } else {
                buyOptionLayout4.setBackgroundResource(R.drawable.sp_book_download3);
            }
        }
        if (mUserInfo.coin + mUserInfo.couponAmount < buyChapters.get(3).chapterWords) {
            buyButtonText.setText("余额不足,去充值");
        } else {
            buyButtonText.setText("立即购买");
        }
    }

    private void selectBuyOption3(View view) {
        // Same as selectBuyOption4, for the 100-chapter tier.
        if (buyThreeCoinText.getVisibility() == View.GONE) {
            return;
        }
        if (buyChapters == null) {
            return;
        }
        if (currentMode == 3) {
            return;
        }
        currentMode = 3;
        UserInfo mUserInfo;
        if (UserLogin.hasLogin()) {
            mUserInfo = AppConfig.getInstance().getUserInfo(UserLogin.getUserLogin().getUserId());//用户信息
        } else {
            mUserInfo = AppConfig.getInstance().getUserInfo(VisitorLogin.getVisitorLogin().getVisitorId());
        }
        buyOptionLayout1.setBackgroundResource(R.drawable.sp_book_download2);
        buyOptionLayout2.setBackgroundResource(R.drawable.sp_book_download2);
        buyOptionLayout4.setBackgroundResource(R.drawable.sp_book_download2);
        if (mUserInfo != null) {
            //是否是会员
            if (mUserInfo.isMember == 1 && !TextUtils.isEmpty(mUserInfo.memberEndTime)) {
                buyOptionLayout3.setBackgroundResource(R.drawable.sp_book_download4);
            } else {
                buyOptionLayout3.setBackgroundResource(R.drawable.sp_book_download3);
            }
        }
        if (mUserInfo.coin + mUserInfo.couponAmount < buyChapters.get(2).chapterWords) {
            buyButtonText.setText("余额不足,去充值");
        } else {
            buyButtonText.setText("立即购买");
        }
    }

    private void selectBuyOption2(View view) {
        // Same as selectBuyOption4, for the 50-chapter tier.
        if (buyTwoCoinText.getVisibility() == View.GONE) {
            return;
        }
        if (buyChapters == null) {
            return;
        }
        if (currentMode == 2) {
            return;
        }
        currentMode = 2;
        UserInfo mUserInfo;
        if (UserLogin.hasLogin()) {
            mUserInfo = AppConfig.getInstance().getUserInfo(UserLogin.getUserLogin().getUserId());//用户信息
        } else {
            mUserInfo = AppConfig.getInstance().getUserInfo(VisitorLogin.getVisitorLogin().getVisitorId());
        }
        buyOptionLayout1.setBackgroundResource(R.drawable.sp_book_download2);
        buyOptionLayout3.setBackgroundResource(R.drawable.sp_book_download2);
        buyOptionLayout4.setBackgroundResource(R.drawable.sp_book_download2);
        if (mUserInfo != null) {
            //是否是会员
            if (mUserInfo.isMember == 1 && !TextUtils.isEmpty(mUserInfo.memberEndTime)) {
                buyOptionLayout2.setBackgroundResource(R.drawable.sp_book_download4);
            } else {
                buyOptionLayout2.setBackgroundResource(R.drawable.sp_book_download3);
            }
        }
        if (mUserInfo.coin + mUserInfo.couponAmount < buyChapters.get(1).chapterWords) {
            buyButtonText.setText("余额不足,去充值");
        } else {
            buyButtonText.setText("立即购买");
        }
    }

    private void selectBuyOption1(View view) {
        // Same as selectBuyOption4, for the 20-chapter tier.
        if (buyOneCoinText.getVisibility() == View.GONE) {
            return;
        }
        if (buyChapters == null) {
            return;
        }
        if (currentMode == 1) {
            return;
        }
        currentMode = 1;
        UserInfo mUserInfo;
        if (UserLogin.hasLogin()) {
            mUserInfo = AppConfig.getInstance().getUserInfo(UserLogin.getUserLogin().getUserId());//用户信息
        } else {
            mUserInfo = AppConfig.getInstance().getUserInfo(VisitorLogin.getVisitorLogin().getVisitorId());
        }
        buyOptionLayout2.setBackgroundResource(R.drawable.sp_book_download2);
        buyOptionLayout3.setBackgroundResource(R.drawable.sp_book_download2);
        buyOptionLayout4.setBackgroundResource(R.drawable.sp_book_download2);
        if (mUserInfo != null) {
            //是否是会员
            if (mUserInfo.isMember == 1 && !TextUtils.isEmpty(mUserInfo.memberEndTime)) {
                buyOptionLayout1.setBackgroundResource(R.drawable.sp_book_download4);
            } else {
                buyOptionLayout1.setBackgroundResource(R.drawable.sp_book_download3);
            }
        }
        if (mUserInfo.coin + mUserInfo.couponAmount < buyChapters.get(0).chapterWords) {
            buyButtonText.setText("余额不足,去充值");
        } else {
            buyButtonText.setText("立即购买");
        }
    }

    private void onBuyClick(View view) {
//            判断余额是否足够
        int currentChapterIndex = getFirstUnpaidIndex();
        // No start chapter means nothing is bought and buyDialog stays open.
        if (currentChapterIndex == -1) {
            return;
        }
        // currentMode picks the tier and the count sent: 1 sends 20, 2 sends 50, 3 sends 100 and 4
        // sends 0 for all. The balance check uses the field userInfo, and the start is the first
        // paid chapter's sort number.
        switch (currentMode) {
            case 1:
                // A short balance sends the user to recharge instead of buying. In both cases
                // buyDialog is dismissed afterwards.
                if (userInfo.coin + userInfo.couponAmount >= buyChapters.get(0).chapterWords) {
                    chapterPresenter.buyChapters(bookId,
                            String.valueOf(chapterList.get(currentChapterIndex).getBookChapterSort()),
                            20,
                            false, currentChapterIndex);
                } else {
                    Navigator.getInstance().openRecharge(getContext());
                }
                break;
            case 2:
                if (userInfo.couponAmount + userInfo.coin >= buyChapters.get(1).chapterWords) {
                    chapterPresenter.buyChapters(bookId,
                            String.valueOf(chapterList.get(currentChapterIndex).getBookChapterSort()),
                            50,
                            false, currentChapterIndex);
                } else {
                    Navigator.getInstance().openRecharge(getContext());
                }
                break;
            case 3:
                if (userInfo.couponAmount + userInfo.coin >= buyChapters.get(2).chapterWords) {
                    chapterPresenter.buyChapters(bookId,
                            String.valueOf(chapterList.get(currentChapterIndex).getBookChapterSort()),
                            100,
                            false, currentChapterIndex);
                } else {
                    Navigator.getInstance().openRecharge(getContext());
                }
                break;
            case 4:
                if (userInfo.couponAmount + userInfo.coin >= buyChapters.get(3).chapterWords) {
                    chapterPresenter.buyChapters(bookId,
                            String.valueOf(chapterList.get(currentChapterIndex).getBookChapterSort()),
                            0,
                            false, currentChapterIndex);
                } else {
                    Navigator.getInstance().openRecharge(getContext());
                }
                break;
        }

        if (buyDialog != null) {
            buyDialog.dismiss();
        }
    }

    /**
     * Returns, in list order, the chapters whose isPay is 0, whose cache is under 5 bytes and
     * whose sort number is not 0.
     */
    private ArrayList<Chapter> getUnpaidChapters() {
        ArrayList<Chapter> unpaidChapters = new ArrayList<>();
        for (Chapter c : chapterList) {
            if (c.getIsPay() == 0 &&
                    ChapterCacheManager.getInstance().getChapterFile
                            (String.valueOf(bookId), String.valueOf(c.getBookChapterId())).length() < 5L
                    && c.getBookChapterSort() != 0) {
                unpaidChapters.add(c);
            }
        }
        return unpaidChapters;
    }

    /**
     * Returns the first index at or after chapterIndex whose isPay is 1, or -1 when the list is
     * null, the position is past the end, or every chapter after it has isPay 0. Example: flags
     * 0,0,1 from index 10 give 12.
     */
    private int getFirstUnpaidIndex() {
        //防守
        if (chapterList == null) return -1;
        if (chapterIndex < chapterList.size()) {
            for (int i = chapterIndex; i < chapterList.size(); i++) {
                if (chapterList.get(i).getIsPay() == 1) {
                    return i;
                }
            }
        } else {
            return -1;
        }
        return -1;
    }

    private void showPayDialog(String pid) {
        final Dialog payTypeDialog = new Dialog(this, R.style.BottomDialog);
        View comDialog = View.inflate(this, R.layout.dialog_pay_two, null);
        payTypeDialog.setContentView(comDialog);
        ViewGroup.LayoutParams layoutParams = comDialog.getLayoutParams();
        // The width is the screen minus 18 dp on each side and the height is 275 dp. On a
        // 1080-pixel screen at density 3, the width is 1080 minus 108, which is 972 pixels.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels - DensityUtils.getInstance().dp2px(getContext(), 18.0F) * 2;
        layoutParams.height = DensityUtils.getInstance().dp2px(getContext(), 275.0F);
        comDialog.setLayoutParams(layoutParams);
        if (payTypeDialog.getWindow() != null) {
            payTypeDialog.getWindow().setGravity(Gravity.CENTER);
        }

        ImageView payback = (ImageView) comDialog.findViewById(R.id.iv_pay_back);
        payback.setOnClickListener(v -> dismissPayDialog(payTypeDialog, v));
        LinearLayout ll_pay_type_wechat = (LinearLayout) comDialog.findViewById(R.id.ll_pay_type_wechat);
        LinearLayout ll_pay_type_alipay = (LinearLayout) comDialog.findViewById(R.id.ll_pay_type_alipay);
        ll_pay_type_alipay.setOnClickListener(v -> onAliPayClick(payTypeDialog, pid, v));

        ll_pay_type_wechat.setOnClickListener(v -> onWeChatPayClick(payTypeDialog, pid, v));

        payTypeDialog.setCanceledOnTouchOutside(true);
        payTypeDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        payTypeDialog.show();
    }

    private static void dismissPayDialog(Dialog payTypeDialog, View view) {
        payTypeDialog.dismiss();
    }

    private void onAliPayClick(Dialog payTypeDialog, String pid, View view) {
        // payChannel is set before the order is created, so later result queries use this channel.
        payChannel = "aliPayApp";
        payTypeDialog.dismiss();
        loadingDialog = DialogUtils.showLoadingDialog(getActivity());
        chapterPresenter.createAliPayOrder(pid, "1", bookId);
    }

    private void onWeChatPayClick(Dialog payTypeDialog, String pid, View view) {
        // Without the client package, the dialog stays open and only a toast is shown.
        if (!isWeChatInstalled(getContext())) {
            DialogUtils.dismissDialog(loadingDialog);
            new ToastBuilder(getContext()).setMessage("请安装微信客户端").show();
            return;
        }
        payChannel = "wxPayApp";
        payTypeDialog.dismiss();
        loadingDialog = DialogUtils.showLoadingDialog(getActivity());
        chapterPresenter.createWxPayOrder(pid, "1", bookId);
    }

    @Override
    public void showBuyChapters(ArrayList<UserBuyChapter> chapters) {
        DialogUtils.dismissDialog(loadingDialog);
        this.buyChapters = chapters;
        UserInfo userInfo;
        int beforeCoin = 0;
        if (UserLogin.hasLogin()) {
            //先取出最新数据
            userInfo = AppConfig.getInstance().getUserInfo(UserLogin.getUserLogin().getUserId());
            beforeCoin = userInfo.coin;
            balanceText.setText(userInfo.coin + "金币+" + userInfo.couponAmount + "海券");
        } else {
            userInfo = AppConfig.getInstance().getUserInfo(VisitorLogin.getVisitorLogin().getVisitorId());
            beforeCoin = userInfo.coin;
            balanceText.setText(userInfo.coin + "金币+" + userInfo.couponAmount + "海券");
        }
        // The button text and the recharge request both use the 20-chapter tier. The request asks
        // for its price minus the coins, without counting coupons: a price of 500 with 320 coins
        // asks for 180.
        if (userInfo.coin + userInfo.couponAmount < chapters.get(0).chapterWords) {
            buyButtonText.setText("余额不足,去充值");
        } else {
            buyButtonText.setText("立即购买");
        }
        if (userInfo.coin + userInfo.couponAmount < chapters.get(0).chapterWords) {
            chapterPresenter.requestRecharge(chapters.get(0).chapterWords - userInfo.coin);
        }
        // Members see the discounted price, with the full price struck through, when a discount is
        // set.
        if (chapters.size() == 4) {
            if (chapters.get(0).disCountChapterWords != 0 && userInfo.isMember == 1) {
                buyOneCoinDiscountText.setVisibility(View.VISIBLE);
                buyOneCoinText.setText(chapters.get(0).disCountChapterWords + "金币");
                buyOneCoinDiscountText.setText(chapters.get(0).chapterWords + "金币");
                buyOneCoinDiscountText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                buyOneCoinDiscountText.setVisibility(View.GONE);
                buyOneCoinText.setText(chapters.get(0).chapterWords + "金币");
            }

            if (chapters.get(1).disCountChapterWords != 0 && userInfo.isMember == 1) {
                buyTwoCoinDiscountText.setVisibility(View.VISIBLE);
                buyTwoCoinText.setText(chapters.get(1).disCountChapterWords + "金币");
                buyTwoCoinDiscountText.setText(chapters.get(1).chapterWords + "金币");
                buyTwoCoinDiscountText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                buyTwoCoinDiscountText.setVisibility(View.GONE);
                buyTwoCoinText.setText(chapters.get(1).chapterWords + "金币");
            }

            if (chapters.get(2).disCountChapterWords != 0 && userInfo.isMember == 1) {
                buyThreeCoinDiscountText.setVisibility(View.VISIBLE);
                buyThreeCoinDiscountText.setText(chapters.get(2).chapterWords + "金币");
                buyThreeCoinText.setText(chapters.get(2).disCountChapterWords + "金币");
                buyThreeCoinDiscountText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                buyThreeCoinDiscountText.setVisibility(View.GONE);
                buyThreeCoinText.setText(chapters.get(2).chapterWords + "金币");
            }

            if (chapters.get(3).disCountChapterWords != 0 && userInfo.isMember == 1) {
                buyFourCoinDiscountText.setVisibility(View.VISIBLE);
                buyFourCoinDiscountText.setText(chapters.get(3).chapterWords + "金币");
                buyFourCoinText.setText(chapters.get(3).disCountChapterWords + "金币");
                buyFourCoinDiscountText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                buyFourCoinDiscountText.setVisibility(View.GONE);
                buyFourCoinText.setText(chapters.get(3).chapterWords + "金币");
            }

            // Members with an end time get the member highlight on the first row and the member
            // tags.
            if (userInfo.isMember == 1 && !TextUtils.isEmpty(userInfo.memberEndTime)) {
                buyOptionLayout1.setBackgroundResource(R.drawable.sp_book_download4);
                autoBuyText.setVisibility(View.VISIBLE);
                buyTwoChapterTag.setVisibility(View.VISIBLE);
                buyThreeChapterTag.setVisibility(View.VISIBLE);
                buyFourChapterTag.setVisibility(View.VISIBLE);
            } else {
                buyOptionLayout1.setBackgroundResource(R.drawable.sp_book_download3);
            }

            // The start label uses the reading chapter, not the first paid one.
            buyStartButton.setText("起始章节:" + chapterList.get(chapterIndex).getBookTitle());
            buyDialog.show();
            buyOptionLayout2.setBackgroundResource(R.drawable.sp_book_download2);
            buyOptionLayout3.setBackgroundResource(R.drawable.sp_book_download2);
            buyOptionLayout4.setBackgroundResource(R.drawable.sp_book_download2);

            int chapter = getFirstUnpaidIndex();
            if (chapter == -1) {
                return;
            }
            // Tier visibility and the default mode follow the chapters left from the first paid
            // one. Over 100 shows every tier; 51 to 100 hides the 100 tier; 21 to 50 hides 50 and
            // 100. With 20 or fewer, only the all tier is shown and selected, and the recharge
            // request is measured against it.
            int count = chapterList.size() - chapter;
            if (count > 100) {
                currentMode = 1;
                buyOneCoinText.setVisibility(View.VISIBLE);
                buyTwoCoinText.setVisibility(View.VISIBLE);
                buyThreeCoinText.setVisibility(View.VISIBLE);
                buyFourCoinText.setVisibility(View.VISIBLE);
                buyOneChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_4a4a4a));
                buyTwoChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_4a4a4a));
                buyThreeChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_4a4a4a));
                buyFourChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_4a4a4a));
                if (beforeCoin < chapters.get(0).chapterWords) {
                    chapterPresenter.requestRecharge(chapters.get(0).chapterWords - beforeCoin);
                }
            } else if (count <= 100 && count > 50) {
                currentMode = 1;
                buyOneCoinText.setVisibility(View.VISIBLE);
                buyTwoCoinText.setVisibility(View.VISIBLE);
                buyThreeCoinText.setVisibility(View.GONE);
                buyFourCoinText.setVisibility(View.VISIBLE);
                buyOneChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_4a4a4a));
                buyTwoChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_4a4a4a));
                buyThreeChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_999999));
                buyFourChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_4a4a4a));
                if (beforeCoin < chapters.get(0).chapterWords) {
                    chapterPresenter.requestRecharge(chapters.get(0).chapterWords - beforeCoin);
                }
            } else if (count <= 50 && count > 20) {
                currentMode = 1;
                buyOneCoinText.setVisibility(View.VISIBLE);
                buyTwoCoinText.setVisibility(View.GONE);
                buyThreeCoinText.setVisibility(View.GONE);
                buyFourCoinText.setVisibility(View.VISIBLE);
                buyOneChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_4a4a4a));
                buyTwoChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_999999));
                buyThreeChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_999999));
                buyFourChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_4a4a4a));
                if (beforeCoin < chapters.get(0).chapterWords) {
                    chapterPresenter.requestRecharge(chapters.get(0).chapterWords - beforeCoin);
                }
            } else if (count <= 20) {
                currentMode = 4;
                buyOneCoinText.setVisibility(View.GONE);
                buyTwoCoinText.setVisibility(View.GONE);
                buyThreeCoinText.setVisibility(View.GONE);
                buyFourCoinText.setVisibility(View.VISIBLE);
                buyOneChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_999999));
                buyTwoChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_999999));
                buyThreeChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_999999));
                buyFourChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_4a4a4a));
                buyOptionLayout1.setBackgroundResource(R.drawable.sp_book_download2);
                buyOptionLayout4.setBackgroundResource(R.drawable.sp_book_download4);
                if (beforeCoin < chapters.get(3).chapterWords) {
                    chapterPresenter.requestRecharge(chapters.get(3).chapterWords - beforeCoin);
                }
            }
        }
    }

    @Override
    public void saveUserInfo(UserInfo userInfo) {
        // Keeps the fresh info in memory and in AppConfig under the account or visitor id, then
        // closes loading.
        this.userInfo = userInfo;
        if (UserLogin.hasLogin()) {
            AppConfig.getInstance().saveUserInfo(UserLogin.getUserLogin().getUserId(), userInfo);
        } else {
            AppConfig.getInstance().saveUserInfo(VisitorLogin.getVisitorLogin().getVisitorId(), userInfo);
        }
        DialogUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void onBatchDownloadResult(Base base, int batchCount) {
        DialogUtils.dismissDialog(loadingDialog);
        if (base.status == 200) {
            //下载逻辑处理
            ArrayList<Chapter> downloadChapter = new ArrayList<>();
            int chapter = getFirstUnpaidIndex();
            if (chapter == -1) {
                return;
            }
            int startChapter = chapter;

            //全部下载
            int endChapter = chapterList.size();
            // A batchCount of 0 means every chapter to the end. Otherwise the end is clamped:
            // start 30 with count 100 in a 120-entry list ends at 120.
            if (batchCount != 0) {
                endChapter = batchCount + startChapter >= chapterList.size() ? chapterList.size() : batchCount + startChapter;
            }
            // Bought chapters get isPay 0 here and in Realm, so later checks treat them as free.
            for (int i = startChapter; i < endChapter; i++) {
                chapterList.get(i).setIsPay(0);
                downloadChapter.add(chapterList.get(i));
            }
            realm.beginTransaction();
            realm.insertOrUpdate(chapterList);
            realm.commitTransaction();
            //当前阅读章节在购买范围内时刷新内容
            if (chapterIndex >= startChapter && chapterIndex < endChapter) {
                onChapterChanged(chapterIndex);
            }
            downConfirmButton.setText("0%");
            downConfirmButton.setBackgroundResource(R.color.gray_f1f1f1);
            downConfirmButton.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_999999));
            downConfirmButton.setClickable(false);
            downConfirmButton.setEnabled(false);
            if (chapterAdapter != null) {
                chapterAdapter.notifyDataSetChanged();
            }

            // The bought range is then downloaded, and the confirm button shows the progress.
            OssBatchUtils.getInstance().downloadBook(downloadChapter, 0);
        } else {
            new ToastBuilder(getContext()).setMessage(base.message).show();
        }
        DialogUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void onBuyChaptersResult(Base base, boolean isAutoBuy, int singleCount, int curPosition) {
        if (base.status == 200) {
            int startChapter = curPosition;
            //全部下载
            int endChapter = 0;
            // Same range rule as onBatchDownloadResult, starting at curPosition.
            if (singleCount != 0) {
                endChapter = singleCount + startChapter >= chapterList.size() ? chapterList.size() : singleCount + startChapter;
            } else {
                endChapter = chapterList.size();
            }
            for (int i = startChapter; i < endChapter; i++) {
                chapterList.get(i).setIsPay(0);
            }

            realm.beginTransaction();
            realm.insertOrUpdate(chapterList);
            realm.commitTransaction();

            // Only a purchase that started at the reading position reopens it and shows the
            // success tip, for auto and manual purchases alike.
            if (curPosition == chapterIndex) {
                onChapterChanged(curPosition);
                if (isAutoBuy) {
                    showTipDelayed("自动购买成功");
                } else {
                    showTipDelayed("购买成功");
                }
            }
            if (singleCount == 1) {
                Map<String, String> params1 = new HashMap<>();
                params1.put("bookId", String.valueOf(bookId));
                params1.put("chapterId", String.valueOf(chapterList.get(curPosition).getBookChapterId()));
                EventTracker.onEvent(getContext(), "event_read_single_buy", params1);
            } else {
                Map<String, String> params1 = new HashMap<>();
                params1.put("bookId", String.valueOf(bookId));
                params1.put("chapterId", String.valueOf(chapterList.get(curPosition).getBookChapterId()));
                params1.put("num", String.valueOf(singleCount));
                EventTracker.onEvent(getContext(), "event_read_lot_buy", params1);
            }
            // Ten or more chapters, with the first-download-task flag set, trigger the task
            // prompt. Example: curPosition 40, count 20 and 50 entries give 10.
            if (endChapter - startChapter >= 10 && SharedUtil.getBoolean((UserLogin.hasLogin() ? (UserLogin.getUserLogin().getId()) : VisitorLogin.getVisitorLogin().getVisitorId()) + "isFirstDownloadBookTask")) {
                //提示去做下载任务，下载10章节
                chapterPresenter.showDownloadPrompt(5);
            }
        } else {
            // Failure closes loading and shows the server message.
            DialogUtils.dismissDialog(loadingDialog);
            new ToastBuilder(getContext()).setMessage(base.message).show();
        }
    }

    @Override
    public void onAutoBuyNextResult(Base base, boolean isAutoBuy, int singleCount, int curPosition) {
        // Marks the bought range as readable in memory and in Realm without reopening anything.
        // The tip shows only for auto purchases, and a failed answer shows nothing.
        if (base.status == 200) {
            int startChapter = curPosition;
            //全部下载
            int endChapter = 0;
            if (singleCount != 0) {
                endChapter = singleCount + startChapter >= chapterList.size() ? chapterList.size() : singleCount + startChapter;
            } else {
                endChapter = chapterList.size();
            }
            for (int i = startChapter; i < endChapter; i++) {
                chapterList.get(i).setIsPay(0);
            }

            realm.beginTransaction();
            realm.insertOrUpdate(chapterList);
            realm.commitTransaction();
            if (isAutoBuy) {
                showTipDelayed("自动购买下一章成功");
            }
        }
    }

    @Override
    public void checkBuyChapter(UserInfo userInfo) {
        this.userInfo = userInfo;
        if (chapterIndex >= chapterList.size()) {
            return;
        }
        Chapter chapter = chapterList.get(chapterIndex);
        int chapterWords = chapter.getChapterCoin();
        // A balance below the chapter's price shows the paywall with the preview.
        if (userInfo.coin + userInfo.couponAmount < chapterWords) {
            loadVipChapter(chapterWords, userInfo, chapter.getIsPay());
            binding.buyStatusText.setText("余额不足,去充值");
        } else {
            int buyState = 0;
            if (UserLogin.hasLogin()) {
                buyState = AppConfig.getInstance().getAutoBuyState(UserLogin.getUserLogin().getUserId(), bookId);
            } else {
                buyState = AppConfig.getInstance().getAutoBuyState(VisitorLogin.getVisitorLogin().getVisitorId(), bookId);
            }
            binding.buyStatusText.setText("立即购买");
            // Without a per-book choice (-1), the account's autoBuy decides; 0 shows the paywall;
            // 1 buys at once.
            if (buyState == -1) {
                if (userInfo.autoBuy) {
                    int chapter1 = getFirstUnpaidIndex();
                    if (chapter1 == -1) {
                        return;
                    }
                    chapterPresenter.buyChapter(bookId, String.valueOf(chapterList.get(chapter1).getBookChapterId()), 1, true, chapter1);
                } else {
                    loadVipChapter(chapterWords, userInfo, chapter.getIsPay());
                }
            } else if (buyState == 0) {
                loadVipChapter(chapterWords, userInfo, chapter.getIsPay());
            } else if (buyState == 1) {
                int chapter1 = getFirstUnpaidIndex();
                if (chapter1 == -1) {
                    return;
                }
                // Two chapters are bought only when their prices together are below coins plus
                // coupons. Prices 10 and 12 with 25 buy two and arm the second; with 22, one is
                // bought.
                if (chapter1 + 1 < chapterList.size()) {
                    //余额够买两章时一次购买两章
                    Chapter chapter2 = chapterList.get(chapter1);
                    Chapter chapter3 = chapterList.get(chapter1+1);
                    if (chapter2.getChapterCoin() + chapter3.getChapterCoin() < userInfo.coin + userInfo.couponAmount) {
                        chapterPresenter.buyChapter(bookId, String.valueOf(chapterList.get(chapter1).getBookChapterId()), 2, true, chapter1);
                        autoBuyChapter = chapter1 + 1;
                    } else {
                        chapterPresenter.buyChapter(bookId, String.valueOf(chapterList.get(chapter1).getBookChapterId()), 1, true, chapter1);
                    }
                } else {
                    chapterPresenter.buyChapter(bookId, String.valueOf(chapterList.get(chapter1).getBookChapterId()), 1, true, chapter1);
                }
            }
        }
        // The info is saved, and any open dialog shows the new balance.
        if (UserLogin.hasLogin()) {
            AppConfig.getInstance().saveUserInfo(UserLogin.getUserLogin().getUserId(), userInfo);
        } else {
            AppConfig.getInstance().saveUserInfo(VisitorLogin.getVisitorLogin().getVisitorId(), userInfo);
        }
        if (buyDialog != null && buyDialog.isShowing()) {
            // 更新余额
            balanceText.setText(userInfo.coin + "金币+" + userInfo.couponAmount + "海券");
        }
        if (downloadDialog != null && downloadDialog.isShowing()) {
            // 更新余额
            coinBalanceText.setText(String.valueOf(userInfo.coin));
            refreshBalanceDisplay();
        }
    }

    // ---- shared helpers ----

    /** Shows the page of the current chapter when it can be read and takes the paywall away. */
    private void refreshChapterState() {
        if (chapterList == null || chapterIndex >= chapterList.size()) {
            return;
        }
        Chapter chapter = chapterList.get(chapterIndex);
        // A chapter can be read when its isPay is 0, or when it is member-free and the user is a
        // member. userInfo may still be null here.
        boolean readable = chapter.getIsPay() == 0 || (userInfo != null && userInfo.isMember == 1 && chapter.getIsMemberFree() == 1);
        if (readable) {
            hideViews(binding.buyLayout.buyContainer);
            showViews(binding.contentLayout, binding.stateLayout);
        } else {
            // nothing to load until the purchase check decides
            hideLoadingView();
        }
    }

    /** The paywall's auto-buy box shows the choice saved for this book (or the account's when none). */
    private void prepareBuyPanel() {
        String userId = UserLogin.hasLogin() ? UserLogin.getUserLogin().getUserId() : (VisitorLogin.hasLogin() ? VisitorLogin.getVisitorLogin().getVisitorId() : "");
        int state = AppConfig.getInstance().getAutoBuyState(userId, bookId);
        // State 1 checks the box, 0 clears it, and -1 uses the account's autoBuy when it is known.
        binding.autoBuyCheck.setChecked(state == 1 || (state == -1 && userInfo != null && userInfo.autoBuy));
    }

    /** The bars start their slide from where they rest. */
    private void resetPanelLayout() {
        binding.topMenu.topBar.setTranslationY(0);
        binding.readMenu.bottomMenu.setTranslationY(0);
    }

    /** The label beside the "free and bought" box toggles it. */
    private void onBlankClick(View view) {
        autoBuyCheckBox.performClick();
    }

    /** "Free and bought chapters" chosen in the download dialog: a plain download, no purchase row. */
    private void resetDownloadOptions() {
        autoBuyCheckBox.setChecked(true);
        downConfirmButton.setText("下载");
        // The purchase row below is hidden while plain download is chosen.
        bottomContainer.setVisibility(View.GONE);
    }

    /** The download dialog opens on "free and bought chapters". */
    private void refreshBuyDialog() {
        autoBuyCheckBox.setChecked(selectedDownloadOption == 0);
        downConfirmButton.setText(selectedDownloadOption == 0 ? "下载" : "购买");
    }

    /** A purchase tier of the download dialog (1..4: 20, 50, 100 or all the chapters left), its price checked against the balance. */
    private void selectDownloadOption(int option) {
        RelativeLayout[] options = {optionLayout1, optionLayout2, optionLayout3, optionLayout4};
        TextView[] prices = {downOneCoinText, downTwoCoinText, downThreeCoinText, downFourCoinText};
        // Ignored before prices arrive or when the tier is hidden. Example: option 2 highlights
        // the 50-chapter row and clears the others.
        if (buyChapters == null || prices[option - 1].getVisibility() == View.GONE) {
            return;
        }
        selectedDownloadOption = option;
        for (int i = 0; i < options.length; i++) {
            options[i].setBackgroundResource(i == option - 1 ? R.drawable.sp_book_download3 : R.drawable.sp_book_download2);
        }
        autoBuyCheckBox.setChecked(false);
        downConfirmButton.setText("购买");
        refreshBalanceDisplay();
    }

    /** After the balance changed: whether the chosen tier of the download dialog can be paid. */
    private void refreshBalanceDisplay() {
        if (selectedDownloadOption == 0 || buyChapters == null || selectedDownloadOption > buyChapters.size()) {
            return;
        }
        UserInfo info = AppConfig.getInstance().getUserInfo(UserLogin.hasLogin() ? UserLogin.getUserLogin().getUserId() : VisitorLogin.getVisitorLogin().getVisitorId());
        // Compares coins plus coupons with the chosen tier's price: 300 plus 50 against 400 shows
        // the recharge text.
        downConfirmButton.setText(info.coin + info.couponAmount >= buyChapters.get(selectedDownloadOption - 1).chapterWords ? "购买" : "余额不足,去充值");
    }

} //class NovelUI
