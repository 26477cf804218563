/*
 * Exposes the reader screen's views to its code in two forms. Flat fields cover the page, status
 * line, paywall, end-of-book and reward views, and twenty-one nested Part holders each name one
 * region under its own root. Every lookup starts from the same screen root, and many ids are read
 * by several fields or holders. A listener or visibility change made through one of those names is
 * therefore seen through all the others. All fields are final and set in the constructor; nothing
 * is looked up again after binding.
 */
package com.obderen.gungunbook.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import androidx.viewbinding.ViewBinding;

import com.obderen.gungunbook.R;
import com.obderen.gungunbook.weight.switchbutton.SwitchButton;

/**
 * Binding for activity_novel (with layout_novel_menu), written by hand the way the data binding
 * compiler would. The reader's code reaches its menus and covers through several groups of names;
 * each group is a nested binding over the same views, so a view that several groups name (the one
 * brightness bar, the top bar, the error panel) is one view of the layout.
 */
public class NovelBinding extends LookupBinding {
    /**
     * contentLayout, contentPanel and pagePanel are all content_layout, which is also
     * readContent's root.
     */
    @NonNull public final View readLayout, contentLayout, contentPanel, pagePanel, pageBackground, pageCanvas, stateLayout;
    /**
     * contentContainer is content_container typed as ViewGroup; pageCanvas names the same object
     * as a plain View.
     */
    @NonNull public final ViewGroup contentContainer;
    @NonNull public final View notchSpace, pageTipView, readStatusView, rechargeTipLayout, rechargeTipView, tipView;
    @NonNull public final View buyLoadingView, buyButton, batchDownloadButton, vipOpenButton, adSwitchButton, adFreeBanner;
    @NonNull public final View separatorTop, separatorMiddle, separatorBottom;
    /**
     * errorPanel is the same view as the roots of errorLayout, loadErrorLayout and hintLayout.
     */
    @NonNull public final View hintPanel, errorPanel, recommendLayout, recommendActionButton, welfareLayout;
    @NonNull public final View adContainer, adEntry, adBanner;
    @NonNull public final TextView chapterTitleText, chapterContentText, timeText, progressText, batteryText, priceText, balanceText, buyStatusText;
    @NonNull public final TextView endTitleText, endMessageText, endHintText, recommendTitleText, recommendNameText, recommendIntroText;
    @NonNull public final TextView rewardText, receiveButton;
    /**
     * autoBuyCheck and freeAutoBuySwitch come from their own ids, separate from auto_buy_switch,
     * which readMenu and settings expose.
     */
    @NonNull public final CheckBox autoBuyCheck;
    @NonNull public final SwitchButton freeAutoBuySwitch;

    /**
     * Holders overlap: for example readMenu and menuLayout share the bottom_menu root, and
     * readMore and bookMenu share more_container.
     */
    @NonNull public final ReadMenu readMenu;
    @NonNull public final Settings settings;
    @NonNull public final ReadSetting readSetting;
    @NonNull public final MenuLayout menuLayout;
    @NonNull public final ReadToolbar readToolbar;
    @NonNull public final ReadMore readMore;
    @NonNull public final ReadContent readContent;
    @NonNull public final TopMenu topMenu;
    @NonNull public final MaskLayout maskLayout;
    @NonNull public final TitleLayout titleLayout;
    @NonNull public final MenuBar menuBar;
    @NonNull public final BookMenu bookMenu;
    @NonNull public final TipLayout tipLayout;
    @NonNull public final ErrorLayout errorLayout;
    @NonNull public final LoadErrorLayout loadErrorLayout;
    @NonNull public final LoadingLayout loadingLayout;
    @NonNull public final HintLayout hintLayout;
    @NonNull public final ShareLayout shareLayout;
    @NonNull public final DownloadPanel downloadPanel;
    @NonNull public final BottomPanel bottomPanel;
    @NonNull public final BuyLayout buyLayout;

