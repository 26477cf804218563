package com.obderen.gungunbook.ui.novel;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.util.ArrayMap;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.obderen.framework.login.UserLogin;
import com.obderen.framework.login.VisitorLogin;
import com.obderen.framework.utils.ActivityUtils;
import com.obderen.framework.utils.LogUtils;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.adapter.DirectoryAdapter;
import com.obderen.gungunbook.analytics.Analytics;
import com.obderen.gungunbook.bean.BookDetail;
import com.obderen.gungunbook.bean.BrowseRecord;
import com.obderen.gungunbook.bean.FirstStartAppBook;
import com.obderen.gungunbook.bean.RecommendBook;
import com.obderen.gungunbook.bean.Shelf;
import com.obderen.gungunbook.bean.ShelfRecommend;
import com.obderen.gungunbook.bean.UserInfo;
import com.obderen.gungunbook.config.AppConfig;
import com.obderen.gungunbook.databinding.NovelBinding;
import com.obderen.gungunbook.dialog.BookApi;
import com.obderen.gungunbook.dialog.ChoiceDialogs;
import com.obderen.gungunbook.event.RxBus;
import com.obderen.gungunbook.event.SchedulerProvider;
import com.obderen.gungunbook.model.Chapter;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.gungunbook.stat.EventTracker;
import com.obderen.gungunbook.ui.ChapterStatistics;
import com.obderen.gungunbook.ui.EventMessage;
import com.obderen.gungunbook.ui.buy.BuyChapterView;
import com.obderen.gungunbook.ui.novel.buy.ChapterBuyView;
import com.obderen.gungunbook.ui.novel.weight.BaseNovelUI;
import com.obderen.gungunbook.ui.novel.weight.NovelWeight;
import com.obderen.gungunbook.ui.novel.weight.callback.NovelWeightCallback;
import com.obderen.gungunbook.ui.read.setting.ChapterCacheManager;
import com.obderen.gungunbook.ui.read.setting.ReadSettingsManager;
import com.obderen.gungunbook.ui.read.setting.ReadThemeManager;
import com.obderen.gungunbook.ui.tab.TabUI;
import com.obderen.gungunbook.utils.NotchScreenUtil;
import com.obderen.gungunbook.utils.SystemBrightUtils;
import com.obderen.gungunbook.utils.aliyun.OssUtils;
import com.obderen.gungunbook.utils.log.LogControlManager;

import io.realm.y;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * Reading screen for one book. It turns touch gestures into page movement and answers callbacks
 * from the book, purchase, reader-view and OSS interfaces it implements.
 */
public class NovelUI extends BaseNovelUI implements GestureDetector.OnGestureListener, BookApi.BookApiCallback, BuyChapterView, ChapterBuyView, NovelWeightCallback, OssUtils.OnBookCallback {
    GestureDetector gestureDetector;
    int chapterTotal;
    private ChapterPresenter chapterPresenter;
    String payChannel = "wxPayApp";
    boolean autoBuyEnabled = false;
    private NovelBinding binding;
    private NovelWeight novelWeight;
    private long openTimeMillis;
    private long readEndTime;
    private int notchHeight;
    private boolean isChapterBought;
    private y<Chapter> chapterResults;
    private List<Chapter> chapterList;
    private int currentMode = 1;
    private DirectoryAdapter chapterAdapter;
    private int chapterIndex = 0;
    private TextView titleView;
    private boolean isBookmarked = false;
    private int backAction = 0;
    private ImageView coverImage;
    private io.realm.l realm;
    private HideHandler hideHandler;
    private long chapterEndTime = 0L;
    private ChapterStatistics chapterStatistics;
    float touchStartX = 0;
    float touchStartY = 0;
    private TextView buyStartButton;
    private TextView balanceText;
    private TextView buyOneCoinText;
    private TextView buyThreeChapterTag;
    private TextView buyFourChapterTag;
    private UserInfo userInfo;
    private Shelf shelf;
    private BookDetail bookDetail;
    private BrowseRecord browseRecord;
    private ShelfRecommend shelfRecommend;
    private RecommendBook recommendBook;
    private FirstStartAppBook firstStartBook;
    private int bookId;
    private String bookCategoryId;
    private String bookName;
    private String fromPage = "";
    private String bookCategoryName;
    private String bookAuthor;
    private String bookAuthorId;
    private String bookImg;
    private String bookStatus;

