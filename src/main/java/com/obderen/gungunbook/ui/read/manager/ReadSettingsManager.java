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

    /** Chapter index, page and character offset of the reading position (0, 0, 0 at first). */
    public int[] getReadProgress(String bookId) {
        MMKV kv = MMKV.defaultMMKV();
        return new int[]{kv.decodeInt(bookId + "-chapter", 0), kv.decodeInt(bookId + "-page", 0), kv.decodeInt(bookId + "-offset", 0)};
    }

    /** Only the chapter of the reading position. */
    public void saveLastChapter(String bookId, int chapter) {
        MMKV.defaultMMKV().encode(bookId + "-chapter", chapter);
    }

    public void saveBookName(String bookId, String name) {
        MMKV.defaultMMKV().encode(bookId + "-bookName", name);
    }

    public String getBookName(String bookId) {
        return MMKV.defaultMMKV().decodeString(bookId + "-bookName", "");
    }

    public void saveBookAuthor(String bookId, String author) {
        MMKV.defaultMMKV().encode(bookId + "-bookAuthor", author);
    }

    public String getBookAuthor(String bookId) {
        return MMKV.defaultMMKV().decodeString(bookId + "-bookAuthor", "");
    }

    public boolean isInShelf(String bookId) {
        return MMKV.defaultMMKV().decodeBool(bookId + "-inShelf", false);
    }

    /** Text size in sp, 14..22. */
    public int getFontSize() {
        return MMKV.defaultMMKV().decodeInt("-readFontSize", 18);
    }

    public void saveFontSize(int size) {
        MMKV.defaultMMKV().encode("-readFontSize", size);
    }

    /** Line spacing: 1, 1.5 or 2. */
    public float getLineSpace() {
        return MMKV.defaultMMKV().decodeFloat("-readLineSpace", 1.5f);
    }

    public void saveLineSpace(float space) {
        MMKV.defaultMMKV().encode("-readLineSpace", space);
    }

    /** 0 kraft, 1 white, 2 green, 3 pink, 4 black, 5 night. */
    public int getTheme() {
        return MMKV.defaultMMKV().decodeInt("-readTheme", 0);
    }

    public void saveTheme(int theme) {
        MMKV.defaultMMKV().encode("-readTheme", theme);
    }

    /** The day theme to go back to from night. */
    public int getLastTheme() {
        return MMKV.defaultMMKV().decodeInt("-readLastTheme", 0);
    }

    public void setLastTheme(int theme) {
        MMKV.defaultMMKV().encode("-readLastTheme", theme);
    }

    /** How pages turn: 0 slide, 1 vertical, 2 none, 3 curl. */
    public int getPageMode() {
        return MMKV.defaultMMKV().decodeInt("-readPageMode", 0);
    }

    public void savePageMode(int mode) {
        MMKV.defaultMMKV().encode("-readPageMode", mode);
    }

    /** Screen brightness 0..255; -1 the system's. */
    public int getBrightness() {
        return MMKV.defaultMMKV().decodeInt("-readBrightness", -1);
    }

    public void saveBrightness(int brightness) {
        MMKV.defaultMMKV().encode("-readBrightness", brightness);
    }
}
