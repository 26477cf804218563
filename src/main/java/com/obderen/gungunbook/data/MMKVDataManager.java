package com.obderen.gungunbook.data;

import com.obderen.gungunbook.preference.UserPreferences;

/**
 * Values of the reader's choices kept in MMKV, as the lists read them.
 */
public class MMKVDataManager {
    private static final MMKVDataManager instance = new MMKVDataManager();

    public static MMKVDataManager getInstance() {
        return instance;
    }

    /** The ranking tab of the reader's channel: 0 male, 1 female (read taste 2). */
    public int getRankIndex() {
        return UserPreferences.getInstance().getSex() == 2 ? 1 : 0;
    }
}
