package com.obderen.framework.utils;

import com.obderen.framework.constant.Global;

import java.io.File;

/**
 * Paths of the app's own files.
 */
public class FileConstant {
    private static final FileConstant instance = new FileConstant();

    public static FileConstant getInstance() {
        return instance;
    }

    /** The host list (realm.json) that the launcher copies from the assets on the first start. */
    public String getRealmJsonPath() {
        return new File(Global.getInstance().getContext().getFilesDir(), "realm.json").getAbsolutePath();
    }
}
