/*
 * Exposes the reading screen's views in five groups, each a nested class whose constructor looks
 * up its own views by id. Every group searches the same root the outer constructor receives, not a
 * sub-container, so each id must be unique across the whole activity_read tree. The outer
 * constructor first finds the content container and loading views, then builds one instance of
 * each group. bind supplies the default component and this layout id and casts the inherited
 * result.
 */
package com.obderen.gungunbook.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.obderen.gungunbook.R;

/**
 * Binding for activity_read (ReadUI), written by hand the way the data binding compiler would;
 * the panels are grouped as the layout's parts: top bar, more panel, menu, settings, guide.
 */
public class ActivityReadBinding extends LookupBinding {
    /**
     * Views of the top bar. These fields carry no nullness annotation; each holds whatever
     * findViewById returned for its id under root.
     */
    public static class ReadTop {
        public final Toolbar toolbar;
        public final View topBar;
        public final ImageView ivMore;
        public final ImageView ivDownload;
        public final ImageView ivDownloading;
        public final View statusBarView;

        ReadTop(View root) {
            toolbar = root.findViewById(R.id.toolbar);
            topBar = root.findViewById(R.id.topBar);
            ivMore = root.findViewById(R.id.ivMore);
            ivDownload = root.findViewById(R.id.ivDownload);
            ivDownloading = root.findViewById(R.id.ivDownloading);
            statusBarView = root.findViewById(R.id.statusBarView);
        }
    }

    /**
     * The more panel and its four buttons, all typed as plain View, so only View methods apply to
     * them without a cast.
     */
    public static class ReadMore {
        public final View morePanel;
        public final View btnBookDetail;
        public final View btnShelf;
        public final View btnBuyChapter;
        public final View btnClose;

        ReadMore(View root) {
            morePanel = root.findViewById(R.id.morePanel);
            btnBookDetail = root.findViewById(R.id.btnBookDetail);
            btnShelf = root.findViewById(R.id.btnShelf);
            btnBuyChapter = root.findViewById(R.id.btnBuyChapter);
            btnClose = root.findViewById(R.id.btnClose);
        }
    }

    /**
     * The GridView of menu entries, the panel view and menuGuideAnchor, each looked up on its own
     * from root.
     */
    public static class ReadMenu {
        public final GridView gvMenu;
        public final View menuPanel;
        public final View menuGuideAnchor;

        ReadMenu(View root) {
            gvMenu = root.findViewById(R.id.gvMenu);
            menuPanel = root.findViewById(R.id.menuPanel);
            menuGuideAnchor = root.findViewById(R.id.menuGuideAnchor);
        }
    }

    /**
     * Settings views, several declared per line by role: three RadioGroups with five theme, three
     * spacing and four page-mode RadioButtons, plus the brightness SeekBar, the shelf switch,
     * font-size controls and six title texts. switchShelf is typed as CompoundButton, so any
     * checkable widget in the layout fits it.
     */
    public static class ReadSetting {
        public final View settingPanel, settingBackground;
        public final SeekBar sbBrightness;
        public final CompoundButton switchShelf;
        public final RadioGroup rgTheme, rgLineSpace, rgPageMode;
        public final RadioButton rbThemeKraft, rbThemeWhite, rbThemeGreen, rbThemePink, rbThemeBlack;
        public final RadioButton rbSpaceSmall, rbSpaceNormal, rbSpaceBig;
        public final RadioButton rbNullPage, rbBookPage, rbVerticalPage, rbHorizontalPage;
        public final View btnFontReduce, btnFontPlus;
        public final ImageView ivFontReduce, ivFontPlus;
        public final TextView tvFontSize, tvBrightnessTitle, tvFontTitle, tvSpaceTitle, tvThemeTitle, tvPageModeTitle;

        /**
         * Twenty-nine lookups, one per field. If any view's type differs from its field,
         * ClassCastException is thrown here, and that aborts the outer constructor too.
         */
        ReadSetting(View root) {
            settingPanel = root.findViewById(R.id.settingPanel);
            settingBackground = root.findViewById(R.id.settingBackground);
            sbBrightness = root.findViewById(R.id.sbBrightness);
            switchShelf = root.findViewById(R.id.switchShelf);
            rgTheme = root.findViewById(R.id.rgTheme);
            rgLineSpace = root.findViewById(R.id.rgLineSpace);
            rgPageMode = root.findViewById(R.id.rgPageMode);
            rbThemeKraft = root.findViewById(R.id.rbThemeKraft);
            rbThemeWhite = root.findViewById(R.id.rbThemeWhite);
            rbThemeGreen = root.findViewById(R.id.rbThemeGreen);
            rbThemePink = root.findViewById(R.id.rbThemePink);
            rbThemeBlack = root.findViewById(R.id.rbThemeBlack);
            rbSpaceSmall = root.findViewById(R.id.rbSpaceSmall);
            rbSpaceNormal = root.findViewById(R.id.rbSpaceNormal);
            rbSpaceBig = root.findViewById(R.id.rbSpaceBig);
            rbNullPage = root.findViewById(R.id.rbNullPage);
            rbBookPage = root.findViewById(R.id.rbBookPage);
            rbVerticalPage = root.findViewById(R.id.rbVerticalPage);
            rbHorizontalPage = root.findViewById(R.id.rbHorizontalPage);
            btnFontReduce = root.findViewById(R.id.btnFontReduce);
            btnFontPlus = root.findViewById(R.id.btnFontPlus);
            ivFontReduce = root.findViewById(R.id.ivFontReduce);
            ivFontPlus = root.findViewById(R.id.ivFontPlus);
            tvFontSize = root.findViewById(R.id.tvFontSize);
            tvBrightnessTitle = root.findViewById(R.id.tvBrightnessTitle);
            tvFontTitle = root.findViewById(R.id.tvFontTitle);
            tvSpaceTitle = root.findViewById(R.id.tvSpaceTitle);
            tvThemeTitle = root.findViewById(R.id.tvThemeTitle);
            tvPageModeTitle = root.findViewById(R.id.tvPageModeTitle);
        }
    }

    /**
     * Holds the single guideMask view.
     */
    public static class ReadGuide {
        public final View guideMask;

        ReadGuide(View root) {
            guideMask = root.findViewById(R.id.guideMask);
        }
    }

    /**
     * Typed as ViewGroup so callers can add or remove child views in it without a cast.
     */
    @NonNull public final ViewGroup readContainer;
    @NonNull public final View loadingView;
    @NonNull public final ImageView ivLoading;
    @NonNull public final ReadTop readTop;
    @NonNull public final ReadMore readMore;
    @NonNull public final ReadMenu readMenu;
    @NonNull public final ReadSetting readSetting;
    @NonNull public final ReadGuide readGuide;

    /**
     * super must come first. The group constructors only read root, so their order does not
     * matter, and each group is built exactly once per binding.
     */
    public ActivityReadBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
        readContainer = root.findViewById(R.id.readContainer);
        loadingView = root.findViewById(R.id.loadingView);
        ivLoading = root.findViewById(R.id.ivLoading);
        readTop = new ReadTop(root);
        readMore = new ReadMore(root);
        readMenu = new ReadMenu(root);
        readSetting = new ReadSetting(root);
        readGuide = new ReadGuide(root);
    }

    public static ActivityReadBinding bind(@NonNull View view) {
        return (ActivityReadBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_read);
    }
}
