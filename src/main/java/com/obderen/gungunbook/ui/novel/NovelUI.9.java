package com.obderen.gungunbook.ui.novel;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.obderen.framework.base.Base;
import com.obderen.framework.login.UserLogin;
import com.obderen.framework.login.VisitorLogin;
import com.obderen.framework.toast.ToastBuilder;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.adapter.DirectoryAdapter;
import com.obderen.gungunbook.analytics.EventTracker;
import com.obderen.gungunbook.bean.UserBuyChapter;
import com.obderen.gungunbook.bean.UserInfo;
import com.obderen.gungunbook.common.BookApi;
import com.obderen.gungunbook.common.DialogUtils;
import com.obderen.gungunbook.data.AppConfig;
import com.obderen.gungunbook.databinding.NovelBinding;
import com.obderen.gungunbook.model.Chapter;
import com.obderen.gungunbook.ui.callback.BuyChapterView;
import com.obderen.gungunbook.ui.novel.callback.ChapterBuyView;
import com.obderen.gungunbook.ui.novel.weight.BaseNovelUI;
import com.obderen.gungunbook.ui.novel.weight.NovelWeight;
import com.obderen.gungunbook.ui.read.settings.ReadSettingsManager;
import com.obderen.gungunbook.utils.SharedUtil;
import com.obderen.gungunbook.utils.SystemBrightUtils;
import com.obderen.gungunbook.utils.aliyun.OssBatchUtils;
import com.obderen.gungunbook.utils.aliyun.OssUtils;
import com.obderen.gungunbook.utils.log.LogControlManager;

import io.realm.Realm;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reading screen that handles chapter purchase, batch download, the directory and the menu. It
 * also receives the purchase and download results that call back into it.
 */
