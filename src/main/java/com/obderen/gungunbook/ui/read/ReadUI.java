/*
 * Drives the book reading screen: it resolves the book from the intent extras, loads that book's
 * chapters from Realm for the current user or visitor, builds a page widget for the saved page
 * mode and fills the chapter cache through OssUtils before paging. Chapter events from the widget
 * save progress, report the chapter to ReadPresenter and prefetch nearby chapters one second
 * later. onSuccessDown caches each download and opens the page only for the chapter being awaited.
 * Menus, settings, the directory and batch download dialogs, sharing and an add-to-shelf exit
 * prompt share currentChapterIndex, chapters and exitAction.
 */
package com.obderen.gungunbook.ui.read;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import androidx.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obderen.framework.base.Base;
import com.obderen.framework.login.UserLogin;
import com.obderen.framework.login.VisitorLogin;
import com.obderen.framework.toast.ToastBuilder;
import com.obderen.framework.utils.ActivityUtils;
import com.obderen.framework.utils.DensityUtils;
import com.obderen.framework.utils.LogUtils;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.adapter.BookDao;
import com.obderen.gungunbook.adapter.DirectoryAdapter;
import com.obderen.gungunbook.base.BaseUI;
import com.obderen.gungunbook.bean.ActivityBook;
import com.obderen.gungunbook.bean.BookDetail;
import com.obderen.gungunbook.bean.BrowseRecord;
import com.obderen.gungunbook.bean.Directory;
import com.obderen.gungunbook.bean.IsShelf;
import com.obderen.gungunbook.bean.RecommendBook;
import com.obderen.gungunbook.bean.Share;
import com.obderen.gungunbook.bean.Shelf;
import com.obderen.gungunbook.bean.ShelfRecommend;
import com.obderen.gungunbook.config.AppConfig;
import com.obderen.gungunbook.databinding.ActivityReadBinding;
import com.obderen.gungunbook.model.Chapter;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.gungunbook.event.EventBus;
import com.obderen.gungunbook.rxbus.SchedulerProvider;
import com.obderen.gungunbook.helper.ActivityHelper;
import com.obderen.gungunbook.dialog.BookApi;
import com.obderen.gungunbook.dialog.ChoiceDialogs;
import com.obderen.gungunbook.dialog.DialogUtils;
import com.obderen.gungunbook.ui.ChapterStatistics;
import com.obderen.gungunbook.ui.buy.BuyChapterView;
import com.obderen.gungunbook.ui.read.callback.ReadMenuListener;
import com.obderen.gungunbook.ui.read.listener.PageEventListener;
import com.obderen.gungunbook.ui.read.manager.ChapterCacheManager;
import com.obderen.gungunbook.ui.read.manager.ReadSettingsManager;
import com.obderen.gungunbook.ui.read.view.BaseReadView;
import com.obderen.gungunbook.ui.read.view.PageWidget;
import com.obderen.gungunbook.ui.read.view.PageWidgetHorizontal;
import com.obderen.gungunbook.ui.read.view.PageWidgetNone;
import com.obderen.gungunbook.ui.read.view.PageWidgetVertical;
import com.obderen.business.launch.ui.main.MainActivity;
import com.obderen.gungunbook.utils.BookInfoFormartUtil;
import com.obderen.gungunbook.utils.SystemBrightUtils;
import com.obderen.gungunbook.utils.TextFormat;
import com.obderen.gungunbook.utils.aliyun.OssBatchUtils;
import com.obderen.gungunbook.utils.aliyun.OssUtils;
import com.obderen.gungunbook.utils.log.LogControlManager;
import com.obderen.gungunbook.weight.HighLightGuideView;
import com.obderen.gungunbook.weight.VerticalSeekBar;
import com.umeng.analytics.MobclickAgent;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

/**
 * Acts as the view for both ReadPresenter and ChapterStatistics, since both are attached with
 * this. It is also the brightness seek bar listener, the page widget's event sink and the
 * single-chapter download callback for OssUtils. All of those callbacks land on this one object
 * and read and write the same fields.
 */
