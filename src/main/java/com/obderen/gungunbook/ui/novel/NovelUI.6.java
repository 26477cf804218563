package com.obderen.gungunbook.ui.novel;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obderen.framework.login.UserLogin;
import com.obderen.framework.login.VisitorLogin;
import com.obderen.framework.utils.ActivityUtils;
import com.obderen.framework.utils.LogUtils;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.adapter.DirectoryAdapter;
import com.obderen.gungunbook.bean.Directory;
import com.obderen.gungunbook.bean.FirstStartAppBook;
import com.obderen.gungunbook.bean.NovelEndRecommendBook;
import com.obderen.gungunbook.bean.RecommendBook;
import com.obderen.gungunbook.bean.UserInfo;
import com.obderen.gungunbook.config.AppConfig;
import com.obderen.gungunbook.databinding.NovelBinding;
import com.obderen.gungunbook.helper.BookApi;
import com.obderen.gungunbook.helper.DialogUtils;
import com.obderen.gungunbook.model.Chapter;
import com.obderen.gungunbook.rxutil.RxBus;
import com.obderen.gungunbook.rxutil.SchedulerProvider;
import com.obderen.gungunbook.ui.contract.BuyChapterView;
import com.obderen.gungunbook.ui.novel.contract.ChapterBuyView;
import com.obderen.gungunbook.ui.novel.weight.BaseNovelUI;
import com.obderen.gungunbook.ui.novel.weight.NovelWeight;
import com.obderen.gungunbook.ui.novel.weight.listener.NovelWeightCallback;
import com.obderen.gungunbook.ui.read.manager.ChapterCacheManager;
import com.obderen.gungunbook.ui.read.manager.ReadSettingsManager;
import com.obderen.gungunbook.utils.BookInfoFormartUtil;
import com.obderen.gungunbook.utils.SystemBrightUtils;
import com.obderen.gungunbook.utils.aliyun.OssUtils;
import com.obderen.gungunbook.utils.log.LogControlManager;
import com.obderen.gungunbook.weight.VerticalSeekBar;

import io.realm.y;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * Reading screen. Loads the directory, inserts a cover as chapter 0, caches chapter files and
 * drives the directory dialog and reader menus.
 */