public class NovelUI extends BaseNovelUI implements GestureDetector.OnGestureListener, BookApi.BookApiCallback, BuyChapterView,
        ChapterBuyView, NovelWeight.NovelWeightCallback, OssUtils.OnBookCallback {
    private ChapterPresenter chapterPresenter;
    private NovelBinding binding;
    private TextView downConfirmButton;
    private List<Chapter> chapterList;
    private DirectoryAdapter chapterAdapter;
    String payChannel = "wxPayApp";
    private int bookId;
    private TextView buyFourCoinDiscountText;
    private int currentMode = 1;
    private TextView coinBalanceText;
    private int chapterIndex = 0;
    private String bookAuthor;
    private ArrayList<UserBuyChapter> buyChapters;
    private Realm realm;
    private int autoBuyChapter = -1;
    private TextView buyButtonText;
    private RelativeLayout optionLayout1;
    private RelativeLayout optionLayout2;
    private RelativeLayout optionLayout3;
    private RelativeLayout optionLayout4;
    private Dialog loadingDialog;
    private Dialog buyDialog;
    private TextView balanceText;
    private Dialog buyDialog2;
    private TextView buyFourChapterText, buyThreeChapterText, buyTwoChapterText, buyTwoChapterTag, buyThreeChapterTag,
            buyFourChapterTag,autoBuyText, buyStartButton, buyOneCoinDiscountText, buyTwoCoinDiscountText, buyThreeCoinDiscountText, buyOneCoinText, buyTwoCoinText, buyThreeCoinText, buyFourCoinText, buyOneChapterText;

    float brightness = 0;



    /**
     * Fills the batch-purchase dialog. chapters must hold at least one entry, because get(0) is
     * read unconditionally; the four option rows are only set up when exactly four entries arrive.
     */
    @Override
    public void showBuyChapters(ArrayList<UserBuyChapter> chapters) {
        DialogUtils.closeDialog(loadingDialog);
        this.buyChapters = chapters;
        UserInfo userInfo;
        int beforeCoin = 0;
        // Balances are stored per account, keyed by the user id when logged in and by the visitor
        // id otherwise. The same split appears wherever user info is read or saved.
        if (UserLogin.hasLogin()) {
            //先取出最新数据
            userInfo = AppConfig.getInstance().getUserInfo(UserLogin.getUserLogin().getUserId());
            beforeCoin = userInfo.coin;
            balanceText.setText(userInfo.coin + "金币+" + userInfo.couponAmount + "海券");
        } else {
            userInfo = AppConfig.getInstance().getUserInfo(VisitorLogin.getVisitorLogin().getVisitorId());
            balanceText.setText(userInfo.coin + "金币+" + userInfo.couponAmount + "海券");
        }
        if (userInfo.coin + userInfo.couponAmount < chapters.get(0).chapterWords) {
            buyButtonText.setText("余额不足,去充值");
        } else {
            buyButtonText.setText("立即购买");
        }
        if (userInfo.coin + userInfo.couponAmount < chapters.get(0).chapterWords) {
            chapterPresenter.requestRecharge(chapters.get(0).chapterWords - userInfo.coin);
        }
        if (chapters.size() == 4) {
            // Members see the discounted price, with the full price struck through beside it. A
            // discount of 0 means no discount, so only the full price is shown.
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

            // Members with a non-empty end time get the highlighted first row plus the tier tags
            // and auto-buy text.
            if (userInfo.isMember == 1 && !TextUtils.isEmpty(userInfo.memberEndTime)) {
                optionLayout1.setBackgroundResource(R.drawable.sp_book_download4);
                autoBuyText.setVisibility(View.VISIBLE);
                buyTwoChapterTag.setVisibility(View.VISIBLE);
                buyThreeChapterTag.setVisibility(View.VISIBLE);
                buyFourChapterTag.setVisibility(View.VISIBLE);
            } else {
                optionLayout1.setBackgroundResource(R.drawable.sp_book_download3);
            }

            // The starting chapter shown is the one being read, not the first unpaid one.
            buyStartButton.setText("起始章节:" + chapterList.get(chapterIndex).getTitle());
            buyDialog2.show();
            optionLayout2.setBackgroundResource(R.drawable.sp_book_download2);
            optionLayout3.setBackgroundResource(R.drawable.sp_book_download2);
            optionLayout4.setBackgroundResource(R.drawable.sp_book_download2);

            // -1 means no unpaid chapter was found. The dialog is already showing, so it stays
            // open with the default tier layout.
            int chapter = getFirstUnpaidIndex();
            if (chapter == -1) {
                return;
            }
            // The number of chapters from the first unpaid one to the end decides which tiers are
            // offered. Example: 120 chapters with the first unpaid at index 40 gives 80, which
            // falls in the 51 to 100 band, so the third option is hidden and greyed.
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
                // With 20 or fewer chapters left, only the fourth option remains, so it becomes
                // the selected mode and takes the highlighted background from the first row.
                currentMode = 4;
                buyOneCoinText.setVisibility(View.GONE);
                buyTwoCoinText.setVisibility(View.GONE);
                buyThreeCoinText.setVisibility(View.GONE);
                buyFourCoinText.setVisibility(View.VISIBLE);
                buyOneChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_999999));
                buyTwoChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_999999));
                buyThreeChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_999999));
                buyFourChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_4a4a4a));
                optionLayout1.setBackgroundResource(R.drawable.sp_book_download2);
                optionLayout4.setBackgroundResource(R.drawable.sp_book_download4);
                if (beforeCoin < chapters.get(3).chapterWords) {
                    chapterPresenter.requestRecharge(chapters.get(0).chapterWords - beforeCoin);
                }
            }
        }
    }

    @Override
    public void saveUserInfo(UserInfo userInfo) {
        if (UserLogin.hasLogin()) {
            AppConfig.getInstance().saveUserInfo(UserLogin.getUserLogin().getUserId(), userInfo);
        } else {
            AppConfig.getInstance().saveUserInfo(VisitorLogin.getVisitorLogin().getVisitorId(), userInfo);
        }
        DialogUtils.closeDialog(loadingDialog);
    }


    @Override
    public void onBatchDownloadResult(Base base, int batchCount) {
        DialogUtils.closeDialog(loadingDialog);
        // A status of 200 is treated as success; any other status only shows the server message.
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
            if (batchCount != 0) {
                // The end index is clamped to the list size. Example: 30 chapters, start 25 and
                // batchCount 10 give an end of 30, not 35. A batchCount of 0 means every remaining
                // chapter.
                endChapter = batchCount + startChapter >= chapterList.size() ? chapterList.size() : batchCount + startChapter;
            }
            for (int i = startChapter; i < endChapter; i++) {
                chapterList.get(i).setDownloadState(0);
                downloadChapter.add(chapterList.get(i));
            }
            // The whole list is written back in one transaction so the reset download states
            // persist along with everything else.
            realm.beginTransaction();
            realm.insertOrUpdate(chapterList);
            realm.commitTransaction();
            //当前阅读章节在购买范围内时刷新内容
            if (chapterIndex >= startChapter && chapterIndex < endChapter) {
                onChapterChanged(chapterIndex);
            }
            // The confirm button is disabled and shows 0% while the batch download runs, so it
            // cannot be pressed again.
            downConfirmButton.setText("0%");
            downConfirmButton.setBackgroundResource(R.color.gray_f1f1f1);
            downConfirmButton.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_999999));
            downConfirmButton.setClickable(false);
            downConfirmButton.setEnabled(false);
            if (chapterAdapter != null) {
                chapterAdapter.notifyDataSetChanged();
            }

            // Only the chapters in the purchased range are passed to the downloader.
            OssBatchUtils.getInstance().downloadBook(downloadChapter, 0);
        } else {
            new ToastBuilder(getContext()).message(base.message).show();
        }
        DialogUtils.closeDialog(loadingDialog);
    }

    @Override
    public void onBuyChaptersResult(Base base, boolean isAutoBuy, int singleCount, int curPosition) {
        if (base.status == 200) {
            int startChapter = curPosition;
            //全部下载
            int endChapter = 0;
            // A singleCount of 0 means through the last chapter; otherwise the end index is
            // clamped to the list size, as in the batch download.
            if (singleCount != 0) {
                endChapter = singleCount + startChapter >= chapterList.size() ? chapterList.size() : singleCount + startChapter;
            } else {
                endChapter = chapterList.size();
            }
            for (int i = startChapter; i < endChapter; i++) {
                chapterList.get(i).setDownloadState(0);
            }

            realm.beginTransaction();
            realm.insertOrUpdate(chapterList);
            realm.commitTransaction();

            // The page is refreshed and a success tip shown only when the purchased chapter is the
            // one on screen.
            if (curPosition == chapterIndex) {
                onChapterChanged(curPosition);
                if (isAutoBuy) {
                    showTipDelayed("自动购买成功");
                } else {
                    showTipDelayed("购买成功");
                }
            }
            // A count of 1 is tracked as a single purchase; any other count is tracked as a batch
            // purchase together with the number of chapters.
            if (singleCount == 1) {
                Map<String, String> params1 = new HashMap<>();
                params1.put("bookId", String.valueOf(bookId));
                params1.put("chapterId", String.valueOf(chapterList.get(curPosition).getChapterId()));
                EventTracker.trackEvent(getContext(), "event_read_single_buy", params1);
            } else {
                Map<String, String> params1 = new HashMap<>();
                params1.put("bookId", String.valueOf(bookId));
                params1.put("chapterId", String.valueOf(chapterList.get(curPosition).getChapterId()));
                params1.put("num", String.valueOf(singleCount));
                EventTracker.trackEvent(getContext(), "event_read_lot_buy", params1);
            }
            // The download-task prompt appears only after 10 or more chapters are bought, and only
            // while the per-account first-download flag is set.
            if (endChapter - startChapter >= 10 && SharedUtil.getBoolean((UserLogin.hasLogin() ? (UserLogin.getUserLogin().getId()) : VisitorLogin.getVisitorLogin().getVisitorId()) + "isFirstDownloadBookTask")) {
                //提示去做下载任务，下载10章节
                chapterPresenter.showDownloadPrompt(5);
            }
        } else {
            DialogUtils.closeDialog(loadingDialog);
            new ToastBuilder(getContext()).message(base.message).show();
        }
    }

    @Override
    public void onAutoBuyNextResult(Base base, boolean isAutoBuy, int singleCount, int curPosition) {
        // Chapters bought ahead of time are only marked and stored; the current page is not
        // reloaded, and a failed result is dropped without any message.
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
                chapterList.get(i).setDownloadState(0);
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
        // Guards against a reading position beyond the loaded list.
        if (chapterIndex >= chapterList.size()) {
            return;
        }
        Chapter chapter = chapterList.get(chapterIndex);
        int chapterWords = chapter.getPrice();
        // Coupons count toward the balance along with coins when checking whether the chapter
        // price is affordable.
        if (userInfo.coin + userInfo.couponAmount < chapterWords) {
            loadVipChapter(chapterWords, userInfo, chapter.getPayType());
            binding.buyStatusText.setText("余额不足,去充值");
        } else {
            int buyState = 0;
            if (UserLogin.hasLogin()) {
                buyState = AppConfig.getInstance().getBuyState(UserLogin.getUserLogin().getUserId(), bookId);
            } else {
                buyState = AppConfig.getInstance().getBuyState(VisitorLogin.getVisitorLogin().getVisitorId(), bookId);
            }
            binding.buyStatusText.setText("立即购买");
            // For a buy state of -1, the user's autoBuy flag decides between buying at once and
            // showing the purchase page. A state of 0 always shows the purchase page, and a state
            // of 1 always buys.
            if (buyState == -1) {
                if (userInfo.autoBuy) {
                    int chapter1 = getFirstUnpaidIndex();
                    if (chapter1 == -1) {
                        return;
                    }
                    chapterPresenter.buyChapter(bookId, String.valueOf(chapterList.get(chapter1).getChapterKey()), 1, true, chapter1);
                } else {
                    loadVipChapter(chapterWords, userInfo, chapter.getPayType());
                }
            } else if (buyState == 0) {
                loadVipChapter(chapterWords, userInfo, chapter.getPayType());
            } else if (buyState == 1) {
                int chapter1 = getFirstUnpaidIndex();
                if (chapter1 == -1) {
                    return;
                }
                // Two chapters are bought together only when a following chapter exists.
                if (chapter1 + 1 < chapterList.size()) {
                    //余额够买两章时一次购买两章
                    Chapter chapter2 = chapterList.get(chapter1);
                    Chapter chapter3 = chapterList.get(chapter1+1);
                    // The check is strict. Example: prices 10 and 12 with a balance of 25 buy two
                    // chapters, while a balance of exactly 22 buys one.
                    if (chapter2.getPrice() + chapter3.getPrice() < userInfo.coin + userInfo.couponAmount) {
                        chapterPresenter.buyChapter(bookId, String.valueOf(chapterList.get(chapter1).getChapterKey()), 2, true, chapter1);
                        // Remembers the chapter that was bought ahead together with the current
                        // one.
                        autoBuyChapter = chapter1 + 1;
                    } else {
                        chapterPresenter.buyChapter(bookId, String.valueOf(chapterList.get(chapter1).getChapterKey()), 1, true, chapter1);
                    }
                } else {
                    chapterPresenter.buyChapter(bookId, String.valueOf(chapterList.get(chapter1).getChapterKey()), 1, true, chapter1);
                }
            }
        }
        // The latest user info is stored on every path that reaches here. The early returns above
        // skip this save.
        if (UserLogin.hasLogin()) {
            AppConfig.getInstance().saveUserInfo(UserLogin.getUserLogin().getUserId(), userInfo);
        } else {
            AppConfig.getInstance().saveUserInfo(VisitorLogin.getVisitorLogin().getVisitorId(), userInfo);
        }
        // Only dialogs that are currently open have their balance text refreshed.
        if (buyDialog2 != null && buyDialog2.isShowing()) {
            // 更新余额
            balanceText.setText(userInfo.coin + "金币+" + userInfo.couponAmount + "海券");
        }
        if (buyDialog != null && buyDialog.isShowing()) {
            // 更新余额
            coinBalanceText.setText(String.valueOf(userInfo.coin));
            refreshBalanceDisplay();
        }
    }

    /**
     * Positions follow the menu order: 0 directory, 1 font size, 2 night mode.
     */
    private class MenuItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                // The panel opens even when no chapters are loaded; only the directory dialog
                // needs the list.
                case 0://目录
                    showPanel();
                    if (chapterList != null) {
                        showDirectoryDialog();
                    }
                    break;
                case 1://字体大小
                    // Tapping the item again hides the font size panel.
                    if (isViewVisible(binding.menuLayout.fontSizeLayout)) {
                        hideViews(new View[]{binding.menuLayout.fontSizeLayout});
                    } else {
                        showViews(new View[]{binding.menuLayout.fontSizeLayout});
                    }
                    break;
                case 2://夜间模式
                    toggleNightMode();
                    LogControlManager.getInstance().insertOrUpdateAppReadChangeModelClick();
                    break;
            }
        }
    }

    /**
     * Message 1 hides the brightness bar by setting its alpha to 0 instead of removing it, which
     * keeps its layout space.
     */
    private class HideHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                if(brightnessBar != null)
                brightnessBar.setAlpha(0);
            }
        }
    }

    /**
     * Keeps the five brightness bars in the menu in step and applies the value to the window as it
     * changes.
     */
    private class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            setSeekProgress(progress, binding.menuLayout.brightnessSeekBarFirst);
            setSeekProgress(progress, binding.menuLayout.brightnessSeekBarSecond);
            setSeekProgress(progress, binding.menuLayout.brightnessSeekBarThird);
            setSeekProgress(progress, binding.menuLayout.brightnessSeekBarFourth);
            setSeekProgress(progress, binding.menuLayout.brightnessSeekBarFifth);
            SystemBrightUtils.getInstance().setBrightness(NovelUI.this, progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Brightness is persisted only when the drag ends, not on every progress change.
            ReadSettingsManager.getInstance().saveBrightness(seekBar.getProgress());
        }
    }
}
