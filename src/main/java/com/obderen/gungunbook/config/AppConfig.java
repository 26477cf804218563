package com.obderen.gungunbook.config;

import com.obderen.gungunbook.preference.UserPreferences;
import com.tencent.mmkv.MMKV;

/**
 * App settings of the old generation, in MMKV; the reading taste is the one UserPreferences keeps.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public int getReadTaste() {
        return UserPreferences.getInstance().getSex();
    }

    public void setReadTaste(int sex) {
        UserPreferences.getInstance().setReadTaste(sex);
    }

    public boolean isGuideFinished() {
        return MMKV.defaultMMKV().decodeBool("-keyGuideFinished", false);
    }

    public void setGuideFinished(boolean finished) {
        MMKV.defaultMMKV().encode("-keyGuideFinished", finished);
    }

    public void setCategoryIds(String ids) {
        UserPreferences.getInstance().setCategoryIds(ids);
    }

    public void setCategoryNames(String names) {
        UserPreferences.getInstance().setCategoryNames(names);
    }

    /** The chosen categories as id+name pairs, "3A,7B". */
    public void setCategoryIdNames(String idNames) {
        MMKV.defaultMMKV().encode("-keyCategoryIdNames", idNames);
    }

    public static String getUserAgreementUrl() {
        return ApiConfig.h5Host + "/agreement/user.html";
    }

    public static String getPrivacyPolicyUrl() {
        return ApiConfig.h5Host + "/agreement/privacy.html";
    }

    public static String getAboutUrl() {
        return ApiConfig.h5Host + "/agreement/about.html";
    }
}
