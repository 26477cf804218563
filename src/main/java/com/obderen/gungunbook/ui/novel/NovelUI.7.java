package com.obderen.gungunbook.ui.novel;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.obderen.framework.toast.ToastBuilder;
import com.obderen.framework.utils.LogUtils;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.bean.Chapter;
import com.obderen.gungunbook.common.BookApi;
import com.obderen.gungunbook.common.DialogUtils;
import com.obderen.gungunbook.event.EventTracker;
import com.obderen.gungunbook.router.Navigator;
import com.obderen.gungunbook.scheduler.SchedulerProvider;
import com.obderen.gungunbook.stat.Analytics;
import com.obderen.gungunbook.ui.buy.BuyChapterView;
import com.obderen.gungunbook.ui.novel.contract.ChapterBuyView;
import com.obderen.gungunbook.ui.novel.weight.callback.NovelWeightCallback;
import com.obderen.gungunbook.ui.read.manager.ChapterCacheManager;
import com.obderen.gungunbook.ui.read.manager.ReadSettingsManager;
import com.obderen.gungunbook.ui.novel.weight.BaseNovelUI;
import com.obderen.gungunbook.utils.BookInfoFormartUtil;
import com.obderen.gungunbook.utils.SystemBrightUtils;
import com.obderen.gungunbook.utils.aliyun.OssBatchUtils;
import com.obderen.gungunbook.utils.aliyun.OssUtils;
import com.obderen.gungunbook.utils.log.LogControlManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

/**
 * 小说阅读界面
 */
