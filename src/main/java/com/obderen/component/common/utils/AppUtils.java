package com.obderen.component.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version name and distribution channel, read from the package and its manifest.
 */
public class AppUtils {
    private static final AppUtils instance = new AppUtils();

    public static AppUtils getInstance() {
        return instance;
    }

    /** The manifest versionName, or "" when it cannot be read. */
    public String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The channel code of the manifest meta-data (MultiChannelUtils). */
    public int getChannel(Context context) {
        return MultiChannelUtils.getChannelCode(context);
    }
}
