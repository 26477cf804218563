package com.obderen.gungunbook.ui.novel;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.obderen.framework.base.Base;
import com.obderen.framework.login.UserLogin;
import com.obderen.framework.login.VisitorLogin;
import com.obderen.framework.toast.ToastBuilder;
import com.obderen.framework.utils.ActivityUtils;
import com.obderen.framework.utils.DensityUtils;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.bean.IsShelf;
import com.obderen.gungunbook.bean.Share;
import com.obderen.gungunbook.bean.UserBuyChapter;
import com.obderen.gungunbook.bean.UserInfo;
import com.obderen.gungunbook.bus.MessageBus;
import com.obderen.gungunbook.config.AppConfig;
import com.obderen.gungunbook.helper.BookApi;
import com.obderen.gungunbook.helper.DialogUtils;
import com.obderen.gungunbook.model.Chapter;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.gungunbook.ui.contract.BuyChapterView;
import com.obderen.gungunbook.ui.novel.contract.ChapterBuyView;
import com.obderen.gungunbook.ui.novel.weight.BaseNovelUI;
import com.obderen.gungunbook.ui.novel.weight.callback.NovelWeightCallback;
import com.obderen.gungunbook.ui.read.cache.ChapterCacheManager;
import com.obderen.gungunbook.ui.tab.TabUI;
import com.obderen.gungunbook.utils.aliyun.OssUtils;
import com.obderen.gungunbook.utils.log.LogControlManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.util.ArrayList;
import java.util.List;

public class NovelUI extends BaseNovelUI implements GestureDetector.OnGestureListener, OssUtils.OnBookCallback, BookApi.BookApiCallback, BuyChapterView, ChapterBuyView, NovelWeightCallback {

    String payChannel = "wxPayApp";//支付方式
    boolean canNavigate = true;//是否允许跳转
    boolean autoBuyEnabled = false;
    boolean isDownloading = false;
    private String bookName, bookName2, bookAuthor, bookAuthorId;
    private int bookId, currentMode = 1, chapterIndex = 0, backAction = 0, lastBrightnessLevel = 0;
    private List<Chapter> chapterList;

    private ChapterPresenter chapterPresenter;

    private RelativeLayout optionLayout1, optionLayout2, optionLayout3, optionLayout4;
    private ArrayList<UserBuyChapter> buyChapters;

    private Dialog buyDialog, buyDialog2, loadingDialog;
    private UserInfo userInfo;

    private TextView buyOneCoinText, buyTwoCoinText, buyThreeCoinText, buyFourCoinText;
    private TextView buyButtonText;
    private RelativeLayout buyOptionLayout1, buyOptionLayout2, buyOptionLayout3, buyOptionLayout4;
    private TextView downOneCoinText, downTwoCoinText, downThreeCoinText, downFourCoinText;
    private TextView coinBalanceText, downStartButton;
    private TextView downOneChapterText, downTwoChapterText, downThreeChapterText, downFourChapterText;
    private CheckBox autoBuyCheckBox;
    private TextView downBuyFreeText;
    float touchDownX = 0.0F;
    float touchDownY = 0.0F;
    float touchMoveDistance = 0.0F;

