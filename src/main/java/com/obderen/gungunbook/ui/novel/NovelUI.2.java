package com.obderen.gungunbook.ui.novel;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import com.obderen.framework.login.UserLogin;
import com.obderen.framework.login.VisitorLogin;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.adapter.BookDao;
import com.obderen.gungunbook.analytics.Analytics;
import com.obderen.gungunbook.bean.Shelf;
import com.obderen.gungunbook.bean.UserInfo;
import com.obderen.gungunbook.config.AppConfig;
import com.obderen.gungunbook.databinding.NovelBinding;
import com.obderen.gungunbook.model.Chapter;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.gungunbook.tools.BookApi;
import com.obderen.gungunbook.tools.DialogUtils;
import com.obderen.gungunbook.ui.ChapterStatistics;
import com.obderen.gungunbook.ui.novel.contract.ChapterBuyView;
import com.obderen.gungunbook.ui.novel.weight.BaseNovelUI;
import com.obderen.gungunbook.ui.novel.weight.NovelWeight;
import com.obderen.gungunbook.ui.novel.weight.callback.NovelWeightCallback;
import com.obderen.gungunbook.ui.purchase.BuyChapterView;
import com.obderen.gungunbook.ui.read.manager.ChapterCacheManager;
import com.obderen.gungunbook.ui.read.manager.ReadSettingsManager;
import com.obderen.gungunbook.utils.SystemBrightUtils;
import com.obderen.gungunbook.utils.aliyun.OssUtils;
import com.obderen.gungunbook.utils.log.LogControlManager;
import com.obderen.gungunbook.weight.VerticalSeekBar;
import com.obderen.gungunbook.weight.switchbutton.SwitchButton;

import io.realm.y;
import java.util.List;

/**
 * Reading screen: handles page gestures, chapter purchase and auto-buy, batch download and the
 * reader settings panel (page mode, theme, line space, font size, brightness).
 */
