/*
 * A Realm-stored record of one chapter read. It holds the book and chapter ids as text, a type
 * string, and start and end longs, all through plain getters and setters.
 */
package com.obderen.gungunbook.model;

import io.realm.annotations.PrimaryKey;

/** One chapter read: when it started and ended, and how many pages were turned (type). */
public class ChapterLog extends BaseLog {
    @PrimaryKey
    private long id;
    private String bookId;
    private String chapterId;
    private String type;
    /**
     * The read's length is chapterEnd minus chapterStart, e.g. 5000 and 65000 give 60000, in
     * whatever unit the caller stored.
     */
    private long chapterStart;
    private long chapterEnd;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getChapterStart() {
        return chapterStart;
    }

    public void setChapterStart(long chapterStart) {
        this.chapterStart = chapterStart;
    }

    public long getChapterEnd() {
        return chapterEnd;
    }

    public void setChapterEnd(long chapterEnd) {
        this.chapterEnd = chapterEnd;
    }
}