    public NovelBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
        readLayout = root.findViewById(R.id.read_layout);
        // A chained assignment evaluates findViewById once and stores that result in all three
        // fields, so they can never refer to different views.
        contentLayout = contentPanel = pagePanel = root.findViewById(R.id.content_layout);
        pageBackground = root.findViewById(R.id.page_background);
        // The type of findViewById is inferred as ViewGroup from contentContainer. The view at
        // content_container must therefore be a ViewGroup, or this line throws ClassCastException.
        // pageCanvas then receives the same object.
        pageCanvas = contentContainer = root.findViewById(R.id.content_container);
        stateLayout = root.findViewById(R.id.state_layout);
        notchSpace = root.findViewById(R.id.notch_space);
        pageTipView = root.findViewById(R.id.page_tip_view);
        readStatusView = root.findViewById(R.id.read_status_view);
        rechargeTipLayout = root.findViewById(R.id.recharge_tip_layout);
        rechargeTipView = root.findViewById(R.id.recharge_tip_view);
        tipView = root.findViewById(R.id.tip_view);
        buyLoadingView = root.findViewById(R.id.buy_loading_view);
        buyButton = root.findViewById(R.id.buy_button);
        batchDownloadButton = root.findViewById(R.id.batch_download_button);
        vipOpenButton = root.findViewById(R.id.vip_open_button);
        adSwitchButton = root.findViewById(R.id.ad_switch_button);
        adFreeBanner = root.findViewById(R.id.ad_free_banner);
        separatorTop = root.findViewById(R.id.separator_top);
        separatorMiddle = root.findViewById(R.id.separator_middle);
        separatorBottom = root.findViewById(R.id.separator_bottom);
        hintPanel = root.findViewById(R.id.hint_panel);
        errorPanel = root.findViewById(R.id.error_panel);
        recommendLayout = root.findViewById(R.id.recommend_layout);
        recommendActionButton = root.findViewById(R.id.recommend_action_button);
        welfareLayout = root.findViewById(R.id.welfare_layout);
        adContainer = root.findViewById(R.id.ad_container);
        adEntry = root.findViewById(R.id.ad_entry);
        adBanner = root.findViewById(R.id.ad_banner);
        chapterTitleText = root.findViewById(R.id.chapter_title_text);
        chapterContentText = root.findViewById(R.id.chapter_content_text);
        timeText = root.findViewById(R.id.time_text);
        progressText = root.findViewById(R.id.progress_text);
        batteryText = root.findViewById(R.id.battery_text);
        priceText = root.findViewById(R.id.price_text);
        balanceText = root.findViewById(R.id.balance_text);
        buyStatusText = root.findViewById(R.id.buy_status_text);
        endTitleText = root.findViewById(R.id.end_title_text);
        endMessageText = root.findViewById(R.id.end_message_text);
        endHintText = root.findViewById(R.id.end_hint_text);
        recommendTitleText = root.findViewById(R.id.recommend_title_text);
        recommendNameText = root.findViewById(R.id.recommend_name_text);
        recommendIntroText = root.findViewById(R.id.recommend_intro_text);
        rewardText = root.findViewById(R.id.reward_text);
        receiveButton = root.findViewById(R.id.receive_button);
        autoBuyCheck = root.findViewById(R.id.auto_buy_check);
        // The app's SwitchButton is cast here, so the view under free_auto_buy_switch must be of
        // that class.
        freeAutoBuySwitch = root.findViewById(R.id.free_auto_buy_switch);

