package com.obderen.gungunbook.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obderen.gungunbook.ad.AdManager;
import com.obderen.gungunbook.bean.UserInfo;
import com.obderen.gungunbook.entity.SearchHistory;
import com.obderen.gungunbook.model.Chapter;
import com.obderen.gungunbook.net.ApiManager;
import com.obderen.gungunbook.net.BookService;
import com.obderen.gungunbook.preference.UserPreferences;
import com.obderen.gungunbook.utils.SharedUtil;
import com.tencent.mmkv.MMKV;

import io.reactivex.schedulers.Schedulers;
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

    /** The logged-in user's id; 0 for a visitor. */
    public int getUserId() {
        String id = SharedUtil.getString("userId");
        return TextUtils.isEmpty(id) || !TextUtils.isDigitsOnly(id) ? 0 : Integer.parseInt(id);
    }

    public String getToken() {
        String token = SharedUtil.getString("token");
        return token != null ? token : "";
    }

    /** The reader's channel as the search sends it: 0 male, 1 female (read taste 2), -1 not chosen yet. */
    public int getGender() {
        if (!UserPreferences.getInstance().hasChosenSex()) return -1;
        return getReadTaste() == 2 ? 1 : 0;
    }

    public List<SearchHistory> getSearchHistory() {
        List<SearchHistory> history = JSON.parseArray(MMKV.defaultMMKV().decodeString("-keySearchHistory", null), SearchHistory.class);
        return history != null ? history : new ArrayList<>();
    }

    public void saveSearchHistory(List<SearchHistory> history) {
        MMKV.defaultMMKV().encode("-keySearchHistory", JSON.toJSONString(history));
    }

    public void clearSearchHistory() {
        MMKV.defaultMMKV().removeValueForKey("-keySearchHistory");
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

    /** The account last loaded for a user or visitor id (an empty one before any load). */
    public UserInfo getUserInfo(String id) {
        UserInfo info = JSON.parseObject(MMKV.defaultMMKV().decodeString("-keyUserInfo" + id, null), UserInfo.class);
        return info != null ? info : new UserInfo();
    }

    public void saveUserInfo(String id, UserInfo info) {
        MMKV.defaultMMKV().encode("-keyUserInfo" + id, JSON.toJSONString(info));
    }

    /** When the user liked the book, and when that like was synced to the server (0: never). */
    public long getLikeTime(String userId, int bookId) {
        return MMKV.defaultMMKV().decodeLong(userId + "-" + bookId + "-keyLikeTime", 0L);
    }

    public long getLikeSyncTime(String userId, int bookId) {
        return MMKV.defaultMMKV().decodeLong(userId + "-" + bookId + "-keyLikeSyncTime", 0L);
    }

    /** The reader's auto-buy choice for a book: 1 on, 0 off, -1 never chosen (the account's setting decides). */
    public int getAutoBuyState(String userId, int bookId) {
        return MMKV.defaultMMKV().decodeInt(userId + "-" + bookId + "-keyAutoBuy", -1);
    }

    /** Saves the auto-buy choice (mode: the reading mode it was made in, 0 day, 1 night). */
    public void saveAutoBuy(String userId, int bookId, int state, int mode) {
        MMKV.defaultMMKV().encode(userId + "-" + bookId + "-keyAutoBuy", state);
        // the server keeps the choice too, for the reader's other devices and the book page
        ApiManager.create(BookService.class).autoBuy(bookId, state == 1 ? "1" : "0")
                .subscribeOn(Schedulers.io())
                .subscribe(result -> { }, Throwable::printStackTrace);
    }

    /** The ad-funded free-buy mode of a book (off unless switched on). */
    public boolean isFreeBuy(int bookId) {
        return MMKV.defaultMMKV().decodeBool(bookId + "-keyFreeBuy", false);
    }

    public void setFreeBuy(int bookId, boolean freeBuy) {
        MMKV.defaultMMKV().encode(bookId + "-keyFreeBuy", freeBuy);
    }

    /** No ads in the reader while the ads stand-in delivers none. */
    public boolean isAdHidden() {
        return !AdManager.adEnabled;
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
