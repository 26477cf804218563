/*
 * Singleton that reads saved reading positions from a preferences file. init must run first,
 * because getDirectoryProgress reads the progress field that init assigns.
 */
package com.obderen.component.readlib.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reading library's client: keeps each book's directory (chapter) position.
 */
public class ReaderClient {
    private static final ReaderClient instance = new ReaderClient();
    private SharedPreferences progress;

    public static ReaderClient getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String appKey) {
        // The file name includes appId, so each appId keeps its own positions; appKey is not used
        // here.
        progress = context.getSharedPreferences("reader_progress_" + appId, Context.MODE_PRIVATE);
    }

    public int getDirectoryProgress(String bookCode) {
        // Gives 0 for a book with no saved position.
        return progress.getInt(bookCode, 0);
    }
}
