package com.obderen.gungunbook.ui.novel;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import com.obderen.framework.utils.DensityUtils;
import com.obderen.framework.utils.LogUtils;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.adapter.DirectoryAdapter;
import com.obderen.gungunbook.analytics.Analytics;
import com.obderen.gungunbook.bean.ChargeActivityBean;
import com.obderen.gungunbook.bean.RecommendBook;
import com.obderen.gungunbook.bean.SerializableMap;
import com.obderen.gungunbook.bean.Share;
import com.obderen.gungunbook.bean.UserInfo;
import com.obderen.gungunbook.config.AppConfig;
import com.obderen.gungunbook.databinding.NovelBinding;
import com.obderen.gungunbook.dialog.BookApi;
import com.obderen.gungunbook.dialog.ChapterBuyHelper;
import com.obderen.gungunbook.dialog.DialogUtils;
import com.obderen.gungunbook.entity.Chapter;
import com.obderen.gungunbook.navigator.Navigator;
import com.obderen.gungunbook.scheduler.SchedulerProvider;
import com.obderen.gungunbook.tracking.EventTracker;
import com.obderen.gungunbook.ui.ChapterStatistics;
import com.obderen.gungunbook.ui.contract.BuyChapterView;
import com.obderen.gungunbook.ui.novel.contract.ChapterBuyView;
import com.obderen.gungunbook.ui.novel.weight.BaseNovelUI;
import com.obderen.gungunbook.ui.novel.weight.NovelWeight;
import com.obderen.gungunbook.ui.novel.weight.callback.NovelWeightCallback;
import com.obderen.gungunbook.ui.read.manager.ChapterCacheManager;
import com.obderen.gungunbook.ui.read.manager.ReadSettingsManager;
import com.obderen.gungunbook.utils.BookInfoFormartUtil;
import com.obderen.gungunbook.utils.SharedUtil;
import com.obderen.gungunbook.utils.SystemBrightUtils;
import com.obderen.gungunbook.utils.aliyun.OssUtils;
import com.obderen.gungunbook.utils.log.LogControlManager;
import com.obderen.gungunbook.weight.HighLightGuideView;
import com.obderen.gungunbook.weight.VerticalSeekBar;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class NovelUI extends BaseNovelUI implements BookApi.BookApiCallback, BuyChapterView, NovelWeightCallback, OssUtils.OnBookCallback, GestureDetector.OnGestureListener, ChapterBuyView {

    private NovelWeight novelWeight;

    private NovelBinding binding;

    private List<Chapter> chapterList;
    private RecommendBook recommendBook;
    private ChapterPresenter chapterPresenter;
    private UserInfo userInfo;
    private DirectoryAdapter directoryAdapter;
    private Dialog loadingDialog;
    private TextView statusView;
    private ChapterBuyHelper chargeActivityDialog;
    private ChargeActivityBean chargeActivity;

    //支付渠道
    String payChannel = "wxPayApp";

    boolean autoBuyEnabled = false;
    boolean isDownloading = false;
    private int currentMode = 1;
    private boolean isChapterBought;
    private int chapterIndex = 0;//章节index
    private int fontSizeLevel = 1;

    private int bookId;//作品id
    private String chapterId;
    private int chapterCount;
    private String bookAuthorId;

    private int backAction = 0;

    private long chapterStartTime = 0;
    private long chapterEndTime = 0;

    private ChapterStatistics chapterStatistics;

    private int pageTurns = 0;

    private boolean isFirstPage = true;

    float brightness = 0;
    float lastBrightness = 0;

    /**
     * 亮度拖动
     */
    private class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The same progress value is applied to all five menu panels and then to the window
            // brightness.
            applyBrightness(progress, binding.menuLayout.menuTop);
            applyBrightness(progress, binding.menuLayout.menuDirectory);
            applyBrightness(progress, binding.menuLayout.menuBottom);
            applyBrightness(progress, binding.menuLayout.menuBrightness);
            applyBrightness(progress, binding.menuLayout.menuSetting);
            //设置系统亮度
            SystemBrightUtils.getInstance().setBrightness(NovelUI.this,progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // The setting is saved once, when the finger lifts, not on every progress step.
            ReadSettingsManager.getInstance().saveBrightness(seekBar.getProgress());
        }
    }

    private class LineSpaceChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            int checkedRadioButtonId = group.getCheckedRadioButtonId();
            // Without a reader view, nothing changes. The line spacing is not saved to the
            // settings here.
            if (novelWeight == null) {
                return;
            }
            if (checkedRadioButtonId == R.id.rbSpaceSmall) {
                novelWeight.setLineSpace(1.5F);
            } else if (checkedRadioButtonId == R.id.rbSpaceNormal) {
                novelWeight.setLineSpace(1.8F);
            } else if (checkedRadioButtonId == R.id.rbSpaceBig) {
                novelWeight.setLineSpace(2.0F);
            }
        }
    }

    private class ThemeChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            int checkedRadioButtonId = group.getCheckedRadioButtonId();
            // Theme codes 0 to 4 stand for kraft, white, green, pink and black. Each code is saved
            // before it is applied, and applyTheme runs even when novelWeight is null.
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
            // After a theme switch, the window brightness is set again from the saved value so it
            // matches the menus.
            SystemBrightUtils.getInstance().setBrightness(NovelUI.this, ReadSettingsManager.getInstance().getBrightness());
        }
    }

    private class PageModeChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            int checkedRadioButtonId = group.getCheckedRadioButtonId();
            // For modes 3 and 2, only the setting is saved; the reader view is updated here just
            // for modes 1 and 0.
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

    private class MenuItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 opens the panel, and opens the directory only once chapters are loaded; 1
            // toggles the setting panel; 2 toggles night mode and logs the click.
            switch (position) {
                case 0:
                    showPanel();
                    if (chapterList != null) {
                        showDirectoryDialog();
                    }
                    break;
                case 1:
                    if (isViewHidden(binding.menuLayout.settingPanel)) {
                        showViews(new View[]{binding.menuLayout.settingPanel});
                        break;
                    }
                    hideViews(new View[]{binding.menuLayout.settingPanel});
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
     * 分享QQ
     */
    @Override
    public void shareToQq() {
        loadingDialog = DialogUtils.showLoading(getActivity());
        chapterPresenter.loadShare(bookId, SHARE_MEDIA.QQ);
        HashMap<String, String> map = new HashMap<>();
        map.put("bookId", String.valueOf(bookId));
        EventTracker.onEvent(getActivity(), "event_read_share", map);
    }

    /**
     * 分享Qzone
     */
    @Override
    public void shareToQzone() {
        loadingDialog = DialogUtils.showLoading(getActivity());
        chapterPresenter.loadShare(bookId, SHARE_MEDIA.QZONE);
        HashMap<String, String> map = new HashMap<>();
        map.put("bookId", String.valueOf(bookId));
        EventTracker.onEvent(getActivity(), "event_read_share", map);
    }


    private VerticalSeekBar brightnessBar;//垂直亮度
    private TextView titleView;
    private ImageView coverImage;//翻动箭头


    private void rotateArrowDown() {
        ObjectAnimator rotate = ObjectAnimator.ofFloat(coverImage, "rotation", 0.0f, 180f);
        rotate.setDuration(300);
        rotate.start();
    }

    /**
     * Both animations increase rotation, so the arrow keeps turning the same way: 0 to 180 going
     * down, then -180 (the same pose as 180) to 0 going up.
     */
    private void rotateArrowUp() {
        ObjectAnimator rotate = ObjectAnimator.ofFloat(coverImage, "rotation", -180f, 0f);
        rotate.setDuration(300);
        rotate.start();
    }

    //1秒之后，关闭亮度拖条
    private HideHandler hideHandler;

    /*发送删除亮度拖动条信息*/
    public void scheduleHideMessage() {
        // Removing the pending message first keeps only one hide queued, so every call restarts
        // the full 1000 ms wait. hideHandler must exist before the first call.
        hideHandler.removeMessages(1);
        Message message = hideHandler.obtainMessage(1);
        hideHandler.sendMessageDelayed(message, 1000);
    }

    //处理删除亮度拖动条
    private class HideHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // what 1 is the only message scheduleHideMessage sends. Only alpha is set to 0; the
            // bar keeps its visibility and its place in the layout.
            if (msg.what == 1) {
                if (brightnessBar != null)
                    brightnessBar.setAlpha(0f);
            }
        }
    }

    //检测是否安装了微信
    public boolean isWeChatInstalled(Context cxt) {
        //获取手机里安装的所有APP信息
        List<PackageInfo> packageInfos = cxt.
                getPackageManager().getInstalledPackages(0);
        // Every installed package is scanned; the first exact name match returns true, and a null
        // or empty list returns false.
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
        // Without share data, nothing is shared and no callback fires.
        if (share == null) {
            return;
        }
        UMWeb web = new UMWeb(share.shareUrl);
        web.setDescription(BookInfoFormartUtil.formatContent(share.desc));
        web.setTitle(share.title);//标题
        // A null or empty image URL falls back to the launcher icon as the thumbnail.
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


    private void hideShareCard() {
        hideViews(new View[]{binding.shareLayout.layoutRoot});
        // The guide is marked as shown before the menu panel comes back.
        AppConfig.getInstance().setGuideShown(true);
        showPanel();
    }

    private void scrollToGuide() {
        // The offsets are given in dp and converted to negative px; at a density of 2 this gives
        // -260, -100 and -6. The y value is passed as the first argument, which showReadGuide uses
        // as the highlight padding.
        int padding = -DensityUtils.getInstance().dp2px(getActivity(), 130);
        int x = -DensityUtils.getInstance().dp2px(getActivity(), 50);
        int y = -DensityUtils.getInstance().dp2px(getActivity(), 3);
        // The guide is shown 500 ms after this call, not immediately.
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


    private void showTipDelayed(String text) {
        binding.tipLayout.tipText.postDelayed(() -> {
            showTipBanner(text);

        }, 1000);


    }

    private void showTipBanner(String text) {
        binding.tipLayout.tipContainer.setVisibility(View.VISIBLE);
        // The height is read right after VISIBLE is set. If the container has not been laid out
        // yet, getHeight() is 0 and the slide covers no distance.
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
                // GONE is set only after the slide-out ends, so the banner is visible while it
                // leaves.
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


    private void recordShelfEvent(int target, int action) {
        // Only target 1 records anything: action 1 for add, action 2 for cancel; other values are
        // ignored.
        if (target == 1) {
            if (action == 1) {
                Analytics.CacheManager.onEvent("read_add_shelf");
            } else if (action == 2) {
                Analytics.CacheManager.onEvent("read_cancle_shelf");
            }
        }
    }

    private void recordRechargeEvent(int source, int target) {
        // Sources 1 and 2 with targets 1 and 2 map to four distinct events; any other pair records
        // nothing.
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


    CountDownTimer countDownTimer;
    ObjectAnimator showAnimator;
    ObjectAnimator hideAnimator;
    AnimatorSet animatorSet;

    private void startCountdown(long futureTime) {
        // Ticks every 1000 ms. The label shows whole seconds by integer division, e.g. 3999 ms
        // left shows "3s".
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
        // The banner slides up from one height below its place while alpha goes from 0 to 1; both
        // run together for 500 ms.
        showAnimator = ObjectAnimator.ofFloat(binding.adBanner, "translationY", viewHeight, 0);
        hideAnimator = ObjectAnimator.ofFloat(binding.adBanner, "alpha", 0.0f, 1f);
        animatorSet = new AnimatorSet();
        LogUtils.INSTANCE.d("动画:动画都执行完成<<<<<<<<<<<<");
        // The entry is swapped for the banner only on the first page and only while the ad
        // container is shown.
        if (isFirstPage && binding.adContainer.getVisibility() == View.VISIBLE) {
            binding.adEntry.setVisibility(View.GONE);
            binding.adBanner.setVisibility(View.VISIBLE);
        }
        animatorSet.play(showAnimator).with(hideAnimator);
        animatorSet.setDuration(500);
        // If start throws, the method returns before the listener is added, so no countdown and no
        // automatic hide follow.
        try {
            animatorSet.start();
        } catch (Exception e) {
            return;
        }

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Once the banner has slid in, a 4000 ms countdown runs and hideAdBanner is called
                // when it finishes.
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
                // The small entry comes back only while isFirstPage is still true; clicking the
                // receive button clears it.
                if (isFirstPage) {
                    binding.adEntry.setVisibility(View.VISIBLE);
                }
                // The label is reset to 3s both on end and on cancel, so the next showing starts
                // from the same text.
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
        if (bean != null) {
            // A new helper is created on every call. Action 0 closes the reader; action 1 opens
            // the activity page with its activityId and then closes the reader.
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
                if (bean.getMoney() == 20.00) {
                    Analytics.CacheManager.onEvent("read_promotion_20_receive");
                    chapterStatistics.onEvent("read_promotion_20_receive");

                }
                HashMap<String, String> map = new HashMap<>();
                map.put("activityId", bean.getId());
                SerializableMap serializableMap = new SerializableMap();
                serializableMap.setStringMap(map);
                Navigator.getInstance().openWeb(getActivity(), bean.getActivityUrl(), bean, serializableMap, bean.getTitle(), true);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showAdReward(ChargeActivityBean bean) {
        // A missing bean or an empty image hides the ad container and leaves chargeActivity
        // unchanged.
        if (bean == null || TextUtils.isEmpty(bean.getImage())) {
            binding.adContainer.setVisibility(View.GONE);

        } else {
            this.chargeActivity = bean;
            // The container and its 3000 ms countdown appear only when the hasGoRecharge flag is
            // set; the receive button below is wired either way.
            if (SharedUtil.getBoolean("hasGoRecharge")) {
                binding.adContainer.setVisibility(View.VISIBLE);
                startCountdown(3000);
                binding.adEntry.setOnClickListener(v -> {

                    onAdOpenClick(v);


                });
            }
            if (bean != null && bean.getMoney() != 0) {

                // The amount is truncated to int and then divided by 100 as an integer, e.g. 2050
                // shows "20元".
                int money = (int) bean.getMoney();

                binding.rewardText.setText("恭喜您获取" + money / 100 + "元限时福利");
            }

            binding.receiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Analytics.CacheManager.onEvent("read_ad_get");
                    chapterStatistics.onEvent("read_ad_get");
                    // Clearing isFirstPage keeps the entry hidden after the banner's next hide
                    // animation.
                    isFirstPage = false;
                    HashMap<String, String> map = new HashMap<>();
                    map.put("activityId", bean.getId());
                    SerializableMap serializableMap = new SerializableMap();
                    serializableMap.setStringMap(map);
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
        chapterStatistics.onEvent("read_ad_open");


    }

    @Override
    public void onPageChanged(int position) {
        // Progress is saved on every page change, not only when the reader closes.
        ReadProgressManager.getInstance().saveProgress(position);
    }


    public void hideTipView2() {
        // Visibility is written only when it differs from GONE.
        if (binding.hintLayout.hintRoot.getVisibility() != View.GONE) {
            binding.hintLayout.hintRoot.setVisibility(View.GONE);
        }
    }

    private void loadBookFile() {
        // The chain emits the cached file of the current chapter, turns it into the Boolean from
        // isFileLarge and passes that to onFileChecked; the subscription is kept in subscriptions
        // together with the screen's others.
        Subscription subscription = Observable.b((Subscriber<? super File> sub) -> {
            emitCurrentChapter(sub);
        }).b((File file) -> isFileLarge(file))
                .a(SchedulerProvider.applySchedulers())
                .a(this::onFileChecked);
        subscriptions.a(subscription);
    }

    private void emitCurrentChapter(Subscriber<? super File> sub) {
        // chapterList must be loaded and chapterIndex must be within its bounds, or get() throws
        // before anything is emitted.
        sub.onNext(ChapterCacheManager.getInstance().getChapterFile(String.valueOf(bookId), String.valueOf(chapterList.get(chapterIndex).getChapterId())));
        sub.onCompleted();
    }

    private static Boolean isFileLarge(File file) {
        // More than 5 bytes counts as large. A file that does not exist has length 0, so a chapter
        // with no cached file always yields false.
        return file.length() > 5;
    }

    /**
     * The reader view is moved to chapterIndex first, whatever the size check returned.
     */
    private void onFileChecked(Boolean large) {
        if (novelWeight != null) {
            novelWeight.setCurrentChapter(chapterIndex);
        }
        if (large) {
            showAdsOnLoad();
        } else {
            // Free chapters (payType 0) and members (isMember 1) go straight to onChapterChanged;
            // all others go to onChapterFocused. Because of short-circuiting, userInfo is only
            // read for chapters whose payType is not 0, and it must be non-null then.
            if (chapterList.get(chapterIndex).getPayType() == 0 || userInfo.isMember == 1) {
                onChapterChanged(chapterIndex);
                return;
            }
            onChapterFocused(chapterIndex);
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

    private Dialog dialog;

}
