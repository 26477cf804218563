package com.obderen.gungunbook.ui.read.manager;

import com.tencent.mmkv.MMKV;

/**
 * Reading settings and progress, per book where they belong to a book.
 */
public class ReadSettingsManager {
    private static final ReadSettingsManager instance = new ReadSettingsManager();

    public static ReadSettingsManager getInstance() {
        return instance;
    }

    /** The chapter index, page and character offset the reader is at in a book. */
    public void saveReadProgress(String bookId, int chapter, int page, int offset) {
        MMKV.defaultMMKV().encode(bookId + "-chapter", chapter);
        MMKV.defaultMMKV().encode(bookId + "-page", page);
        MMKV.defaultMMKV().encode(bookId + "-offset", offset);
    }

    public int getReadChapter(String bookId) {
        return MMKV.defaultMMKV().decodeInt(bookId + "-chapter", 0);
    }
}
