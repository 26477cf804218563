/*
 * A chapter counts as cached only when what getChapterFile returns has a non-zero length.
 */
package com.obderen.component.readlib.utils;

import com.obderen.gungunbook.ui.read.manager.ChapterCacheManager;

/**
 * Chapter files of the reading library.
 */
public class TxtFileUtils {
    public static boolean isChapterCached(String bookCode, String chapterCode) {
        return ChapterCacheManager.getInstance().getChapterFile(bookCode, chapterCode).length() > 0;
    }
}
