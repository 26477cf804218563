/*
 * Static wrapper around one private SharedPreferences file named "config", with typed put and get
 * helpers and the key names the app stores under. init must run before any other method, since
 * every helper uses the two static fields it fills and would throw NullPointerException while they
 * are null. Each put writes through the one shared Editor and commits at once. Each get returns a
 * fixed default when the key is absent.
 */
package com.obderen.gungunbook.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedUtil {

    /**
     * These string values are the names written to the file, so changing one makes data already
     * stored under the old name unreachable.
     */
    public static final String VISITOR_ID = "visitorId"; //游客Id
    public static final String IS_NEW_USER = "isNewUser"; //是否是新手用户
    public static final String USER_READ_DURATION = "userReadDuration"; //用户阅读时长
    public static final String HAS_SCENE_RESTORE = "hasSceneRestore"; //是否存在场景还原
    public static final String IS_SAVE_TIME = "isSaveTime"; //开始保存时间
    public static final String IS_SAVE_TIME_STR = "isSaveTimeStr"; //开始保存时间字符串格式
    public static final String TIME_DIFF = "time_diff"; //时间差
    public static final String GUID = "guid";//设备ID
    public static final String IS_NEW_DAY_TASK = "isNewDayTask"; //每日任务标记

    public static final String BACK_EVERYDAY_FIRST = "back_everyday_first";
    public static final String EJECT_BOOK_COUNT = "eject_book_count";
    public static final String HAS_AGREE_PRIVACY = "hasAgreePrivacy";
    public static final String HAS_GO_RECHARGE = "hasGoRecharge";
    public static final String IS_FIRST_DOWNLOAD_BOOK_TASK = "isFirstDownloadBookTask";
    public static final String IS_FIRST_GO_RECOMMEND_TASK = "isFirstGoRecommendTask";
    public static final String IS_FIRST_PAY_TASK = "isFirstPayTask";
    public static final String IS_FIRST_SHARE_BOOK_TASK = "isFirstShareBookTask";
    public static final String IS_NEED_SHELF_RECOMMEND_BOOK = "isNeedShelfRecommendBook";
    public static final String NOTICICATION_DIALOG_SUBMIT = "notificationDialogSubmit";
    public static final String NOTIFICATION_DIALOG_DATE = "notificationDialogDate";
    public static final String NOW_DATE_EVERYDAY = "now_date_ereryday";
    public static final String TIME_CHARGE_ACTIVITY = "time_charge_activity";
    public static final String UNNEW_USER_NOVEL_FIRST_BACK = "UnNewUserNovelFirstBack";
    public static final String undrawEndRecoummend = "undraw";


    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;


    /**
     * The Editor is kept and committed later in each put rather than here, which is why the lint
     * warning is suppressed.
     */
    @SuppressLint("CommitPrefEdits")
    public static void init(Context context) {
        sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public static void putString(String key, String value) {
        editor.putString(key, value);
        // commit() writes synchronously, so the calling thread waits for the disk write on every
        // put.
        editor.commit();
    }

    public static String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public static void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(String key) {
        // An absent key reads as -1, so a stored -1 cannot be told apart from a missing value;
        // getFloat behaves the same way.
        return sharedPreferences.getInt(key, -1);
    }

    public static void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public static void putFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
    }

    public static float getFloat(String key) {
        return sharedPreferences.getFloat(key, -1);
    }

    public static void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLong(String key) {
        // Missing longs read as 0, unlike the -1 used for ints and floats; reading a key stored
        // with another type throws ClassCastException.
        return sharedPreferences.getLong(key, 0);
    }

}
