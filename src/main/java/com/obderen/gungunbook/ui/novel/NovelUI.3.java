package com.obderen.gungunbook.ui.novel;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.adapter.DirectoryAdapter;
import com.obderen.gungunbook.databinding.NovelBinding;
import com.obderen.gungunbook.manager.BookApi;
import com.obderen.gungunbook.model.Chapter;
import com.obderen.gungunbook.ui.buy.BuyChapterView;
import com.obderen.gungunbook.ui.novel.chapter.ChapterBuyView;
import com.obderen.gungunbook.ui.novel.weight.BaseNovelUI;
import com.obderen.gungunbook.ui.novel.weight.callback.NovelWeightCallback;
import com.obderen.gungunbook.ui.read.theme.ReadThemeManager;
import com.obderen.gungunbook.utils.aliyun.OssUtils;
import com.obderen.gungunbook.utils.log.LogControlManager;

import io.realm.y;
import java.util.List;

/**
 * This is the reading screen, built on BaseNovelUI. It takes gesture, book API, chapter purchase,
 * widget and OssUtils book callbacks through the interfaces it implements, and it restyles its
 * views for each reading theme in applyTheme.
 */
public class NovelUI extends BaseNovelUI implements GestureDetector.OnGestureListener, BookApi.BookApiCallback, BuyChapterView, ChapterBuyView, NovelWeightCallback, OssUtils.OnBookCallback {

    /**
     * New instances start with "wxPayApp". The field is package-private, so other classes in this
     * package can read or replace it.
     */
    String payChannel = "wxPayApp";
    boolean isDownloading = false;

    private y<Chapter> chapterResults;
    private DirectoryAdapter adapter;

    private NovelBinding binding;
    /**
     * This stays null until the chapters are assigned. The menu treats null as "not loaded yet"
     * and skips the directory dialog.
     */
    private List<Chapter> chapterList;

    // Message 1 fades the brightness bar out
    private class HideHandler extends Handler {
        /**
         * Only what == 1 is acted on. Any other message code is dropped without effect.
         */
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The message can be handled at any time after it is posted, and nothing here ties
                // it to the bar's lifetime, so the bar is checked for null before use.
                if (brightnessBar != null) {
                    // Alpha 0 only makes the bar invisible. Unlike View.GONE, it keeps its place
                    // in the layout and still receives touch events.
                    brightnessBar.setAlpha(0.0f);
                }
            }
        }
    }

    /**
     * This maps menu positions to actions. Position 0 opens the panel and the chapter directory, 1
     * toggles the top settings layout and 2 switches night mode. Any other position does nothing.
     */
    private class MenuItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            switch (i) {
                case 0:
                    // The panel opens even while chapterList is still null. Only the directory
                    // dialog waits for the chapters, so a tap before they load shows the panel
                    // without the dialog.
                    showPanel();
                    if (chapterList != null) {
                        showDirectoryDialog();
                    }
                    break;
                case 1:
                    // Visibility is toggled, so repeated taps alternate between showing and hiding
                    // the top settings layout.
                    if (isViewVisible(binding.readSetting.settingTopLayout)) {
                        hideViews(new View[]{binding.readSetting.settingTopLayout});
                    } else {
                        showViews(new View[]{binding.readSetting.settingTopLayout});
                    }
                    break;
                case 2:
                    toggleNightMode();
                    // The click is logged after toggleNightMode on every tap, whichever way the
                    // mode switched.
                    LogControlManager.getInstance().insertOrUpdateAppReadChangeModelClick();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The argument is a theme index from 0 to 5, not a resource id. Going by the resources each
     * case uses, the indices are 0 kraft, 1 white, 2 green, 3 pink, 4 black and 5 night. binding
     * and adapter must already be set, because both are dereferenced here with no null check. An
     * index outside 0 to 5 skips every per-view change in the switch but still reaches the
     * background, tab and adapter steps at the end.
     */
    private void applyTheme(int resId) {
        // Each case must set every view that the other cases set. A view left out keeps whatever
        // the previously applied theme gave it, so switching themes would leave it mismatched.
        switch (resId) {
            case 0: {
                binding.readToolbar.toolbarContainer.setBackgroundResource(R.drawable.novel_theme_kraft_toolbar);
                binding.readToolbar.toolbar.setNavigationIcon(R.drawable.vc_kraft_back);
                binding.readToolbar.moreImage.setImageResource(R.drawable.vc_kraft_more);
                binding.readToolbar.downloadImage.setImageResource(R.drawable.vc_kraft_down);
                // Themes 0 to 4 share the one downloading drawable. Only the night case swaps it
                // for downloading_night.
                binding.readToolbar.downloadingImage.setImageResource(R.drawable.downloading);

                binding.readSetting.brightnessLabel.setTextColor(getResources().getColor(R.color.novel_theme_kraft_setting_true));
                binding.readSetting.fontSizeLabel.setTextColor(getResources().getColor(R.color.novel_theme_kraft_setting_true));
                binding.readSetting.backgroundLabel.setTextColor(getResources().getColor(R.color.novel_theme_kraft_setting_true));
                binding.readSetting.pageModeLabel.setTextColor(getResources().getColor(R.color.novel_theme_kraft_setting_true));
                binding.readSetting.lineSpacingLabel.setTextColor(getResources().getColor(R.color.novel_theme_kraft_setting_true));
                binding.readSetting.moreSettingLabel.setTextColor(getResources().getColor(R.color.novel_theme_kraft_setting_true));
                binding.readSetting.fontSizeText.setTextColor(getResources().getColor(R.color.novel_theme_kraft_setting_true));
                // The text color selector and the button drawable are passed as a pair, both taken
                // from the same theme.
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
                // Themes 0 to 3 call applyLightBarStyle and themes 4 and 5 call applyDarkBarStyle.
                // A new theme has to call one of them, because nothing else in this method resets
                // the bar style left by the previous theme.
                applyLightBarStyle();
                binding.recommendNameText.setTextColor(getResources().getColor(R.color.novel_theme_kraft_text_content));
                binding.recommendIntroText.setTextColor(getResources().getColor(R.color.novel_theme_kraft_text_content));
                // "#40000000" is black with alpha 0x40, which is 64 of 255, about 25 percent
                // opacity. Themes 0 to 3 use it. Themes 4 and 5 use the same alpha on white
                // ("#40ffffff"), so the separators stay faint on both light and dark backgrounds.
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
                // The night theme puts flat colors on the toolbar and on both setting layouts
                // through ContextCompat.getColor, where the other themes put drawable resources.
                // Leaving night mode still restores those drawables, because cases 0 to 4 each set
                // a background resource on these same three views again.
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
                // The divider gets the same color as the two setting layouts it sits between.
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

        // This runs for every index, including those the switch ignores. The page background
        // therefore always follows resId, even when the toolbar and panels keep the previous
        // theme's look. The content area and the outer layout take the same background resource.
        binding.readContent.contentLayout.setBackgroundResource(ReadThemeManager.getInstance().getBackgroundRes(resId));
        binding.readLayout.setBackgroundResource(ReadThemeManager.getInstance().getBackgroundRes(resId));
        showTabView(resId);
        // The adapter is notified after everything else has changed, so rows already on screen are
        // bound again under the new theme.
        adapter.notifyDataSetChanged();
    }

}
