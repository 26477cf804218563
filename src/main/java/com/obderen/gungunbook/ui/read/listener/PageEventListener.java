package com.obderen.gungunbook.ui.read.listener;

/**
 * What a ReadUI page view tells its screen: chapter and page changes, taps, loading.
 */
public interface PageEventListener {
    /** The reader moved to another chapter (its text may still have to be fetched). */
    void onChapterChanged(int chapter);

    /** A page turn finished on page {@code page} of chapter {@code chapter}. */
    void onPageTurned(int chapter, int page);

    void onChapterJump(int chapter);

    void onToggleMenu();

    void onReaderDismissed();

    void onLoadStart();

    void onLoadFinish();

    /** A page turn starts. */
    default void onFlip() {
    }

    /** A tap in the middle of the page: the menu comes or goes. */
    default void onCenterClick() {
        onToggleMenu();
    }
}