    /**
     * Applies one text colour and one background to all seven setting buttons, and the same
     * background to both setting backgrounds.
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
     * All five panels are hidden first, so at most one is visible. Index 4 and index 5 both show
     * the fifth panel, and any other index leaves every panel hidden.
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

    private void showAdsOnLoad() {
        // Both steps are posted to the UI thread, so this may be called from any thread. The
        // loading view goes away 300 ms later, while the ad step runs without that delay.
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

    private void loadChapters() {
        String userId = "";
        // A logged-in user takes precedence over a visitor, so the query is tied to the user's id
        // whenever both exist.
        if (UserLogin.hasLogin()) {
            userId = UserLogin.getUserLogin().getUserId();
        } else if (VisitorLogin.hasLogin()) {
            userId = VisitorLogin.getVisitorLogin().getVisitorId();
        }
        chapterResults = realm.a(Chapter.class).a("bookId", Integer.valueOf(bookId)).a().a("userId", userId).d();
        chapterResults.a(results -> {
            onChaptersLoaded(results);
        });
    }

    /**
     * When there is no network and at least one chapter is stored locally, the reader is built
     * from local data straight away. With a network it is not built here. The presenter is asked
     * for the chapter list in both cases.
     */
    private void onChaptersLoaded(y results) {
        ((io.realm.j) results).a("bookChapterId");
        chapterList = realm.a((Iterable) results);
        if (chapterList.size() > 0) {
            if (!NetworkUtils.a()) {
                initNovelWeight();
            }
        }

        chapterResults.d();

        chapterPresenter.loadChapterList(bookId, isChapterBought, -1);
    }

    /**
     * Clears the container first so it only ever holds the newest NovelWeight. The reader view is
     * attached even when the chapter list is empty; only the cache check is skipped.
     */
    private void initNovelWeight() {
        novelWeight = new NovelWeight(getUiContext(), bookId + "", chapterList, userInfo, this);
        LogUtils.logger.d("推荐跳转携带的,实例化成功-------------");
        if (binding.contentContainer != null) {
            if (binding.contentContainer.getChildCount() > 0) {
                binding.contentContainer.removeAllViews();
            }
            binding.contentContainer.addView(novelWeight);
        }

        if (chapterList == null || chapterList.size() == 0) {
            return;
        }
        // chapterIndex is read by emitChapterFile in the chain below, so it must be a valid
        // position before the chain starts.
        if (chapterIndex >= chapterList.size()) {
            return;
        }

        // Looks up the cached file of the current chapter, turns it into a cached flag, and hands
        // the flag to onChapterFileChecked. Scheduling is set by SchedulerProvider.ioToMain(), and
        // the subscription is kept in rxManager.
        Subscription subscribe = Observable.b((Subscriber<? super File> subscriber) -> {
            emitChapterFile(subscriber);
        })
                .b(file -> {
                    return isChapterFileCached(file);
                })
                .a(SchedulerProvider.ioToMain())
                .a((rx.a.b<Boolean>) isExist -> {
                    onChapterFileChecked(isExist);
                });
        rxManager.add(subscribe);
    }

    private void emitChapterFile(Subscriber subscriber) {
        subscriber.onNext(ChapterCacheManager.getInstance().getChapterFile(String.valueOf(bookId), String.valueOf(chapterList.get(chapterIndex).getBookChapterId())));
        subscriber.onCompleted();
    }