    //隐藏亮度进度条
    private class HideSeekBarHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1 && NovelUI.this.verticalSeekBar != null) {
                NovelUI.this.verticalSeekBar.setAlpha(0.0F);
            }
        }
    }

    //行间距切换
    private class LineSpaceChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // Reads the checked id back from the group instead of using checkedId. An id other
            // than the three spacing buttons leaves the line spacing as it was.
            int checkedRadioButtonId = group.getCheckedRadioButtonId();
            // Spacing changes are dropped while the reading widget does not exist.
            if (NovelUI.this.novelWeight == null) {
                return;
            }
            // Line spacing multipliers are 1.5 for small, 1.8 for normal and 2.0 for big.
            if (checkedRadioButtonId == R.id.rbSpaceSmall) {
                NovelUI.this.novelWeight.setLineSpace(1.5F);
            } else if (checkedRadioButtonId == R.id.rbSpaceNormal) {
                NovelUI.this.novelWeight.setLineSpace(1.8F);
            } else if (checkedRadioButtonId == R.id.rbSpaceBig) {
                NovelUI.this.novelWeight.setLineSpace(2.0F);
            }
        }
    }

    private class MenuItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            switch (position) {
                case 0:
                    // The panel is always shown, but the directory only opens once the chapter
                    // list has loaded.
                    NovelUI.this.showPanel();
                    if (NovelUI.this.chapterList != null) {
                        NovelUI.this.showDirectory();
                    }
                    break;
                case 1:
                    // Position 1 toggles the settings layout: it hides it if it is showing,
                    // otherwise shows it.
                    if (NovelUI.this.isViewShowing(NovelUI.this.binding.readMenu.settingLayout)) {
                        NovelUI.this.hideViews(new View[]{NovelUI.this.binding.readMenu.settingLayout});
                        break;
                    }
                    NovelUI.this.showViews(new View[]{NovelUI.this.binding.readMenu.settingLayout});
                    break;
                case 2:
                    // Switches the read mode first, then records the mode-change click for
                    // logging.
                    NovelUI.this.changeReadMode();
                    LogControlManager.getInstance().insertOrUpdateAppReadChangeModelClick();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onStatusResult(Base base) {
        int status = base.status;
    }

    @Override
    public void onPayResult(Base base) {
        // Only status 200 acts. backAction 0 closes this screen, 1 reopens the book and shows the
        // panel, and 3 closes every screen except the tab screen and asks it for the shelf tab.
        // Any other value only sets canNavigate.
        if (base.status == 200) {
            canNavigate = true;
            if (backAction == 0) {
                finish();
            } else if (backAction == 1) {
                Navigator.getInstance().openBook(getContext(), bookId, 0, bookName, bookName2, bookAuthorId);
                showPanel();
            } else if (backAction == 3) {
                ActivityUtils.finishAllExcept(TabUI.class);
                finish();
                MessageBus.getInstance().post("TAB_SHELF", "");
            }
        }
    }


    @Override
    public void onShelfStatus(IsShelf base) {
        if (base.status == 200) {
            // canNavigate follows the book's shelf state, and only when the response status is
            // 200.
            canNavigate = base.isBookShelf;
        }
    }

    @Override
    public void onShareResult(Share base, SHARE_MEDIA share_media) {
        // The loading dialog is dismissed before either outcome, so a failed share does not leave
        // it on screen.
        DialogUtils.dismiss(loadingDialog);
        if (base.status == 200) {
            shareWeb(share_media, base);
        } else {
            new ToastBuilder(getContext()).setMessage(base.message).show();
        }
    }

    @Override
    public void onBuyChaptersLoaded(ArrayList<UserBuyChapter> base) {
        // Stores the price tiers before anything else, so the selectOption methods and onBuyClick
        // can read them.
        DialogUtils.dismiss(loadingDialog);
        buyChapters = base;
        // The balance comes from the logged-in user if there is one, otherwise from the visitor
        // account.
        if (UserLogin.hasLogin()) {
            UserInfo infos = AppConfig.getInstance().getUserInfo(UserLogin.getUserLogin().getUserId());
            int currentBalance = infos.coin;
            coinBalanceText.setText(String.valueOf(infos.coin));
        } else {
            UserInfo infos = AppConfig.getInstance().getUserInfo(VisitorLogin.getVisitorLogin().getVisitorId());
            int currentBalance = infos.coin;
            coinBalanceText.setText(String.valueOf(infos.coin));
        }
        int firstUnPaidChapterdIndex = getFirstUnpaidIndex();
        if (firstUnPaidChapterdIndex == -1) {
            downStartButton.setText("开始章节：");
        } else {
            downStartButton.setText("开始章节：" + chapterList.get(firstUnPaidChapterdIndex).getTitle());
        }
        // The dialog is only built and shown when exactly four tiers come back. Tiers 0 to 2 show
        // a price only, and tier 3 also shows its chapter count.
        if (base.size() == 4) {
            downOneCoinText.setText(base.get(0).chapterWords + "金币");
            downTwoCoinText.setText(base.get(1).chapterWords + "金币");
            downThreeCoinText.setText(base.get(2).chapterWords + "金币");
            downFourCoinText.setText(base.get(3).chapterNum + "章·" + base.get(3).chapterWords + "金币");
            buyDialog.show();
            buyOptionLayout1.setBackgroundResource(R.drawable.sp_book_download2);
            buyOptionLayout2.setBackgroundResource(R.drawable.sp_book_download2);
            buyOptionLayout3.setBackgroundResource(R.drawable.sp_book_download2);
            buyOptionLayout4.setBackgroundResource(R.drawable.sp_book_download2);
            boolean isAllCached = true;
            // Any chapter with buy status 0 whose cached text is shorter than 5 characters counts
            // as not downloaded.
            for (Chapter c : chapterList) {
                //  遍历是否已经缓存了
                if (c.getBuyStatus() == 0 &&
                        ChapterCacheManager.getInstance().getCachedChapter(String.valueOf(bookId), String.valueOf(c.getChapterId())).length() <
                                5L) {
                    isAllCached = false;
                }
            }
            int startIndex = getFirstUnpaidIndex();
            // With no start chapter the dialog stays open, but the tier visibility and
            // refreshBuyDialog are skipped.
            if (startIndex == -1) {
                return;
            }
            // Number of chapters from the start chapter to the end of the list. Example: 150
            // chapters with a start index of 110 gives 40.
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
                // When everything is cached the tiers keep the visibility they had before, and
                // only the toast is added.
                Toast.makeText(getContext(), "已经下载过了!", Toast.LENGTH_LONG).show();
            }
            refreshBuyDialog();
        }
    }

    /**
     * Selects tier 3 (currentMode 4). It ignores a hidden tier, tiers that have not loaded yet,
     * and a repeat of the current choice.
     */
    private void selectOption5(View view) {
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
        optionLayout1.setBackgroundResource(R.drawable.sp_book_download2);
        optionLayout2.setBackgroundResource(R.drawable.sp_book_download2);
        optionLayout3.setBackgroundResource(R.drawable.sp_book_download2);
        // The selected tier gets a member background only when isMember is 1 and an end time is
        // set.
        if (mUserInfo != null) {
            //是否是会员
            if (mUserInfo.isMember == 1 && !TextUtils.isEmpty(mUserInfo.memberEndTime)) {
                optionLayout4.setBackgroundResource(R.drawable.sp_book_download4);
            } else {
                optionLayout4.setBackgroundResource(R.drawable.sp_book_download3);
            }
        }
        // Coins and coupons together must cover the tier price, or the button offers a recharge
        // instead.
        if (mUserInfo.coin + mUserInfo.couponAmount < buyChapters.get(3).chapterWords) {
            buyButtonText.setText("余额不足,去充值");
        } else {
            buyButtonText.setText("立即购买");
        }
    }

    /**
     * Selects tier 2 (currentMode 3), using the same guards and highlighting as the other tier
     * selectors.
     */
    private void selectOption4(View view) {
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
        optionLayout1.setBackgroundResource(R.drawable.sp_book_download2);
        optionLayout2.setBackgroundResource(R.drawable.sp_book_download2);
        optionLayout4.setBackgroundResource(R.drawable.sp_book_download2);
        if (mUserInfo != null) {
            //是否是会员
            if (mUserInfo.isMember == 1 && !TextUtils.isEmpty(mUserInfo.memberEndTime)) {
                optionLayout3.setBackgroundResource(R.drawable.sp_book_download4);
            } else {
                optionLayout3.setBackgroundResource(R.drawable.sp_book_download3);
            }
        }
        if (mUserInfo.coin + mUserInfo.couponAmount < buyChapters.get(2).chapterWords) {
            buyButtonText.setText("余额不足,去充值");
        } else {
            buyButtonText.setText("立即购买");
        }
    }

    /**
     * Selects tier 1 (currentMode 2).
     */
    private void selectOption3(View view) {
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
        optionLayout1.setBackgroundResource(R.drawable.sp_book_download2);
        optionLayout3.setBackgroundResource(R.drawable.sp_book_download2);
        optionLayout4.setBackgroundResource(R.drawable.sp_book_download2);
        if (mUserInfo != null) {
            //是否是会员
            if (mUserInfo.isMember == 1 && !TextUtils.isEmpty(mUserInfo.memberEndTime)) {
                optionLayout2.setBackgroundResource(R.drawable.sp_book_download4);
            } else {
                optionLayout2.setBackgroundResource(R.drawable.sp_book_download3);
            }
        }
        if (mUserInfo.coin + mUserInfo.couponAmount < buyChapters.get(1).chapterWords) {
            buyButtonText.setText("余额不足,去充值");
        } else {
            buyButtonText.setText("立即购买");
        }
    }

    /**
     * Selects tier 0 (currentMode 1). Because currentMode starts at 1, this returns early until
     * another tier has been chosen.
     */
    private void selectOption2(View view) {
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
        optionLayout2.setBackgroundResource(R.drawable.sp_book_download2);
        optionLayout3.setBackgroundResource(R.drawable.sp_book_download2);
        optionLayout4.setBackgroundResource(R.drawable.sp_book_download2);
        if (mUserInfo != null) {
            //是否是会员
            if (mUserInfo.isMember == 1 && !TextUtils.isEmpty(mUserInfo.memberEndTime)) {
                optionLayout1.setBackgroundResource(R.drawable.sp_book_download4);
            } else {
                optionLayout1.setBackgroundResource(R.drawable.sp_book_download3);
            }
        }
        if (mUserInfo.coin + mUserInfo.couponAmount < buyChapters.get(0).chapterWords) {
            buyButtonText.setText("余额不足,去充值");
        } else {
            buyButtonText.setText("立即购买");
        }
    }

    /**
     * currentMode 1 to 4 buys 20, 50, 100 or 0 chapters, priced by buyChapters index 0 to 3. The
     * purchase starts from the chapter number at the index from getFirstUnpaidIndex.
     */
    private void onBuyClick(View view) {
//            判断余额是否足够
        int currentChapterIndex = getFirstUnpaidIndex();
        // No start chapter means nothing is bought and buyDialog2 stays open.
        if (currentChapterIndex == -1) {
            return;
        }
        switch (currentMode) {
            case 1:
                // A short balance sends the user to recharge instead of buying. In both cases
                // buyDialog2 is dismissed afterwards.
                if (userInfo.coin + userInfo.couponAmount >= buyChapters.get(0).chapterWords) {
                    chapterPresenter.buyChapters(bookId,
                            String.valueOf(chapterList.get(currentChapterIndex).getChapterNo()),
                            20,
                            false, currentChapterIndex);
                } else {
                    Navigator.getInstance().openRecharge(getContext());
                }
                break;
            case 2:
                if (userInfo.couponAmount + userInfo.coin >= buyChapters.get(1).chapterWords) {
                    chapterPresenter.buyChapters(bookId,
                            String.valueOf(chapterList.get(currentChapterIndex).getChapterNo()),
                            50,
                            false, currentChapterIndex);
                } else {
                    Navigator.getInstance().openRecharge(getContext());
                }
                break;
            case 3:
                if (userInfo.couponAmount + userInfo.coin >= buyChapters.get(2).chapterWords) {
                    chapterPresenter.buyChapters(bookId,
                            String.valueOf(chapterList.get(currentChapterIndex).getChapterNo()),
                            100,
                            false, currentChapterIndex);
                } else {
                    Navigator.getInstance().openRecharge(getContext());
                }
                break;
            case 4:
                if (userInfo.couponAmount + userInfo.coin >= buyChapters.get(3).chapterWords) {
                    chapterPresenter.buyChapters(bookId,
                            String.valueOf(chapterList.get(currentChapterIndex).getChapterNo()),
                            0,
                            false, currentChapterIndex);
                } else {
                    Navigator.getInstance().openRecharge(getContext());
                }
                break;
        }

        if (buyDialog2 != null) {
            buyDialog2.dismiss();
        }
    }

    /**
     * Collects chapters with buy status 0, fewer than 5 cached characters and a nonzero chapter
     * number. Unlike the cache check in onBuyChaptersLoaded, this skips chapter number 0.
     */
    private ArrayList<Chapter> getUnpaidChapters() {
        ArrayList<Chapter> unpaidChapters = new ArrayList<>();
        for (Chapter c : chapterList) {
            if (c.getBuyStatus() == 0 &&
                    ChapterCacheManager.getInstance().getCachedChapter
                            (String.valueOf(bookId), String.valueOf(c.getChapterId())).length() < 5L
                    && c.getChapterNo() != 0) {
                unpaidChapters.add(c);
            }
        }
        return unpaidChapters;
    }

    /**
     * Scans from chapterIndex for the first chapter whose buy status is 1 and returns its list
     * index. It returns -1 when the list is missing or chapterIndex is past its end.
     */
    private int getFirstUnpaidIndex() {
        //防守
        if (chapterList == null) return -1;
        if (chapterIndex < chapterList.size()) {
            for (int i = chapterIndex; i < chapterList.size(); i++) {
                if (chapterList.get(i).getBuyStatus() == 1) {
                    return i;
                }
            }
        } else {
            return -1;
        }
        return chapterList.get(chapterIndex).getChapterNo();
    }

    private void showPayDialog(String pid) {
        final Dialog payTypeDialog = new Dialog(this, R.style.BottomDialog);
        View comDialog = View.inflate(this, R.layout.dialog_pay_two, null);
        payTypeDialog.setContentView(comDialog);
        ViewGroup.LayoutParams layoutParams = comDialog.getLayoutParams();
        // The dialog is the screen width minus 18dp on each side. Example: on a 1080px screen
        // where 18dp is 54px, the width is 1080 - 108 = 972px.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels - DensityUtils.getInstance().dp2px(getContext(), 18.0F) * 2;
        layoutParams.height = DensityUtils.getInstance().dp2px(getContext(), 275.0F);
        comDialog.setLayoutParams(layoutParams);
        if (payTypeDialog.getWindow() != null) {
            payTypeDialog.getWindow().setGravity(Gravity.CENTER);
        }

        ImageView payback = (ImageView) comDialog.findViewById(R.id.iv_pay_back);
        // Every close path dismisses the same dialog instance that the lambdas capture.
        payback.setOnClickListener(v -> dismissPayDialog(payTypeDialog, v));
        LinearLayout ll_pay_type_wechat = (LinearLayout) comDialog.findViewById(R.id.ll_pay_type_wechat);
        LinearLayout ll_pay_type_alipay = (LinearLayout) comDialog.findViewById(R.id.ll_pay_type_alipay);
        ll_pay_type_alipay.setOnClickListener(v -> onAliPayClick(payTypeDialog, pid, v));

        ll_pay_type_wechat.setOnClickListener(v -> onWeChatPayClick(payTypeDialog, pid, v));

        // Tapping outside closes the chooser without creating an order.
        payTypeDialog.setCanceledOnTouchOutside(true);
        payTypeDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        payTypeDialog.show();
    }

    private static void dismissPayDialog(Dialog payTypeDialog, View view) {
        payTypeDialog.dismiss();
    }

    private void onAliPayClick(Dialog payTypeDialog, String pid, View view) {
        // Records the chosen channel in payChannel, and closes the chooser before the loading
        // dialog appears.
        payChannel = "aliPayApp";
        payTypeDialog.dismiss();
        loadingDialog = DialogUtils.showLoading(getContext());
        chapterPresenter.createAliPayOrder(pid, "1", bookId);
    }

    private void onWeChatPayClick(Dialog payTypeDialog, String pid, View view) {
        // Without WeChat installed the chooser stays open, payChannel keeps its previous value and
        // no order is created.
        if (!isWeChatInstalled(getContext())) {
            DialogUtils.dismiss(loadingDialog);
            new ToastBuilder(getContext()).setMessage("请安装微信客户端").show();
            return;
        }
        payChannel = "wxPayApp";
        payTypeDialog.dismiss();
        loadingDialog = DialogUtils.showLoading(getContext());
        chapterPresenter.createWxPayOrder(pid, "1", bookId);
    }

}