public class ReadUI extends BaseUI implements
  SeekBar.OnSeekBarChangeListener ,
  BookApi.BookApiCallback ,
  BuyChapterView ,
  PageEventListener, ReadMenuListener, OssUtils.OnBookCallback {
  private ReadPresenter presenter;
  private        DelayedHideHandler hideHandler;
  private Dialog directoryDialog;
  private Dialog                downloadDialog;
  private TextView directoryCountView;
  private VerticalSeekBar       directorySeekBar;
  private DirectoryAdapter      directoryAdapter;
  private ImageView             sortIconView;
  private ChapterStatistics     sharePresenter;
  private Dialog                shareDialog;
  private BookDetail bookDetail;
  private RecommendBook recommendBook;
  private BrowseRecord browseRecord;
  private ShelfRecommend shelfRecommend;
  private ActivityBook activityBook;
  private BookDao menuAdapter;
  private            BaseReadView pageView;
  private            Shelf        shelf;
  /**
   * Detached copy of the book's chapters sorted by bookChapterId, made with copyFromRealm so it
   * stays readable after realm is closed. A list index into it is what currentChapterIndex, the
   * page widget and the download callbacks all use.
   */
  private List<Chapter>                   chapters;
  /**
   * Live async query handle, kept as a field so releaseResources can remove its listener before
   * realm is closed.
   */
  private RealmResults<Chapter> chapterResults;
  /**
   * Id of the chapter whose reading span is being timed. onChapterChanged logs the span under this
   * id before replacing it with the new chapter's id.
   */
  private String currentChapterId;
  private String   bookAuthor;
  private ActivityReadBinding binding;
  private              String  bookName;
  private              String  bookCategoryId;
  private              String  bookCategoryName;
  private              String  bookStatus;
  private              int     bookId;
  private              String  bookAuthorId;
  private              String  bookImg;
  private              String  fromPage;
  private              Realm       realm;
  private Intent intent;
  private final        int     launchMode= 1;
  /**
   * Set true only while PageModeListener rebuilds the reader, and reset right after.
   */
  boolean isRebuildingPage =false;
  /**
   * When true, back, the toolbar and the detail and shelf buttons leave at once; when false they
   * first show the add-to-shelf prompt. It starts true, onShelfStatus sets it from the server's
   * answer, and onShelfAdded sets it true after a successful add.
   */
  boolean canFinishDirectly =true;
  /**
   * Whether the directory list is shown reversed. It outlives each directory dialog, so a newly
   * built dialog re-applies the reversal and onDirectoryItemClick must map rows back to chapter
   * indexes.
   */
  private boolean isDirectoryReversed =false;
  /**
   * Batch size checked in onDirectoriesLoaded: a directory batch whose size is a nonzero multiple
   * of it skips the re-query.
   */
  private               int     pageSize= 50;

  //阅读器菜单栏文字


  private String[]                        menuTitlesDay = new String[]{
    "目录", "设置", "夜间"
  };
  /**
   * Used instead of menuTitlesDay while theme 5 is active. Both arrays keep their three entries in
   * the order DirectoryItemClickListener switches on: 0 directory, 1 settings, 2 the day or night
   * toggle.
   */
  private              String[]           menuTitlesNight = new String[]{
    "目录", "设置", "日间"
  };
  //阅读器菜单栏图标
  private int[]               menuIconsDay = new int[]{
    R.drawable.vc_catelog,
    R.drawable.vc_set,
    R.drawable.vc_night
  };
  private              int[]              menuIconsNight = new int[]{
    R.drawable.vc_catelog_night,
    R.drawable.vc_set_night,
    R.drawable.vc_day
  };
  //当前章节
  private int currentChapterIndex = 0;

  //翻页次数
  private int pageTurnCount = 0;
  //整书阅读页码
  private int sessionPageCount = 1;
  //用于记录每章节的阅读时长
  private long chapterStartTime = 0;
  /**
   * Set only when a chapter with at least one page turn is left, just before its span is logged.
   */
  private long chapterEndTime = 0;
  //用于记录每章节 翻页次数
  private int chapterPageTurns = 0;

  //电池
  private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
    // Registered in initData for both battery and time-tick broadcasts, but only the battery one
    // is acted on. The level extra defaults to 0 when missing, and nothing is pushed until
    // pageView exists.
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
        int current = intent.getIntExtra("level", 0);// 获得当前电量
        if (pageView != null) {
          pageView.setBattery(current);
        }
      }

    }
  };

  //退出的情况：0 直接退出，1 跳书详，2 跳购买界面，3 返回书架
  private       int exitAction = 0;


  /**
   * Wires clicks, event subscriptions and the status bar spacer, then registers batteryReceiver,
   * which onDestroy unregisters, so the two stay paired. Every step reads views through binding,
   * so initView must already have set it.
   */
  @Override
  protected void initData() {
    bindClickListeners();
    subscribeEvents();
    adjustStatusBarHeight();
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_BATTERY_CHANGED);
    filter.addAction(Intent.ACTION_TIME_TICK);
    registerReceiver (batteryReceiver, filter);
  }

  /**
   * Builds everything tied to one opened book. onNewIntent reruns it after releaseResources, so
   * each step must be repeatable: presenters are recreated, the OssUtils callback rebound, realm
   * reopened and the intent re-parsed before the chapter query uses bookId.
   */
  @Override
  protected void initListener () {
    initToolbar (
      binding.readTop.toolbar, true,"");
    sessionPageCount = 1;
    // The toolbar back sets exitAction 0, so if the prompt is shown its outcome is simply
    // finishing the screen.
    binding.readTop.toolbar.setNavigationOnClickListener(view->{
      if (canFinishDirectly) {
        finish ();
      }else {
        exitAction = 0;
        showExitDialog (-1);
      }
    });
    presenter=new ReadPresenter (getActivity ());
    sharePresenter=new ChapterStatistics ();
    presenter.attachView (this);
    sharePresenter.attachView (this);
    OssUtils.getInstance ().initOss ();
    // Rebinds this screen as the receiver of single-chapter downloads, which arrive in
    // onSuccessDown.
    OssUtils.getInstance ().bindCallback (this);
    initRealm ();
    // Must run before the query below, because it fills bookId from the intent.
    prepareReader ();
    // The same owner key is written into each Chapter by onDirectoriesLoaded. The query therefore
    // finds only rows stored for this user, for this visitor, or under an empty id when neither is
    // logged in.
    String userId;
    if (UserLogin.hasLogin ()) {
      userId=UserLogin.getUserLogin ().getUserId ();
    }else if (VisitorLogin.hasLogin ()) {
      userId=VisitorLogin.getVisitorLogin ().getVisitorId ();
    }else {
      userId="";
    }
    // Async query; results arrive in the change listener below, not on this line.
    chapterResults = realm.where(Chapter.class)
      .equalTo("bookId", Integer.valueOf(bookId))
      .and()
      .equalTo("userId", userId)
      .findAllAsync();
    // Handles only the first delivery. It sorts, copies out and builds the reader when at least
    // one chapter exists, then removes all listeners so later writes to these rows do not rebuild
    // the reader. With no stored chapters nothing is built here, and the build is left to the
    // query in onDirectoriesLoaded.
    chapterResults.addChangeListener (chapters -> {
      // The lambda parameter shadows the chapters field: the sort result is reassigned to the
      // parameter, and only this.chapters on the next line touches the field.
      chapters = chapters.sort ("bookChapterId");
      this.chapters= realm.copyFromRealm (chapters);
      if (this.chapters.size ()>0) {
        setupReader ();
        initReaderPanel ();
      }
      chapterResults.removeAllChangeListeners ();
    });
    // Asks the presenter to refresh only when online and when the time since the stored sync time
    // for this user and book reaches the fixed threshold in milliseconds. Because the test is >=,
    // a stored time exactly one threshold ago already qualifies.
    if (NetworkUtils.isConnected () && System.currentTimeMillis ()-AppConfig.getInstance ().getLastSyncTime (userId,bookId)>=4320000L) {
      presenter.refreshIfStale (bookId, -1);
    }
  }
  /**
   * Opens a Realm instance that releaseResources closes; each initListener run opens a fresh one.
   */
  private void initRealm () {
    realm = Realm.getDefaultInstance();
  }
  /**
   * Removes query listeners before closing realm so no change callback is delivered against a
   * closed instance. It is called from onDestroy and before re-initialising in onNewIntent.
   */
  private void releaseResources () {
    if (chapterResults!=null) {
      chapterResults.removeAllChangeListeners ();
    }
    if (realm!=null) {
      realm.close ();
    }
  }
  /**
   * Replaces pageView with a new widget for the saved page mode: 0 horizontal, 1 vertical, 2
   * PageWidgetNone, 3 PageWidget. Any other value falls back to PageWidgetNone without logging. It
   * then decides how to open the starting chapter, and runs on first load, after
   * onDirectoriesLoaded and on each page mode change.
   */
  private void setupReader () {
    switch (ReadSettingsManager.getInstance().getPageMode()){
      case 0:
        pageView = new PageWidgetHorizontal(this,String.valueOf(bookId), this.chapters, this);
        //打点
        LogControlManager.getInstance ().insertOrUpdateAppPagerTurnFourClick ();
        break;
      case 1:
        pageView = new PageWidgetVertical(this,String.valueOf(bookId), this.chapters, this);
        //打点
        LogControlManager.getInstance ().insertOrUpdateAppPagerTurnThreeClick ();
        break;
      case 2:
        pageView = new PageWidgetNone(this,String.valueOf(bookId), this.chapters, this);
        //打点
        LogControlManager.getInstance ().insertOrUpdateAppPagerTurnOneClick ();
        break;
      case 3:
        pageView = new PageWidget(this,String.valueOf(bookId), this.chapters, this);
        //打点
        LogControlManager.getInstance ().insertOrUpdateAppPagerTurnTwoClick ();
        break;
      default:
        pageView = new PageWidgetNone(this,String.valueOf(bookId), this.chapters, this);
        break;
    }
    // The new widget replaces whatever the container held, and the page mode listener is attached
    // again each time.
    if (binding.readContainer != null) {
      binding.readContainer.removeAllViews();
      binding.readContainer.addView(pageView);
      binding.readSetting.rgPageMode.setOnCheckedChangeListener(new PageModeListener());
    }

    // No chapters, or an index past the end, leaves the widget empty and skips loading.
    if (this.chapters == null || this.chapters.size() == 0) {
      return;
    }

    if (currentChapterIndex >= this.chapters.size()){
      return;
    }
    // Checks, on SchedulerProvider's schedulers, whether the cache file for the chapter at the
    // intent's index holds more than 50 bytes.
    Subscription subscription = Observable.<File>create(subscriber -> {
      subscriber.onNext(ChapterCacheManager.getInstance()
        .getChapterFile(String.valueOf(bookId),
          String.valueOf(this.chapters.get(currentChapterIndex)
          .getBookChapterId())));
      subscriber.onCompleted();
    })
      .map(file -> file.length() > 50L)
      .compose(SchedulerProvider.applySchedulers())
      .subscribe((rx.functions.Action1<Boolean>) hasChapterData -> {
        // With cached text, the saved progress replaces the index from the intent. For example, an
        // intent index of 0 with saved progress starting at 7 opens chapter 7. A chapter with
        // cacheStatus 1 is jumped to; otherwise the widget is reset after 1100 ms.
        if (hasChapterData) {
          currentChapterIndex = ReadSettingsManager.getInstance ()
           .getReadProgress (String.valueOf (bookId))[0];
          if (this.chapters.get (currentChapterIndex ).getCacheStatus () == 1) {
            onChapterJump (currentChapterIndex);
          } else {
            new Handler().postDelayed(() -> reloadPage(), 1100L);
          }
        } else if (this.chapters.get(currentChapterIndex).getCacheStatus() == 1) {
          onChapterJump(currentChapterIndex);
        } else {
          onChapterChanged(currentChapterIndex);
        }
      });
    helper.add (subscription);
  }

  /**
   * Resets the widget and hides the loading view, posting the visibility change to the UI thread.
   */
  private void reloadPage() {
    pageView.reset();
    postLoadingVisibility(false);
  }
  /**
   * Switches to a full-screen layout before inflating activity_read through data binding. binding
   * is what every other method reads views from.
   */
  @Override
  protected void initView () {
    getWindow ().getDecorView ().setSystemUiVisibility (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_FULLSCREEN);
    binding = (ActivityReadBinding) DataBindingUtil.setContentView (this, R.layout.activity_read);
  }
  @Override
  protected int getTitleBarId () {
    return 0;
  }
  @Override
  protected boolean isSwipeBackEnabled () {
    return false;
  }
  /**
   * Stores the launch intent before super.onCreate so this.intent is already set for
   * prepareReader, which reads it. onNewIntent replaces it later.
   */
  @Override
  protected void onCreate (Bundle savedInstanceState) {
    intent = getIntent ();
    super.onCreate (savedInstanceState);

  }
  private void prepareReader () {
    setFullScreen ();
    parseIntentExtras (intent);
    showLoadingCover ();
  }
  private void showLoadingCover () {
    binding.ivLoading.setImageResource (R.drawable.loading);
  }
  /**
   * Reads the start chapter index and source tag, then copies book fields from whichever of six
   * extras are present, in a fixed order. When several are present the later block wins; a
   * bookDetail and a bookRecommend together leave the recommend's fields. With none present,
   * bookId keeps its previous value. The author is stored at the end whether or not any block ran,
   * so a missing author is passed as null.
   */
  public void parseIntentExtras (Intent intent) {
    currentChapterIndex =intent.getIntExtra ("currentChapterIndex", 0);
    fromPage=intent.getStringExtra ("from");
    if (intent.getSerializableExtra ("bookShelf") !=null) {
      shelf = (Shelf)intent.getSerializableExtra ("bookShelf");
      bookId=shelf.bookId;
      bookCategoryId=String.valueOf (shelf.bookCategoryId);
      bookName=shelf.bookName;
      bookAuthor=shelf.bookAuthor;
      bookImg=shelf.bookImg;
      bookCategoryName=shelf.bookCategoryName;
      bookAuthorId=shelf.bookAuthorId;
      bookStatus=String.valueOf (shelf.bookStatus);
      ReadSettingsManager.getInstance ().saveBookName (String.valueOf (bookId),bookName);
    }
    if (intent.getSerializableExtra ("bookDetail") !=null) {
      bookDetail = (BookDetail)intent.getSerializableExtra ("bookDetail");
      bookId=bookDetail.bookId;
      bookName=bookDetail.bookName;
      bookAuthor=bookDetail.bookAuthorName;
      bookAuthorId=bookDetail.bookAuthorId;
      bookImg=bookDetail.bookImg;
      bookCategoryId=bookDetail.bookCategoryId;
      bookStatus=bookDetail.bookStatus;
      bookCategoryName=bookDetail.bookCategoryName;
      // Observable.timer without a scheduler emits on RxJava's computation scheduler, so the
      // detail is cached off the calling thread; helper holds the subscription.
      Subscription subscription=Observable.timer(0L,TimeUnit.SECONDS).subscribe ((rx.functions.Action1<Long>) number -> {
        ChapterCacheManager.getInstance ().cacheBookDetail (bookImg, bookDetail);
      });
      helper.add (subscription);
      ReadSettingsManager.getInstance ().saveBookName (String.valueOf (bookId), bookName);
    }

    if (intent.getSerializableExtra ("browseRecord") !=null) {
      browseRecord = (BrowseRecord)intent.getSerializableExtra ("browseRecord");
      bookId=browseRecord.bookId;
      bookName=browseRecord.bookName;
      bookAuthor=browseRecord.bookAuthor;
      bookAuthorId=browseRecord.bookAuthorId;
      bookImg=browseRecord.bookImg;
      bookCategoryId=String.valueOf (browseRecord.bookCategoryId);
      bookStatus=browseRecord.bookStatus;
      bookCategoryName=browseRecord.bookCategoryName;
      ReadSettingsManager.getInstance ().saveBookName (String.valueOf (bookId), bookName);

    }
    intent.getSerializableExtra ("buyRecord");

    if (intent.getSerializableExtra ("shelfRecommend") !=null) {
      shelfRecommend = (ShelfRecommend)intent.getSerializableExtra ("shelfRecommend");
      bookId=shelfRecommend.bookId;
      bookCategoryId=String.valueOf (shelfRecommend.bookCategoryId);
      bookName=shelfRecommend.bookName;
      bookAuthor=shelfRecommend.bookAuthor;
      bookImg=shelfRecommend.bookImg;
      bookAuthorId=shelfRecommend.bookAuthorId;
      bookStatus=String.valueOf (shelfRecommend.bookStatus);
      bookCategoryName=shelfRecommend.bookCategoryName;
      ReadSettingsManager.getInstance ().saveBookName (String.valueOf (bookId), bookName);
    }
    if (intent.getSerializableExtra ("activityBean") !=null) {
      activityBook=
        (ActivityBook)intent.getSerializableExtra ("activityBean");
      bookId=activityBook.bookId;
      bookCategoryId=String.valueOf (activityBook.bookCategoryId);
      bookName=activityBook.bookName;
      bookAuthor=activityBook.bookAuthorName;
      bookImg=activityBook.bookImg;
      bookAuthorId=activityBook.bookAuthorId;
      bookStatus=String.valueOf (activityBook.bookStatus);
      bookCategoryName=activityBook.bookCategoryName;
      ReadSettingsManager.getInstance ().saveBookName (String.valueOf (bookId), bookName);

    }
    if (intent.getSerializableExtra ("bookRecommend") !=null) {
      recommendBook=(RecommendBook) intent.getSerializableExtra ("bookRecommend");
      bookId=recommendBook.bookId;
      bookCategoryId=String.valueOf (recommendBook.bookCategoryId);
      bookName=recommendBook.bookName;
      bookAuthor=recommendBook.bookAuthorName;
      bookImg=recommendBook.bookImg;
      bookAuthorId=recommendBook.bookAuthorId;
      bookStatus=String.valueOf (recommendBook.status);
      bookCategoryName=recommendBook.bookCategoryName;
      ReadSettingsManager.getInstance ().saveBookName (String.valueOf (bookId), bookName);
    }
    ReadSettingsManager.getInstance ().saveBookAuthor (String.valueOf (bookId), bookAuthor);
  }

  /**
   * Reuses this activity for another book. It releases the presenter and the Realm query and
   * instance, then reruns initListener with the new intent. pageView and the reader panel are
   * rebuilt only once the new chapter query delivers.
   */
  @Override
  protected void onNewIntent (Intent intent) {
    super.onNewIntent (intent);
    this.intent = intent;
    if (presenter!=null) {
      presenter.release ();
    }
    releaseResources ();
    initListener ();
    }
  /**
   * Attaches the click handlers for the font buttons, top bar, more panel, loading view and guide
   * mask. It runs once from initData, not again on onNewIntent.
   */
  private void bindClickListeners () {
    binding.readSetting.btnFontReduce.setOnClickListener(view ->
      decreaseFontSize()
    );
    binding.readSetting.btnFontPlus.setOnClickListener(view -> increaseFontSize());
    binding.readTop.ivMore.setOnClickListener (view -> {
      if (isViewVisible (binding.readMore.morePanel)) {
        hideViews (binding.readMore.morePanel);
      } else {
        showViews (binding.readMore.morePanel);
      }
    });
    // Logged-out users are sent to login. Otherwise the first tap builds and shows the batch
    // download dialog. Later taps read the stored state string, split it on '|' into state, date
    // and progress index, restart the batch from that index when the state is -1 (written by
    // onFailureDown), and reshow the same dialog. The ivDownloading handler below does the same.
    binding.readTop.ivDownload.setOnClickListener(view -> {

        if (!UserLogin.hasLogin()) {
          ActivityHelper.goToLogin(getActivity());
        } else {
          hideControls();

        if (downloadDialog == null) {
          showDownloadDialog();
        } else {

          String downState = AppConfig.getInstance()
            .getDownloadState(UserLogin.getUserLogin().getUserId());

          List<Chapter> downloadChapters = AppConfig.getInstance()
            .getPendingChapters(UserLogin.getUserLogin().getUserId());

          String[] down_pram = downState.split("\\|");
          String currentDownloadState = down_pram[0];
          String downDate=down_pram[1];
          String downDetail=down_pram[2];
          if ("-1".equals(currentDownloadState)) {
            OssBatchUtils.getInstance()
              .downloadBook(downloadChapters, Integer.parseInt(downDetail));
          }

          downloadDialog.show();
        }

        }
    });
    binding.readTop.ivDownloading.setOnClickListener(view -> {

      if (!UserLogin.hasLogin()) {
        ActivityHelper.goToLogin(getActivity());
      } else {
        hideControls();

        if (downloadDialog == null) {
          showDownloadDialog();
        } else {

          String downState = AppConfig.getInstance()
            .getDownloadState(UserLogin.getUserLogin().getUserId());

          List<Chapter> downloadChapters = AppConfig.getInstance()
            .getPendingChapters(UserLogin.getUserLogin().getUserId());

          String[] down_pram = downState.split("\\|");
          String currentDownloadState = down_pram[0];
          String downDate=down_pram[1];
          String downDetail=down_pram[2];
          if ("-1".equals(currentDownloadState)) {
            OssBatchUtils.getInstance()
              .downloadBook(downloadChapters, Integer.parseInt(downDetail));
          }

          downloadDialog.show();
        }


      }
    });
    // Sets exitAction 1 so the same book detail navigation can run after the shelf prompt when
    // leaving is gated.
    binding.readMore.btnBookDetail.setOnClickListener(view -> {
      exitAction = 1;
      if (canFinishDirectly) {
        Navigator.getInstance ().openBookDetail (getActivity (), bookId, 0,
          bookCategoryId, bookName, bookAuthorId);
        showControls ();
      } else {
        showExitDialog (-1);
      }
    });
    // Clears every activity except MainActivity, finishes this one and posts TAB_SHELF.
    // onShelfAdded and the prompt run the same sequence for exitAction 3.
    binding.readMore.btnShelf.setOnClickListener(view -> {
      exitAction = 3;
      if (canFinishDirectly) {
        ActivityUtils.finishAllExcept (new Class[]{MainActivity.class});
        finish();
        EventBus.getInstance().post("TAB_SHELF", "");
      } else {
        showExitDialog (-1);
      }
    });
    // Not gated by the shelf prompt, but it needs a loaded chapter at currentChapterIndex;
    // otherwise nothing happens.
    binding.readMore.btnBuyChapter.setOnClickListener(view -> {
      exitAction = 2;
      if (chapters == null || currentChapterIndex >= chapters.size ()) {
        return;
      }
      Navigator.getInstance ().openBuyChapter (getActivity (), bookId, chapters.get (currentChapterIndex).getBookChapterId (),
        chapters.get (currentChapterIndex).getBookTitle ());
      showControls ();
    });
    binding.readMore.btnClose.setOnClickListener(view -> {
      showControls();
    });
    binding.loadingView.setOnClickListener(view -> {
      hideControls();
    });
    // Dismisses the first mask and shows the top and menu bars so the anchor inside the menu panel
    // is on screen, then shows the highlighted guide.
    binding.readGuide.guideMask.setOnClickListener(view -> {
      hideViews(binding.readGuide.guideMask);
      hideControls_();
      showGuide();
    });
  }
  /**
   * LOGIN re-enters onChapterChanged for the current chapter, so progress is saved, the chapter
   * reported and its window prefetched again under the new login. TIME_OVER opens login unless the
   * screen is paused or has no activity.
   */
  private void subscribeEvents () {
    helper.subscribe ("LOGIN", o -> {
      onChapterChanged (currentChapterIndex);
    });

    helper.subscribe ("TIME_OVER", o -> {
      if (paused || getActivity () == null) {
        return;
      }
      ActivityHelper.goToLogin (getActivity ());
    });
  }

  /**
   * Turns a directory batch into Chapter rows for the current user or visitor and writes them with
   * insertOrUpdate in one transaction, after recording the read time. It then builds the reader
   * from a fresh query, except in two cases: the batch size is a nonzero multiple of pageSize, or
   * the in-memory list already matches the stored row count for this book and user.
   */
  @Override
  public void onDirectoriesLoaded (ArrayList<Directory> directoryList) {
    List<Chapter> chapters = new ArrayList<> ();
    String userId;
    if (UserLogin.hasLogin ()) {
      userId=UserLogin.getUserLogin ().getUserId ();
    }else if (VisitorLogin.hasLogin ()) {
      userId=VisitorLogin.getVisitorLogin ().getVisitorId ();
    }else {
      userId="";
    }
    AppConfig.getInstance ().saveReadRecord (System.currentTimeMillis (),
      userId, bookId);
    // Every entry becomes a new unmanaged Chapter with cacheStatus 0, the status the prefetch
    // paths download.
    for (Directory directory : directoryList) {
      Chapter chapter = new Chapter ();
      chapter.setBookChapterId (directory.bookChapterId);
      chapter.setBookId (directory.bookId);
      chapter.setBookTitle (directory.bookTitle);
      chapter.setBookChapterSort (directory.bookChapterSort);
      chapter.setCacheStatus (0);
      chapter.setBookChapterWords (directory.bookChapterWords);
      chapter.setIsFree (directory.isFree);
      chapter.setUserId (userId);
      chapter.setOssPath(directory.ossPath);
      chapters.add (chapter);
    }
    realm.beginTransaction ();
    realm.insertOrUpdate (chapters);
    realm.commitTransaction ();
    // With pageSize 50, a batch of 100 returns here. A batch of 120 passes this test and
    // re-queries unless the in-memory list already equals the stored count.
    if ((directoryList.size() != 0 && directoryList.size() % pageSize == 0)
      || (this.chapters != null && this.chapters.size() == realm.where(Chapter.class)
      .equalTo("bookId", Integer.valueOf(bookId))
      .and()
      .equalTo("userId", userId)
      .count())) {
      return;
    }
    chapterResults = realm.where(Chapter.class)
      .equalTo("bookId", Integer.valueOf(bookId))
      .and()
      .equalTo("userId", userId)
      .findAllAsync();
    // Unlike the listener in initListener, this one builds the reader even for an empty list and
    // also hides the loading view. It too detaches after the first delivery.
    chapterResults.addChangeListener (allChapters -> {
      allChapters = allChapters.sort ("bookChapterId");
      this.chapters= realm.copyFromRealm (allChapters);

      setupReader ();
      initReaderPanel ();
      postLoadingVisibility(false);
      chapterResults.removeAllChangeListeners ();
    });


  }
  @Override
  public void onStatusResult (Base base) {
    int code = base.status;

  }

  /**
   * Only status 200 counts as success. Leaving is then no longer gated and the pending exitAction
   * runs: 0 finishes, 1 opens book detail, 3 returns to the shelf tab, and other values such as 2
   * do nothing. A failed add leaves canFinishDirectly false, so the next exit prompts again.
   */
  @Override
  public void onShelfAdded (Base base) {
    if (base.status ==200) {
      canFinishDirectly = true;
      if (exitAction == 0) {
        finish();
      } else if (exitAction == 1) {
        Navigator.getInstance().openBookDetail(getActivity(), bookId, 0, bookCategoryId, bookName, bookAuthorId);
        showControls();
      }  else if (exitAction == 3) {
        ActivityUtils.finishAllExcept (new Class[]{MainActivity.class});
        finish();
        EventBus.getInstance().post("TAB_SHELF", "");
      }
    }
  }

  /**
   * A 200 reply sets canFinishDirectly from isBookShelf; any other status keeps the previous
   * value.
   */
  @Override
  public void onShelfStatus(IsShelf shelf) {
    if (shelf.status ==200) {
      canFinishDirectly = shelf.isBookShelf;
    }
  }
  /**
   * Always dismisses the loading dialog opened by the share methods. On 200 the share proceeds;
   * otherwise the server message is shown.
   */
  @Override
  public void onShareInfo (Share shareInfo, SHARE_MEDIA shareMedia) {
    DialogUtils.dismissDialog (shareDialog);
    if (shareInfo.status ==200){
      shareContent(shareMedia,shareInfo);
    }else {
      new ToastBuilder (getActivity ()).setMessage (shareInfo.message).show ();
    }
  }
  /**
   * Builds the three-item menu grid and syncs the settings panel with stored values: theme radio
   * and colours, brightness, shelf switch, line spacing and font size. It dereferences pageView,
   * so it must follow setupReader, as every caller does. Theme 5 has no radio button, so only its
   * colours are applied.
   */
  private void initReaderPanel() {
    menuAdapter = new BookDao(this);
    //皮肤主题
    int themeType=ReadSettingsManager.getInstance ().getTheme ();
    binding.readMenu.gvMenu.setAdapter (menuAdapter);
    binding.readMenu.gvMenu.setOnItemClickListener (
      new DirectoryItemClickListener ());
    // A transparent ColorDrawable removes the grid's default press highlight.
    binding.readMenu.gvMenu.setSelector (new ColorDrawable (0));
    // On the first build the radio is checked before ThemeListener is attached below, so checking
    // it does not re-enter applyReadTheme.
    switch (themeType) {
      case 0:
        binding.readSetting.rbThemeKraft.setChecked(true);
        applyReadTheme(0);
        break;
      case 1:
        binding.readSetting.rbThemeWhite.setChecked(true);
        applyReadTheme(1);
        break;
      case 2:
        binding.readSetting.rbThemeGreen.setChecked(true);
        applyReadTheme(2);
        break;
      case 3:
        binding.readSetting.rbThemePink.setChecked(true);
        applyReadTheme(3);
        break;
      case 4:
        binding.readSetting.rbThemeBlack.setChecked(true);
        applyReadTheme(4);
        break;
      case 5:
        applyReadTheme(5);
        break;
      default:
        break;

    }
    pageView.setTheme(ReadSettingsManager.getInstance ().getTheme ());
    binding.readSetting.rgTheme.setOnCheckedChangeListener(new ThemeListener());
    //设置监听
    binding.readSetting.sbBrightness.setOnSeekBarChangeListener(this);
    // The stored brightness is applied to the window as well as the bar only when it falls within
    // the bar's range.
    setBrightnessProgress(ReadSettingsManager.getInstance ().getBrightness (),
      binding.readSetting.sbBrightness);

    if (ReadSettingsManager.getInstance ().isInShelf (String.valueOf (bookId))) {
      binding.readSetting.switchShelf.setChecked(true);
    } else {
      binding.readSetting.switchShelf.setChecked(false);
    }

    float currentLineSpace = ReadSettingsManager.getInstance ().getLineSpace ();
    // Exact float comparison against the three values LineSpaceListener passes to the widget (1,
    // 1.5, 2). Any other stored value leaves no spacing radio checked.
    if (currentLineSpace ==1) {
      binding.readSetting.rbSpaceSmall.setChecked(true);
    } else if (currentLineSpace==1.5f) {
      binding.readSetting.rbSpaceNormal.setChecked(true);
    } else if (currentLineSpace==2) {
      binding.readSetting.rbSpaceBig.setChecked(true);
    }
    binding.readSetting.rgLineSpace.setOnCheckedChangeListener(new LineSpaceListener());
    int currentFontSize = ReadSettingsManager.getInstance ().getFontSize ();
    binding.readSetting.tvFontSize.setText(String.valueOf(currentFontSize));
  }
  /**
   * Safe to call from any thread, because the visibility change is posted to the UI thread.
   */
  private void postLoadingVisibility(boolean visible) {
    runOnUiThread(() -> setLoadingVisibility(visible));
  }
  private void setLoadingVisibility(boolean visible) {
    if (binding.loadingView == null) {
      return;
    }

    if (visible) {
      binding.loadingView.setVisibility(View.VISIBLE);
    } else {
      binding.loadingView.setVisibility(View.GONE);
    }
  }

  //翻到本章
  @Override
  public void onChapterChanged(int location) {

    // Saves the chapter as read progress first, so even a call made before chapters are loaded
    // records it. It then reports the chapter, closes the reading span of the chapter being left
    // and starts a new one. One second later it prefetches missing chapters around location.
    ReadSettingsManager.getInstance().saveReadProgress
      (String.valueOf(bookId), location);


    if (chapters == null) {
      return;
    }
    Chapter currentChapter = chapters.get(location);
    this.currentChapterIndex=location;
    if ( chapters != null && chapters.size () >currentChapterIndex) {
      presenter.reportChapter (bookId, String.valueOf (currentChapter.getBookChapterId ()),
        bookAuthorId, bookImg, bookStatus, bookName, bookAuthor, bookCategoryId, bookCategoryName,
        String.valueOf (chapters.get (currentChapterIndex).getBookChapterWords ()));
    }

    //打点： 记录单章 翻页量
    if (chapterPageTurns > 0) {
      // Logged only when at least one page was turned, and currentChapterId still holds the
      // previous chapter here. For example, leaving chapter id 12 after 5 turns logs id 12 with 5
      // turns and the time since chapterStartTime.
      chapterEndTime = System.currentTimeMillis();

      LogControlManager.getInstance().
        insertChapter(chapterStartTime, chapterEndTime, String.valueOf(bookId), currentChapterId,
          chapterPageTurns);

    }

    // Reset before the new id is assigned, so the counter, the start time and the id all describe
    // the same chapter.
    chapterPageTurns = 0;
    chapterStartTime = System.currentTimeMillis();
    //重置id
    currentChapterId = String.valueOf(currentChapter.getBookChapterId());
    // The timer delays the prefetch by one second. flatMap expands it into each missing chapter
    // index in the window, and each index is handled by onChapterPrefetched.
    Subscription subscription = Observable.timer(1L, TimeUnit.SECONDS)
      .flatMap((rx.functions.Func1) ((rx.functions.Func1<Long, Observable>) tick ->
        observePrefetchWindow(location, tick)))
      .compose(SchedulerProvider.applySchedulers())
      .subscribe((rx.functions.Action1<Integer>)
        this::onChapterPrefetched);
    helper.add (subscription);
  }
  /**
   * Ignores the tick and returns the prefetch window for location.
   */
  private Observable observePrefetchWindow(int location, Long tick) {
    return createPrefetchObservable(location);
  }
  /**
   * Downloads only chapters still marked cacheStatus 0. Only the chapter being read shows the
   * loading view, or a network toast when offline; neighbours download without any indicator. The
   * download call is made in both cases, with the chapter index passed alongside its storage path.
   */
  private void onChapterPrefetched(Integer integer) {
    if (chapters.get(integer).getCacheStatus() != 0) {
      return;
    }

    if (integer == currentChapterIndex) {
      if (NetworkUtils.isConnected()) {
        postLoadingVisibility(true);
      } else {
        postLoadingVisibility(false);
        new ToastBuilder(getActivity())
          .setMessage("当前网络断开,请检查您的网络").show();
      }
    }

    OssUtils.getInstance().downloadBook(chapters.get(integer).getOssPath(), integer);
  }

  //翻到本页
  @Override
  public void onPageTurned(int i, int i1) {
    // Counts the turn for the whole book, the session and the current chapter's span, and saves
    // the first argument as read progress for the book.
    pageTurnCount++;
    sessionPageCount++;
    chapterPageTurns++;
    ReadSettingsManager.getInstance ().saveReadProgress(String.valueOf(bookId),i);
    MobclickAgent.onEvent (getActivity (),"read_page_num");
    }

  //翻到跳章
  @Override
  public void onChapterJump(int location) {
    // Finishes the screen when no chapters are loaded or the index is past the end. Otherwise it
    // saves progress, reports the chapter and runs the same one-second prefetch with the same
    // download rules written inline. Unlike onChapterChanged, it neither closes nor restarts the
    // per-chapter reading span.
    this.currentChapterIndex = location;



    if (chapters == null) {
      finish();
      return;
    }

    if (currentChapterIndex >= chapters.size()){
      finish();
      return;
    }


    //记录阅读位置所在章节
    ReadSettingsManager.getInstance ().saveReadProgress
      (String.valueOf(bookId),location);

    Chapter currentChapter = chapters.get(location);
    this.currentChapterIndex=location;
    if (chapters != null && chapters.size () > currentChapterIndex) {
      presenter.reportChapter (bookId, String.valueOf (currentChapter.getBookChapterId ()),
        bookAuthorId, bookImg, bookStatus, bookName, bookAuthor, bookCategoryId, bookCategoryName, String.valueOf (chapters.get (currentChapterIndex).getBookChapterWords ()));
    }
    Subscription subscription = Observable.timer(1L, TimeUnit.SECONDS)
      .flatMap((rx.functions.Func1) ((rx.functions.Func1<Long, Observable>) tick ->observePrefetchOnJump(location, tick)))
      .compose(SchedulerProvider.applySchedulers())
      .subscribe((rx.functions.Action1<Integer>)
        chapterIndex -> {
          if (chapters.get(chapterIndex).getCacheStatus() == 0) {
            if (chapterIndex == currentChapterIndex) {
              if (NetworkUtils.isConnected()) {
                postLoadingVisibility(true);
              } else {
                postLoadingVisibility(false);
                new ToastBuilder(getActivity())
                  .setMessage("当前网络断开,请检查您的网络").show();
              }
            }

            OssUtils.getInstance().downloadBook(chapters.get(chapterIndex).getOssPath(), chapterIndex);
          }
        }
      );
    helper.add (subscription);
    }

  private Observable observePrefetchOnJump(int location, Long tick) {
    return createPrefetchObservable(location);
  }

  /**
   * The widget's menu tap toggles the bars, as the menu key does.
   */
  @Override
  public void onToggleMenu() {
    hideControls();
  }
    /**
     * Toggles the reader controls. When the top bar, menu panel and settings panel are all hidden,
     * it shows the top and menu bars; otherwise it hides every panel and returns to full screen.
     * The more panel is not part of the test.
     */
    private void hideControls () {
    if (!isViewVisible (binding.readTop.topBar) && !isViewVisible (binding.readMenu.menuPanel)
      && !isViewVisible (binding.readSetting.settingPanel)) {
      hideControls_ ();
    }else {
      showControls ();
    }
  }
    /**
     * Posts to the UI thread so background callbacks can call it.
     */
    private synchronized void hideControls_() {
      runOnUiThread (this::hideControlsUi);
    }
  private synchronized void showControls () {
    runOnUiThread (this::showControlsUi);
  }
  /**
   * Hides all four panels and re-enters full screen. Toolbar buttons, dialogs and the back key all
   * use this to return to plain reading.
   */
  private void showControlsUi () {
    hideViews (binding.readTop.topBar, binding.readMenu.menuPanel, binding.readSetting.settingPanel,binding.readMore.morePanel);
    setFullScreen ();
  }
  /**
   * Shows the top bar and menu panel and leaves full screen so the status bar reappears.
   */
  private void hideControlsUi () {
    showViews (binding.readTop.topBar, binding.readMenu.menuPanel);
    clearFullScreen ();
  }
  @Override
  public void onCatalogMenuClick () {
    showControls ();
  }
  @Override
  public void onSettingsMenuClick () {
    showControls ();
  }
  /**
   * Closes the controls and opens the book detail screen for this book.
   */
  @Override
  public void onShareMenuClick () {
    showControls ();
    Navigator.getInstance ().openBookDetail (getActivity (), bookId, 0, bookCategoryId, bookName, bookAuthorId);
  }
  /**
   * Applies theme 0 to 5 to the page text colours and the panels, then saves it. Themes 0 to 4
   * differ only in page colours and share the same panel styling, while 5 uses night bar colours
   * and selectors throughout. An unknown type skips the styling but is still saved.
   */
  private void applyReadTheme(int type) {
    switch (type) {
      case 0:
        pageView.setColors(ContextCompat.getColor(this, R.color.chapter_content_kraft),
          ContextCompat.getColor(this, R.color.chapter_title_kraft));
        binding.readTop.topBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        binding.readMenu.gvMenu.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        binding.readSetting.settingPanel.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        binding.readSetting.settingBackground.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_f7f7f7));
        binding.readMenu.gvMenu.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        //翻页模式按钮
        binding.readSetting.rbNullPage.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbBookPage.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbVerticalPage.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbHorizontalPage.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbNullPage.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));
        binding.readSetting.rbBookPage.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));
        binding.readSetting.rbVerticalPage.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));
        binding.readSetting.rbHorizontalPage.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));
        //点击行距设置
        binding.readSetting.rbSpaceSmall.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbSpaceNormal.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbSpaceBig.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbSpaceSmall.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));
        binding.readSetting.rbSpaceNormal.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));
        binding.readSetting.rbSpaceBig.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));

        binding.readSetting.btnFontReduce.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.btnFontPlus.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.tvFontSize.setTextColor(Color.parseColor("#5B98FF"));
        binding.readSetting.ivFontReduce.setImageResource(R.drawable.vc_reduce);
        binding.readSetting.ivFontPlus.setImageResource(R.drawable.vc_plus);
        binding.readSetting.tvBrightnessTitle.setTextColor(Color.parseColor("#333333"));
        binding.readSetting.tvFontTitle.setTextColor(Color.parseColor("#333333"));
        binding.readSetting.tvSpaceTitle.setTextColor(Color.parseColor("#333333"));
        binding.readSetting.tvThemeTitle.setTextColor(Color.parseColor("#333333"));
        binding.readSetting.tvPageModeTitle.setTextColor(Color.parseColor("#333333"));
        break;
      case 1:
        pageView.setColors(ContextCompat.getColor(this, R.color.chapter_content_day),
          ContextCompat.getColor(this, R.color.chapter_title_day));
        binding.readTop.topBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        binding.readMenu.gvMenu.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        binding.readSetting.settingPanel.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        binding.readSetting.settingBackground.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_f7f7f7));
        binding.readMenu.gvMenu.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        //翻页模式按钮
        binding.readSetting.rbNullPage.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbBookPage.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbVerticalPage.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbHorizontalPage.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbNullPage.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));
        binding.readSetting.rbBookPage.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));
        binding.readSetting.rbVerticalPage.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));
        binding.readSetting.rbHorizontalPage.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));
        //点击行距设置
        binding.readSetting.rbSpaceSmall.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbSpaceNormal.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbSpaceBig.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbSpaceSmall.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));
        binding.readSetting.rbSpaceNormal.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));
        binding.readSetting.rbSpaceBig.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));

        binding.readSetting.btnFontReduce.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.btnFontPlus.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.tvFontSize.setTextColor(Color.parseColor("#5B98FF"));
        binding.readSetting.ivFontReduce.setImageResource(R.drawable.vc_reduce);
        binding.readSetting.ivFontPlus.setImageResource(R.drawable.vc_plus);
        binding.readSetting.tvBrightnessTitle.setTextColor(Color.parseColor("#333333"));
        binding.readSetting.tvFontTitle.setTextColor(Color.parseColor("#333333"));
        binding.readSetting.tvSpaceTitle.setTextColor(Color.parseColor("#333333"));
        binding.readSetting.tvThemeTitle.setTextColor(Color.parseColor("#333333"));
        binding.readSetting.tvPageModeTitle.setTextColor(Color.parseColor("#333333"));
        break;
      case 2:
        pageView.setColors(ContextCompat.getColor(this, R.color.chapter_content_green),
          ContextCompat.getColor(this, R.color.chapter_title_green));
        binding.readTop.topBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        binding.readMenu.gvMenu.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        binding.readSetting.settingPanel.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        binding.readSetting.settingBackground.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_f7f7f7));
        binding.readMenu.gvMenu.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        //翻页模式按钮
        binding.readSetting.rbNullPage.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbBookPage.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbVerticalPage.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbHorizontalPage.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbNullPage.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));
        binding.readSetting.rbBookPage.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));
        binding.readSetting.rbVerticalPage.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));
        binding.readSetting.rbHorizontalPage.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));
        //点击行距设置
        binding.readSetting.rbSpaceSmall.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbSpaceNormal.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbSpaceBig.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbSpaceSmall.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));
        binding.readSetting.rbSpaceNormal.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));
        binding.readSetting.rbSpaceBig.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));

        binding.readSetting.btnFontReduce.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.btnFontPlus.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.tvFontSize.setTextColor(Color.parseColor("#5B98FF"));
        binding.readSetting.ivFontReduce.setImageResource(R.drawable.vc_reduce);
        binding.readSetting.ivFontPlus.setImageResource(R.drawable.vc_plus);
        binding.readSetting.tvBrightnessTitle.setTextColor(Color.parseColor("#333333"));
        binding.readSetting.tvFontTitle.setTextColor(Color.parseColor("#333333"));
        binding.readSetting.tvSpaceTitle.setTextColor(Color.parseColor("#333333"));
        binding.readSetting.tvThemeTitle.setTextColor(Color.parseColor("#333333"));
        binding.readSetting.tvPageModeTitle.setTextColor(Color.parseColor("#333333"));
        break;
      case 3:
        pageView.setColors(ContextCompat.getColor(this, R.color.chapter_content_pink),
          ContextCompat.getColor(this, R.color.chapter_title_pink));
        binding.readTop.topBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        binding.readMenu.gvMenu.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        binding.readSetting.settingPanel.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        binding.readSetting.settingBackground.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_f7f7f7));
        binding.readMenu.gvMenu.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        //翻页模式按钮
        binding.readSetting.rbNullPage.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbBookPage.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbVerticalPage.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbHorizontalPage.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbNullPage.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));
        binding.readSetting.rbBookPage.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));
        binding.readSetting.rbVerticalPage.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));
        binding.readSetting.rbHorizontalPage.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));
        //点击行距设置
        binding.readSetting.rbSpaceSmall.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbSpaceNormal.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbSpaceBig.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbSpaceSmall.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));
        binding.readSetting.rbSpaceNormal.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));
        binding.readSetting.rbSpaceBig.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));

        binding.readSetting.btnFontReduce.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.btnFontPlus.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.tvFontSize.setTextColor(Color.parseColor("#5B98FF"));
        binding.readSetting.ivFontReduce.setImageResource(R.drawable.vc_reduce);
        binding.readSetting.ivFontPlus.setImageResource(R.drawable.vc_plus);
        binding.readSetting.tvBrightnessTitle.setTextColor(Color.parseColor("#333333"));
        binding.readSetting.tvFontTitle.setTextColor(Color.parseColor("#333333"));
        binding.readSetting.tvSpaceTitle.setTextColor(Color.parseColor("#333333"));
        binding.readSetting.tvThemeTitle.setTextColor(Color.parseColor("#333333"));
        binding.readSetting.tvPageModeTitle.setTextColor(Color.parseColor("#333333"));
        break;
      case 4:
        pageView.setColors(
          ContextCompat.getColor(this, R.color.chapter_content_black),
          ContextCompat.getColor(this, R.color.chapter_title_black));
        binding.readTop.topBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        binding.readMenu.gvMenu.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        binding.readSetting.settingPanel.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        binding.readSetting.settingBackground.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_f7f7f7));
        binding.readMenu.gvMenu.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        //翻页模式按钮
        binding.readSetting.rbNullPage.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbBookPage.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbVerticalPage.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbHorizontalPage.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbNullPage.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));
        binding.readSetting.rbBookPage.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));
        binding.readSetting.rbVerticalPage.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));
        binding.readSetting.rbHorizontalPage.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));
        //点击行距设置
        binding.readSetting.rbSpaceSmall.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbSpaceNormal.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbSpaceBig.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.rbSpaceSmall.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));
        binding.readSetting.rbSpaceNormal.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));
        binding.readSetting.rbSpaceBig.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_color));

        binding.readSetting.btnFontReduce.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.btnFontPlus.setBackgroundResource(R.drawable.selector_read_mode_null);
        binding.readSetting.tvFontSize.setTextColor(Color.parseColor("#5B98FF"));
        binding.readSetting.ivFontReduce.setImageResource(R.drawable.vc_reduce);
        binding.readSetting.ivFontPlus.setImageResource(R.drawable.vc_plus);
        binding.readSetting.tvBrightnessTitle.setTextColor(Color.parseColor("#333333"));
        binding.readSetting.tvFontTitle.setTextColor(Color.parseColor("#333333"));
        binding.readSetting.tvSpaceTitle.setTextColor(Color.parseColor("#333333"));
        binding.readSetting.tvThemeTitle.setTextColor(Color.parseColor("#333333"));
        binding.readSetting.tvPageModeTitle.setTextColor(Color.parseColor("#333333"));
        break;
      case 5:
        pageView.setColors(ContextCompat.getColor(this, R.color.chapter_content_night),
          ContextCompat.getColor(this, R.color.chapter_title_night));
        binding.readTop.topBar.setBackgroundColor(ContextCompat.getColor(this, R.color.read_theme_bar_night));
        binding.readMenu.gvMenu.setBackgroundColor(ContextCompat.getColor(this, R.color.read_theme_bar_night));
        binding.readSetting.settingPanel.setBackgroundColor(ContextCompat.getColor(this, R.color.read_theme_bar_night));
        binding.readSetting.settingBackground.setBackgroundColor(ContextCompat.getColor(this, R.color.read_theme_bar_night));
        binding.readMenu.gvMenu.setBackgroundColor(ContextCompat.getColor(this, R.color.read_theme_bar_night));

        binding.readSetting.rbNullPage.setBackgroundResource(R.drawable.selector_read_mode_night);
        binding.readSetting.rbBookPage.setBackgroundResource(R.drawable.selector_read_mode_night);
        binding.readSetting.rbVerticalPage.setBackgroundResource(R.drawable.selector_read_mode_night);
        binding.readSetting.rbHorizontalPage.setBackgroundResource(R.drawable.selector_read_mode_night);
        binding.readSetting.rbNullPage.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_night));
        binding.readSetting.rbBookPage.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_night));
        binding.readSetting.rbVerticalPage.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_night));
        binding.readSetting.rbHorizontalPage.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_night));

        binding.readSetting.rbSpaceSmall.setBackgroundResource(R.drawable.selector_read_mode_night);
        binding.readSetting.rbSpaceNormal.setBackgroundResource(R.drawable.selector_read_mode_night);
        binding.readSetting.rbSpaceBig.setBackgroundResource(R.drawable.selector_read_mode_night);
        binding.readSetting.rbSpaceSmall.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_night));
        binding.readSetting.rbSpaceNormal.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_night));
        binding.readSetting.rbSpaceBig.setTextColor(getResources().getColorStateList(R.color.selector_read_mode_text_night));

        binding.readSetting.btnFontReduce.setBackgroundResource(R.drawable.selector_read_mode_night);
        binding.readSetting.btnFontPlus.setBackgroundResource(R.drawable.selector_read_mode_night);
        binding.readSetting.tvFontSize.setTextColor(Color.parseColor("#FFFFFF"));
        binding.readSetting.ivFontReduce.setImageResource(R.drawable.vc_reduce_night);
        binding.readSetting.ivFontPlus.setImageResource(R.drawable.vc_plus_night);

        binding.readSetting.tvBrightnessTitle.setTextColor(Color.parseColor("#a1a1a1"));
        binding.readSetting.tvFontTitle.setTextColor(Color.parseColor("#a1a1a1"));
        binding.readSetting.tvSpaceTitle.setTextColor(Color.parseColor("#a1a1a1"));
        binding.readSetting.tvThemeTitle.setTextColor(Color.parseColor("#a1a1a1"));
        binding.readSetting.tvPageModeTitle.setTextColor(Color.parseColor("#a1a1a1"));
        break;
    }
    // Saved before pageView.setTheme and the title switch read it back, so both see the new value;
    // theme 5 selects the night titles and icons, any other the day set.
    ReadSettingsManager.getInstance ().saveTheme (type);
    pageView.setTheme(ReadSettingsManager.getInstance().getTheme());
    if (ReadSettingsManager.getInstance().getTheme() == 5) {
      menuAdapter.setTitles (menuTitlesNight);
      binding.readTop.ivMore.setImageResource (R.drawable.vc_more_night);
      binding.readTop.ivDownload.setImageResource (R.drawable.vc_down_night);
      binding.readTop.toolbar.setNavigationIcon (R.drawable.vc_back_night);
      binding.readTop.ivDownloading.setImageResource (R.drawable.downloading_night);
    } else {
      menuAdapter.setTitles (menuTitlesDay);
      binding.readTop.ivMore.setImageResource (R.drawable.vc_more);
      binding.readTop.ivDownload.setImageResource (R.drawable.vc_down);
      binding.readTop.toolbar.setNavigationIcon (R.drawable.vc_back);
      binding.readTop.ivDownloading.setImageResource (R.drawable.downloading);
    }
  }
  /**
   * 设置亮度进度条
   */
  private void setBrightnessProgress(int brightness, SeekBar rbBrightness) {
    // A value outside 0 to the bar's max resets the bar to 0 without touching window brightness.
    // For example, -1 gives progress 0, while 51 is both shown and applied through
    // SystemBrightUtils.
    if (brightness < 0 || brightness > rbBrightness.getMax()) {
      rbBrightness.setProgress(0);
    } else {
      rbBrightness.setProgress(brightness);
      SystemBrightUtils.getInstance ().setBrightness(this, brightness);
    }
  }
  /**
   * Emits, in order, each index from location - 1 to location + 3 that exists in chapters and
   * whose cache file is empty. For example, location 0 checks 0 to 3, and location 5 with 7
   * chapters checks 4, 5 and 6. Files are checked at subscription time, not when this method is
   * called.
   */
  private Observable<Integer> createPrefetchObservable(final int location) {
    int startPoint = location - 1;
    int stopPoint = location + 3;
    return Observable.<Integer>create(subscriber -> {
      for (int i = startPoint; i <= stopPoint
        && i < chapters.size(); i++) {
        if (i > -1) {
          File cacheFile=ChapterCacheManager.getInstance ()
            .getChapterFile (String.valueOf (bookId), chapters.get (i)
              .getBookChapterId ()+"");
          if (cacheFile.length ()==0L) {
            subscriber.onNext(i);
          }
        }
      }
      subscriber.onCompleted();
    });



  }
  /**
   * Records position as current and, after 1100 ms, moves the widget to it, while the loading view
   * is hidden at once. While the guide flag is still unset, it also shows the guide mask.
   */
  private void loadChapterPage(final int position) {
    currentChapterIndex = position;
    if (pageView != null) {
      Subscription subscription = Observable.timer(1100L, TimeUnit.MILLISECONDS)
        .compose (SchedulerProvider.applySchedulers ())
        .subscribe ((rx.functions.Action1<Long>) tick
          -> pageView.setPageIndex (position));
      helper.add (subscription);
    }
    if (!AppConfig.getInstance().isGuideShown()) {
      runOnUiThread (this::onReaderReady);
    }
    postLoadingVisibility(false);
  }

  private void onReaderReady () {
    hideGuideAndShowBars ();
  }

  /**
   * Looks up the platform's internal status bar height resource by reflection and converts it to
   * pixels. Any failure along the way is printed and yields 0, which collapses the spacer.
   */
  public int getStatusBarHeight() {
    int result = 0;
    try {
      Class<?> c = Class.forName("com.android.internal.R$dimen");
      Object obj = c.newInstance();
      Field field = c.getField("status_bar_height");
      int x = Integer.parseInt(field.get(obj).toString());
      result = getResources().getDimensionPixelSize(x);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }
  /**
   * Sizes the top bar's spacer to the status bar height, since initView lays the screen out full
   * screen beneath the status bar.
   */
  private void adjustStatusBarHeight() {
    ViewGroup.MarginLayoutParams layoutParams =
      (ViewGroup.MarginLayoutParams) binding.readTop.statusBarView.getLayoutParams();
    layoutParams.height = getStatusBarHeight();
    binding.readTop.statusBarView.setLayoutParams(layoutParams);
  }

    /**
     * Applies brightness live on every change, including changes made from code. Setting the same
     * progress again does not call back, so the re-entry through setBrightnessProgress stops
     * there.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
      seekBar.getId();
      // 亮度调节
      setBrightnessProgress(progress, binding.readSetting.sbBrightness);
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    /**
     * Brightness is stored only when the user lets go, not on each step.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      seekBar.getId();
      // 保存亮度调节
      int rbBrightness = seekBar.getProgress();
      ReadSettingsManager.getInstance ().saveBrightness (rbBrightness);
    }

  /**
   * Receives a downloaded chapter's text and its chapter index, and hides the loading view. It
   * writes the formatted text to the cache only if that chapter's file is still empty, so a file
   * already filled, for instance by the batch download, is not overwritten. Chapter 0 gets an
   * extra first line before its text.
   */
  @Override
  public void onSuccessDown(String content, final int currentExpectChapter) {
    postLoadingVisibility(false);

    Subscription subscription = Observable.<Long>create(subscriber -> {
      File cacheFile = ChapterCacheManager.getInstance()
        .getChapterFile(String.valueOf(bookId),
          String.valueOf(chapters.get(currentExpectChapter)
          .getBookChapterId()));
      subscriber.onNext(cacheFile.length());
      subscriber.onCompleted();
    })
      .compose(SchedulerProvider.applySchedulers())
      .subscribe(length -> {
          if (length == 0L) {
            // The save runs on the timer's default scheduler, separate from the length check that
            // triggered it.
            Subscription subscription1 = Observable.timer(0L, TimeUnit.SECONDS)
              .subscribe ((rx.functions.Action1<Long>) number -> {
                ChapterCacheManager.getInstance ().saveChapter (
                  String.valueOf (bookId),
                  String.valueOf (chapters.get (currentExpectChapter).getBookChapterId ()),
                  currentExpectChapter==0? "封\r\n"+ BookInfoFormartUtil.formatContent (content): BookInfoFormartUtil.formatContent (content)
                );
              });
            helper.add (subscription1);
        }
      },
      throwable ->
        logError(throwable)
      );
    helper.add (subscription);

    // Downloads of neighbouring chapters stop here. For example, while reading chapter 4, a
    // finished download of chapter 6 is cached but does not move the page.
    if (currentExpectChapter != currentChapterIndex) {
      return;
    }
    loadChapterPage(currentChapterIndex);
  }
  private static void logError(Throwable e) {
    LogUtils.logger.e(e.getMessage());
  }

    /**
     * Checks the package that isWeChatInstalled looks for. If it is present, a loading dialog
     * opens, which onShareInfo dismisses, and the presenter is asked for share data; otherwise
     * only a toast appears. shareToWeChatCircle follows the same steps.
     */
    @Override
    public void shareToWeChat() {
      if (isWeChatInstalled (getActivity ())) {
        shareDialog = DialogUtils.showLoadingDialog (getActivity ());
        presenter.shareBook (bookId, SHARE_MEDIA.WEIXIN);
      }else {
        new ToastBuilder (getActivity ()).setMessage ("请安装微信客户端").show ();
      }

    }

    @Override
    public void shareToWeChatCircle() {
      if (isWeChatInstalled (getActivity ())) {
        shareDialog = DialogUtils.showLoadingDialog (getActivity ());
        presenter.shareBook (bookId, SHARE_MEDIA.WEIXIN_CIRCLE);
      }else {
        new ToastBuilder (getActivity ()).setMessage ("请安装微信客户端").show ();
      }

    }

    /**
     * Unlike the two methods above, this makes no installed-client check before requesting share
     * data; shareToQzone is the same.
     */
    @Override
    public void shareToQq() {
      shareDialog = DialogUtils.showLoadingDialog (getActivity ());
      presenter.shareBook (bookId, SHARE_MEDIA.QQ);
    }

    @Override
    public void shareToQzone() {
      shareDialog = DialogUtils.showLoadingDialog (getActivity ());
      presenter.shareBook (bookId, SHARE_MEDIA.QZONE);
    }
  /**
   * Shows the first guide mask and marks the guide as shown at once, so later loads skip it even
   * if the mask is never tapped. Then it closes the controls.
   */
  private void hideGuideAndShowBars() {
    showViews(binding.readGuide.guideMask);
    AppConfig.getInstance ().setGuideShown (true);
    showControls();

  }

  /**
   * 引导图
   */
  private void showGuide() {
    // Converts the padding and tip offsets from dp to pixels, all negated. The highlight is posted
    // 500 ms after the menu panel was made visible by hideControls_.
    int radius = -DensityUtils.getInstance (). dp2px (getActivity (), 3);
    int offsetX = -DensityUtils.getInstance ().dp2px (getActivity (), 50);
    int offsetY = -DensityUtils.getInstance ().
      dp2px (getActivity (), 130);
    binding.readMenu.menuGuideAnchor.postDelayed (() -> showHighlightGuide (radius, offsetX, offsetY), 500L);
  }
  /**
   * 高亮引导蒙板
   */
  private void showHighlightGuide(int radius, int offsetX, int offsetY) {
    HighLightGuideView.builder (getActivity ())
      .addHighLightGuideView (
        binding.readMenu.menuGuideAnchor, R.drawable.guide_read_2)
      .setHighLightStyle (1)
      .setHighLisghtPadding (radius)
      .setTipsLocation (0,offsetY, offsetX)
       .show ();
  }
  /**
   * 阅读页面底部批量下载
   */
  private void showDownloadDialog() {
    // Built once; later taps on the download buttons reuse it. The stored state string has the
    // form state|date|index. If the date is today and the state is 1 (running), -1 (failed) or 2
    // (done), the button is disabled, and states 1 and -1 also resume the batch at the stored
    // index. Any other state, or an older date, offers a new download.
    downloadDialog = new Dialog(this, R.style.BottomDialog);
    View contentView = View.inflate(this, R.layout.dialog_download, null);
    downloadDialog.setContentView(contentView);
    ViewGroup.LayoutParams  layoutParams = contentView.getLayoutParams();
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    contentView.setLayoutParams(layoutParams);
    if (downloadDialog.getWindow() != null) {
      downloadDialog.getWindow().setGravity(Gravity.BOTTOM);
      WindowManager.LayoutParams attributes = downloadDialog.getWindow().getAttributes();
      attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
      downloadDialog.getWindow().setAttributes(attributes);
    }
    TextView tvDownDownload = (TextView) contentView.findViewById(R.id.tv_download_down);
    TextView tvDownLastTime= (TextView) contentView.findViewById(R.id.tv_download_time);
    ImageView ivDownloadClose = (ImageView) contentView.findViewById(R.id.iv_download_close);

    OssBatchUtils.getInstance().initBatchOss();
    OssBatchUtils.getInstance().bindCallback(
      new OssBatchUtils.OnBookCallback() {
        // Shows progress as currentExpectChapter * 100 / batch size in integer maths, so 7 of 19
        // gives 36%. It saves state 1 with that index so a reopened dialog can resume there. The
        // text is cached only if the file is still empty, as in onSuccessDown but without the
        // chapter 0 line.
        @Override
        public void onDownloadProgress(List<Chapter> chapters, int currentExpectChapter, final String content) {
          runOnUiThread(
            () -> {
              binding.readTop.ivDownload.setVisibility(View.GONE);
              binding.readTop.ivDownloading.setVisibility(View.VISIBLE);
              tvDownDownload.setText("缓存中   " + currentExpectChapter * 100 / chapters.size() + "%...");
              tvDownDownload.setBackgroundResource(R.drawable.sp_download_botton_false);
            }
          );

          AppConfig.getInstance().saveDownloadRecord("1", TextFormat.getYYYY(System.currentTimeMillis()), currentExpectChapter, UserLogin.getUserLogin().getUserId());
          Subscription subscription = Observable.<Long>create(subscriber -> {
            File cacheFile = ChapterCacheManager.getInstance()
              .getChapterFile(String.valueOf(bookId),
                String.valueOf(chapters.get(currentExpectChapter)
                  .getBookChapterId()));
            subscriber.onNext(cacheFile.length());
            subscriber.onCompleted();
          })
            .compose(SchedulerProvider.applySchedulers())
            .subscribe(length -> {
              if (length == 0L) {
                Subscription subscription1 = Observable.timer(0L, TimeUnit.SECONDS)
                  .subscribe ((rx.functions.Action1<Long>) number -> {
                    ChapterCacheManager.getInstance ().saveChapter (
                      String.valueOf (bookId),
                      String.valueOf (chapters.get (currentExpectChapter).getBookChapterId ()),
                      BookInfoFormartUtil.formatContent (content)
                    );
                  });
                helper.add (subscription1);
              }
            }, throwable -> {
              LogUtils.logger.d(throwable.getMessage());
            });

          helper.add (subscription);

        }

        // Restores the idle download icon and saves state -1 with the failed index. The dialog and
        // the top bar download button later resume from it.
        @Override
        public void onFailureDown(int currentExpectChapter) {
          runOnUiThread(
            () -> {
              binding.readTop.ivDownloading.setVisibility(View.GONE);
              binding.readTop.ivDownload.setVisibility(View.VISIBLE);
            }
          );

          AppConfig.getInstance().saveDownloadRecord("-1", TextFormat.getYYYY(System.currentTimeMillis()), currentExpectChapter, UserLogin.getUserLogin().getUserId());
        }

        // Saves state 2, which keeps the button disabled and showing completion for the rest of
        // the same date.
        @Override
        public void onDownloadComplete(int currentExpectChapter) {
          runOnUiThread(() -> {
            tvDownDownload.setText("缓存完成");
            tvDownDownload.setBackgroundResource(R.drawable.sp_download_botton_false);
          });
          AppConfig.getInstance().saveDownloadRecord("2", TextFormat.getYYYY(System.currentTimeMillis()),currentExpectChapter, UserLogin.getUserLogin().getUserId());
          runOnUiThread(
            () -> {
              new ToastBuilder(getActivity()).setMessage("下载完成").show();
              binding.readTop.ivDownloading.setVisibility(View.GONE);
              binding.readTop.ivDownload.setVisibility(View.VISIBLE);
            }
          );
        }

      }
    );

    String downState = AppConfig.getInstance()
      .getDownloadState(UserLogin.getUserLogin().getUserId());

    List<Chapter> downloadChapters=AppConfig.getInstance ().getPendingChapters (UserLogin.getUserLogin ().getUserId ());

    String[] down_pram = downState.split("\\|");
    String currentDownloadState = down_pram[0];
    String downDate=down_pram[1];
    String downDetail=down_pram[2];

    // Compares against today's date formatted by TextFormat.getYYYY, so a state stored on an
    // earlier date never blocks a new download.
    if (TextFormat.getYYYY(System.currentTimeMillis()).equals(downDate)) {
      if ("1".equals(currentDownloadState) || "2".equals(currentDownloadState) || "-1".equals(currentDownloadState)) {
        tvDownDownload.setClickable(false);
        tvDownDownload.setEnabled(false);
        tvDownDownload.setBackgroundResource(R.drawable.sp_download_botton_false);

        if ("1".equals(currentDownloadState) || "-1".equals(currentDownloadState)) {
          //正在下载的
          tvDownDownload.setText("缓存中   " + Integer.parseInt(downDetail) * 100 / downloadChapters.size() + "%...");
          // Resumes from the stored index; for example, index 10 of 50 pending chapters shows 20%
          // on the line above.
          OssBatchUtils.getInstance().downloadBook(downloadChapters, Integer.parseInt(downDetail));
        }else {
          //已经缓存完成的
          tvDownDownload.setText("缓存完成");
          tvDownLastTime.setText("0");
        }
      } else {
        //可以免费缓存， 未缓存
        tvDownDownload.setClickable(true);
        tvDownDownload.setEnabled(true);
        tvDownDownload.setText("免费缓存");
        tvDownDownload.setBackgroundResource(R.drawable.sp_download_botton);
        tvDownLastTime.setText("1");
      }
    } else {
      //可以免费缓存， 未缓存
      tvDownDownload.setClickable(true);
      tvDownDownload.setEnabled(true);
      tvDownDownload.setText("免费缓存");
      tvDownDownload.setBackgroundResource(R.drawable.sp_download_botton);
      tvDownLastTime.setText("1");
    }

    ivDownloadClose.setOnClickListener(view -> dismissDownloadDialog(view));

    tvDownDownload.setOnClickListener(view -> {
      startBatchDownload(tvDownDownload, tvDownLastTime, view);
    });

    //点击外部 空白处DISS
    downloadDialog.setCanceledOnTouchOutside(true);
    downloadDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
    downloadDialog.show();
    LogControlManager.getInstance ().insertOrUpdateAppReadDownClick ();

  }
  private void dismissDownloadDialog(View view) {
    downloadDialog.dismiss();
  }
  /**
   * Queues up to 50 chapters after the current one; current index 10 of 30 chapters queues indexes
   * 11 to 29, 19 chapters. On the last chapter it only shows a toast, and offline it only warns.
   * Otherwise it stores the queue and state 1 at index 0 for today, locks the button and starts
   * the batch from 0.
   */
  private void startBatchDownload(TextView tvDownDownload, TextView tvDownLastTime, View view) {
    if (chapters == null || chapters.size() == 0) {
      return;
    }
    //增加一个临时缓存的列表
    List<Chapter> downloadChapters = new ArrayList<>();
    for (int i = currentChapterIndex + 1; i <= currentChapterIndex + 50 && i < chapters.size(); i++) {
      downloadChapters.add(chapters.get(i));
    }

    if (downloadChapters.size() == 0) {
      runOnUiThread(
        () ->
          showLastChapterToast()
      );

      return;
    }
     if (!NetworkUtils.isConnected()) {
        new ToastBuilder(getActivity())
          .setMessage("当前网络断开,请检查您的网络").show();
        return;
      }

    AppConfig.getInstance().saveDownloadChapters(downloadChapters, UserLogin.getUserLogin().getUserId());
    AppConfig.getInstance().saveDownloadRecord("1", TextFormat.getYYYY(System.currentTimeMillis()), 0, UserLogin.getUserLogin().getUserId());
    tvDownDownload.setText("缓存中   0%...");
    tvDownDownload.setBackgroundResource(R.drawable.sp_download_botton_false);
    tvDownDownload.setClickable(false);
    tvDownDownload.setEnabled(false);
    tvDownLastTime.setText("0");
    OssBatchUtils.getInstance().downloadBook(downloadChapters, 0);


  }
  private void showLastChapterToast() {
    new ToastBuilder (getActivity ()).setMessage ("当前为最后一章").show ();
  }
  /**
   * Builds a new bottom dialog on every open. It lists all chapters with the saved read chapter
   * flagged current and applies the remembered sort order. A vertical seek bar mirrors the list:
   * its max is chapters - 1 and progress counts from the bottom, so 100 chapters with read chapter
   * 10 give max 99 and progress 89.
   */
  private void showDirectoryDialog()
  {
    directoryDialog = new Dialog(this, R.style.BottomDialog);
    View contentView = View.inflate(this, R.layout.dialog_directory, null);
    directoryDialog.setContentView(contentView);
    ViewGroup.LayoutParams  layoutParams = contentView.getLayoutParams();
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    contentView.setLayoutParams(layoutParams);
    if (directoryDialog.getWindow() != null) {
      directoryDialog.getWindow().setGravity(Gravity.BOTTOM);
      WindowManager.LayoutParams attributes = directoryDialog.getWindow().getAttributes();
      attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
      directoryDialog.getWindow().setAttributes(attributes);
    }
    //点击外部 空白处消除 弹窗
    directoryDialog.setCanceledOnTouchOutside(true);
    directoryDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
    //初始化数据
    RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled( RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
          LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
          int position = linearManager.findFirstVisibleItemPosition();
          // Inverts the first visible row onto the bar to match the setup below; with max 99, row
          // 0 puts the thumb at 99.
          int page = directorySeekBar.getMax() - position;
          directorySeekBar.setProgress(page);
          directorySeekBar.setAlpha(1);
          resetPageHideTimer();
        }
      }

      @Override
      public void onScrollStateChanged( RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }
    });
    directoryCountView = (TextView) contentView.findViewById(R.id.tv_dialog_directiry_all);
    if (chapters != null) {
      directoryCountView.setText(String.format(getString(R.string.all_directory), String.valueOf(chapters.size())));

    }

    directorySeekBar = (VerticalSeekBar) contentView.findViewById(R.id.vsb_directory);
    directorySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        // Only drags move the list, so progress set while scrolling does not scroll the list back.
        if (directorySeekBar.mIsDragging) {
          directorySeekBar.setAlpha(1);
          resetPageHideTimer();
          recyclerView.scrollToPosition(seekBar.getMax()- i);
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {

      }
    });
    int top = ReadSettingsManager.getInstance ().getReadChapter (String.valueOf (bookId));
    directorySeekBar.setMax (this.chapters.size () - 1);
    directorySeekBar.setProgress (this.chapters.size ()-1 - top);
    List<Chapter> chapterList = new ArrayList<>();
    for (int index = 0; index < chapters.size(); index++) {
      Chapter chaptersBean = chapters.get(index);
      // setCurrent is called on the objects held in chapters, so the flag stays on them after the
      // dialog closes.
      chaptersBean.setCurrent(top == index);
      chapterList.add(chaptersBean);
    }
    directoryAdapter = new DirectoryAdapter(chapterList);
    recyclerView.setAdapter(directoryAdapter);

    View layoutDirectorySort = contentView.findViewById(R.id.ll_directory_sort);
    TextView tvDirectorySort = (TextView) contentView.findViewById(R.id.tv_directory_sort);
    sortIconView = (ImageView) contentView.findViewById(R.id.iv_directory_sort);


    //目录的倒序正序
    if (isDirectoryReversed) {
      // The newly built list is in chapter order, so a remembered reversed order is applied again
      // here.
      tvDirectorySort.setText("倒序");
      rotateSortIconUp();
      Collections.reverse(directoryAdapter.getData());
      directoryAdapter.notifyDataSetChanged();
    } else {
      tvDirectorySort.setText("正序");
      rotateSortIconDown();
    }

    layoutDirectorySort.setOnClickListener(view ->
        toggleSortOrder(tvDirectorySort, recyclerView, view)
    );

    directoryAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (baseQuickAdapter, view, i) ->
      onDirectoryItemClick(baseQuickAdapter, view, i)
    );


    //获取当前的位置
    List<Chapter> data = directoryAdapter.getData();
    // Finds the row flagged current after any reversal, keeping the last match.
    int postion = 0;
    for (int i = 0; i < data.size(); i++) {
      if (data.get(i).isCurrent()) {
        postion = i;
      }
    }


    // Starts the one-second fade timer. resetPageHideTimer replaces this message on each scroll or
    // drag.
    hideHandler = new DelayedHideHandler();
    Message delayedMessage = hideHandler.obtainMessage(1);
    hideHandler.sendMessageDelayed(delayedMessage, 1000L);


    directoryDialog.show();

    // Scrolls to four rows above the current chapter, clamped at the top, so row 2 scrolls to row
    // 0.
    postion = postion - 4;
    if (postion <= 0) {
      postion = 0;
    }
    recyclerView.scrollToPosition(postion);

    //目录点击打点
    LogControlManager.getInstance().insertOrUpdateAppReadDirectoryClick();
  }
  /**
   * Flips the order flag, reverses the adapter's list in place, updates the label and icon, and
   * jumps back to the top row.
   */
  private void toggleSortOrder( TextView tvDirectorySort, RecyclerView recyclerView, View view) {
    if (directoryAdapter.getData() == null) return;
    isDirectoryReversed = !isDirectoryReversed;
    Collections.reverse(directoryAdapter.getData());
    directoryAdapter.notifyDataSetChanged();
    if (isDirectoryReversed) {
      tvDirectorySort.setText("倒序");
      rotateSortIconUp();
    } else {
      tvDirectorySort.setText("正序");
      rotateSortIconDown();
    }
    recyclerView.scrollToPosition(0);
  }
  /**
   * The row position is mapped to a chapter index, which is then saved as read progress.
   */
  private void onDirectoryItemClick( BaseQuickAdapter baseQuickAdapter, View view, int i) {
    // With 100 chapters in reversed order, row 0 maps to chapter 99 and row 99 to chapter 0.
    if (isDirectoryReversed) {
      this.currentChapterIndex = this.chapters.size() - i -1;
    }else {
      this.currentChapterIndex = i;
    }
    ReadSettingsManager.getInstance().saveReadProgress
      (String.valueOf(bookId), this.currentChapterIndex, 0, 0);
    postLoadingVisibility(true);

    // A cache file over 50 bytes is paged to directly. Otherwise onChapterChanged saves, reports
    // and downloads the chapter, and the loading view stays up until onSuccessDown hides it.
    Subscription subscription = Observable.<File>create(subscriber -> {
      subscriber.onNext(ChapterCacheManager.getInstance()
        .getChapterFile(String.valueOf(bookId),
          String.valueOf(chapters.get(currentChapterIndex)
          .getBookChapterId())));
      subscriber.onCompleted();
    })
      .map(file -> file.length() > 50L)
      .compose(SchedulerProvider.applySchedulers())
      .subscribe((rx.functions.Action1<Boolean>) aBoolean -> {
        if (aBoolean) {
          postLoadingVisibility(false);
          pageView.setPageIndex(currentChapterIndex);

        } else {
          onChapterChanged(currentChapterIndex);

        }
      });
    helper.add (subscription);

    // The adapter receives the row position, not the mapped chapter index.
    directoryAdapter.setReadPosition(i);
    directoryDialog.dismiss();
  }
  /**
   * Removes any pending fade message and sends a new one, so the bar fades one second after the
   * latest activity. It relies on hideHandler having been created in showDirectoryDialog.
   */
  public void resetPageHideTimer() {
    hideHandler.removeMessages(1);
    Message    delayedMessage = hideHandler.obtainMessage(1);
    hideHandler.sendMessageDelayed(delayedMessage, 1000L);
  }

  /**
   * Reacts only to message 1, hiding the directory bar through alpha 0 so it stays in the layout.
   */
  private class DelayedHideHandler extends Handler {

    @Override
    public void handleMessage(android.os.Message msg) {
      if (msg.what == 1) {
        if (directorySeekBar != null) {
          directorySeekBar.setAlpha(0);
        }
      }
    }
  }
  private void rotateSortIconUp() {
    ObjectAnimator animator = ObjectAnimator.ofFloat(sortIconView, "rotation", 0f, 180f);
    animator.setDuration(300); // 设置持续时间
    animator.start(); // 开始动画
  }

  private void rotateSortIconDown() {
    ObjectAnimator animator = ObjectAnimator.ofFloat(sortIconView, "rotation", -180f, 0f);
    animator.setDuration(300); // 设置持续时间
    animator.start(); // 开始动画
  }

  /**
   * 字体缩小
   */
  private void decreaseFontSize() {
    // Reads the stored size each time and steps down by one only above 14, so 15 becomes 14 and 14
    // stays.
    int fontSize = ReadSettingsManager.getInstance ().getFontSize ();
    if (fontSize > 14) {
      pageView.setFontSize(--fontSize);
      binding.readSetting.tvFontSize.setText(String.valueOf(fontSize));
    }
  }
  /**
   * 字体放大
   */
  private void increaseFontSize() {
    // Steps up by one only below 22, so 22 is the largest size this sets.
    int fontSize = ReadSettingsManager.getInstance ().getFontSize ();
    if (fontSize < 22) {
      pageView.setFontSize(++fontSize);
      binding.readSetting.tvFontSize.setText(String.valueOf(fontSize));
    }
  }

  /**
   * 切换阅读模式
   */
  private void toggleNightMode() {
    // Entering night mode remembers the current theme, applies theme 5 and sets brightness 51.
    // Leaving sets brightness 204 and restores the remembered theme, using 0 if the remembered one
    // is also 5.
    hideControls();
    if (ReadSettingsManager.getInstance ().getTheme () != 5) {
      ReadSettingsManager.getInstance ().setLastTheme (ReadSettingsManager.getInstance ().getTheme ());
      applyReadTheme(5);
      setBrightnessProgress(51, binding.readSetting.sbBrightness);
    } else {
      setBrightnessProgress(204, binding.readSetting.sbBrightness);
      applyReadTheme(ReadSettingsManager.getInstance().getLastTheme() == 5 ? 0 : ReadSettingsManager.getInstance().getLastTheme());
    }
    menuAdapter.notifyDataSetChanged();
  }


  @Override
  public void onReaderDismissed() {

  }

  @Override
  public void onLoadStart() {

  }

  @Override
  public void onLoadFinish() {

  }

  @Override
  public void onFailureDown(int currentExpectChapter) {

  }

  /**
   * Posts a shelf refresh event every time the screen stops, not only on exit.
   */
  @Override
  protected void onStop() {
    super.onStop();
    EventBus.getInstance ().post ("BOOK_SHEKF_REFRESH","");
  }
  /**
   * Releases the presenter, the battery receiver and the Realm listeners and instance. It then
   * unbinds both OSS callbacks so later downloads are not delivered to this screen.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (presenter!=null) {
      presenter.release ();
    }
    unregisterReceiver (batteryReceiver);
    releaseResources ();
    OssUtils.getInstance ().unBindCallback ();
    OssBatchUtils.getInstance ().unBindCallback ();
  }
  /**
   * Shows the add-to-shelf prompt; what follows depends on exitAction as set by the caller.
   */
  private void showExitDialog(int action) {
    ChoiceDialogs.showAddShelfDialog(getActivity(), this::onExitDialogClick);
  }
  /**
   * Cancel leaves at once according to exitAction. Confirm also leaves at once when no chapters
   * are loaded; otherwise it adds the book to the shelf at the current chapter and leaves only
   * once onShelfAdded sees status 200.
   */
  private void onExitDialogClick(View view) {
    int id = view.getId();
    if (id == R.id.tv_cancle) {
        if (exitAction == 0) {
          finish();
        } else if (exitAction == 1) {
          Navigator
            .getInstance ()
            .openBookDetail (
              getActivity (), bookId, 0, bookCategoryId, bookName, bookAuthorId);
          showControls ();
        }  else if (exitAction == 3) {
          ActivityUtils.finishAllExcept(new Class[]{MainActivity.class});
          finish();
          EventBus.getInstance().post("TAB_SHELF", "");
        }
    } else if (id == R.id.tv_submit) {
        if (chapters == null || chapters.size () == 0) {
          if (exitAction == 0) {
            finish();
          } else if (exitAction == 1) {
            Navigator.getInstance().openBookDetail(getActivity(), bookId, 0, bookCategoryId, bookName, bookAuthorId);
            showControls();
          }  else if (exitAction == 3) {
            ActivityUtils.finishAllExcept(new Class[]{MainActivity.class});
            finish();
            EventBus.getInstance().post("TAB_SHELF", "");
          }
          return;
        }
        Chapter bean = chapters.get(currentChapterIndex);
        presenter.addToShelf(bookId, bean.getBookChapterId(),
          bookAuthorId, bookImg, bookStatus, bookName, bookAuthor,
          bookCategoryId, bookCategoryName, String.valueOf(bean.getBookChapterWords()));
    }
  }


  /**
   * Leaves through the normal back path when not gated; otherwise shows the shelf prompt.
   */
  private void handleBackAction() {
    if (canFinishDirectly) {
      onBackPressed ();
      }else {
      showExitDialog (1);
    }
  }
  /**
   * Back always resets exitAction to 0 and is consumed. It first closes the settings panel and the
   * bars, then the menu bars, and tries to leave only when nothing is open. The menu key toggles
   * the bars.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        exitAction = 0;
        if (isViewVisible(binding.readSetting.settingPanel)) {
          hideViews(binding.readSetting.settingPanel);
          hideControls();
        } else if(isViewVisible (binding.readMenu.menuPanel)){
          showControls();
        }else {
          handleBackAction();
        }
        return true;
      case KeyEvent.KEYCODE_MENU:
        hideControls();
        return true;
      default:
        return super.onKeyDown(keyCode, event);
    }
  }

  /**
   * Asks the presenter about this book on every resume.
   */
  @Override
  protected void onResume() {
    super.onResume();
    if (presenter !=null) {
      presenter.onResume (bookId);
    }
  }

  /**
   * Forwards results to UMShareAPI, which the share library needs to finish shares that return
   * from another app.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode,
                                  Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onShareStart () {

  }
  @Override
  public void onShareProgress (int progress) {
  }
  /**
   * Builds a web share from the server data: formatted description, title, and the server image,
   * or the launcher icon when the image is empty. shareListener reports the outcome as a toast.
   */
  private void shareContent(SHARE_MEDIA platform, Share shareInfo) {
    if (shareInfo == null) return;

    UMWeb web = new UMWeb(shareInfo.shareUrl);
    web.setDescription (BookInfoFormartUtil.formatContent (shareInfo.desc));
    web.setTitle(shareInfo.title);   //标题
    if (TextUtils.isEmpty (shareInfo.image)) {
      web.setThumb(new UMImage(getActivity(), R.mipmap.ic_launcher));  //缩略图
    }else {
      web.setThumb(new UMImage(getActivity(), shareInfo.image));
    }
    new ShareAction(getActivity()).setPlatform(platform).withMedia(web).setCallback(shareListener).share();

  }
  private UMShareListener shareListener = new UMShareListener () {
    @Override
    public void onStart (SHARE_MEDIA platform) {

    }
    @Override
    public void onResult (SHARE_MEDIA platform) {
      new ToastBuilder (getActivity ()).setMessage ("分享成功").show ();
    }
    @Override
    public void onError (SHARE_MEDIA platform, Throwable t) {
      new ToastBuilder (getActivity ()).setMessage ("分享失败").show ();
    }

    @Override
    public void onCancel (SHARE_MEDIA platform) {
      new ToastBuilder (getActivity ()).setMessage ("取消分享").show ();
    }

  };
  /**
   * Scans every installed package for an exact name match; a null list counts as not installed.
   */
  public boolean isWeChatInstalled (Context context) {
    final PackageManager packageManager = context.getPackageManager();
    List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
    if (packageInfos != null) {
      for (int i = 0; i < packageInfos.size(); i++) {
        String packageName = packageInfos.get(i).packageName;
        if (packageName.equals("com.tencent.mm")) return true;
      }
    }
    return false;
  }

  /**
   * Handles the menu grid, whose positions follow menuTitlesDay: 0 opens the directory once
   * chapters are loaded, 1 toggles the settings panel, and 2 toggles night mode and logs it.
   */
  private class DirectoryItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      switch (position) {
        case 0:
          showControls();
          if (chapters != null) {
            showDirectoryDialog();
          }
          break;
        case 1:
          if (isViewVisible(binding.readSetting.settingPanel)) {
            hideViews(binding.readSetting.settingPanel);
          } else {
            showViews(binding.readSetting.settingPanel);
          }
          break;
        case 2:
          toggleNightMode();
          //夜间模式打点
          LogControlManager.getInstance().insertOrUpdateAppReadChangeModelClick();

          break;
        default:
          break;
      }
    }
  }
  /**
   * Maps the five theme radio buttons to themes 0 to 4; theme 5 is reached only through
   * toggleNightMode.
   */
  private class ThemeListener implements RadioGroup.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
      int checkedRadioButtonId = group.getCheckedRadioButtonId();
      if (checkedRadioButtonId == R.id.rbThemeKraft) {
        applyReadTheme(0);
      } else if (checkedRadioButtonId == R.id.rbThemeWhite) {
        applyReadTheme(1);
      } else if (checkedRadioButtonId == R.id.rbThemeGreen) {
        applyReadTheme(2);
      } else if (checkedRadioButtonId == R.id.rbThemePink) {
        applyReadTheme(3);
      } else if (checkedRadioButtonId == R.id.rbThemeBlack) {
        applyReadTheme(4);
      }
    }
  }
  /**
   * Passes line spacing 1, 1.5 or 2 to the widget, the same three values initReaderPanel matches
   * when restoring the radio.
   */
  private class LineSpaceListener implements RadioGroup.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
      if (group.getCheckedRadioButtonId() ==
        R.id.rbSpaceSmall) {
        pageView.setLineSpace(1);
      } else if (group.getCheckedRadioButtonId ()==R.id.rbSpaceNormal) {
        pageView.setLineSpace(1.5f);
      } else if (group.getCheckedRadioButtonId ()==R.id.rbSpaceBig) {
        pageView.setLineSpace(2);
      }
    }
  }
  /**
   * Saves the chosen mode and rebuilds at once: setupReader swaps in the new widget and reopens
   * the current chapter, then initReaderPanel reapplies the theme and settings to it.
   */
  private class PageModeListener implements RadioGroup.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
      if (group.getCheckedRadioButtonId() == R.id.rbHorizontalPage) {
        ReadSettingsManager.getInstance ().savePageMode (0);
      } else if (group.getCheckedRadioButtonId() == R.id.rbVerticalPage) {
        ReadSettingsManager.getInstance ().savePageMode (1);
      } else if (group.getCheckedRadioButtonId() == R.id.rbNullPage) {
        ReadSettingsManager.getInstance ().savePageMode (2);
      } else if (group.getCheckedRadioButtonId() == R.id.rbBookPage) {
        ReadSettingsManager.getInstance ().savePageMode (3);
      }
      isRebuildingPage = true;
      setupReader();
      initReaderPanel();
      isRebuildingPage = false;

    }
  }
}
