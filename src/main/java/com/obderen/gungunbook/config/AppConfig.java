package com.obderen.gungunbook.config;

import com.alibaba.fastjson.JSON;
import com.obderen.gungunbook.bean.UserInfo;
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

    /** The account last loaded for a user or visitor id (an empty one before any load). */
    public UserInfo getUserInfo(String id) {
        UserInfo info = JSON.parseObject(MMKV.defaultMMKV().decodeString("-keyUserInfo" + id, null), UserInfo.class);
        return info != null ? info : new UserInfo();
    }

    public void saveUserInfo(String id, UserInfo info) {
        MMKV.defaultMMKV().encode("-keyUserInfo" + id, JSON.toJSONString(info));
    }
}
