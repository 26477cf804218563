package com.obderen.gungunbook.ui.novel;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import com.flyco.roundview.RoundFrameLayout;
import com.flyco.roundview.RoundTextView;
import com.obderen.framework.toast.ToastBuilder;
import com.obderen.framework.utils.DensityUtils;
import com.obderen.framework.utils.LogUtils;
import com.obderen.gungunbook.bean.PayResult;
import com.obderen.gungunbook.bean.RecommendProduct;
import com.obderen.gungunbook.bean.UserInfo;
import com.obderen.gungunbook.databinding.NovelBinding;
import com.obderen.gungunbook.helper.ReadSettingsHelper;
import com.obderen.gungunbook.helper.BookApi;
import com.obderen.gungunbook.model.Chapter;
import com.obderen.gungunbook.pay.parameter.PayAliParameter;
import com.obderen.gungunbook.pay.parameter.PayWeChatParameter;
import com.obderen.gungunbook.ui.novel.weight.BaseNovelUI;
import com.obderen.gungunbook.ui.novel.weight.NovelWeight;
import com.obderen.gungunbook.utils.BookInfoFormartUtil;
import com.obderen.gungunbook.utils.SystemBrightUtils;
import com.obderen.gungunbook.utils.TextFormat;
import com.obderen.gungunbook.utils.aliyun.OssUtils;
import com.obderen.gungunbook.utils.log.LogControlManager;

