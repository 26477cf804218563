/*
 * Both methods walk the internal cache directory recursively, and the external one only while
 * external storage is mounted. getTotalCacheSize sums file lengths and formats the total.
 * clearAllCache deletes what lies inside each directory but keeps the directories themselves.
 */
package com.obderen.gungunbook.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's caches (internal and external cache directories).
 */
public class FileSizeUtil {
    public static String getTotalCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += sizeOf(context.getExternalCacheDir());
        }
        return format(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) return 0;
        File[] children = file.listFiles();
        // listFiles gives null for a plain file or an unreadable directory, so that entry's own
        // length is counted.
        if (children == null) return file.length();
        long size = 0;
        for (File child : children) size += sizeOf(child);
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // Children are emptied first, since delete removes a directory only when it is empty.
            deleteContents(child);
            child.delete();
        }
    }

    /** 0 to 1023 bytes give "0K", then "1.50K", "2.25M", "1.00G". */
    static String format(long bytes) {
        // The thresholds are in kilobytes: 3 MiB is 3072 kb, which is past 1024, so it prints
        // 3.00M.
        double kb = bytes / 1024.0;
        if (kb < 1) return "0K";
        if (kb < 1024) return String.format(Locale.US, "%.2fK", kb);
        if (kb < 1024 * 1024) return String.format(Locale.US, "%.2fM", kb / 1024);
        return String.format(Locale.US, "%.2fG", kb / 1024 / 1024);
    }
}
