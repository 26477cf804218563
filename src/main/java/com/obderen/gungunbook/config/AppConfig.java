package com.obderen.gungunbook.config;

import com.alibaba.fastjson.JSON;
import com.obderen.gungunbook.bean.UserInfo;
import com.obderen.gungunbook.model.Chapter;
import com.obderen.gungunbook.preference.UserPreferences;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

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

    public boolean isGuideShown() {
        return MMKV.defaultMMKV().decodeBool("-keyReadGuideShown", false);
    }

    public void setGuideShown(boolean shown) {
        MMKV.defaultMMKV().encode("-keyReadGuideShown", shown);
    }

    /** When a book's directory was last loaded from the server. */
    public void saveReadRecord(long time, String userId, int bookId) {
        MMKV.defaultMMKV().encode(userId + "-" + bookId + "-keyDirectoryTime", time);
    }

    /** 0 when the directory was never loaded. */
    public long getLastSyncTime(String userId, int bookId) {
        return MMKV.defaultMMKV().decodeLong(userId + "-" + bookId + "-keyDirectoryTime", 0L);
    }

    /** The daily free cache of the next chapters: "state|date|position" (state 1 running, 2 done, -1 failed; "0|0|0" none). */
    public String getDownloadState(String userId) {
        return MMKV.defaultMMKV().decodeString(userId + "-keyDownloadState", "0|0|0");
    }

    public void saveDownloadRecord(String state, String date, int position, String userId) {
        MMKV.defaultMMKV().encode(userId + "-keyDownloadState", state + "|" + date + "|" + position);
    }

    /** The chapters of the free cache that is running (kept so that a stopped run goes on). */
    public List<Chapter> getPendingChapters(String userId) {
        List<Chapter> chapters = JSON.parseArray(MMKV.defaultMMKV().decodeString(userId + "-keyDownloadChapters", "[]"), Chapter.class);
        return chapters != null ? chapters : new ArrayList<>();
    }

    public void saveDownloadChapters(List<Chapter> chapters, String userId) {
        MMKV.defaultMMKV().encode(userId + "-keyDownloadChapters", JSON.toJSONString(chapters));
    }
}