        // Holders are built after the flat fields; findViewById only reads the tree, so the order
        // does not change any result, and a holder whose root id is absent just returns null from
        // getRoot.
        readMenu = new ReadMenu(root);
        settings = new Settings(root);
        readSetting = new ReadSetting(root);
        menuLayout = new MenuLayout(root);
        readToolbar = new ReadToolbar(root);
        readMore = new ReadMore(root);
        readContent = new ReadContent(root);
        topMenu = new TopMenu(root);
        maskLayout = new MaskLayout(root);
        titleLayout = new TitleLayout(root);
        menuBar = new MenuBar(root);
        bookMenu = new BookMenu(root);
        tipLayout = new TipLayout(root);
        errorLayout = new ErrorLayout(root);
        loadErrorLayout = new LoadErrorLayout(root);
        loadingLayout = new LoadingLayout(root);
        hintLayout = new HintLayout(root);
        shareLayout = new ShareLayout(root);
        downloadPanel = new DownloadPanel(root);
        bottomPanel = new BottomPanel(root);
        buyLayout = new BuyLayout(root);
    }

    public static NovelBinding bind(@NonNull View view) {
        // The cast relies on the mapper returning NovelBinding for activity_novel.
        return (NovelBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_novel);
    }

    /** One group of the layout's views; its root is the view the group stands for. */
    public abstract static class Part implements ViewBinding {
        private final View root;

        /**
         * Package-private, so only the holders declared here extend it. Their other fields are
         * found from the whole screen root, not from the view passed here.
         */
        Part(View root) {
            this.root = root;
        }

        @NonNull
        @Override
        public View getRoot() {
            return root;
        }
    }

    /** The bottom menu and the settings panel: bars, the brightness bar, theme marks, the auto-buy switch. */
    public static class ReadMenu extends Part {
        /**
         * topBar is top_bar, the root of readToolbar and topMenu; bottomMenu and navigationMenu
         * are both this part's root.
         */
        public final View topBar, bottomMenu, settingPanel, navigationMenu, brightnessMenu;
        /**
         * All five SeekBar fields are the one brightness_bar, which Settings exposes under five
         * more names and MenuLayout as menuBrightness. A change listener set through any of them
         * replaces one set through another, since a SeekBar holds a single listener.
         */
        public final SeekBar brightnessBar, settingBrightnessBar, fontBrightnessBar, themeBrightnessBar, spaceBrightnessBar;
        /**
         * firstOptionView through fifthOptionView map in order to theme_mark_1 through
         * theme_mark_5.
         */
        public final View firstOptionView, secondOptionView, thirdOptionView, fourthOptionView, fifthOptionView;
        /**
         * The seven buttons map in order to rbBookPage, rbNullPage, rbVerticalPage,
         * rbHorizontalPage, rbSpaceSmall, rbSpaceNormal and rbSpaceBig. The last three are also
         * Settings' lineSpace RadioButtons, seen here as TextViews.
         */
        public final TextView firstSettingButton, secondSettingButton, thirdSettingButton, fourthSettingButton, fifthSettingButton,
                sixthSettingButton, seventhSettingButton, fontSizeText;
        /**
         * These are the page_mode_group and line_space_group views as plain Views; Settings holds
         * the same objects typed as RadioGroups.
         */
        public final View firstSettingBackground, secondSettingBackground;
        /**
         * Both names are auto_buy_switch, also exposed as Settings.autoBuySwitch.
         */
        public final SwitchButton autoBuySwitch, bookSwitch;

        ReadMenu(View root) {
            // getRoot returns bottom_menu, the same object stored below in bottomMenu and
            // navigationMenu.
            super(root.findViewById(R.id.bottom_menu));
            topBar = root.findViewById(R.id.top_bar);
            bottomMenu = navigationMenu = root.findViewById(R.id.bottom_menu);
            // Both names are setting_panel, the root of Settings and ReadSetting.
            settingPanel = brightnessMenu = root.findViewById(R.id.setting_panel);
            brightnessBar = settingBrightnessBar = fontBrightnessBar = themeBrightnessBar = spaceBrightnessBar = root.findViewById(R.id.brightness_bar);
            firstOptionView = root.findViewById(R.id.theme_mark_1);
            secondOptionView = root.findViewById(R.id.theme_mark_2);
            thirdOptionView = root.findViewById(R.id.theme_mark_3);
            fourthOptionView = root.findViewById(R.id.theme_mark_4);
            fifthOptionView = root.findViewById(R.id.theme_mark_5);
            firstSettingButton = root.findViewById(R.id.rbBookPage);
            secondSettingButton = root.findViewById(R.id.rbNullPage);
            thirdSettingButton = root.findViewById(R.id.rbVerticalPage);
            fourthSettingButton = root.findViewById(R.id.rbHorizontalPage);
            fifthSettingButton = root.findViewById(R.id.rbSpaceSmall);
            sixthSettingButton = root.findViewById(R.id.rbSpaceNormal);
            seventhSettingButton = root.findViewById(R.id.rbSpaceBig);
            firstSettingBackground = root.findViewById(R.id.page_mode_group);
            secondSettingBackground = root.findViewById(R.id.line_space_group);
            fontSizeText = root.findViewById(R.id.font_size_text);
            autoBuySwitch = bookSwitch = root.findViewById(R.id.auto_buy_switch);
        }
    }

    /** The menu grid and the setting choices. */
    public static class Settings extends Part {
        /**
         * directoryList is menu_grid, typed GridView here, and the same view MenuLayout names
         * guideAnchor and menuDirectory.
         */
        public final GridView directoryList;
        public final RadioGroup pageModeGroup, themeGroup, lineSpaceGroup;
        public final RadioButton lineSpaceSmall, lineSpaceNormal, lineSpaceBig;
        public final TextView fontSizeText;
        /**
         * prevButton and nextButton are font_reduce and font_plus, which ReadSetting types as
         * ImageViews.
         */
        public final View prevButton, nextButton;
        public final SeekBar textColorBar, paragraphBar, backgroundBar, pageMarginBar, marginBar;
        public final SwitchButton autoBuySwitch;

        Settings(View root) {
            // setting_panel is also ReadSetting's root, so both holders return the same view from
            // getRoot.
            super(root.findViewById(R.id.setting_panel));
            directoryList = root.findViewById(R.id.menu_grid);
            pageModeGroup = root.findViewById(R.id.page_mode_group);
            themeGroup = root.findViewById(R.id.theme_group);
            lineSpaceGroup = root.findViewById(R.id.line_space_group);
            lineSpaceSmall = root.findViewById(R.id.rbSpaceSmall);
            lineSpaceNormal = root.findViewById(R.id.rbSpaceNormal);
            lineSpaceBig = root.findViewById(R.id.rbSpaceBig);
            fontSizeText = root.findViewById(R.id.font_size_text);
            prevButton = root.findViewById(R.id.font_reduce);
            nextButton = root.findViewById(R.id.font_plus);
            // One lookup of brightness_bar shared by five names, the same view as ReadMenu's bars.
            textColorBar = paragraphBar = backgroundBar = pageMarginBar = marginBar = root.findViewById(R.id.brightness_bar);
            autoBuySwitch = root.findViewById(R.id.auto_buy_switch);
        }
    }

    /** The settings panel's labels and backgrounds, themed. */
    public static class ReadSetting extends Part {
        /**
         * fontSizeText here, in Settings and in ReadMenu is the one font_size_text view.
         */
        public final TextView brightnessLabel, fontSizeLabel, backgroundLabel, pageModeLabel, lineSpacingLabel, moreSettingLabel, fontSizeText;
        /**
         * Typed ImageView, so font_reduce and font_plus must be ImageViews or subclasses for
         * construction to succeed.
         */
        public final ImageView fontReduceImage, fontPlusImage;
        public final View settingTopLayout, settingBottomLayout, settingDivider;

        ReadSetting(View root) {
            super(root.findViewById(R.id.setting_panel));
            brightnessLabel = root.findViewById(R.id.brightness_label);
            fontSizeLabel = root.findViewById(R.id.font_size_label);
            backgroundLabel = root.findViewById(R.id.background_label);
            pageModeLabel = root.findViewById(R.id.page_mode_label);
            lineSpacingLabel = root.findViewById(R.id.line_spacing_label);
            moreSettingLabel = root.findViewById(R.id.more_setting_label);
            fontSizeText = root.findViewById(R.id.font_size_text);
            fontReduceImage = root.findViewById(R.id.font_reduce);
            fontPlusImage = root.findViewById(R.id.font_plus);
            settingTopLayout = root.findViewById(R.id.setting_top_layout);
            settingBottomLayout = root.findViewById(R.id.setting_bottom_layout);
            settingDivider = root.findViewById(R.id.setting_divider);
        }
    }

    /** The menu's anchor for the guide and its panels that carry the brightness bar. */
    public static class MenuLayout extends Part {
        /**
         * All plain Views: guideAnchor and menuDirectory are both menu_grid, menuTop is top_bar,
         * menuBottom is the root, menuBrightness is brightness_bar and menuSetting is
         * setting_panel.
         */
        public final View guideAnchor, menuTop, menuBottom, menuBrightness, menuDirectory, menuSetting;

        MenuLayout(View root) {
            super(root.findViewById(R.id.bottom_menu));
            // Read twice from the same id, so guideAnchor and menuDirectory are the same view.
            guideAnchor = root.findViewById(R.id.menu_grid);
            menuTop = root.findViewById(R.id.top_bar);
            menuBottom = root.findViewById(R.id.bottom_menu);
            menuBrightness = root.findViewById(R.id.brightness_bar);
            menuDirectory = root.findViewById(R.id.menu_grid);
            menuSetting = root.findViewById(R.id.setting_panel);
        }
    }

    /**
     * The top bar's container, its read_toolbar Toolbar and the more, download and downloading
     * images; the root and toolbarContainer are both top_bar.
     */
    public static class ReadToolbar extends Part {
        public final View toolbarContainer;
        public final Toolbar toolbar;
        public final ImageView moreImage, downloadImage, downloadingImage;

        ReadToolbar(View root) {
            super(root.findViewById(R.id.top_bar));
            toolbarContainer = root.findViewById(R.id.top_bar);
            // The same Toolbar that TitleLayout returns as its root.
            toolbar = root.findViewById(R.id.read_toolbar);
            moreImage = root.findViewById(R.id.more_image);
            downloadImage = root.findViewById(R.id.download_image);
            downloadingImage = root.findViewById(R.id.downloading_image);
        }
    }

    /** The book actions under the top bar: detail, share, report, shelf. */
    public static class ReadMore extends Part {
        /**
         * Root and moreContainer are both more_container. The four text views are the views
         * BookMenu holds as plain View buttons, so a click listener set through one holder
         * replaces one set through the other.
         */
        public final ImageView triangleImage;
        public final View moreContainer, detailDivider, shareDivider, reportDivider;
        public final TextView detailText, shareText, reportText, shelfText;

        ReadMore(View root) {
            super(root.findViewById(R.id.more_container));
            triangleImage = root.findViewById(R.id.triangle_image);
            moreContainer = root.findViewById(R.id.more_container);
            detailText = root.findViewById(R.id.more_detail);
            shareText = root.findViewById(R.id.more_share);
            reportText = root.findViewById(R.id.more_report);
            shelfText = root.findViewById(R.id.more_shelf);
            detailDivider = root.findViewById(R.id.detail_divider);
            shareDivider = root.findViewById(R.id.share_divider);
            reportDivider = root.findViewById(R.id.report_divider);
        }
    }

    /**
     * A single view, content_layout, the same object as NovelBinding.contentLayout.
     */
    public static class ReadContent extends Part {
        public final View contentLayout;

        ReadContent(View root) {
            super(root.findViewById(R.id.content_layout));
            // Read after super has stored the root, so contentLayout equals the view passed up.
            contentLayout = getRoot();
        }
    }

    /**
     * topBar is the top_bar root; statusBarView is found from the screen root, so it need not sit
     * inside top_bar.
     */
    public static class TopMenu extends Part {
        public final View topBar, statusBarView;

        TopMenu(View root) {
            super(root.findViewById(R.id.top_bar));
            topBar = getRoot();
            statusBarView = root.findViewById(R.id.status_bar_view);
        }
    }

    /**
     * Holds mask_view alone, both as the root and as maskView.
     */
    public static class MaskLayout extends Part {
        public final View maskView;

        MaskLayout(View root) {
            super(root.findViewById(R.id.mask_view));
            maskView = getRoot();
        }
    }

    /**
     * Its root is read_toolbar, the same Toolbar as ReadToolbar.toolbar.
     */
    public static class TitleLayout extends Part {
        public final Toolbar toolbar;

        TitleLayout(View root) {
            super(root.findViewById(R.id.read_toolbar));
            // getRoot returns View, so the Toolbar needs an explicit cast. A null root passes
            // through as null, while a non-Toolbar at read_toolbar throws ClassCastException.
            toolbar = (Toolbar) getRoot();
        }
    }

    /**
     * Holds menu_button alone, as the root and as menuButton.
     */
    public static class MenuBar extends Part {
        public final View menuButton;

        MenuBar(View root) {
            super(root.findViewById(R.id.menu_button));
            menuButton = getRoot();
        }
    }

    /**
     * Same root and same four ids as ReadMore, typed only as View for click handling.
     */
    public static class BookMenu extends Part {
        public final View bookDetailButton, shelfButton, reportButton, shareButton;

        BookMenu(View root) {
            super(root.findViewById(R.id.more_container));
            bookDetailButton = root.findViewById(R.id.more_detail);
            shelfButton = root.findViewById(R.id.more_shelf);
            reportButton = root.findViewById(R.id.more_report);
            shareButton = root.findViewById(R.id.more_share);
        }
    }

    /**
     * The root is tip_container, also tipContainer. tipView is tip_view, the same as
     * NovelBinding.tipView.
     */
    public static class TipLayout extends Part {
        public final View tipView, tipContainer;
        public final TextView tipText;

        TipLayout(View root) {
            super(root.findViewById(R.id.tip_container));
            tipView = root.findViewById(R.id.tip_view);
            tipContainer = getRoot();
            tipText = root.findViewById(R.id.tip_text);
        }
    }

    /** The error panel of a chapter that can't be loaded, with its retry button; errorView is the paywall's note that no preview is shown. */
    public static class ErrorLayout extends Part {
        /**
         * Both lookups start from the screen root, not from error_panel. retryButton is whatever
         * retry_button the screen holds, and errorView is preview_error_text wherever it sits.
         */
        public final View retryButton, errorView;

        ErrorLayout(View root) {
            super(root.findViewById(R.id.error_panel));
            errorView = root.findViewById(R.id.preview_error_text);
            retryButton = root.findViewById(R.id.retry_button);
        }
    }

    /**
     * errorContainer is error_panel, the same view as errorLayout's root, hintLayout's root and
     * NovelBinding.errorPanel; showing or hiding it through any name affects all of them.
     */
    public static class LoadErrorLayout extends Part {
        public final View errorContainer;

        LoadErrorLayout(View root) {
            super(root.findViewById(R.id.error_panel));
            errorContainer = getRoot();
        }
    }

    /**
     * The root is loading_container; loadingImage is loading_image, found from the screen root.
     */
    public static class LoadingLayout extends Part {
        public final View loadingContainer;
        public final ImageView loadingImage;

        LoadingLayout(View root) {
            super(root.findViewById(R.id.loading_container));
            loadingContainer = getRoot();
            loadingImage = root.findViewById(R.id.loading_image);
        }
    }

    /** The error panel as the hint that a retry hides. */
    public static class HintLayout extends Part {
        /**
         * Its root is error_panel again, so hiding hintRoot hides the panel that errorLayout and
         * loadErrorLayout also name.
         */
        public final View hintRoot;

        HintLayout(View root) {
            super(root.findViewById(R.id.error_panel));
            hintRoot = getRoot();
        }
    }

    /**
     * Holds share_layout alone, as the root and as layoutRoot.
     */
    public static class ShareLayout extends Part {
        public final View layoutRoot;

        ShareLayout(View root) {
            super(root.findViewById(R.id.share_layout));
            layoutRoot = getRoot();
        }
    }

    /**
     * Its root is bottom_panel_view, shared with BottomPanel. download_toggle and download_button
     * are found from the screen root.
     */
    public static class DownloadPanel extends Part {
        public final View toggleButton, downloadButton;

        DownloadPanel(View root) {
            super(root.findViewById(R.id.bottom_panel_view));
            toggleButton = root.findViewById(R.id.download_toggle);
            downloadButton = root.findViewById(R.id.download_button);
        }
    }

    /**
     * bottomPanelView is bottom_panel_view, the same view as DownloadPanel's root.
     */
    public static class BottomPanel extends Part {
        public final View bottomPanelView;

        BottomPanel(View root) {
            super(root.findViewById(R.id.bottom_panel_view));
            bottomPanelView = getRoot();
        }
    }

    /** The paywall of a chapter that is not owned. */
    public static class BuyLayout extends Part {
        /**
         * The root and buyContainer are buy_container. The paywall's flat fields, such as
         * buyButton, priceText and balanceText, are separate lookups from the screen root.
         */
        public final View buyContainer;

        BuyLayout(View root) {
            super(root.findViewById(R.id.buy_container));
            buyContainer = getRoot();
        }
    }
}
