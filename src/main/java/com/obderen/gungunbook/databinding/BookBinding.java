/*
 * Collects the book page's views into typed fields for its code. With them the page fills the
 * header, stats, first-chapter preview, description, bottom actions and ad slot, and toggles the
 * failure, loading and recommendation parts. The constructor looks up every id once from the root.
 * The three nested holders take the same root and do their own lookups, so they see the same tree
 * as the flat fields. Each field keeps whatever view, or null, was found at bind time.
 */
package com.obderen.gungunbook.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.gungunbook.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * Binding for activity_book (the book page), written by hand the way the data binding compiler would;
 * the failure, loading and recommendation parts are grouped as the page's code uses them.
 */
public class BookBinding extends LookupBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final View titleBar;
    @NonNull public final ImageView shareImage;
    @NonNull public final ScrollView scrollView;
    /**
     * refreshLayout and loadingHeader are separate lookups; the header is not taken from the
     * refresh layout, so it is found only if its view carries the loading_header id.
     */
    @NonNull public final SmartRefreshLayout refreshLayout;
    @NonNull public final ClassicsHeader loadingHeader;
    @NonNull public final ImageView blurImage;
    @NonNull public final ImageView coverImage;
    @NonNull public final TextView bookNameText;
    @NonNull public final TextView authorText;
    @NonNull public final TextView categoryText;
    @NonNull public final TextView statusText;
    @NonNull public final TextView wordsText;
    @NonNull public final TextView updateText;
    @NonNull public final TextView updateTimeText;
    /**
     * Heat and like count are each split into a value view and a unit view; setting one does not
     * touch the other.
     */
    @NonNull public final TextView heatText;
    @NonNull public final TextView heatUnitText;
    @NonNull public final TextView likeCountText;
    @NonNull public final TextView likeUnitText;
    @NonNull public final TextView gradeText;
    @NonNull public final TextView copyrightText;
    @NonNull public final TextView chapterTitleText;
    @NonNull public final TextView chapterContentText;
    @NonNull public final TextView directoryUpdateText;
    @NonNull public final TextView directoryUpdateTimeText;
    @NonNull public final TextView readMoreText;
    @NonNull public final TextView descText;
    @NonNull public final ImageView expandImage;
    @NonNull public final View contentMask;
    @NonNull public final View detailLayout;
    @NonNull public final View readMoreLayout;
    @NonNull public final View directoryLayout;
    @NonNull public final View bottomMenu;
    @NonNull public final View directoryButton;
    /**
     * These two buttons are typed TextView, so the page can set their text; directoryButton and
     * downloadBookButton are plain Views.
     */
    @NonNull public final TextView addShelfButton;
    @NonNull public final TextView startReadButton;
    @NonNull public final View downloadBookButton;
    /**
     * adLayout is typed ViewGroup, which gives callers addView and removeAllViews for the ad
     * content.
     */
    @NonNull public final ViewGroup adLayout;
    @NonNull public final ImageView adImage;
    @NonNull public final TextView adTitle;
    @NonNull public final TextView adDesc;
    @NonNull public final TextView adButton;
    /**
     * The nested holders group views by the part of the page they belong to; their fields come
     * from the same root as the flat fields above.
     */
    @NonNull public final FailLayout failLayout;
    @NonNull public final LoadingLayout loadingLayout;
    @NonNull public final RecommendLayout recommendLayout;

    public BookBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
        // Each typed assignment casts findViewById's generic result, so a view of another class
        // under an id throws ClassCastException here, while an absent id leaves the field null.
        toolbar = root.findViewById(R.id.toolbar);
        titleBar = root.findViewById(R.id.title_bar);
        shareImage = root.findViewById(R.id.share_image);
        scrollView = root.findViewById(R.id.scroll_view);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        loadingHeader = root.findViewById(R.id.loading_header);
        blurImage = root.findViewById(R.id.blur_image);
        coverImage = root.findViewById(R.id.cover_image);
        bookNameText = root.findViewById(R.id.book_name_text);
        authorText = root.findViewById(R.id.author_text);
        categoryText = root.findViewById(R.id.category_text);
        statusText = root.findViewById(R.id.status_text);
        wordsText = root.findViewById(R.id.words_text);
        updateText = root.findViewById(R.id.update_text);
        updateTimeText = root.findViewById(R.id.update_time_text);
        heatText = root.findViewById(R.id.heat_text);
        heatUnitText = root.findViewById(R.id.heat_unit_text);
        likeCountText = root.findViewById(R.id.like_count_text);
        likeUnitText = root.findViewById(R.id.like_unit_text);
        gradeText = root.findViewById(R.id.grade_text);
        copyrightText = root.findViewById(R.id.copyright_text);
        chapterTitleText = root.findViewById(R.id.chapter_title_text);
        chapterContentText = root.findViewById(R.id.chapter_content_text);
        directoryUpdateText = root.findViewById(R.id.directory_update_text);
        directoryUpdateTimeText = root.findViewById(R.id.directory_update_time_text);
        readMoreText = root.findViewById(R.id.read_more_text);
        descText = root.findViewById(R.id.desc_text);
        expandImage = root.findViewById(R.id.expand_image);
        contentMask = root.findViewById(R.id.content_mask);
        detailLayout = root.findViewById(R.id.detail_layout);
        readMoreLayout = root.findViewById(R.id.read_more_layout);
        directoryLayout = root.findViewById(R.id.directory_layout);
        bottomMenu = root.findViewById(R.id.bottom_menu);
        directoryButton = root.findViewById(R.id.directory_button);
        addShelfButton = root.findViewById(R.id.add_shelf_button);
        startReadButton = root.findViewById(R.id.start_read_button);
        downloadBookButton = root.findViewById(R.id.download_book_button);
        adLayout = root.findViewById(R.id.ad_layout);
        adImage = root.findViewById(R.id.ad_image);
        adTitle = root.findViewById(R.id.ad_title);
        adDesc = root.findViewById(R.id.ad_desc);
        adButton = root.findViewById(R.id.ad_button);
        // The holders are built last, but findViewById only reads the tree, so this order does not
        // change what any field holds.
        failLayout = new FailLayout(root);
        loadingLayout = new LoadingLayout(root);
        recommendLayout = new RecommendLayout(root);
    }

    public static BookBinding bind(@NonNull View view) {
        // The cast depends on the data binding mapper returning BookBinding for activity_book,
        // otherwise ClassCastException.
        return (BookBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_book);
    }

    /** The failure view over the page and its retry button. */
    public static class FailLayout {
        /**
         * failView is the whole overlay to show or hide, and refreshButton is the view to attach
         * the retry listener to.
         */
        @NonNull public final View failView;
        @NonNull public final View refreshButton;

        /**
         * Package-private, so only code in this package, such as BookBinding's constructor, can
         * create it; the lookups search the whole page root, not just the failure view.
         */
        FailLayout(View root) {
            failView = root.findViewById(R.id.fail_view);
            refreshButton = root.findViewById(R.id.refresh_button);
        }
    }

    /** The loading view shown over the page until the first chapter's text arrives. */
    public static class LoadingLayout {
        @NonNull public final View loadingView;

        /**
         * Takes the page root and searches it for loading_view, the same way the other holders do.
         */
        LoadingLayout(View root) {
            loadingView = root.findViewById(R.id.loading_view);
        }
    }

    /** Related books and the "you may also like" grid. */
    public static class RecommendLayout {
        @NonNull public final View otherBookLayout;
        /**
         * The binding sets no adapter or layout manager on either RecyclerView; the page's code
         * has to supply both before items can appear.
         */
        @NonNull public final RecyclerView otherBookRecycler;
        @NonNull public final View likeBookLayout;
        @NonNull public final RecyclerView likeBookRecycler;
        /**
         * recommendDivider is a separate view between the groups, so hiding one group does not
         * hide it.
         */
        @NonNull public final View recommendDivider;

        RecommendLayout(View root) {
            otherBookLayout = root.findViewById(R.id.other_book_layout);
            otherBookRecycler = root.findViewById(R.id.other_book_recycler);
            likeBookLayout = root.findViewById(R.id.like_book_layout);
            likeBookRecycler = root.findViewById(R.id.like_book_recycler);
            recommendDivider = root.findViewById(R.id.recommend_divider);
        }
    }
}
