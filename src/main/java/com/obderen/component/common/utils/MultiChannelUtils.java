/*
 * Reads one integer from the application's manifest meta-data and falls back to 0 whenever it is
 * not there.
 */
package com.obderen.component.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The distribution channel code, from the manifest meta-data "CHANNEL_CODE" (0 when absent).
 */
public class MultiChannelUtils {
    public static int getChannelCode(Context context) {
        try {
            // GET_META_DATA is required; without it metaData comes back null and every call would
            // give 0.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // getInt returns only a value stored as an integer, so a string value also falls back
            // to 0.
            return meta != null ? meta.getInt("CHANNEL_CODE", 0) : 0;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is treated the same as a missing value.
            return 0;
        }
    }
}
