package com.obderen.gungunbook.preference;

import com.tencent.mmkv.MMKV;

/**
 * The reader's own choices, in MMKV: the reading taste (sex) under "-keySex", as LoginUI reads it.
 */
public class UserPreferences {
    static final String KEY_SEX = "-keySex";
    private static final UserPreferences instance = new UserPreferences();

    public static UserPreferences getInstance() {
        return instance;
    }

    public void setPermissionAsked(boolean asked) {
        MMKV.defaultMMKV().encode("-keyPermissionAsked", asked);
    }

    public boolean hasChosenSex() {
        return MMKV.defaultMMKV().containsKey(KEY_SEX);
    }

    public int getSex() {
        return MMKV.defaultMMKV().decodeInt(KEY_SEX, 2);
    }

    public void setReadTaste(int sex) {
        MMKV.defaultMMKV().encode(KEY_SEX, sex);
    }

    /** The liked category ids, "3,7", under "-keyCategoryIds" as LoginUI reads them. */
    public void setCategoryIds(String ids) {
        MMKV.defaultMMKV().encode("-keyCategoryIds", ids);
    }

    public void setCategoryNames(String names) {
        MMKV.defaultMMKV().encode("-keyCategoryNames", names);
    }
}
