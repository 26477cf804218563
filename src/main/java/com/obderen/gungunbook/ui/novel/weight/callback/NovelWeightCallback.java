package com.obderen.gungunbook.ui.novel.weight.callback;

import com.obderen.gungunbook.bean.NovelEndRecommendBook;

/**
 * What the reader view (NovelWeight) tells its screen: chapter and page moves, taps, and the
 * states of the page it shows.
 */
public interface NovelWeightCallback {
    /** The reader moved to a readable chapter (free or owned). */
    void onChapterChanged(int chapterIndex);

    /** The reader moved to a paid chapter that a member reads free. */
    void onMemberChapterChanged(int chapterIndex);

    /** The reader moved to a paid chapter that is not owned: the purchase check decides. */
    void onChapterSelected(int chapterIndex);

    /** A page turn inside the chapter: the new page and the chapter's page count. */
    void onPageChanged(int index, int max);

    /** The page shown now (saved as the reading position). */
    void onPageChanged(int position);

    void onCenterClick();

    /** A tap on the cover's title: the book's detail. */
    void onMoreClick();

    /** The view is laid out and asks for the current chapter. */
    void loadCurrentChapter();

    /** The current chapter's pages are ready. */
    void onShowMenuPanels();

    void onShowErrorPanel();

    /** The last page of the book was passed: the end panel. */
    void onShowHintPanel();

    /** The end of the book recommends another one, drawn at data.getDistanceY(). */
    void onEndRecommendShown(NovelEndRecommendBook data);

    /** The current chapter has no text yet. */
    void onLoadingStarted();

    void onLoadComplete();

    void onLoadFailed();
}
