package com.obderen.component.common.db;

import com.alibaba.fastjson.JSON;
import com.obderen.component.common.base.TxtChapter;
import com.obderen.gungunbook.ui.read.manager.ChapterCacheManager;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * The new generation's books on the device: reading records and directories (MMKV), chapter texts
 * (the chapter cache the book page and the reader share).
 */
public class BookRepository {
    private static final BookRepository instance = new BookRepository();

    public static BookRepository getInstance() {
        return instance;
    }

    public void saveBookRecord(BookRecordBean record) {
        MMKV.defaultMMKV().encode("book_record_" + record.bookId, JSON.toJSONString(record));
    }

    /** Keeps a book and its directory, off the main thread. */
    public void saveBookChaptersWithAsync(List<TxtChapter> chapters, BookInfoBean book) {
        Completable.fromAction(() -> {
            MMKV.defaultMMKV().encode("book_info_" + book.bookCode, JSON.toJSONString(book));
            MMKV.defaultMMKV().encode("book_chapters_" + book.bookCode, JSON.toJSONString(chapters));
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public String getChapterInfo(String bookCode, String chapterCode) {
        try {
            return new String(Files.readAllBytes(ChapterCacheManager.getInstance().getChapterFile(bookCode, chapterCode).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public void saveChapterInfo(String bookCode, String chapterCode, String content) {
        ChapterCacheManager.getInstance().saveChapter(bookCode, chapterCode, content);
    }
}