public class NovelUI extends BaseNovelUI implements
        GestureDetector.OnGestureListener,
        BookApi.BookApiCallback,
        BuyChapterView,
        ChapterBuyView,
        NovelWeightCallback,
        OssUtils.OnBookCallback {



    private io.realm.l realm;
    private Dialog loadingDialog;
    String payChannel = "wxPayApp";
    boolean autoBuyEnabled = false;
    boolean isPlayBanner = false;

    private int currentMode = 1;
    private int chapterIndex = 0;
    private boolean isBookmarked = false;

    private boolean hasNavigatedAway = false;
    private long lastActionTime = 0L;
    float downX = 0.0F;
    float downY = 0.0F;
    float moveX = 0.0F;
    CountDownTimer countDownTimer;
    ObjectAnimator animatorIn;
    ObjectAnimator animatorOut;
    AnimatorSet animatorSet;
    int chapterIndex2;
    int firstPaidChapter;
    int chapterTotal;
    int currentChapterIndex;


    private NovelBinding binding;

    private NovelWeight novelWeight;

    private Dialog dialog;
    private Dialog bookmarkDialog;
    private VerticalSeekBar brightnessBar;
    private TextView titleView;
    private ImageView coverImage;
    private DirectoryAdapter chapterAdapter;

    private HideHandler hideHandler;

    private List<Chapter> chapterList;
    private y<Chapter> chapterResults;
    private RecommendBook recommendBook;
    private FirstStartAppBook firstStartBook;
    private int bookId;
    private UserInfo userInfo;

    private View menuContainerView;
    private View topBarView;
    private View bottomBarView;


    private String currentUserId;

    private class MenuItemClickListener implements AdapterView.OnItemClickListener {


        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Position 0 opens the directory only once chapterList is loaded. Position 1 toggles
            // the setting panel and position 2 the night mode.
            switch (i) {
                case 0:// 目录
                    showPanel();
                    if (chapterList != null) {
                        showDirectoryDialog();
                    }
                    break;

                case 1:// 切换设置面板的显示
                    if (isViewHidden(binding.readMenu.settingPanel)) {
                        showViews(new View[]{binding.readMenu.settingPanel});
                        break;
                    }
                    hideViews(new View[]{binding.readMenu.settingPanel});
                    break;
                case 2:// 日间&夜间
                    toggleNightMode();
                    LogControlManager.getInstance().insertOrUpdateAppReadChangeModelClick();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 亮度调节
     */
    private class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Every change applies the brightness and syncs the five bars. The value is stored only
         * when the drag ends.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            //同步各面板的亮度进度条
            setSeekProgress(i, binding.readMenu.brightnessBarMain);
            setSeekProgress(i, binding.readMenu.brightnessBarNight);

            setSeekProgress(i, binding.readMenu.brightnessBarSimple);
            setSeekProgress(i, binding.readMenu.brightnessBarSimpleNight);

            setSeekProgress(i, binding.readMenu.brightnessBarSetting);

            //调用系统方法设置亮度
            SystemBrightUtils.getInstance().setBrightness(NovelUI.this, i);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            ReadSettingsManager.getInstance().saveBrightness(seekBar.getProgress());
        }
    }





    @Override
    public void loadCurrentChapter() {
        // The flag is cleared before finishing so this runs once per navigation.
        if (hasNavigatedAway) {
            hasNavigatedAway = false;
            ActivityUtils.finishActivity(NovelUI.class);
        }
        Subscription subscription = Observable.<File>b(subscriber -> emitCurrentChapterFile(subscriber))
                .b(file -> isCurrentChapterCached(file))
                .a(SchedulerProvider.applySchedulers())
                .a((rx.a.b<Boolean>) cached -> onCurrentChapterChecked(cached));
        compositeSubscription.a(subscription);
    }

    private void emitCurrentChapterFile(Subscriber subscriber) {
        String chapterName;
        // An index past the end falls back to the list size as chapter name. An empty or absent
        // list falls back to "0".
        if (chapterList != null && chapterList.size() != 0) {
            if (chapterIndex >= chapterList.size()) {
                chapterName = String.valueOf(chapterList.size());
            } else {
                chapterName = String.valueOf(chapterList.get(chapterIndex).getBookChapterSort());
            }
        } else {
            chapterName = "0";
        }
        File file = ChapterCacheManager.getInstance().getChapterFile(String.valueOf(bookId), chapterName);

        // 封面没有缓存文件时，先写入封面占位内容
        subscriber.onNext(file.length() == 0L && chapterIndex == 0 && "封面".equals(chapterList.get(chapterIndex).getBookTitle())
                ? ChapterCacheManager.getInstance().saveChapterFile(String.valueOf(bookId), chapterName, "请注意这个只是封面请注意这个只是封面")
                : file);
        subscriber.onCompleted();
    }

    /**
     * A file counts as cached only above 5 bytes, so a missing or empty file (length 0) reads as
     * not cached. The cover placeholder text is longer than that, so the cover counts as cached
     * once it is written.
     */
    private static Boolean isCurrentChapterCached(File file) {
        return file.length() > 5L;
    }

    /**
     * Ads are shown only for a cached chapter. An out-of-range index or a missing cache does
     * nothing here.
     */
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
        // Reader callbacks post their view changes to the main thread.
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
        RxBus.getInstance().post("EndRecommend", data);
    }

    private void showReaderHint() {
        showView(binding.hintPanel);
    }

    @Override
    public void onShowHintPanel() {
        runOnUiThread(this::showReaderHint);
    }

    @Override
    public void onSuccessDown(final String content, final int chapterSort) {
        // chapterSort is used as an index into chapterList, not as a sort value, and it is
        // compared with chapterIndex after saving.
        Subscription subscription = Observable.<Long>b(subscriber -> emitChapterCacheSize(chapterSort, subscriber))
                .a(SchedulerProvider.applySchedulers())
                .a(cacheSize -> onChapterCacheSizeLoaded(chapterSort, content, cacheSize), error -> logError(error));
        compositeSubscription.a(subscription);
    }

    private void emitChapterCacheSize(int chapterSort, Subscriber subscriber) {
        subscriber.onNext(ChapterCacheManager.getInstance().getChapterFile(String.valueOf(bookId),
                String.valueOf(chapterList.get(chapterSort).getBookChapterSort())).length());
        subscriber.onCompleted();
    }

    private void onChapterCacheSizeLoaded(int chapterSort, String content, Long cacheSize) {
        // Existing cache is never overwritten; only a zero-length file gets filled.
        if (cacheSize.longValue() == 0L) {
            //异步执行耗时操作
            Subscription subscription = Observable.b(0L, TimeUnit.SECONDS)
                    .a((rx.a.b<Long>) tick -> saveDownloadedChapter(chapterSort, content, tick));
            compositeSubscription.a(subscription);
        }
    }

    private void saveDownloadedChapter(int chapterSort, String content, Long tick) {
        //缓存下载的章节内容
        ChapterCacheManager.getInstance().saveChapterFile(String.valueOf(bookId),
                String.valueOf(chapterList.get(chapterSort).getBookChapterSort()), BookInfoFormartUtil.formatContent(content));
        //只有下载的章节就是当前显示章节时才刷新
        if (chapterSort != chapterIndex) {
            return;
        }
        if (novelWeight != null) {
            novelWeight.setChapterIndex(chapterIndex);
            showAdsOnLoad();
            // Dialog and view changes are posted to the main thread.
            runOnUiThread(this::finishChapterLoading);
        }
    }

    private void finishChapterLoading() {
        DialogUtils.dismiss(loadingDialog);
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
        // The logged-in user comes first, then the visitor. With neither, chapters are stored and
        // queried under an empty userId.
        if (UserLogin.hasLogin()) {
            userId = UserLogin.getUserLogin().getUserId();
        } else if (VisitorLogin.hasLogin()) {
            userId = VisitorLogin.getVisitorLogin().getVisitorId();
        } else {
            userId = "";
        }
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

            // Marks the first entry whose isFree switches from 0 to 1. The cover inserted at index
            // 0 later shifts it by one, hence +2. With isFree 0,0,1 the match is at 1, so
            // firstPaidChapter becomes 3 and chapterTotal 53. A later switch overwrites an earlier
            // one, and with no switch these fields keep their old values.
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

        // The cover goes in at index 0 with sort 0, so every directory entry sits one past its
        // position in data.
        Chapter chapter = new Chapter();


        // 封面作为第0章插入目录
        chapter.setBookChapterId(bookId);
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


        String chapterName = String.valueOf(newChapters.get(0).getBookChapterSort());
        // The placeholder is rewritten on every directory load so the cover file passes the 5-byte
        // cache check.
        ChapterCacheManager.getInstance().saveChapterFile(String.valueOf(bookId), chapterName, "请注意这个只是封面请注意这个只是封面");

        realm.b();
        realm.a(newChapters);
        realm.c();

        // With an empty directory no query runs, so chapterList and the reader stay as they were.
        if (data.size() != 0) {

            // 查询获取的数据
            chapterResults = realm.a(Chapter.class).a("bookId", Integer.valueOf(bookId)).a().a("userId", userId).d();
            chapterResults.a(results -> onChaptersLoaded(results));
        }

    }

    private void onChaptersLoaded(y element) {
        ((io.realm.j) element).a("bookChapterId");
        // 赋值
        chapterList = realm.a((Iterable) element);

        LogUtils.logger.d("推荐跳转携带的,跳转阅读页实例化阅读器成功---------------");
        //初始化阅读页面
        initNovelWeight();

        chapterResults.d();
    }

    /**
     * 显示目录对话框
     */
    private void showDirectoryDialog() {
        // Each opening builds a new dialog, adapter and HideHandler. Here brightnessBar holds the
        // directory's scroll bar, not a brightness control.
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
        RecyclerView directoryList = (RecyclerView) dialogLayout.findViewById(com.luck.picture.lib.R.id.recyclerView);
        // 创建线性布局管理器
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivityContext());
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
                    int childCount = mLinearLayoutManager.findFirstVisibleItemPosition();
                    // This also runs for scrollToPosition calls, so the bar is shown and its hide
                    // re-armed after programmatic scrolls too.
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
                // Only a user drag moves the list. Without the mIsDragging check, the setProgress
                // made in onScrolled would scroll the list again.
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

        int lastChapterIndex = ReadSettingsManager.getInstance().getChapterIndex(String.valueOf(bookId));
        // The bar runs opposite to the list. Max is the last index and progress is max minus
        // position, so the top of the list is a full bar. With 100 chapters and saved chapter 10,
        // max is 99 and progress is 89.
        brightnessBar.setMax(chapterList.size() - 1);
        brightnessBar.setProgress(chapterList.size() - 1 - lastChapterIndex);


        ArrayList<Chapter> directories = new ArrayList<>();

        for (int i = 0; i < chapterList.size(); i ++)
        {
            Chapter result = chapterList.get(i);
            // 当前章节
            if (lastChapterIndex == i){
                result.setSelected(true);
            }else{
                result.setSelected(false);
            }
            directories.add(result);
        }

        chapterAdapter = new DirectoryAdapter(directories);

        directoryList.setAdapter(chapterAdapter);


        // 添加排序按钮事件
        View sortButton = dialogLayout.findViewById(R.id.ll_directory_sort);
        TextView nextSort = (TextView) dialogLayout.findViewById(R.id.tv_directory_sort);
        coverImage = (ImageView) dialogLayout.findViewById(R.id.iv_directory_sort);

        // isBookmarked keeps the list order across openings. True means reversed, applied in place
        // to the adapter's list.
        nextSort.setText(isBookmarked ? "倒序" : "顺序");
        if (isBookmarked) {
            rotateArrowDown();
            Collections.reverse(chapterAdapter.i());
            chapterAdapter.notifyDataSetChanged();
        } else {
            rotateArrowUp();
        }
        sortButton.setOnClickListener(view -> toggleSortOrder(nextSort, directoryList, view));

        chapterAdapter.a((BaseQuickAdapter.b) (adapter, view, position) -> {
            onDirectoryItemSelected(adapter, view, position);
        });

        // Searched after any reversal, so this is a list position, not a chapter index. With
        // nothing selected it stays 0.
        int currentPosition = 0;
        List<Chapter> chapters = chapterAdapter.i();
        for (int index = 0; index < chapters.size(); index ++)
        {
            Chapter result = chapters.get(index);
            // 当前章节
            if (result.isSelected()){
                currentPosition = index;
            }

        }

        // Hides the directory bar 1000 ms after the dialog opens.
        hideHandler = new HideHandler();
        Message msg = hideHandler.obtainMessage(1);
        hideHandler.sendMessageDelayed(msg, 1000);


        dialog.show();

        // Keeps four rows above the current chapter in view, clamped at 0. Position 10 scrolls to
        // 6, position 2 to 0.
        int targetPosition = currentPosition - 4;
        if (targetPosition <= 0){
            targetPosition = 0;
        }
        directoryList.scrollToPosition(targetPosition);
        LogControlManager.getInstance().insertOrUpdateAppReadDirectoryClick();
    }

    private void toggleSortOrder(TextView nextSort, RecyclerView directoryList, View view) {
        if (chapterAdapter.i() == null) {
            return;
        }

        // The flag and the list are flipped together so onDirectoryItemSelected maps positions to
        // the right chapter.
        isBookmarked = !isBookmarked;
        Collections.reverse(chapterAdapter.i());
        chapterAdapter.notifyDataSetChanged();

        if (isBookmarked) {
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
        ReadSettingsManager.getInstance().saveReadProgress(
                String.valueOf(bookId),
                position,
                0,
                0
        );

        // 倒序时列表位置需换算成章节下标
        if (!isBookmarked) {
            chapterIndex = position;
        } else {
            chapterIndex = chapterList.size() - position - 1;
        }

        showLoadingOnUi();
        Subscription subscription = Observable.<File>b(subscriber -> emitSelectedChapterFile(subscriber))
                .b(file -> isSelectedChapterCached(file))
                .a(SchedulerProvider.applySchedulers())
                .a((rx.a.b<Boolean>) cached -> onSelectedChapterChecked(cached));
        compositeSubscription.a(subscription);
        chapterAdapter.f(position);

        dialog.dismiss();
    }

    private void emitSelectedChapterFile(Subscriber subscriber) {
        subscriber.onNext(ChapterCacheManager.getInstance().getChapterFile(String.valueOf(bookId),
                String.valueOf(chapterList.get(chapterIndex).getBookChapterSort())));
        subscriber.onCompleted();
    }

    /**
     * Same 5-byte rule as isCurrentChapterCached.
     */
    private static Boolean isSelectedChapterCached(File file) {
        return file.length() > 5L;
    }

    private void onSelectedChapterChecked(Boolean cached) {
        if (novelWeight != null) {
            novelWeight.setChapterIndex(chapterIndex);
        }
        // A paid chapter with no cache goes to onChapterFocused unless the user is a member.
        // userInfo must be set by this point or this branch throws.
        if (cached) {
            //显示广告
            showAdsOnLoad();
        } else if (chapterList.get(chapterIndex).getIsPay() != 0 && userInfo.isMember != 1) {
            onChapterFocused(chapterIndex);
        } else {
            onChapterChanged(chapterIndex);
        }
    }

    /**
     * 加载提示对话框
     *
     */
    private void showEmptyDownloadDialog() {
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
     * 目录滑动条隐藏handle
     */
    private class HideHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // What 1 fades the directory bar out. The bar is null until the directory dialog
                // has been built once.
                case 1:
                    if (brightnessBar != null)
                        brightnessBar.setAlpha(0.0f);
                default:
                    break;
            }
        }
    }


    private class LineSpaceListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
            // Get the checked button
            int checkedId = radioGroup.getCheckedRadioButtonId();
            if (novelWeight == null)
                return;
            // Determine which spacing to apply based on the selected ID
            if (checkedId == R.id.rbSpaceSmall) {
                // Small spacing (1.5)
                novelWeight.setLineSpace(1.5f);
            } else if (checkedId == R.id.rbSpaceNormal) {
                // Medium spacing (1.8)
                novelWeight.setLineSpace(1.8f);
            } else if (checkedId == R.id.rbSpaceBig) {
                // Large spacing (2.0)
                novelWeight.setLineSpace(2.0f);
            }
        }
    }

}
