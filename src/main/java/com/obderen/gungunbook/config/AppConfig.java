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

    /** The account (coins, coupons, membership) last fetched for a user or visitor; empty if none. */
    public UserInfo getUserInfo(String userId) {
        UserInfo info = JSON.parseObject(MMKV.defaultMMKV().decodeString(userId + "-keyUserInfo", null), UserInfo.class);
        return info != null ? info : new UserInfo();
    }

    public void saveUserInfo(String userId, UserInfo userInfo) {
        MMKV.defaultMMKV().encode(userId + "-keyUserInfo", JSON.toJSONString(userInfo));
    }

    /** When the user liked the book, and when that like was synced to the server (0: never). */
    public long getLikeTime(String userId, int bookId) {
        return MMKV.defaultMMKV().decodeLong(userId + "-" + bookId + "-keyLikeTime", 0L);
    }

    public long getLikeSyncTime(String userId, int bookId) {
        return MMKV.defaultMMKV().decodeLong(userId + "-" + bookId + "-keyLikeSyncTime", 0L);
    }
}