public class NovelUI extends BaseNovelUI implements GestureDetector.OnGestureListener, BookApi.BookApiCallback,
        BuyChapterView, ChapterBuyView, NovelWeightCallback, OssUtils.OnBookCallback {
    String payChannel = "wxPayApp";
    private VerticalSeekBar brightnessBar;
    private TextView tipText;
    private ChapterStatistics chapterStatistics;
    private Shelf shelf;
    private ChapterPresenter chapterPresenter;
    private BookDao adapter;
    private NovelBinding binding;
    private y<Chapter> chapterResults;
    private io.realm.l realm;
     ObjectAnimator fadeInAnimator;
     ObjectAnimator fadeOutAnimator;
    AnimatorSet animatorSet;
    private List<Chapter> chapterList;
    private NovelWeight novelWeight;
    private int readPage = 1;
    private int chapterIndex = 0;
    private int catalogPage = 1;
    /**
     * -1 means no follow-up chapter is waiting to be auto-bought; buyCurrentChapter sets it to the
     * index after the one just bought.
     */
    private int autoBuyChapter = -1;
    private int bookId;
    private String bookAuthor;
    private String bookImg;
    // Touch coordinates used by the gesture handling
    float downX = 0.0F;
    float downY = 0.0F;
    float upX = 0.0F;
    float upY = 0.0F;

    boolean autoBuyEnabled = false;
    /**
     * Buys the first unpaid chapter, or opens recharge when the balance is too low; the auto-buy
     * checkbox state is saved before the purchase request.
     */
    private void buyCurrentChapter(View view) {
        // The local index is the first unpaid chapter and is what gets bought, while the price and
        // next-chapter checks below read the field this.chapterIndex; the two can differ.
        int chapterIndex = getFirstUnpaidIndex();
        if (chapterIndex == -1) return;
        String userId;
        // A logged-in user takes precedence over a visitor; with neither, an empty id is passed
        // on.
        if (UserLogin.hasLogin()) userId = UserLogin.getUserLogin().getUserId();
        else if (VisitorLogin.hasLogin()) userId = VisitorLogin.getVisitorLogin().getVisitorId();
        else userId = "";
        UserInfo user = AppConfig.getInstance().getUserInfo(userId);
        if (this.chapterIndex >= chapterList.size()) return;
        Chapter chapter = chapterList.get(this.chapterIndex);

        // Coins and coupons together must cover the price; otherwise the recharge screen opens and
        // nothing is bought.
        if (chapter.getPrice() > user.coin + user.couponAmount) {
            Navigator.getInstance().openRecharge(this);
        } else {
            if (binding.autoBuyCheck.isChecked()) {
                AppConfig.getInstance().saveAutoBuy(userId, bookId, 1, getCurrentMode());//自动购买
            } else {
                AppConfig.getInstance().saveAutoBuy(userId, bookId, 0, getCurrentMode());//关闭自动购买
            }
            loadingDialog = DialogUtils.createLoadingDialog(getCurrentMode());
            if (binding.autoBuyCheck.isChecked()) {
                if (this.chapterIndex + 1 < chapterList.size()) {
                    // Only coins count here, not coupons. When the next chapter also fits, the
                    // purchase is sent with 2 instead of 1 and autoBuyChapter records the
                    // following index.
                    if (chapterList.get(this.chapterIndex + 1).getPrice() < user.coin) {//下一章也可以买
                        chapterPresenter.requestBuy(bookId, String.valueOf(chapterList.get(chapterIndex).getChapterId()), 2, false, chapterIndex);
                        autoBuyChapter = chapterIndex + 1;
                    } else {
                        chapterPresenter.requestBuy(bookId, String.valueOf(chapterList.get(chapterIndex).getChapterId()), 1, false, chapterIndex);
                    }
                } else {
                    chapterPresenter.requestBuy(bookId, String.valueOf(chapterList.get(chapterIndex).getChapterId()), 1, false, chapterIndex);
                }
            } else {
                chapterPresenter.requestBuy(bookId, String.valueOf(chapterList.get(chapterIndex).getChapterId()), 1, false, chapterIndex);
            }
        }
        // Recorded after either branch (recharge or purchase), but not when an early return was
        // taken above.
        Analytics.CacheManager.onEvent("read_list_recharge");
    }

    /**
     * setChapterAutoBuy and setBookAutoBuy store the same per-book setting under the same user or
     * visitor id.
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

    boolean isDownloading = false;
    private void downloadBatch(View view) {
        // Does nothing unless buyDialog2 and the chapter list already exist; the analytics event
        // below is sent either way.
        if (buyDialog2 != null && chapterList != null) {
            int chapterIndex = getFirstUnpaidIndex();
            if (chapterIndex == -1) return;
            loadingDialog = DialogUtils.createLoadingDialog(getCurrentMode());
            chapterPresenter.downloadChapter(bookId, String.valueOf(chapterList.get(chapterIndex).getChapterId()));
        }
        Analytics.CacheManager.onEvent("read_list_batch");
    }

    private void onAdFreeSwitch(View view) {
        // Nothing is switched until the reading widget exists; refresh() makes the widget pick up
        // the new mode.
        if (novelWeight != null) {
            AppConfig.getInstance().setNoAdMode(bookId, false);
            showTipDelayed("切换成功，下一章开始无广告·付费阅读");
            showViews(new View[]{binding.adFreeBanner});
            novelWeight.refresh();
        }
    }

    private void initViews() {
        adapter = new BookDao(this);
        binding.settings.directoryList.setAdapter(adapter);
        binding.settings.directoryList.setOnItemClickListener(new MenuItemClickListener());
        binding.settings.directoryList.setSelector(new ColorDrawable(0));
        // The stored page mode is used directly as a child index of the radio group, so it must
        // lie within its child count.
        int pageMode = ReadSettingsManager.getInstance().getPageMode();
        // The listener is attached before the saved button is checked, so restoring the mode also
        // runs PageModeListener.
        binding.settings.pageModeGroup.setOnCheckedChangeListener(new PageModeListener());
        ((AppCompatRadioButton) binding.settings.pageModeGroup.getChildAt(pageMode)).setChecked(true);

        int themeIndex = ReadSettingsManager.getInstance().getThemeIndex();
        binding.settings.themeGroup.setOnCheckedChangeListener(new ThemeListener());
        // Theme 5 is applied directly instead of through a radio button, and the theme listener is
        // not triggered for it.
        if (themeIndex == 5) {
            applyTheme(5);
        } else {
            ((AppCompatRadioButton) binding.settings.themeGroup.getChildAt(themeIndex)).setChecked(true);
        }

        float lineSpace = ReadSettingsManager.getInstance().getLineSpace();
        // Exact float comparison: only a stored 1.5, 1.8 or 2.0 selects a button; any other value
        // leaves none checked.
        if (lineSpace == 1.5f) binding.settings.lineSpaceSmall.setChecked(true);
        else if (lineSpace == 1.8f) binding.settings.lineSpaceNormal.setChecked(true);
        else if (lineSpace == 2.0f) binding.settings.lineSpaceBig.setChecked(true);
        // Attached after the saved button is checked, so restoring the line space does not call
        // NovelWeight.setLineSpace.
        binding.settings.lineSpaceGroup.setOnCheckedChangeListener(new LineSpaceListener());

        int fontSize = ReadSettingsManager.getInstance().getFontSize();
        binding.settings.fontSizeText.setText(String.valueOf(fontSize));

        binding.settings.prevButton.setOnClickListener(this::onPrevClick);
        binding.settings.nextButton.setOnClickListener(this::onNextClick);

        // All five bars share one listener and show the same brightness value, so dragging any of
        // them moves the others.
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
        // The saved brightness is applied to the window on entry, not only when a bar is moved.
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

    private void onToggleClick(View view) {
        if (isViewShown(binding.bottomPanel.bottomPanelView)) {
            showViews(new View[]{binding.bottomPanel.bottomPanelView});
        } else {
            hideViews(new View[]{binding.bottomPanel.bottomPanelView});
        }
    }

    private void onDownloadClick(View view) {
        Analytics.CacheManager.onEvent("read_down_down");
        togglePanel();
        loadingDialog = DialogUtils.createLoadingDialog(getCurrentMode());
        boolean haveDownloadAll = true;
        int serial;
        // Scans from the current chapter to the end of the list. A single short cache file is
        // enough to start a load instead of showing the bookmark dialog.
        for (int i = chapterIndex; i < chapterList.size(); i++) {
            serial = chapterList.get(i).getSerial();
            // A cached chapter file shorter than 5 bytes counts as not downloaded
            if (ChapterCacheManager.getInstance().getCacheFile(String.valueOf(bookId), String.valueOf(serial)).length() < 5) {
                haveDownloadAll = false;
            }
        }
        // Everything from here on is cached, so the loading dialog just opened is closed again
        // right away.
        if (haveDownloadAll) {
            DialogUtils.closeDialog(loadingDialog);
            bookmarkDialog.show();
        } else {
            int chapterIndex = getFirstUnpaidIndex();
            if (chapterIndex == -1) return;
            chapterPresenter.loadChapter(bookId, String.valueOf(chapterList.get(chapterIndex).getChapterId()));
        }
    }



    private class MenuItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Positions 0 to 2 map to directory, directory view toggle and night mode; other
            // positions are ignored.
            switch (position) {
                case 0:
                    showPanel();
                    if (chapterList != null) showDirectoryDialog();
                    break;
                case 1:
                    if (isViewShown(binding.settings.directoryView)) showViews(new View[]{binding.settings.directoryView});
                    else hideViews(new View[]{binding.settings.directoryView});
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
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            setSeekProgress(progress, binding.settings.textColorBar);
            setSeekProgress(progress, binding.settings.paragraphBar);
            setSeekProgress(progress, binding.settings.backgroundBar);
            setSeekProgress(progress, binding.settings.pageMarginBar);
            setSeekProgress(progress, binding.settings.marginBar);
            SystemBrightUtils.getInstance().setBrightness(NovelUI.this, progress);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            ReadSettingsManager.getInstance().saveBrightness(seekBar.getProgress());
        }
    }

    private class LineSpaceListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
            // The group's current selection is used rather than the id that was passed in.
            checkedId = radioGroup.getCheckedRadioButtonId();
            // Changes made before the reading widget exists are ignored; initViews restores the
            // button from the saved value later.
            if (novelWeight == null) return;
            if (checkedId == R.id.rbSpaceSmall) {
                novelWeight.setLineSpace(1.5f);
            } else if (checkedId == R.id.rbSpaceNormal) {
                novelWeight.setLineSpace(1.8f);
            } else if (checkedId == R.id.rbSpaceBig) {
                novelWeight.setLineSpace(2.0f);
            }
        }
    }

    private class HideHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 hides the brightness bar by setting its alpha to 0; the view stays in the
            // layout.
            switch (msg.what) {
                case 1:
                    if (brightnessBar != null) brightnessBar.setAlpha(0f);
                    break;
            }

        }
    }
    private Dialog loadingDialog, buyDialog2, bookmarkDialog, buyDialog;

}