    private static Boolean isChapterFileCached(File file) {
        // A chapter counts as cached only when its file is longer than 5 bytes. A missing file
        // reports length 0, so it and any file of 5 bytes or fewer both count as not cached.
        return file.length() > 5L;
    }

    /**
     * Runs once the cache check is back. Unless the book came from "BookUI", this replaces
     * chapterIndex with the saved progress, so the index passed in the intent is not the one used
     * here.
     */
    private void onChapterFileChecked(Boolean isExist) {
        if (fromPage.equals("BookUI")) {
            ReadSettingsManager.getInstance().saveReadProgress(String.valueOf(bookId), 2, 0, 0);
        } else {
            //恢复到读到的章节
            int[] orgin = ReadSettingsManager.getInstance().getReadProgress(String.valueOf(bookId));
            chapterIndex = orgin[0];
        }
        // For a chapter with payType 1, members get onMemberCallback only when the chapter is
        // member-free. Everyone else goes through onChapterFocused.
        if (chapterList.get(chapterIndex).getPayType() == 1) {
            if (userInfo.isMember == 1) {
                if (chapterList.get(chapterIndex).getMemberFree() == 1) {
                    onMemberCallback(chapterIndex);
                } else {
                    onChapterFocused(chapterIndex);
                }
            } else {
                onChapterFocused(chapterIndex);
            }

        } else {
            // A free chapter is only loaded through onChapterChanged when its file is not cached.
            // A cached free chapter triggers nothing more here.
            if (!isExist) {
                onChapterChanged(chapterIndex);
            }
        }
    }

    private void decreaseFontSize() {
        int fontSize = ReadSettingsManager.getInstance().getFontSize();
        // Font size stays within 16..28 and moves one step per tap. For example, at 16 a decrease
        // does nothing, and at 27 an increase gives 28. Without a reader view the size and its
        // label stay unchanged.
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
        // A missing extra defaults to 1, and 0 is also turned into 1. So the intent never yields
        // index 0 here, though a negative value would pass through unchanged.
        chapterIndex = intent.getIntExtra("currentChapterIndex", 1);
        if (chapterIndex == 0) {
            chapterIndex = 1;
        }
        String from = intent.getStringExtra("from");
        LogUtils.logger.d("历史记录:" + from);
        // A switch on a String throws NullPointerException when "from" is null, so every caller
        // must set it. An unlisted value leaves bookId and the other book fields at their earlier
        // values.
        switch (from) {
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
                int[] orgin = ReadSettingsManager.getInstance().getReadProgress(String.valueOf(bookId));
                // A saved chapter of 0 means no progress was recorded. The reader then starts at
                // chapter 1 and stores that, so the next open finds a non-zero entry.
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

                // This source always overwrites any saved progress with the index from the intent.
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

                // saveReadRecord ignores the emitted Long. The subscription is added to rxManager
                // like the other subscriptions in this class.
                Subscription subscribe = Observable.b(0L, TimeUnit.SECONDS).a((rx.a.b<Long>) time -> saveReadRecord(time));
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
                bookStatus = String.valueOf(recommendBook.status);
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
                bookStatus = String.valueOf(recommendBook.status);
                bookCategoryName = recommendBook.bookCategoryName;
                ReadSettingsManager.getInstance().saveBookName(String.valueOf(bookId), bookName);
                break;
        }
        // Runs for every source. The FirstStartAppBook cases never set bookAuthor, so they store
        // whatever the field already held (null on a fresh instance).
        ReadSettingsManager.getInstance().saveBookAuthor(String.valueOf(bookId), bookAuthor);

        chapterStatistics.onBookOpen(String.valueOf(bookId));
        EventMessage eventMessage = new EventMessage();
        eventMessage.setEventName("read_num");
        eventMessage.setType("BOOK_CHAPTER");
        eventMessage.setOperation("VIEW");
        Map<String, String> args = new ArrayMap<>();
        args.put("bookId", String.valueOf(bookId));
        eventMessage.setParams(args);
        // The event is posted under the key "delySubmitOprationInTabUi". A receiver must listen on
        // exactly this string.
        rxManager.post("delySubmitOprationInTabUi", eventMessage);
    }