public class NovelUI extends BaseNovelUI implements GestureDetector.OnGestureListener,
        BookApi.BookApiCallback, BuyChapterView,
        ChapterBuyView, NovelWeightCallback, OssUtils.OnBookCallback {

    private List<Chapter> chapterList;
    private int bookId;
    private String bookName;
    private String chapterTitle;
    private String bookCover;
    private NovelPresenter chapterPresenter;
    private Dialog loadingDialog;

    private TextView balanceText;
    private RelativeLayout optionLayout1, optionLayout2, optionLayout3, optionLayout4;
    private Dialog buyDialog, buyDialog2;
    private RelativeLayout buyOptionLayout1, buyOptionLayout2, buyOptionLayout3, buyOptionLayout4;
    private TextView buyOneCoinText, buyTwoCoinText, buyThreeCoinText, buyFourCoinText;
    private TextView buyOneCoinDiscountText, buyTwoCoinDiscountText, buyThreeCoinDiscountText;
    private TextView buyFourCoinDiscountText, buyOneChapterTag;
    private TextView buyOneChapterText, buyTwoChapterText, buyThreeChapterText, buyFourChapterText;
    private TextView buyStartButton;
    private View buyTopLayout, bottomBarView;
    private TextView buyTwoChapterTag, buyThreeChapterTag, buyFourChapterTag;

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

    int chapterTotal;

    /**
     * 倒计时定时器
     */
    CountDownTimer countDownTimer;
    /**
     * 支付方式
     */
    String payChannel = "wxPayApp";
    boolean autoBuyEnabled = false;
    boolean isDownloading = false;
    private int currentMode = 1;
    /**
     * 当前选中的下载选项（0-4）
     */
    private int selectedDownloadOption = 0;

    float touchStartX = 0.0F;
    float touchStartY = 0.0F;
    float touchEndX = 0.0F;
    float touchEndY = 0.0F;


    /**
     * 初始化下载对话框
     */
    private void initDownloadDialog() {
        buyDialog = new Dialog(this, R.style.BottomDialog);
        View view = View.inflate(this, R.layout.dialog_down, null);
        buyDialog.setContentView(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);

        if (buyDialog.getWindow() != null) {
            buyDialog.getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams window = buyDialog.getWindow().getAttributes();
            window.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.height = WindowManager.LayoutParams.WRAP_CONTENT;
            buyDialog.getWindow().setAttributes(window);
        }

        // Touches outside do not close this dialog. It closes only through the close icon, the
        // pay-more button or a finished download.
        buyDialog.setCanceledOnTouchOutside(false);
        buyDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        // 初始化下载管理
        OssBatchUtils.getInstance().bindCallback(new OssBatchUtils.OnBookCallback() {
            @Override
            public void onDownloadComplete(int status) {
                runOnUiThread(this::showDownloadFinished);
            }

            // The confirm button is put back in its clickable "购买" state before the dialog is
            // dismissed, so the dialog opens ready for the next choice.
            private void showDownloadFinished() {
                // 关闭对话框，显示下载完成提示
                downConfirmButton.setText("购买");
                downConfirmButton.setBackgroundResource(R.color.green_00c2c4);
                downConfirmButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                new ToastBuilder(getContext()).setText("下载完成").show();
                downConfirmButton.setClickable(true);
                downConfirmButton.setEnabled(true);
                buyDialog.dismiss();
            }


            @Override
            public void onDownloadProgress(List<Chapter> chapters, int position, String content) {
                runOnUiThread(() -> updateDownloadProgress(position, chapters));

                // 本地缓存为空时才写入章节内容
                subscriptions.a(Observable.<Long>create(subscriber -> countChapterLength(chapters, position, subscriber))
                        .a(SchedulerProvider.ioMain())
                        .subscribe(cachedLength -> scheduleChapterSave(chapters, position, content, cachedLength),
                           error -> logDownloadError(error)));
            }

            private void updateDownloadProgress(int position, List<Chapter> chapters) {
                // Integer percentage from the callback's position. Position 3 of 8 chapters gives
                // 300 / 8 = 37, so the button shows "37%". It reads "100%" only when position
                // equals the list size.
                downConfirmButton.setText((position * 100) / (chapters.size()) + "%");
            }

            private void countChapterLength(List<Chapter> chapters, int position, Subscriber<? super Long> subscriber) {
                long length = ChapterCacheManager.getInstance().getChapterFile(String.valueOf(bookId),
                        String.valueOf(chapters.get(position).getChapterId())).length();
                subscriber.onNext(length);
                subscriber.onCompleted();
            }

            private void scheduleChapterSave(List<Chapter> chapters, int position, String content, Long cachedLength) {
                // Only a zero length counts as not cached. A chapter that already has cached
                // content keeps it, and the downloaded text is not written.
                if (cachedLength == 0) {
                    // A zero-second timer still hands the save to a separate asynchronous
                    // subscription instead of running it inline. Like the length check, it is
                    // added to subscriptions.
                    subscriptions.a(Observable.timer(0, TimeUnit.SECONDS)
                            .subscribe(delayObj -> saveChapterContent(chapters, position, content, delayObj)));
                }
            }

            // The content goes through formatContent before saving, so the cache holds the
            // formatted text, not the raw download.
            private void saveChapterContent(List<Chapter> chapters, int position, String content, Long delay) {
                ChapterCacheManager.getInstance().saveChapter(String.valueOf(bookId),
                        String.valueOf(chapters.get(position).getChapterId()),
                        BookInfoFormartUtil.formatContent(content));
            }

            private void logDownloadError(Throwable error) {
                LogUtils.INSTANCE.d(error.getMessage());
            }

            // Restores the same idle button state as a finished download, but the dialog stays
            // open so another option can be tried.
            @Override
            public void onFailureDown(int count) {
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
    }

    // ✅ 关闭下载对话框
    private void closeDownloadDialog(View v) {
        buyDialog.dismiss();
    }

    // ✅ 清空选项
    private void resetDownloadSelection(View v) {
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
        if (firstUnpaidIndex == -1) return;

        Map<String, String> eventPayload = new HashMap<>();
        eventPayload.put("bookId", String.valueOf(bookId));
        eventPayload.put("chapterId", String.valueOf(chapterList.get(firstUnpaidIndex).getChapterId()));

        // Option 0 downloads the currently unpaid chapters without buying. Options 1 to 4 buy 20,
        // 50, 100 or all chapters, starting at the first unpaid chapter's number. Any other value
        // skips the switch but still sends the event with only the book and chapter ids.
        switch (selectedDownloadOption) {
            case 0:
                ArrayList<Chapter> unpaidChapters = getUnpaidChapters();
                // A loading dialog left over from an earlier purchase is closed, since this path
                // shows none of its own.
                DialogUtils.dismiss(loadingDialog);
                // 文件下载
                if (unpaidChapters.size() > 0) {
                    // 下载中，提示
                    downConfirmButton.setText("0%");
                    // The button is greyed and disabled until the completion or failure callback
                    // re-enables it, so a second tap cannot start another download meanwhile.
                    downConfirmButton.setBackgroundResource(R.color.gray_f1f1f1);
                    downConfirmButton.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_999999));
                    downConfirmButton.setClickable(false);
                    downConfirmButton.setEnabled(false);
                    OssBatchUtils.getInstance().downloadBook(unpaidChapters, 0);
                }
                eventPayload.put("isFree", "1");
                // Logged as free with the actual count, which is "0" when there was nothing to
                // download.
                eventPayload.put("num", String.valueOf(unpaidChapters.size()));
                break;
            case 1: // 下载20章
                loadingDialog = DialogUtils.showLoading(getContext());
                // The purchase starts from the chapter number of the first unpaid chapter, not
                // from its chapter id.
                chapterPresenter.batchBuy(bookId, String.valueOf(chapterList.get(firstUnpaidIndex).getChapterNo()), 20);
                eventPayload.put("isFree", "0");
                eventPayload.put("num", "20");
                break;
            case 2: // 下载50章
                loadingDialog = DialogUtils.showLoading(getContext());
                chapterPresenter.batchBuy(bookId, String.valueOf(chapterList.get(firstUnpaidIndex).getChapterNo()), 50);
                eventPayload.put("isFree", "0");
                eventPayload.put("num", "50");
                break;
            case 3: // 下载100章
                loadingDialog = DialogUtils.showLoading(getContext());
                chapterPresenter.batchBuy(bookId, String.valueOf(chapterList.get(firstUnpaidIndex).getChapterNo()), 100);
                eventPayload.put("isFree", "0");
                eventPayload.put("num", "100");
                break;
            case 4: // 下载全部
                loadingDialog = DialogUtils.showLoading(getContext());
                // A count of 0 is the request that goes with the "all" event value.
                chapterPresenter.batchBuy(bookId, String.valueOf(chapterList.get(firstUnpaidIndex).getChapterNo()), 0);
                eventPayload.put("isFree", "0");
                eventPayload.put("num", "all");
                break;
        }
        EventTracker.onEventWithParams(getContext(), "event_read_lot_down", eventPayload);
    }

    // ✅ 支付更多
    private void onPayMoreClicked(View v) {
        // The download dialog is closed before navigating to the pay screen.
        buyDialog.dismiss();
        Navigator.getInstance().toPay(getContext());
        EventTracker.onEvent(getContext(), "event_read_to_pay");
        Analytics.CacheManager.onEvent("read_down_pays");
    }

    private void initBuyDialog() {
        buyDialog2 = new Dialog(this, R.style.BottomDialog);
        View view = View.inflate(this, R.layout.dialog_buy, null);
        buyDialog2.setContentView(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The content view asks for full height, but the window below is set to wrap content at
        // the bottom of the screen.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);

        if (buyDialog2.getWindow() != null) {
            buyDialog2.getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams window = buyDialog2.getWindow().getAttributes();
            window.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.height = WindowManager.LayoutParams.WRAP_CONTENT;
            buyDialog2.getWindow().setAttributes(window);
        }

        // Unlike the download dialog, a touch outside closes this one.
        buyDialog2.setCanceledOnTouchOutside(true);
        buyDialog2.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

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

        // 监听
        view.findViewById(R.id.iv_pay_close).setOnClickListener(v -> closeBuyDialog(v));
        buyOptionLayout4.setOnClickListener(v -> selectOption4(v));
        buyOptionLayout3.setOnClickListener(v -> selectOption3(v));
        buyOptionLayout2.setOnClickListener(v -> selectOption2(v));
        buyOptionLayout1.setOnClickListener(v -> selectOption1(v));
        buyButtonText.setOnClickListener(v -> onBuyClick(v));
    }

    // ✅ 关闭购买对话框
    private void closeBuyDialog(View v) {
        if (buyDialog2 != null) buyDialog2.dismiss();
    }

    /**
     * 内部类：菜单项点击监听
     */
    private class MenuItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 always shows the panel, but opens the directory only once chapters are
            // loaded. Position 1 toggles the mode panel. Position 2 switches night mode and
            // records the click.
            switch (position) {
                case 0:
                    showPanel();
                    if (chapterList != null) {
                        showDirectoryDialog();
                    }
                    break;
                case 1:
                    if (!isSelected(binding.readMenu.modePanel)) {
                        selectViews(new View[]{binding.readMenu.modePanel});
                    } else {
                        deselectViews(new View[]{binding.readMenu.modePanel});
                    }
                    break;
                case 2:
                    toggleNightMode();
                    LogControlManager.getInstance().insertOrUpdateAppReadChangeModelClick();
                    break;
            }
        }
    }

    /**
     * 内部类：收到消息后隐藏亮度条
     */
    private class HideBrightnessHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only message code 1 hides the bar, and it does so by alpha alone. The bar keeps its
            // layout space.
            if (msg.what == 1 && brightnessBar != null) {
                // 隐藏亮度条
                brightnessBar.setAlpha(0.0F);
            }
        }
    }

    /**
     * Seek操作监听器，监听亮度条调节
     */
    private class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // 更新所有亮度条的进度
            setSeekProgress(progress, binding.readMenu.brightnessBarOne);
            setSeekProgress(progress, binding.readMenu.brightnessBarFive);
            setSeekProgress(progress, binding.readMenu.brightnessBarTwo);
            setSeekProgress(progress, binding.readMenu.brightnessBarFour);
            setSeekProgress(progress, binding.readMenu.brightnessBarThree);
            // 设置系统界面亮度
            SystemBrightUtils.getInstance().setBrightness(NovelUI.this, progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // 开始拖动
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // 保存亮度
            ReadSettingsManager.getInstance().saveBrightness(seekBar.getProgress());
        }
    }

    private class LineSpaceListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // Reads the group's current selection instead of checkedId. An id outside the three
            // spacing buttons leaves the spacing unchanged, and nothing is applied while
            // novelWeight is null.
            int flag = group.getCheckedRadioButtonId();
            if (novelWeight == null) {
                return;
            }
            if (flag == R.id.rbSpaceSmall) {
                // Line spacing multipliers are small 1.5, normal 1.8 and big 2.
                novelWeight.setLineSpace(1.5f);
            }else if (flag == R.id.rbSpaceNormal){
                novelWeight.setLineSpace(1.8f);
            }else if (flag == R.id.rbSpaceBig){
                novelWeight.setLineSpace(2f);
            }
        }
    }




}
