package com.obderen.gungunbook.ui.read.manager;

import com.alibaba.fastjson.JSON;
import com.obderen.framework.constant.Global;
import com.obderen.gungunbook.bean.BookDetail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Chapter texts kept on the device, one file per book and chapter key; a chapter not yet downloaded
 * is a file of length 0.
 */
public class ChapterCacheManager {
    private static final ChapterCacheManager instance = new ChapterCacheManager();

    public static ChapterCacheManager getInstance() {
        return instance;
    }

    public File getChapterFile(String bookId, String key) {
        return new File(new File(Global.getInstance().getContext().getFilesDir(), "chapters/" + bookId), key + ".txt");
    }

    public File saveChapter(String bookId, String key, String content) {
        File file = getChapterFile(bookId, key);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
        return file;
    }

    /** Keeps a book's detail (with its cover's address) beside its chapters, for reading it offline. */
    public void cacheBookDetail(String bookImg, BookDetail bookDetail) {
        if (bookDetail == null) return;
        bookDetail.bookImg = bookImg;
        saveChapter(String.valueOf(bookDetail.bookId), "detail", JSON.toJSONString(bookDetail));
    }
}