    private void saveReadRecord (Long time) {
        ChapterCacheManager.getInstance().cacheBookDetail(bookImg, bookDetail);
    }

    /**
     * The same args map goes to the click handler, so the shown, cancel and add events all carry
     * the same bookId.
     */
    private void showAddShelfDialog(int supportedChapterIndex) {
        Map<String, String> args = new HashMap<>();
        args.put("bookId", String.valueOf(bookId));
        EventTracker.onEvent(getUiContext(), "event_read_is_shelf", args);

        ChoiceDialogs.showAddShelfDialog(getUiContext(), view -> {
            onAddShelfClick(args, supportedChapterIndex, view);
        });
    }

    private void onAddShelfClick(Map<String, String> args, int supportedChapterIndex, View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                // backAction 0 closes the reader. 1 opens the book detail and keeps the reader
                // open with its panels hidden. 3 returns to TabUI and asks it to switch to the
                // shelf tab. Any other value does not navigate.
                if (backAction == 0) {
                    finish();
                } else if (backAction == 1) {
                    Navigator.getInstance().toBookDetail(getUiContext(), bookId, 0, bookCategoryId, bookName, bookAuthorId);
                    hideAllPanels();
                } else if (backAction == 3) {
                    ActivityUtils.backToActivity(new Class[]{TabUI.class});
                    finish();
                    RxBus.getInstance().post("TAB_SHELF", "");
                }

                //取消添加
                EventTracker.onEvent(getUiContext(), "event_read_cancle_shelf", args);
                recordShelfEvent(supportedChapterIndex, 2);
                break;
            case R.id.tv_submit:
                // With no chapters loaded, confirming behaves like cancel: it navigates by
                // backAction but adds nothing to the shelf and records no event.
                if (chapterList == null || chapterList.size() == 0) {
                    if (backAction == 0) {
                        finish();
                    } else if (backAction == 1) {
                        Navigator.getInstance().toBookDetail(getUiContext(), bookId, 0, bookCategoryId, bookName, bookAuthorId);
                        hideAllPanels();
                    } else if (backAction == 3) {
                        ActivityUtils.backToActivity(new Class[]{TabUI.class});
                        finish();
                        RxBus.getInstance().post("TAB_SHELF", "");
                    }
                    return;
                }

                // An out-of-range index ends the click silently. Nothing is added and nothing is
                // tracked.
                if (chapterIndex >= chapterList.size()) {
                    return;
                }

                //添加书架
                Chapter chapter = chapterList.get(chapterIndex);
                chapterPresenter.addToShelf(bookId, chapter.getBookChapterId(), chapter.getChapterName());

                //【统计】点击 添加书架
                EventTracker.onEvent(getUiContext(), "event_read_add_shelf", args);
                recordShelfEvent(supportedChapterIndex, 1);
                break;
            default:
                break;
        }
    }

    private void initRealm() {
        realm = io.realm.l.m();
    }

    /**
     * The query results are released before the realm they came from is closed.
     */
    private void closeRealm() {
        if (chapterResults != null) {
            chapterResults.d();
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
        int settingValue = ReadSettingsManager.getInstance().getBackgroundIndex();
        binding.loadingLayout.loadingContainer.setBackgroundResource(ReadThemeManager.getInstance().getLoadingBackground(settingValue));

        // The spacer is only resized on screens that report a notch. Otherwise it keeps its layout
        // height.
        if (notchHeight > 0) {
            adaptNotchScreen();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.notchSpace.getLayoutParams();
            params.height = notchHeight;
            binding.notchSpace.setLayoutParams(params);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Always reports the down event as handled, whether or not the reader view exists.
        if (novelWeight != null) {
            novelWeight.onTouchDown(e.getX(), e.getY());
        }
        return true;
    }

    /**
     * Reading time is reported in whole seconds. For example, 95,400 ms of reading reports 95,
     * because integer division drops the remainder.
     */
    @Override
    public void finish() {
        super.finish();
        Map<String, String> args = new HashMap<>();
        args.put("bookId", String.valueOf(bookId));
        EventTracker.onEvent(getUiContext(), "event_read_back", args);
        Analytics.agent.onEvent("read_back");

        /**
         * 处理阅读时间统计
         */
        readEndTime = System.currentTimeMillis();
        long readTime = readEndTime - openTimeMillis;
        if (chapterStatistics != null) {
            chapterStatistics.onReadEnd(bookId, (readTime / 1000), chapterIndex);
        }
    }

    /**
     * Any drag closes every open panel before the page movement is forwarded.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        hideAllPanels();

        if (novelWeight != null) {
            novelWeight.onTouchMove(e2.getX(), e2.getY());
        }

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Up events go straight to the reader view and are never passed to the gesture detector.
        // Detector callbacks that depend on the up event are therefore not triggered from here.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            if (novelWeight != null) {
                novelWeight.onTouchUp(event.getX(), event.getY());
            }

            return true;
        }
        return gestureDetector.onTouchEvent(event);
    }


    private class HideHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 makes the brightness bar fully transparent but leaves it in the layout.
            // Other message codes are ignored.
            switch (msg.what) {
                case 1: {
                    if (brightnessBar != null) {
                        brightnessBar.setAlpha(0.0f);
                    }
                    break;
                }
            }
        }
    }

    private class LineSpaceListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // Reads the group's current selection rather than checkedId. An unknown id leaves the
            // spacing unchanged.
            int id = group.getCheckedRadioButtonId();
            if (novelWeight == null) {
                return;
            }
            if (id == R.id.rbSpaceSmall) {
                novelWeight.setLineSpace(1.5f);//小  1.5f
            } else if (id == R.id.rbSpaceNormal) {
                novelWeight.setLineSpace(1.8f);//正常 1.8f
            } else if (id == R.id.rbSpaceBig) {
                novelWeight.setLineSpace(2.0f);//大  2.0f
            }
        }
    }

    private class MenuItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 opens the directory only once chapters are loaded. Position 1 toggles the
            // brightness panel. Position 2 switches night mode and logs the click. Other positions
            // do nothing.
            switch (position) {
                case 0:
                    hideAllPanels();
                    if (chapterList != null) {
                        showDirectoryDialog();
                    }
                    break;
                case 1:
                    //隐藏 和 显示
                    if (isViewVisible(binding.readMenu.brightnessPanel)) {
                        hideViews(new View[]{binding.readMenu.brightnessPanel});
                    } else {
                        showViews(new View[]{binding.readMenu.brightnessPanel});
                    }
                    break;
                case 2:
                    toggleNightMode();

                    LogControlManager.getInstance().insertOrUpdateAppReadChangeModelClick();
                    break;
            }
        }
    }

    private class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Brightness is applied on every progress change, including changes not made by the
            // user, because fromUser is not checked.
            applyBrightness(progress, binding.readMenu.fifthOptionView);
            applyBrightness(progress, binding.readMenu.secondOptionView);
            applyBrightness(progress, binding.readMenu.thirdOptionView);
            applyBrightness(progress, binding.readMenu.fourthOptionView);
            applyBrightness(progress, binding.readMenu.firstOptionView);
            SystemBrightUtils.getInstance().setBrightness(NovelUI.this, progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Brightness is saved only when the user lets go of the bar, so progress changes made
            // in code are not stored here.
            ReadSettingsManager.getInstance().saveBrightness(seekBar.getProgress());
        }
    }
}
