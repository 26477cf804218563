package com.obderen.gungunbook.model;

import io.realm.annotations.PrimaryKey;

/** One chapter read: when it started and ended, and how many pages were turned (type). */
public class ChapterLog extends BaseLog {
    @PrimaryKey
    private long id;
    private String bookId, chapterId, type;
    private long chapterStart, chapterEnd;

    public String getBookId() { return bookId; }
    public void setBookId(String v) { bookId = v; }
    public String getChapterId() { return chapterId; }
    public void setChapterId(String v) { chapterId = v; }
    public String getType() { return type; }
    public void setType(String v) { type = v; }
    public long getChapterStart() { return chapterStart; }
    public void setChapterStart(long v) { chapterStart = v; }
    public long getChapterEnd() { return chapterEnd; }
    public void setChapterEnd(long v) { chapterEnd = v; }
}