import io.realm.y;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NovelUI extends BaseNovelUI implements GestureDetector.OnGestureListener, BookApi.BookApiCallback, com.obderen.gungunbook.ui.purchase.BuyChapterView, com.obderen.gungunbook.ui.novel.contract.ChapterBuyView, com.obderen.gungunbook.ui.novel.weight.listener.NovelWeightCallback, OssUtils.OnBookCallback {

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
    private Dialog loadingDialog;
    private Dialog payDialog;

    /**
     * This is the channel sent when a pending payment is queried again.
     */
    String payChannel = "wxPayApp";
    boolean isSingleBuy = false;
    boolean isDownloading = false;
    private String orderId;
    private String bookImg;
    private String bookAuthorId;
    private String bookCategoryName;
    private String bookSource;
    double productPrice;

    private NovelWeight novelWeight;
    private com.obderen.gungunbook.ui.ChapterStatistics chapterStatistics;

    private io.realm.l realm;
    private y<Chapter> chapterResults;
    private ImageView coverImage;
    private List<Chapter> chapterList;
    private com.obderen.gungunbook.adapter.MenuAdapter adapter;

    private int currentMode = 1;
    private int chapterIndex = 0;
    private int fontSizeLevel = 1;
    private int backAction = 0;
    private int bookId;
    private int lastBrightnessLevel = 0;
    private int displayMode;
    int chapterCount;

    private TextView titleView;

    private com.obderen.gungunbook.ui.novel.ChapterPresenter chapterPresenter;
    private UserInfo userInfo;

    CountDownTimer countDownTimer;
    ObjectAnimator fadeInAnimator;
    AnimatorSet animatorSet;
    private NovelBinding binding;
    float touchStartY = 0.0F;
    float brightness = 0.0F;
    float lastTouchY = 0.0F;

    private class HideHintHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // The hint is hidden through its alpha, not its visibility, so it keeps its place in
            // the layout. Only message 1 does this.
            if (message.what == 1 && hintView != null) {
                hintView.setAlpha(0.0F);
            }
        }
    }

    private class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // All five brightness bars are kept on the same value, and the screen brightness
            // follows live. The value is saved only when the drag stops.
            setSeekProgress(progress, binding.readMenu.brightnessBar);
            setSeekProgress(progress, binding.readMenu.settingBrightnessBar);
            setSeekProgress(progress, binding.readMenu.fontBrightnessBar);
            setSeekProgress(progress, binding.readMenu.themeBrightnessBar);
            setSeekProgress(progress, binding.readMenu.spaceBrightnessBar);
            SystemBrightUtils.getInstance().setBrightness(NovelUI.this, progress);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            com.obderen.gungunbook.ui.read.setting.ReadSettingsManager.getInstance().saveBrightness(seekBar.getProgress());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
    }

    private class LineSpaceChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            int checkedRadioButtonId = group.getCheckedRadioButtonId();
            // The line space changes only after the reader view exists. A checked id other than
            // the three options is ignored.
            if (novelWeight == null) {
                return;
            }
            if (checkedRadioButtonId == com.obderen.gungunbook.R.id.rbSpaceSmall) {
                // Small, normal and big spacing map to 1.5, 1.8 and 2.0.
                novelWeight.setLineSpace(1.5F);
            } else if (checkedRadioButtonId == com.obderen.gungunbook.R.id.rbSpaceNormal) {
                novelWeight.setLineSpace(1.8F);
            } else if (checkedRadioButtonId == com.obderen.gungunbook.R.id.rbSpaceBig) {
                novelWeight.setLineSpace(2.0F);
            }
        }
    }

    private class MenuItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    hidePanel();
                    // The panel is always hidden, but the directory opens only once the chapter
                    // list has been loaded.
                    if (chapterList != null) {
                        openDirectory();
                    }
                    break;
                case 1:
                    // A second tap on the settings item closes the panel that the first tap
                    // opened.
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

    @Override
    public void showRecommendProducts(ArrayList<RecommendProduct> products) {
        // The third frame is hidden before filling, so a list with fewer than three products never
        // shows a stale third offer. Only sizes 1 to 3 fill frames; every other size takes the
        // default branch.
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
                if (products.get(2).isFirst == 1) {
                    showViews(thirdProductButton);
                    hideViews(thirdCouponButton);
                    thirdProductButton.setText(String.format(getString(com.obderen.gungunbook.R.string.read_ticket_normal_format), products.get(2).couponAmount));
                } else {
                    hideViews(thirdProductButton);
                    // The coupon button is hidden only when couponAmount is exactly "0". Any other
                    // value, including null, shows it.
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
        showBottomMenu();
        // Both listeners are set whatever the list size, so each click handler checks the size
        // before indexing.
        firstItemFrame.setOnClickListener(v -> onFirstProductClick(products, v));
        secondItemFrame.setOnClickListener(v -> onSecondProductClick(products, v));
    }

    private void onFirstProductClick(ArrayList<RecommendProduct> products, View view) {
        if (products.size() > 0) {
            showPayDialog(products.get(0).productId);
            // Clearing both flags marks this purchase as a plain recharge, which decides the event
            // name in handlePayResult.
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

    @Override
    public void onAliPayParameter(PayAliParameter parameter) {
        com.obderen.gungunbook.helper.DialogUtils.dismiss(loadingDialog);
        if (parameter.status == 200) {
            // The order id is kept so that handlePayResult can query this order again if the
            // payment is still pending.
            orderId = parameter.getOrderId();
            com.obderen.gungunbook.pay.PayManager.getInstance().pay(getActivityContext(), parameter);
        } else {
            new ToastBuilder(getActivityContext()).setText(parameter.message).show();
        }
    }

    @Override
    public void onWeChatPayParameter(PayWeChatParameter parameter) {
        com.obderen.gungunbook.helper.DialogUtils.dismiss(loadingDialog);
        if (parameter.status == 200) {
            // Here the order id is stored after pay() returns, while the Alipay path stores it
            // before; anything reading orderId during pay() sees a different value on each path.
            com.obderen.gungunbook.pay.PayManager.getInstance().pay(getActivityContext(), parameter);
            orderId = parameter.getOrderId();
        } else {
            new ToastBuilder(getActivityContext()).setText(parameter.message).show();
        }
    }

    @Override
    public void handlePayResult(PayResult payResult) {
        if (payResult.status == 200) {
            if ("TRADE_SUCCESS".equals(payResult.payStatus)) {
                com.obderen.gungunbook.helper.DialogUtils.dismiss(loadingDialog);
                com.obderen.gungunbook.event.EventPoster.getInstance().post("PAY_SUCCESS_END", "");
                ReadSettingsHelper.refresh(getActivityContext());
                Map<String, String> eventParams = new HashMap<>();
                eventParams.put("bookId", String.valueOf(bookId));
                eventParams.put("money", String.valueOf(productPrice));
                // Exactly one recharge event is tracked, and isDownloading wins over isSingleBuy.
                // The product click handlers clear both flags, so their purchases are reported as
                // event_read_lot_buy_recharge, with money taken from productPrice.
                if (isDownloading) {
                    com.obderen.gungunbook.stat.EventTracker.track(getActivityContext(), "event_read_lot_down_recharge", eventParams);
                } else if (isSingleBuy) {
                    com.obderen.gungunbook.stat.EventTracker.track(getActivityContext(), "event_read_single_buy_recharge", eventParams);
                } else {
                    com.obderen.gungunbook.stat.EventTracker.track(getActivityContext(), "event_read_lot_buy_recharge", eventParams);
                }
            } else {
                // A 200 status whose payStatus is not TRADE_SUCCESS means the order is not settled
                // yet, so the result is queried again with the same channel and order id; the
                // loading dialog stays open until a later result arrives.
                this.chapterPresenter.queryPayResult(payChannel, orderId);
            }
        } else {
            // A non-200 status only closes the loading dialog; no event is posted and nothing is
            // tracked.
            com.obderen.gungunbook.helper.DialogUtils.dismiss(this.loadingDialog);
        }
    }

    @Override
    public void onUserInfoUpdated(UserInfo userInfo) {
        LogUtils.Companion.d("阅读页:购买会员成功，然后去更新用户信息获取用户成功，然后跳转到对应章节");
        this.userInfo = userInfo;
        // The current chapter is reloaded only if the refreshed user is a member with an end time
        // and that chapter is VIP. chapterList must be non-null and chapterIndex in range.
        if (userInfo.isMember ==1&& !TextUtils.isEmpty(userInfo.memberEndTime) && chapterList.get(chapterIndex).getIsVip() == 1) {
            this.onChapterChanged(chapterIndex);
        }
    }

    private void loadVipChapter(int price, UserInfo userInfo, int chapterType) {
        showViews(binding.buyLoadingView);
        // The content path comes from the chapter at the current index when the download starts,
        // so chapterList must be loaded and chapterIndex must be in range.
        OssUtils.getInstance().downloadVipBook(chapterList.get(chapterIndex).getContentPath(), chapterIndex, new OssUtils.OnVipBookCallback() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccessDown(String content, int chapterIndex) {
                // The download callback is not assumed to run on the UI thread, so the view
                // updates are posted there. The chapterIndex passed in is the index the download
                // was started with, and the title lookup uses it rather than the field.
                runOnUiThread(() -> showVipChapter(userInfo, chapterType, price, content, chapterIndex));
            }

            private void showVipChapter(UserInfo userInfo, int chapterType, int price, String content, int chapterIndex) {
                showViews(binding.buyLayout);
                hideViews(binding.contentLayout, binding.stateLayout);
                showLoadingImage();
                showViews(binding.balanceText);
                // For example, coin 120 and couponAmount 30 show as 余额：120金币+30海券.
                binding.balanceText.setText("余额：" + userInfo.coin + "金币+" + userInfo.couponAmount + "海券");
                LogUtils.Companion.d("当前是否是会员:" + userInfo.isMember + ",当前的字符串" + userInfo.memberEndTime + ",当前章节是否免费:" + chapterType);
                // The VIP button is shown only to a user who is not a member, has no member end
                // time, and is on a chapter whose type is 1. In every other case it is hidden, so
                // a previous chapter's button does not carry over.
                if (userInfo.isMember == 0 && TextUtils.isEmpty(userInfo.memberEndTime) && chapterType == 1) {
                    binding.vipOpenButton.setVisibility(View.VISIBLE);
                    LogUtils.Companion.d("阅读页,当前是会员 并且 该本是VIP的书");
                    binding.vipOpenButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            com.obderen.gungunbook.router.Navigator.getInstance().openVip(NovelUI.this);
                            com.obderen.gungunbook.analytics.Analytics.instance.onEvent("read_list_vip_open");
                            chapterStatistics.record("read_list_vip_open");
                        }
                    });
                } else {
                    binding.vipOpenButton.setVisibility(View.GONE);
                }
                binding.priceText.setText(price + "金币");
                binding.chapterContentText.setText(BookInfoFormartUtil.formatContent(content));
                binding.chapterTitleText.setText(chapterList.get(chapterIndex).getTitle());
            }

            @Override
            public void onFailureDown(int errorCode) {
                showViews(binding.errorLayout.errorView);
            }
        });
    }

    @Override
    public void onLoadingStarted() {
        showLoadingImage();
    }

    private void togglePanel() {
        // The panel counts as open if any of the three parts is visible, and then all of it is
        // hidden.
        if (isViewVisible(binding.topMenu.topBar) || isViewVisible(binding.readMenu.bottomMenu) || isViewVisible(binding.readMenu.settingPanel))
            hidePanel();
        else
            showPanel();
    }

    private synchronized void hidePanel() {
        // The panel work is posted to the UI thread, so this method can be called from any thread.
        runOnUiThread(() -> this.slideOutPanel());
    }

    private void slideOutPanel() {
        // The setting panel and mask disappear at once instead of sliding with the bars.
        hideViews(binding.readMenu.settingPanel);
        hideViews(binding.maskLayout.maskView);
        setStatusBarPadding(false);
        if (this.displayMode == 0) {
            this.resetPanelLayout();
        }
        // Heights are read when the animation starts. The bottom menu slides down by its own
        // height and the top bar slides up by its own height.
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

            // The bars are hidden only when the slide ends, so they stay visible while moving out.
            // A cancelled animation does not hide them.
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
        bookSettingManager.load(bookId);
        showViews(binding.topMenu.topBar);
        showViews(binding.readMenu.bottomMenu);
        prepareBuyPanel();
        setStatusBarPadding(true);
        // Settings are keyed by the logged-in user id, then the visitor id, and fall back to an
        // empty string when neither is logged in.
        String userId = com.obderen.framework.login.UserLogin.hasLogin() ? com.obderen.framework.login.UserLogin.getUserLogin().getUserId()
                : (com.obderen.framework.login.VisitorLogin.hasLogin() ? com.obderen.framework.login.VisitorLogin.getVisitorLogin().getVisitorId() : "");
        int switchState = bookSettingManager.getSwitchState(userId, bookId);
        // The book switch is checked only for state 1; any other stored value leaves it unchecked.
        if (switchState == 1) {
            binding.readMenu.bookSwitch.setChecked(true);
        } else {
            binding.readMenu.bookSwitch.setChecked(false);
        }
        // The views are made visible before their heights are read, so the slide starts one full
        // height off screen.
        int contentHeight = binding.readMenu.bottomMenu.getHeight();
        int headerHeight = binding.topMenu.topBar.getHeight();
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

    private void showBottomMenu() {
        // If the menu is already visible, the method returns so the slide is not played again.
        if (menuContainerView.getVisibility() == View.VISIBLE) {
            return;
        }
        // Both views start 130dp below their resting place and slide up to 0. At a density of 3
        // that is 390px.
        int slideOffset = DensityUtils.getInstance().dp2px(getActivityContext(), 130.0f);
        ObjectAnimator bottomSlide = ObjectAnimator.ofFloat(buyTopLayout, "translationY", new float[]{(float) slideOffset, 0.0f});
        ObjectAnimator statusSlide = ObjectAnimator.ofFloat(bottomBarView, "translationY", new float[]{(float) slideOffset, 0.0f});
        AnimatorSet slideAnimatorSet = new AnimatorSet();
        slideAnimatorSet.play(bottomSlide).with(statusSlide);
        slideAnimatorSet.setDuration(300L);
        slideAnimatorSet.setInterpolator(new DecelerateInterpolator());
        slideAnimatorSet.start();
        showViews(menuContainerView);
    }

    private void setStatusBarPadding(boolean visible) {
        // Padding is changed only in display mode 0: it is the status bar height while the menus
        // are shown and 0 once they are hidden.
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

    public int getStatusBarHeight() {
        int result = 0;
        try {
            // The height is read from the platform's internal dimen class through reflection. Any
            // failure along the way is caught and 0 is returned, which leaves no status bar
            // padding.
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

    private void setSeekProgress(int progress, SeekBar seekBar) {
        // An out-of-range progress resets the bar to 0 instead of clamping it. For example, with
        // max 100, progress 150 gives 0.
        if (progress >= 0 && progress <= seekBar.getMax()) {
            seekBar.setProgress(progress);
        } else {
            seekBar.setProgress(0);
        }
    }

    // theme 5 is the night theme; the theme before it is kept to restore it later
    private void toggleNightMode() {
        // The menu is toggled before the theme changes.
        togglePanel();
        if (com.obderen.gungunbook.ui.read.setting.ReadSettingsManager.getInstance().getTheme() !=5) {
            // The last theme is saved only when switching into night mode, so the theme to restore
            // is never overwritten with 5 from here.
            com.obderen.gungunbook.ui.read.setting.ReadSettingsManager.getInstance().setLastTheme(com.obderen.gungunbook.ui.read.setting.ReadSettingsManager.getInstance().getTheme());
            com.obderen.gungunbook.ui.read.setting.ReadSettingsManager.getInstance().setTheme(5);
            applyTheme(5);
            // Night mode sets every brightness bar and the screen to 51, and leaving it sets them
            // to 201. setSeekProgress turns a value above a bar's max into 0, not into the max.
            setSeekProgress(51, binding.readMenu.settingBrightnessBar);
            setSeekProgress(51, binding.readMenu.fontBrightnessBar);
            setSeekProgress(51, binding.readMenu.brightnessBar);
            setSeekProgress(51, binding.readMenu.themeBrightnessBar);
            setSeekProgress(51, binding.readMenu.spaceBrightnessBar);
            SystemBrightUtils.getInstance().setBrightness(this, 51);
            if (novelWeight != null) {
                novelWeight.setReadTheme(5);
            }
        } else {
            setSeekProgress(201, binding.readMenu.settingBrightnessBar);
            setSeekProgress(201, binding.readMenu.fontBrightnessBar);
            setSeekProgress(201, binding.readMenu.brightnessBar);
            setSeekProgress(201, binding.readMenu.themeBrightnessBar);
            setSeekProgress(201, binding.readMenu.spaceBrightnessBar);
            SystemBrightUtils.getInstance().setBrightness(this, 201);
            com.obderen.gungunbook.ui.read.setting.ReadSettingsManager settingsManager=com.obderen.gungunbook.ui.read.setting.ReadSettingsManager.getInstance();
            // If the stored last theme is itself night (5), theme 0 is used instead, so leaving
            // night mode never lands back in night mode.
            int mode=com.obderen.gungunbook.ui.read.setting.ReadSettingsManager.getInstance().getLastTheme()==5?0:com.obderen.gungunbook.ui.read.setting.ReadSettingsManager.getInstance().getLastTheme();
            settingsManager.setTheme(mode);
            applyTheme(com.obderen.gungunbook.ui.read.setting.ReadSettingsManager.getInstance().getLastTheme()==5?0:com.obderen.gungunbook.ui.read.setting.ReadSettingsManager.getInstance().getLastTheme());
            if (novelWeight != null) {
                novelWeight.setReadTheme(com.obderen.gungunbook.ui.read.setting.ReadSettingsManager.getInstance().getLastTheme()==5?0:com.obderen.gungunbook.ui.read.setting.ReadSettingsManager.getInstance().getLastTheme());
            }
        }
        // The menu list is redrawn so its night-mode item matches the new theme.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void shareToWeChat() {
        // The install check runs before the loading dialog is created, so no dialog is opened when
        // sharing cannot start.
        if (!isWeChatInstalled(getActivityContext())) {
            new ToastBuilder(getActivityContext()).setText("请安装微信客户端").show();
            return;
        }
        loadingDialog = com.obderen.gungunbook.helper.DialogUtils.showLoading(getActivityContext());
        chapterPresenter.share(bookId, com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN);
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("bookId", String.valueOf(bookId));
        // The share event is tracked when the share is requested, not when it completes.
        com.obderen.gungunbook.stat.EventTracker.track(getActivityContext(), "event_read_share", eventParams);
    }

    @Override
    public void shareToWeChatCircle() {
        if (!isWeChatInstalled(getActivityContext())) {
            new ToastBuilder(getActivityContext()).setText("请安装微信客户端").show();
            return;
        }
        loadingDialog = com.obderen.gungunbook.helper.DialogUtils.showLoading(getActivityContext());
        chapterPresenter.share(bookId, com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE);
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("bookId", String.valueOf(bookId));
        com.obderen.gungunbook.stat.EventTracker.track(getActivityContext(), "event_read_share", eventParams);
    }

}
