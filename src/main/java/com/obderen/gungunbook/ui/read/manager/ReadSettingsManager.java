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

    /** The chapter index, page and offset the reader is at in a book ({0, 0, 0} when never opened). */
    public int[] getReadProgress(String bookId) {
        MMKV mmkv = MMKV.defaultMMKV();
        return new int[]{mmkv.decodeInt(bookId + "-chapter", 0), mmkv.decodeInt(bookId + "-page", 0), mmkv.decodeInt(bookId + "-offset", 0)};
    }

    /** The reader moved to a chapter: its first page. */
    public void saveReadProgress(String bookId, int chapter) {
        saveReadProgress(bookId, chapter, 0, 0);
    }

    public void saveBookName(String bookId, String name) {
        MMKV.defaultMMKV().encode(bookId + "-name", name == null ? "" : name);
    }

    public String getBookName(String bookId) {
        return MMKV.defaultMMKV().decodeString(bookId + "-name", "");
    }

    public void saveBookAuthor(String bookId, String author) {
        MMKV.defaultMMKV().encode(bookId + "-author", author == null ? "" : author);
    }

    public String getBookAuthor(String bookId) {
        return MMKV.defaultMMKV().decodeString(bookId + "-author", "");
    }

    /** Whether the book is known to be on the shelf. */
    public boolean isInShelf(String bookId) {
        return MMKV.defaultMMKV().decodeBool(bookId + "-inShelf", false);
    }

    /** Reader settings for every book: font size 16..28 sp, line spacing, page mode (0 book, 1 none, 2 vertical, 3 horizontal), theme 0..5, brightness 0..255. */
    public int getFontSize() {
        return MMKV.defaultMMKV().decodeInt("read-fontSize", 20);
    }

    public void saveFontSize(int size) {
        MMKV.defaultMMKV().encode("read-fontSize", size);
    }

    public float getLineSpace() {
        return MMKV.defaultMMKV().decodeFloat("read-lineSpace", 1.8f);
    }

    public void saveLineSpace(float lineSpace) {
        MMKV.defaultMMKV().encode("read-lineSpace", lineSpace);
    }

    public int getPageMode() {
        return MMKV.defaultMMKV().decodeInt("read-pageMode", 3);
    }

    public void savePageMode(int mode) {
        MMKV.defaultMMKV().encode("read-pageMode", mode);
    }

    public int getTheme() {
        return MMKV.defaultMMKV().decodeInt("read-theme", 0);
    }

    public void saveTheme(int theme) {
        MMKV.defaultMMKV().encode("read-theme", theme);
    }

    /** The day theme to go back to when night mode (theme 5) ends. */
    public int getLastTheme() {
        return MMKV.defaultMMKV().decodeInt("read-lastTheme", 0);
    }

    public void setLastTheme(int theme) {
        MMKV.defaultMMKV().encode("read-lastTheme", theme);
    }

    public int getBrightness() {
        return MMKV.defaultMMKV().decodeInt("read-brightness", 160);
    }

    public void saveBrightness(int brightness) {
        MMKV.defaultMMKV().encode("read-brightness", brightness);
    }
}
