package com.obderen.gungunbook.ui;

import com.obderen.gungunbook.net.ApiManager;

import io.reactivex.schedulers.Schedulers;

/**
 * Reports a screen's named events to the server (api-mobile/record/event).
 */
public class ChapterStatistics {
    private ChapterStatisticsContract.BuyChapterView view;

    public void attachView(ChapterStatisticsContract.BuyChapterView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void reportEvent(String eventName) {
        ApiManager.getService().event(eventName)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> { }, Throwable::printStackTrace);
    }

    /** A book was opened in the reader. */
    public void onBookOpen(String bookId) {
        reportEvent("read_open_" + bookId);
    }

    /** The reader was left after seconds of reading, on chapter index. */
    public void onReadEnd(int bookId, long seconds, int chapterIndex) {
        reportEvent("read_end_" + bookId + "_" + chapterIndex + "_" + seconds);
    }

    /** A mark was reached: 1 chapter 1, 2 chapter 10, 3 the last free chapter, 4/5/6 the first, 50th and last paid one. */
    public void countChapterEvent(int mark, String bookId) {
        reportEvent("read_chapter_mark_" + mark + "_" + bookId);
    }

    /** A chapter (by index) of a book was read. */
    public void countChapterRead(int chapterIndex, String bookId) {
        reportEvent("read_chapter_" + bookId + "_" + chapterIndex);
    }
}
