/*
 * Records reading-app usage events in a local Realm database and hands them to LogManager for
 * upload. A single lazily created instance opens Realm and caches device, app and channel details
 * once. Each insert method then stamps those details onto a new row, or adds one to a counter on a
 * row keyed by the current minute. Every Realm write ends in checkTime, which asks LogManager to
 * push the stored rows once five minutes have passed since the last push. LogManager reports back
 * through onRequestListener with the public IP or with per-table success, and on success the
 * matching table is emptied. App start, stop and login events bypass Realm and go straight to
 * LogManager.
 */
package com.obderen.gungunbook.utils.log;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.obderen.framework.constant.Global;
import com.obderen.framework.login.UserLogin;
import com.obderen.framework.login.VisitorLogin;
import com.obderen.component.common.utils.AppUtils;
import com.obderen.gungunbook.model.AppLog2;
import com.obderen.gungunbook.model.AppActionLog;
import com.obderen.gungunbook.model.BookLog;
import com.obderen.gungunbook.model.RankLog;
import com.obderen.gungunbook.model.CategoryLog;
import com.obderen.gungunbook.model.ChapterLog;
import com.obderen.gungunbook.model.SearchLog;
import com.obderen.gungunbook.utils.DeviceUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmMigrationNeededException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the listener LogManager reports to. init must have run before any onGetIp or
 * onPut*Success callback can arrive, because init is what registers this instance.
 */
public class LogControlManager implements LogManager.onRequestListener {

    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000. checkTime skips the push while less
     * than this has passed since the previous one.
     */
    private static final long MIN_PUSH_TIME = 5 * 60 * 1000;

    /**
     * Realm handle opened in the constructor and shared by every insert and every success
     * callback. Realm instances are bound to the thread that opened them, so calls into this class
     * must come from that thread.
     */
    private Realm mRealm;

    /**
     * Device and app details are filled once by initParameter and copied onto every record this
     * class writes or sends.
     */
    private String mDevicesToken;
    /**
     * Stays null until LogManager calls onGetIp, so any row created before that carries a null IP.
     */
    private String mIp;
    /**
     * The OS label is fixed, so every record reports the same value whatever the device.
     */
    private String mMoblieOs = "android";
    private String mMobileBrand;
    private String mSystemVersion;
    private String mAppVersion;
    private String mChannel;

    /**
     * Holds the start event between appStart and appStop, so the stop event reuses the same object
     * together with its start time and user fields.
     */
    private AppActionLog appStartModel;

    /**
     * volatile makes the reference published under the class lock visible to readers on other
     * threads.
     */
    private static volatile LogControlManager instance = null;

    /**
     * Realm is opened before the parameters are read. Both run exactly once, inside the lock taken
     * by the first getInstance call.
     */
    private LogControlManager() {
        initRealm();
        initParameter();
    }

    /**
     * Takes the class lock on every call, not only the first, so the constructor can run at most
     * once even when several threads race on first use.
     */
    public static LogControlManager getInstance() {
        synchronized (LogControlManager.class) {
            if (instance == null) {
                instance = new LogControlManager();
            }
        }
        return instance;
    }

    /**
     * Registers this instance as LogManager's request listener and passes the context along. The
     * IP and push-result callbacks further down depend on this call.
     */
    public void init(Context context) {
        LogManager.getInstance().init(context, this);
    }

    /**
     * Opens the default Realm. When the stored schema no longer matches the models, Realm throws
     * RealmMigrationNeededException. The catch then installs a new default configuration at schema
     * version 1 with its own file name and opens that file, and the old file is not removed.
     * Because the configuration is set as the process-wide default, later getDefaultInstance calls
     * also use it.
     */
    private void initRealm() {
        try {
            mRealm = Realm.getDefaultInstance();
        } catch (RealmMigrationNeededException e) {
            RealmConfiguration config = new RealmConfiguration.Builder()
                    .schemaVersion(1L)
                    .name("read_logs6.realm.json")
                    .build();
            Realm.setDefaultConfiguration(config);
            mRealm = Realm.getDefaultInstance();
        }
    }

    /**
     * Reads device and app details once; nothing refreshes them later. SDK_INT is stored as a
     * decimal string, so API level 30 becomes "30". The channel goes through String.valueOf, so a
     * null channel becomes the text "null" rather than a null field.
     */
    private void initParameter() {
        mDevicesToken = DeviceUtils.getInstance().genDevId();
        mMobileBrand = DeviceUtils.getInstance().getDeviceBrand();
        mSystemVersion = String.valueOf(Build.VERSION.SDK_INT);
        mAppVersion = AppUtils.getInstance().getVersionName(Global.getInstance().getContext());
        mChannel = String.valueOf(AppUtils.getInstance().getChannel(Global.getInstance().getContext()));
    }

    /**
     * Closes the shared handle but leaves the field pointing at the closed instance.
     */
    public void closeRealm() {
        if (mRealm != null) {
            mRealm.close();
        }
    }

    public void insertSearch(String keyword) {

        // A null or empty keyword is dropped before any database work, so no row and no push check
        // happen.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        // Unlike the counter methods, which simply return when the handle is missing, search and
        // chapter logging reopen Realm here before writing.
        if (mRealm == null) {
            initRealm();
        }
        mRealm.executeTransaction(realm -> {
            // Each search becomes its own row, keyed by the current time in milliseconds, rather
            // than a counter on a shared row.
            SearchLog searchLog = realm.createObject(SearchLog.class, System.currentTimeMillis());

            // Only a logged-in user's id is stored. Visitors leave the field unset here, unlike
            // the set*Base helpers, which fall back to the visitor id.
            if (UserLogin.hasLogin()) {
                searchLog.setUserId(UserLogin.getUserLogin().getUserId());
            }

            // getDate gives only the day, whereas the counter rows are bucketed by the minute
            // through getStatisticDate.
            searchLog.setDate(getDate());
            searchLog.setAppVersion(mAppVersion);
            searchLog.setChannel(mChannel);
            searchLog.setDeviceToken(mDevicesToken);
            searchLog.setIp(mIp);
            searchLog.setSystemVersion(mSystemVersion);
            searchLog.setOs(mMoblieOs);
            searchLog.setBrand(mMobileBrand);
            searchLog.setKeyword(keyword);
        });
        // Runs after the transaction has committed, so a push triggered here already includes the
        // new search row.
        checkTime();
    }

    /**
     * @param startTime 开始时间
     * @param stopTime  结束时间 (毫秒单位)
     * @param bookId    书籍id
     * @param chapterId 章节id
     * @param type      类型
     */
    public void insertChapter(long startTime, long stopTime, String bookId, String chapterId, int type) {
        // Both ids are required. Equal start and stop times are accepted as a zero-length read,
        // for example 1000 and 1000, and only startTime greater than stopTime is rejected.
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        if (TextUtils.isEmpty(chapterId)) {
            return;
        }
        if (startTime > stopTime) {
            return;
        }
        // Reopens Realm when the handle is missing, in the same way as insertSearch.
        if (mRealm == null) {
            initRealm();
        }
        mRealm.executeTransaction(realm -> {
            // One row per reading span, keyed by the current milliseconds. Start and stop are
            // stored exactly as given and are not checked against the clock.
            ChapterLog chapterLog = realm.createObject(ChapterLog.class, System.currentTimeMillis());

            // Like insertSearch, this sets the user id only for logged-in users.
            if (UserLogin.hasLogin()) {
                chapterLog.setUserId(UserLogin.getUserLogin().getUserId());
            }

            chapterLog.setDate(getDate());
            chapterLog.setAppVersion(mAppVersion);
            chapterLog.setChannel(mChannel);
            chapterLog.setDeviceToken(mDevicesToken);
            chapterLog.setIp(mIp);
            chapterLog.setSystemVersion(mSystemVersion);
            chapterLog.setOs(mMoblieOs);
            chapterLog.setBrand(mMobileBrand);

            chapterLog.setChapterStart(startTime);
            chapterLog.setChapterEnd(stopTime);
            chapterLog.setBookId(bookId);
            chapterLog.setChapterId(chapterId);
            // The int type is stored as its decimal text, so 2 becomes "2".
            chapterLog.setType(String.valueOf(type));
        });

        // Only checked after the write, so a push can include this chapter row.
        checkTime();
    }

    //分类点击加一次
    public void insertOrUpdateCategoryClick(String categoryId) {
        // Without an open handle the click is silently not counted; unlike insertSearch, nothing
        // reopens Realm here.
        if (mRealm == null) {
            return;
        }
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        // The bucket string is taken once, before the transaction, so the lookup and any new row
        // use the same minute. Taking it inside the lambda could straddle a minute boundary.
        String date = getStatisticDate();
        mRealm.executeTransaction(realm -> {
            // Finds this category's row for the current minute. getStatisticDate includes hours
            // and minutes, so counts add up per minute. Two clicks at 10:15 share one row with
            // clickCount 2, and a third click at 10:16 starts a new row at 1.
            CategoryLog log = realm.where(CategoryLog.class)
                    .equalTo("category_id", categoryId)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                // The new row's primary key is the current milliseconds, not the category. One row
                // per category and minute is kept only because the lookup above runs first.
                log = realm.createObject(CategoryLog.class, System.currentTimeMillis());
                log.setCategoryId(categoryId);
                log.setStatisticDate(date);
                // Base fields are written only when the row is created, so the user, IP and
                // version on the row belong to the first event in that minute.
                setCategoryBase(log);
                log.setClickCount(1);
            } else {
                // Read and write happen inside one write transaction, so the increment cannot
                // interleave with another write to the same Realm file.
                log.setClickCount(log.getClickCount() + 1);
            }
        });
        checkTime();
    }

    //分类热门加一次
    public void insertOrUpdateCategoryPopularClick(String categoryId) {
        // Same guards as the plain category click: no handle, or an empty id, means nothing is
        // recorded.
        if (mRealm == null) {
            return;
        }
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        String date = getStatisticDate();
        // Shares the category row with every other category counter, so a popular click and a
        // plain click in the same minute land on one row.
        mRealm.executeTransaction(realm -> {
            CategoryLog log = realm.where(CategoryLog.class)
                    .equalTo("category_id", categoryId)
                    .equalTo("statistic_time", date)
                    .findFirst();
            // A fresh row sets only popularClickCount to 1. The other counters keep whatever
            // defaults the model gives them.
            if (log == null) {
                log = realm.createObject(CategoryLog.class, System.currentTimeMillis());
                log.setCategoryId(categoryId);
                log.setStatisticDate(date);
                setCategoryBase(log);
                log.setPopularClickCount(1);
            } else {
                // Adds one to the existing value: a row at 3 becomes 4.
                log.setPopularClickCount(log.getPopularClickCount() + 1);
            }
        });
        checkTime();
    }

    //分类最新加一次
    public void insertOrUpdateCategoryNewsClick(String categoryId) {
        // Returns without counting when Realm is not open or categoryId is null or empty.
        if (mRealm == null) {
            return;
        }
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        String date = getStatisticDate();
        // Same lookup by category id and minute string. Only the news counter differs from the
        // sibling methods.
        mRealm.executeTransaction(realm -> {
            CategoryLog log = realm.where(CategoryLog.class)
                    .equalTo("category_id", categoryId)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(CategoryLog.class, System.currentTimeMillis());
                log.setCategoryId(categoryId);
                log.setStatisticDate(date);
                setCategoryBase(log);
                log.setNewsClickCount(1);
            } else {
                // Increments newsClickCount on the row found for this category and minute.
                log.setNewsClickCount(log.getNewsClickCount() + 1);
            }
        });
        checkTime();
    }

    //分类完结加一次
    public void insertOrUpdateCategoryEndClick(String categoryId) {
        // Guards match the other category counters and drop the event silently.
        if (mRealm == null) {
            return;
        }
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        String date = getStatisticDate();
        // Looks up the category row for the current minute and then bumps endClickCount, creating
        // the row on the first hit.
        mRealm.executeTransaction(realm -> {
            CategoryLog log = realm.where(CategoryLog.class)
                    .equalTo("category_id", categoryId)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(CategoryLog.class, System.currentTimeMillis());
                log.setCategoryId(categoryId);
                log.setStatisticDate(date);
                setCategoryBase(log);
                log.setEndClickCount(1);
            } else {
                // The existing row is updated in place; no new row is made for repeat clicks
                // within the same minute.
                log.setEndClickCount(log.getEndClickCount() + 1);
            }
        });
        checkTime();
    }

    //分类words加一次
    public void insertOrUpdateCategoryWordsOneClick(String categoryId) {
        // Returns early for a missing handle or an empty category id.
        if (mRealm == null) {
            return;
        }
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        String date = getStatisticDate();
        // Counts into wordsOneClickCount on the shared category-minute row.
        mRealm.executeTransaction(realm -> {
            CategoryLog log = realm.where(CategoryLog.class)
                    .equalTo("category_id", categoryId)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(CategoryLog.class, System.currentTimeMillis());
                log.setCategoryId(categoryId);
                log.setStatisticDate(date);
                setCategoryBase(log);
                log.setWordsOneClickCount(1);
            } else {
                // For example, a value of 0 left by another counter's row creation becomes 1 here.
                log.setWordsOneClickCount(log.getWordsOneClickCount() + 1);
            }
        });
        checkTime();
    }

    //分类words加一次
    public void insertOrUpdateCategoryWordsTwoClick(String categoryId) {
        // Same early returns as the other category counters.
        if (mRealm == null) {
            return;
        }
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        String date = getStatisticDate();
        // Only wordsTwoClickCount changes. The row and its base fields are shared with the other
        // category counters for that minute.
        mRealm.executeTransaction(realm -> {
            CategoryLog log = realm.where(CategoryLog.class)
                    .equalTo("category_id", categoryId)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(CategoryLog.class, System.currentTimeMillis());
                log.setCategoryId(categoryId);
                log.setStatisticDate(date);
                setCategoryBase(log);
                log.setWordsTwoClickCount(1);
            } else {
                // Adds one to the stored wordsTwo count.
                log.setWordsTwoClickCount(log.getWordsTwoClickCount() + 1);
            }
        });
        checkTime();
    }

    //分类words加一次
    public void insertOrUpdateCategoryWordsThreeClick(String categoryId) {
        // Missing handle or empty id: nothing is written and checkTime is not reached.
        if (mRealm == null) {
            return;
        }
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        String date = getStatisticDate();
        // Finds or creates the category-minute row, then updates wordsThreeClickCount.
        mRealm.executeTransaction(realm -> {
            CategoryLog log = realm.where(CategoryLog.class)
                    .equalTo("category_id", categoryId)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(CategoryLog.class, System.currentTimeMillis());
                log.setCategoryId(categoryId);
                log.setStatisticDate(date);
                setCategoryBase(log);
                log.setWordsThreeClickCount(1);
            } else {
                // Increment on the existing row keeps one row per category per minute.
                log.setWordsThreeClickCount(log.getWordsThreeClickCount() + 1);
            }
        });
        checkTime();
    }

    //分类words加一次
    public void insertOrUpdateCategoryWordsFourClick(String categoryId) {
        // Event is dropped when Realm is not open or the id is empty.
        if (mRealm == null) {
            return;
        }
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        String date = getStatisticDate();
        // Same find-or-create on category id plus minute, feeding wordsFourClickCount.
        mRealm.executeTransaction(realm -> {
            CategoryLog log = realm.where(CategoryLog.class)
                    .equalTo("category_id", categoryId)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(CategoryLog.class, System.currentTimeMillis());
                log.setCategoryId(categoryId);
                log.setStatisticDate(date);
                setCategoryBase(log);
                log.setWordsFourClickCount(1);
            } else {
                // Existing row: wordsFour count goes up by one.
                log.setWordsFourClickCount(log.getWordsFourClickCount() + 1);
            }
        });
        checkTime();
    }

    //分类words加一次
    public void insertOrUpdateCategoryWordsFiveClick(String categoryId) {
        // Early returns mirror the other category counters.
        if (mRealm == null) {
            return;
        }
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        String date = getStatisticDate();
        // Lookup and creation are identical to the siblings; only wordsFiveClickCount is touched.
        mRealm.executeTransaction(realm -> {
            CategoryLog log = realm.where(CategoryLog.class)
                    .equalTo("category_id", categoryId)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(CategoryLog.class, System.currentTimeMillis());
                log.setCategoryId(categoryId);
                log.setStatisticDate(date);
                setCategoryBase(log);
                log.setWordsFiveClickCount(1);
            } else {
                // Increments the stored wordsFive count.
                log.setWordsFiveClickCount(log.getWordsFiveClickCount() + 1);
            }
        });
        checkTime();
    }

    //分类全部加一次
    public void insertOrUpdateCategoryWordsAllClick(String categoryId) {
        // Drops the event if Realm is missing or categoryId is empty.
        if (mRealm == null) {
            return;
        }
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        String date = getStatisticDate();
        // Finds or creates the category-minute row for the wordsAll counter.
        mRealm.executeTransaction(realm -> {
            CategoryLog log = realm.where(CategoryLog.class)
                    .equalTo("category_id", categoryId)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(CategoryLog.class, System.currentTimeMillis());
                log.setCategoryId(categoryId);
                log.setStatisticDate(date);
                setCategoryBase(log);
                log.setWordsAllClickCount(1);
            } else {
                // Existing row: wordsAllClickCount plus one.
                log.setWordsAllClickCount(log.getWordsAllClickCount() + 1);
            }
        });
        checkTime();
    }

    //分类刷新一次
    public void insertOrUpdateCategoryRefresh(String categoryId) {
        // Same guards as the click counters; refreshes without an id are not recorded.
        if (mRealm == null) {
            return;
        }
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        String date = getStatisticDate();
        // Refresh counts share the category row for the minute with all click counters.
        mRealm.executeTransaction(realm -> {
            CategoryLog log = realm.where(CategoryLog.class)
                    .equalTo("category_id", categoryId)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(CategoryLog.class, System.currentTimeMillis());
                log.setCategoryId(categoryId);
                log.setStatisticDate(date);
                setCategoryBase(log);
                log.setRefreshCount(1);
            } else {
                // Each call adds exactly one, so three refreshes in one minute give refreshCount
                // 3.
                log.setRefreshCount(log.getRefreshCount() + 1);
            }
        });
        checkTime();
    }

    //分类翻页一次
    public void insertOrUpdateCategoryPager(String categoryId) {
        // Returns early for a missing handle or an empty category id.
        if (mRealm == null) {
            return;
        }
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        String date = getStatisticDate();
        // Page turns count on the same category-minute row as the clicks and refreshes.
        mRealm.executeTransaction(realm -> {
            CategoryLog log = realm.where(CategoryLog.class)
                    .equalTo("category_id", categoryId)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(CategoryLog.class, System.currentTimeMillis());
                log.setCategoryId(categoryId);
                log.setStatisticDate(date);
                setCategoryBase(log);
                log.setPagerCount(1);
            } else {
                // Increments pagerCount on the existing row.
                log.setPagerCount(log.getPagerCount() + 1);
            }
        });
        checkTime();
    }

    //书城点击一次
    public void insertOrUpdateBookMallClick(String bookId) {
        // Book counters follow the category pattern, keyed by book id and minute. A missing handle
        // or an empty book id drops the event.
        if (mRealm == null) {
            return;
        }
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        String date = getStatisticDate();
        // Finds this book's row for the current minute string. A different book, or the same book
        // in the next minute, gets its own row.
        mRealm.executeTransaction(realm -> {
            BookLog log = realm.where(BookLog.class)
                    .equalTo("book_id", bookId)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                // Primary key is the current milliseconds. Uniqueness per book and minute depends
                // on the findFirst check above.
                log = realm.createObject(BookLog.class, System.currentTimeMillis());
                log.setBookId(bookId);
                log.setStatisticDate(date);
                // setBookBase fills user, device and version fields only once, when the row is
                // created.
                setBookBase(log);
                log.setBookMallClickCount(1);
            } else {
                // Example: a book clicked twice in one minute ends with bookMallClickCount 2 on a
                // single row.
                log.setBookMallClickCount(log.getBookMallClickCount() + 1);
            }
        });
        checkTime();
    }

    //书籍详情添加一次
    public void insertOrUpdateBookDetailAddShelf(String bookId) {
        // Same guards as the other book counters.
        if (mRealm == null) {
            return;
        }
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        String date = getStatisticDate();
        // Adds to detailAddShelfCount on the shared book-minute row.
        mRealm.executeTransaction(realm -> {
            BookLog log = realm.where(BookLog.class)
                    .equalTo("book_id", bookId)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(BookLog.class, System.currentTimeMillis());
                log.setBookId(bookId);
                log.setStatisticDate(date);
                setBookBase(log);
                log.setDetailAddShelfCount(1);
            } else {
                // Existing row: the add-to-shelf count rises by one.
                log.setDetailAddShelfCount(log.getDetailAddShelfCount() + 1);
            }
        });
        checkTime();
    }

    //书籍评论添加一次
    public void insertOrUpdateBookCommentClick(String bookId) {
        // Event is ignored when Realm is missing or bookId is empty.
        if (mRealm == null) {
            return;
        }
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        String date = getStatisticDate();
        // Find-or-create on book id and minute, then the comment-click counter.
        mRealm.executeTransaction(realm -> {
            BookLog log = realm.where(BookLog.class)
                    .equalTo("book_id", bookId)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(BookLog.class, System.currentTimeMillis());
                log.setBookId(bookId);
                log.setStatisticDate(date);
                setBookBase(log);
                log.setCommentClickCount(1);
            } else {
                // Increments commentClickCount on the existing row.
                log.setCommentClickCount(log.getCommentClickCount() + 1);
            }
        });
        checkTime();
    }

    //书籍标签添加一次
    public void insertOrUpdateBookCloudTagClick(String bookId) {
        // Returns without recording for a missing handle or an empty book id.
        if (mRealm == null) {
            return;
        }
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        String date = getStatisticDate();
        // Updates cloudTagClickCount on this book's row for the minute.
        mRealm.executeTransaction(realm -> {
            BookLog log = realm.where(BookLog.class)
                    .equalTo("book_id", bookId)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(BookLog.class, System.currentTimeMillis());
                log.setBookId(bookId);
                log.setStatisticDate(date);
                setBookBase(log);
                log.setCloudTagClickCount(1);
            } else {
                // Existing row: tag-click count plus one.
                log.setCloudTagClickCount(log.getCloudTagClickCount() + 1);
            }
        });
        checkTime();
    }

    //书籍分类详情添加
    public void insertOrUpdateBookCategoryClick(String categoryId) {
        // Although it sits among the book counters, this method takes a category id and writes to
        // the CategoryLog table.
        if (mRealm == null) {
            return;
        }
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        String date = getStatisticDate();
        // Shares the category-minute row used by insertOrUpdateCategoryClick and the others,
        // adding to bookCategoryClickCount.
        mRealm.executeTransaction(realm -> {
            CategoryLog log = realm.where(CategoryLog.class)
                    .equalTo("category_id", categoryId)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(CategoryLog.class, System.currentTimeMillis());
                log.setCategoryId(categoryId);
                log.setStatisticDate(date);
                setCategoryBase(log);
                // A new category row starts bookCategoryClickCount at 1 and carries base fields
                // from setCategoryBase.
                log.setBookCategoryClickCount(1);
            } else {
                // Existing category row: this counter rises by one.
                log.setBookCategoryClickCount(log.getBookCategoryClickCount() + 1);
            }
        });
        checkTime();
    }

    //书籍详情继续阅读添加一次
    public void insertOrUpdateBookDetailContinueClick(String bookId) {
        // Same guards as the other book counters.
        if (mRealm == null) {
            return;
        }
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        String date = getStatisticDate();
        // Find-or-create on book id and minute for the continue-reading counter.
        mRealm.executeTransaction(realm -> {
            BookLog log = realm.where(BookLog.class)
                    .equalTo("book_id", bookId)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(BookLog.class, System.currentTimeMillis());
                log.setBookId(bookId);
                log.setStatisticDate(date);
                setBookBase(log);
                log.setDetailContinueClickCount(1);
            } else {
                // Increments detailContinueClickCount on the existing row.
                log.setDetailContinueClickCount(log.getDetailContinueClickCount() + 1);
            }
        });
        checkTime();
    }

    //书籍详情跳转下一本点击添加一次
    public void insertOrUpdateBookDetailNextClick(String bookId) {
        // Event dropped when the handle is missing or bookId is empty.
        if (mRealm == null) {
            return;
        }
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        String date = getStatisticDate();
        // The id recorded is the book the call is made for; the counter is detailNextClickCount.
        mRealm.executeTransaction(realm -> {
            BookLog log = realm.where(BookLog.class)
                    .equalTo("book_id", bookId)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(BookLog.class, System.currentTimeMillis());
                log.setBookId(bookId);
                log.setStatisticDate(date);
                setBookBase(log);
                log.setDetailNextClickCount(1);
            } else {
                // Existing row: detailNextClickCount plus one.
                log.setDetailNextClickCount(log.getDetailNextClickCount() + 1);
            }
        });
        checkTime();
    }

    //书城免费书籍点击添加一次
    public void insertOrUpdateBookMallFreeClick(String bookId) {
        // Returns early for a missing handle or an empty id.
        if (mRealm == null) {
            return;
        }
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        String date = getStatisticDate();
        // Finds or creates the book-minute row and counts into mallFreeClickCount.
        mRealm.executeTransaction(realm -> {
            BookLog log = realm.where(BookLog.class)
                    .equalTo("book_id", bookId)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(BookLog.class, System.currentTimeMillis());
                log.setBookId(bookId);
                log.setStatisticDate(date);
                setBookBase(log);
                log.setMallFreeClickCount(1);
            } else {
                // Increments the free-book click count.
                log.setMallFreeClickCount(log.getMallFreeClickCount() + 1);
            }
        });
        checkTime();
    }

    //书城加上书架加一次
    public void insertOrUpdateBookMallShelfClick(String bookId) {
        // Same early returns as the other book counters.
        if (mRealm == null) {
            return;
        }
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        String date = getStatisticDate();
        // Shelf additions from the mall view count on the same book-minute row as the other book
        // counters.
        mRealm.executeTransaction(realm -> {
            BookLog log = realm.where(BookLog.class)
                    .equalTo("book_id", bookId)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(BookLog.class, System.currentTimeMillis());
                log.setBookId(bookId);
                log.setStatisticDate(date);
                setBookBase(log);
                log.setMallShelfClickCount(1);
            } else {
                // Existing row: mallShelfClickCount rises by one.
                log.setMallShelfClickCount(log.getMallShelfClickCount() + 1);
            }
        });
        checkTime();
    }

    //书籍详情目录添加去阅读加一次
    public void insertOrUpdateBookDetailDirectoryClick(String bookId) {
        // Ignored when Realm is missing or bookId is empty.
        if (mRealm == null) {
            return;
        }
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        String date = getStatisticDate();
        // Find-or-create on book id and minute, then detailDirectoryClickCount.
        mRealm.executeTransaction(realm -> {
            BookLog log = realm.where(BookLog.class)
                    .equalTo("book_id", bookId)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(BookLog.class, System.currentTimeMillis());
                log.setBookId(bookId);
                log.setStatisticDate(date);
                setBookBase(log);
                log.setDetailDirectoryClickCount(1);
            } else {
                // Increments the directory-click count on the existing row.
                log.setDetailDirectoryClickCount(log.getDetailDirectoryClickCount() + 1);
            }
        });
        checkTime();
    }

    //书籍完结继续阅读加一次
    public void insertOrUpdateBookEndContinueClick(String bookId) {
        // Guards match the other book counters.
        if (mRealm == null) {
            return;
        }
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        String date = getStatisticDate();
        // Counts endContinueClickCount on this book's row for the minute.
        mRealm.executeTransaction(realm -> {
            BookLog log = realm.where(BookLog.class)
                    .equalTo("book_id", bookId)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(BookLog.class, System.currentTimeMillis());
                log.setBookId(bookId);
                log.setStatisticDate(date);
                setBookBase(log);
                log.setEndContinueClickCount(1);
            } else {
                // Existing row: the end-continue count plus one.
                log.setEndContinueClickCount(log.getEndContinueClickCount() + 1);
            }
        });
        checkTime();
    }

    //书架直接阅读添加一次
    public void insertOrUpdateBookShelfReadClick(String bookId) {
        // Returns early for a missing handle or an empty id.
        if (mRealm == null) {
            return;
        }
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        String date = getStatisticDate();
        // Shelf read clicks share the book-minute row with the mall and detail counters.
        mRealm.executeTransaction(realm -> {
            BookLog log = realm.where(BookLog.class)
                    .equalTo("book_id", bookId)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(BookLog.class, System.currentTimeMillis());
                log.setBookId(bookId);
                log.setStatisticDate(date);
                setBookBase(log);
                log.setShelfReadClickCount(1);
            } else {
                // Increments shelfReadClickCount.
                log.setShelfReadClickCount(log.getShelfReadClickCount() + 1);
            }
        });
        checkTime();
    }

    //书籍banner点击一次
    public void insertOrUpdateBookBannerClick(String bookId) {
        // Banner clicks are dropped when Realm is not open or bookId is empty.
        if (mRealm == null) {
            return;
        }
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        String date = getStatisticDate();
        // Finds or creates the row for this book and minute, then bumps bannerClickCount. The
        // separate insertBannerBookClick writes a RankLog row instead.
        mRealm.executeTransaction(realm -> {
            BookLog log = realm.where(BookLog.class)
                    .equalTo("book_id", bookId)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(BookLog.class, System.currentTimeMillis());
                log.setBookId(bookId);
                log.setStatisticDate(date);
                setBookBase(log);
                log.setBannerClickCount(1);
            } else {
                // Existing row: bannerClickCount plus one.
                log.setBannerClickCount(log.getBannerClickCount() + 1);
            }
        });
        checkTime();
    }

    //书籍详情免费点击添加一次
    public void insertOrUpdateBookDetailFreeClick(String bookId) {
        // Same guards as the other book counters.
        if (mRealm == null) {
            return;
        }
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        String date = getStatisticDate();
        // Counts detailFreeClickCount on the book-minute row.
        mRealm.executeTransaction(realm -> {
            BookLog log = realm.where(BookLog.class)
                    .equalTo("book_id", bookId)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(BookLog.class, System.currentTimeMillis());
                log.setBookId(bookId);
                log.setStatisticDate(date);
                setBookBase(log);
                log.setDetailFreeClickCount(1);
            } else {
                // Increments the detail free-click count.
                log.setDetailFreeClickCount(log.getDetailFreeClickCount() + 1);
            }
        });
        checkTime();
    }

    //应用评论加一次
    public void insertOrUpdateAppCommentClick() {
        // App-wide counters have no id argument, so only a missing Realm handle stops them.
        if (mRealm == null) {
            return;
        }
        // The minute string is both the lookup value and, below, the primary key of a new row.
        String date = getStatisticDate();
        mRealm.executeTransaction(realm -> {
            // Looks up the app row only by its minute string. There is a single AppLog2 row per
            // minute, shared by every app counter.
            AppLog2 log = realm.where(AppLog2.class)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                // The primary key is the minute string itself. Realm rejects a second object with
                // an existing key, and the findFirst check above is what keeps this call from
                // meeting one.
                log = realm.createObject(AppLog2.class, date);
                // setAppBase also records the creation time in milliseconds, which the category
                // and book rows do not get.
                setAppBase(log);
                log.setCommentClickCount(1);
            } else {
                // Existing row: commentClickCount plus one.
                log.setCommentClickCount(log.getCommentClickCount() + 1);
            }
        });
        checkTime();
    }

    //应用搜索加一次
    public void insertOrUpdateAppSearchClick() {
        // Returns early when Realm is not open.
        if (mRealm == null) {
            return;
        }
        String date = getStatisticDate();
        // Counts into searchCount on the app row for the current minute. It is separate from the
        // per-search rows that insertSearch writes.
        mRealm.executeTransaction(realm -> {
            AppLog2 log = realm.where(AppLog2.class)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(AppLog2.class, date);
                setAppBase(log);
                log.setSearchCount(1);
            } else {
                // Increments searchCount on the existing minute row.
                log.setSearchCount(log.getSearchCount() + 1);
            }
        });
        checkTime();
    }

    //应用搜索换一换加一次
    public void insertOrUpdateAppSearchChange() {
        // Returns early when Realm is not open.
        if (mRealm == null) {
            return;
        }
        String date = getStatisticDate();
        // Find-or-create on the minute key, then searchChangeCount.
        mRealm.executeTransaction(realm -> {
            AppLog2 log = realm.where(AppLog2.class)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(AppLog2.class, date);
                setAppBase(log);
                log.setSearchChangeCount(1);
            } else {
                // Existing row: searchChangeCount plus one.
                log.setSearchChangeCount(log.getSearchChangeCount() + 1);
            }
        });
        checkTime();
    }

    //应用人气加一次
    public void insertOrUpdateAppRankPopularClick() {
        // Returns early when Realm is not open.
        if (mRealm == null) {
            return;
        }
        String date = getStatisticDate();
        // App row for the minute, counting into rankPopularCount.
        mRealm.executeTransaction(realm -> {
            AppLog2 log = realm.where(AppLog2.class)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(AppLog2.class, date);
                setAppBase(log);
                log.setRankPopularCount(1);
            } else {
                // Increments rankPopularCount.
                log.setRankPopularCount(log.getRankPopularCount() + 1);
            }
        });
        checkTime();
    }

    //应用总榜加一次
    public void insertOrUpdateAppRankCollectClick() {
        // Returns early when Realm is not open.
        if (mRealm == null) {
            return;
        }
        String date = getStatisticDate();
        // Same minute-keyed row, counting into rankCollectCount.
        mRealm.executeTransaction(realm -> {
            AppLog2 log = realm.where(AppLog2.class)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(AppLog2.class, date);
                setAppBase(log);
                log.setRankCollectCount(1);
            } else {
                // Existing row: rankCollectCount plus one.
                log.setRankCollectCount(log.getRankCollectCount() + 1);
            }
        });
        checkTime();
    }

    //应用完结加一次
    public void insertOrUpdateAppRankEndClick() {
        // Returns early when Realm is not open.
        if (mRealm == null) {
            return;
        }
        String date = getStatisticDate();
        // Minute-keyed app row, counting into rankEndCount.
        mRealm.executeTransaction(realm -> {
            AppLog2 log = realm.where(AppLog2.class)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(AppLog2.class, date);
                setAppBase(log);
                log.setRankEndCount(1);
            } else {
                // Increments rankEndCount.
                log.setRankEndCount(log.getRankEndCount() + 1);
            }
        });
        checkTime();
    }

    //应用最新加一次
    public void insertOrUpdateAppRankNewsClick() {
        // Returns early when Realm is not open.
        if (mRealm == null) {
            return;
        }
        String date = getStatisticDate();
        // Minute-keyed app row, counting into rankNewsCount.
        mRealm.executeTransaction(realm -> {
            AppLog2 log = realm.where(AppLog2.class)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(AppLog2.class, date);
                setAppBase(log);
                log.setRankNewsCount(1);
            } else {
                // Existing row: rankNewsCount plus one.
                log.setRankNewsCount(log.getRankNewsCount() + 1);
            }
        });
        checkTime();
    }

    //应用阅读目录加一次
    public void insertOrUpdateAppReadDirectoryClick() {
        // Returns early when Realm is not open.
        if (mRealm == null) {
            return;
        }
        String date = getStatisticDate();
        // Minute-keyed app row, counting into readDirectoryCount.
        mRealm.executeTransaction(realm -> {
            AppLog2 log = realm.where(AppLog2.class)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(AppLog2.class, date);
                setAppBase(log);
                log.setReadDirectoryCount(1);
            } else {
                // Increments readDirectoryCount.
                log.setReadDirectoryCount(log.getReadDirectoryCount() + 1);
            }
        });
        checkTime();
    }

    //应用阅读下载加一次
    public void insertOrUpdateAppReadDownClick() {
        // Returns early when Realm is not open.
        if (mRealm == null) {
            return;
        }
        String date = getStatisticDate();
        // Minute-keyed app row, counting into readDownCount.
        mRealm.executeTransaction(realm -> {
            AppLog2 log = realm.where(AppLog2.class)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(AppLog2.class, date);
                setAppBase(log);
                log.setReadDownCount(1);
            } else {
                // Existing row: readDownCount plus one.
                log.setReadDownCount(log.getReadDownCount() + 1);
            }
        });
        checkTime();
    }

    //应用阅读切换模式加一次
    public void insertOrUpdateAppReadChangeModelClick() {
        // Returns early when Realm is not open.
        if (mRealm == null) {
            return;
        }
        String date = getStatisticDate();
        // Minute-keyed app row, counting into readChangeModelCount.
        mRealm.executeTransaction(realm -> {
            AppLog2 log = realm.where(AppLog2.class)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(AppLog2.class, date);
                setAppBase(log);
                log.setReadChangeModelCount(1);
            } else {
                // Increments readChangeModelCount.
                log.setReadChangeModelCount(log.getReadChangeModelCount() + 1);
            }
        });
        checkTime();
    }

    //应用翻页方式一加一次
    public void insertOrUpdateAppPagerTurnOneClick() {
        // Returns early when Realm is not open. Each of the four page-turn methods has its own
        // counter on the same row.
        if (mRealm == null) {
            return;
        }
        String date = getStatisticDate();
        // Minute-keyed app row, counting into pagerTurnOneCount.
        mRealm.executeTransaction(realm -> {
            AppLog2 log = realm.where(AppLog2.class)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(AppLog2.class, date);
                setAppBase(log);
                log.setPagerTurnOneCount(1);
            } else {
                // Existing row: pagerTurnOneCount plus one.
                log.setPagerTurnOneCount(log.getPagerTurnOneCount() + 1);
            }
        });
        checkTime();
    }

    //应用翻页方式二加一次
    public void insertOrUpdateAppPagerTurnTwoClick() {
        // Returns early when Realm is not open.
        if (mRealm == null) {
            return;
        }
        String date = getStatisticDate();
        // Minute-keyed app row, counting into pagerTurnTwoCount.
        mRealm.executeTransaction(realm -> {
            AppLog2 log = realm.where(AppLog2.class)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(AppLog2.class, date);
                setAppBase(log);
                log.setPagerTurnTwoCount(1);
            } else {
                // Increments pagerTurnTwoCount.
                log.setPagerTurnTwoCount(log.getPagerTurnTwoCount() + 1);
            }
        });
        checkTime();
    }

    //应用翻页方式三加一次
    public void insertOrUpdateAppPagerTurnThreeClick() {
        // Returns early when Realm is not open.
        if (mRealm == null) {
            return;
        }
        String date = getStatisticDate();
        // Minute-keyed app row, counting into pagerTurnThreeCount.
        mRealm.executeTransaction(realm -> {
            AppLog2 log = realm.where(AppLog2.class)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(AppLog2.class, date);
                setAppBase(log);
                log.setPagerTurnThreeCount(1);
            } else {
                // Existing row: pagerTurnThreeCount plus one.
                log.setPagerTurnThreeCount(log.getPagerTurnThreeCount() + 1);
            }
        });
        checkTime();
    }

    //应用翻页方式四加一次
    public void insertOrUpdateAppPagerTurnFourClick() {
        // Returns early when Realm is not open.
        if (mRealm == null) {
            return;
        }
        String date = getStatisticDate();
        // Minute-keyed app row, counting into pagerTurnFourCount.
        mRealm.executeTransaction(realm -> {
            AppLog2 log = realm.where(AppLog2.class)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(AppLog2.class, date);
                setAppBase(log);
                log.setPagerTurnFourCount(1);
            } else {
                // Increments pagerTurnFourCount.
                log.setPagerTurnFourCount(log.getPagerTurnFourCount() + 1);
            }
        });
        checkTime();
    }

    //应用男频加一次
    public void insertOrUpdateAppNewsChangeMaleClick() {
        // Returns early when Realm is not open.
        if (mRealm == null) {
            return;
        }
        String date = getStatisticDate();
        // Minute-keyed app row, counting into newsChangeMaleCount.
        mRealm.executeTransaction(realm -> {
            AppLog2 log = realm.where(AppLog2.class)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(AppLog2.class, date);
                setAppBase(log);
                log.setNewsChangeMaleCount(1);
            } else {
                // Existing row: newsChangeMaleCount plus one.
                log.setNewsChangeMaleCount(log.getNewsChangeMaleCount() + 1);
            }
        });
        checkTime();
    }

    //应用女频加一次
    public void insertOrUpdateAppNewsChangeFemaleClick() {
        // Returns early when Realm is not open.
        if (mRealm == null) {
            return;
        }
        String date = getStatisticDate();
        // Minute-keyed app row, counting into newsChangeFemaleCount.
        mRealm.executeTransaction(realm -> {
            AppLog2 log = realm.where(AppLog2.class)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(AppLog2.class, date);
                setAppBase(log);
                log.setNewsChangeFemaleCount(1);
            } else {
                // Increments newsChangeFemaleCount.
                log.setNewsChangeFemaleCount(log.getNewsChangeFemaleCount() + 1);
            }
        });
        checkTime();
    }

    //应用排行榜加一次
    public void insertOrUpdateAppRankClick() {
        // Returns early when Realm is not open.
        if (mRealm == null) {
            return;
        }
        String date = getStatisticDate();
        // Minute-keyed app row, counting into rankCount. The rank* counters above each have their
        // own field.
        mRealm.executeTransaction(realm -> {
            AppLog2 log = realm.where(AppLog2.class)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(AppLog2.class, date);
                setAppBase(log);
                log.setRankCount(1);
            } else {
                // Existing row: rankCount plus one.
                log.setRankCount(log.getRankCount() + 1);
            }
        });
        checkTime();
    }

    //应用我的页面加一次
    public void insertOrUpdateAppUserClick() {
        // Returns early when Realm is not open.
        if (mRealm == null) {
            return;
        }
        String date = getStatisticDate();
        // Minute-keyed app row, counting into userCount.
        mRealm.executeTransaction(realm -> {
            AppLog2 log = realm.where(AppLog2.class)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(AppLog2.class, date);
                setAppBase(log);
                log.setUserCount(1);
            } else {
                // Increments userCount.
                log.setUserCount(log.getUserCount() + 1);
            }
        });
        checkTime();
    }

    //应用书架加一次
    public void insertOrUpdateAppShelfClick() {
        // Returns early when Realm is not open.
        if (mRealm == null) {
            return;
        }
        String date = getStatisticDate();
        // Only this counter wraps its transaction. Any exception is caught and discarded, so the
        // caller never sees it and checkTime still runs. executeTransaction cancels the write
        // before rethrowing, so a failed increment leaves the row as it was.
        try {
            mRealm.executeTransaction(realm -> {
                AppLog2 log = realm.where(AppLog2.class)
                        .equalTo("statistic_time", date)
                        .findFirst();
                if (log == null) {
                    // Same minute-string primary key as the other app counters.
                    log = realm.createObject(AppLog2.class, date);
                    setAppBase(log);
                    log.setShelfCount(1);
                } else {
                    // Existing row: shelfCount plus one.
                    log.setShelfCount(log.getShelfCount() + 1);
                }
            });
        } catch (Exception e) {

        }
        checkTime();
    }

    //应用书城加一次
    public void insertOrUpdateAppMallClick() {
        // Returns early when Realm is not open.
        if (mRealm == null) {
            return;
        }
        String date = getStatisticDate();
        // Minute-keyed app row, counting into mallCount.
        mRealm.executeTransaction(realm -> {
            AppLog2 log = realm.where(AppLog2.class)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(AppLog2.class, date);
                setAppBase(log);
                log.setMallCount(1);
            } else {
                // Increments mallCount.
                log.setMallCount(log.getMallCount() + 1);
            }
        });
        checkTime();
    }

    //应用分类加一次
    public void insertOrUpdateAppCategoryClick() {
        // Returns early when Realm is not open.
        if (mRealm == null) {
            return;
        }
        String date = getStatisticDate();
        // Minute-keyed app row, counting into categoryCount. It is separate from the per-category
        // rows in CategoryLog.
        mRealm.executeTransaction(realm -> {
            AppLog2 log = realm.where(AppLog2.class)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(AppLog2.class, date);
                setAppBase(log);
                log.setCategoryCount(1);
            } else {
                // Existing row: categoryCount plus one.
                log.setCategoryCount(log.getCategoryCount() + 1);
            }
        });
        checkTime();
    }

    //应用阅读记录加一次
    public void insertOrUpdateAppReadRecordClick() {
        // Returns early when Realm is not open.
        if (mRealm == null) {
            return;
        }
        String date = getStatisticDate();
        // Minute-keyed app row, counting into readRecordCount.
        mRealm.executeTransaction(realm -> {
            AppLog2 log = realm.where(AppLog2.class)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(AppLog2.class, date);
                setAppBase(log);
                log.setReadRecordCount(1);
            } else {
                // Increments readRecordCount.
                log.setReadRecordCount(log.getReadRecordCount() + 1);
            }
        });
        checkTime();
    }

    //应用我的口味加一次
    public void insertOrUpdateAppUserTasteClick() {
        // Returns early when Realm is not open.
        if (mRealm == null) {
            return;
        }
        String date = getStatisticDate();
        // Minute-keyed app row, counting into userTasteCount.
        mRealm.executeTransaction(realm -> {
            AppLog2 log = realm.where(AppLog2.class)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(AppLog2.class, date);
                setAppBase(log);
                log.setUserTasteCount(1);
            } else {
                // Existing row: userTasteCount plus one.
                log.setUserTasteCount(log.getUserTasteCount() + 1);
            }
        });
        checkTime();
    }

    //应用书城口味加一次
    public void insertOrUpdateAppMallTasteClick() {
        // Returns early when Realm is not open.
        if (mRealm == null) {
            return;
        }
        String date = getStatisticDate();
        // Minute-keyed app row, counting into mallTasteCount.
        mRealm.executeTransaction(realm -> {
            AppLog2 log = realm.where(AppLog2.class)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(AppLog2.class, date);
                setAppBase(log);
                log.setMallTasteCount(1);
            } else {
                // Increments mallTasteCount.
                log.setMallTasteCount(log.getMallTasteCount() + 1);
            }
        });
        checkTime();
    }

    //应用我的切换模式加一次
    public void insertOrUpdateAppUserChangeModelClick() {
        // Returns early when Realm is not open.
        if (mRealm == null) {
            return;
        }
        String date = getStatisticDate();
        // Minute-keyed app row, counting into userChangeModelCount. readChangeModelCount is a
        // different field.
        mRealm.executeTransaction(realm -> {
            AppLog2 log = realm.where(AppLog2.class)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(AppLog2.class, date);
                setAppBase(log);
                log.setUserChangeModelCount(1);
            } else {
                // Existing row: userChangeModelCount plus one.
                log.setUserChangeModelCount(log.getUserChangeModelCount() + 1);
            }
        });
        checkTime();
    }

    //应用关于加一次
    public void insertOrUpdateAppUserAboutClick() {
        // Returns early when Realm is not open.
        if (mRealm == null) {
            return;
        }
        String date = getStatisticDate();
        // Minute-keyed app row, counting into userAboutCount.
        mRealm.executeTransaction(realm -> {
            AppLog2 log = realm.where(AppLog2.class)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(AppLog2.class, date);
                setAppBase(log);
                log.setUserAboutCount(1);
            } else {
                // Increments userAboutCount.
                log.setUserAboutCount(log.getUserAboutCount() + 1);
            }
        });
        checkTime();
    }

    //应用绑定手机加一次
    public void insertOrUpdateAppBindPhoneClick() {
        // Returns early when Realm is not open.
        if (mRealm == null) {
            return;
        }
        String date = getStatisticDate();
        // Minute-keyed app row, counting into bindPhoneCount.
        mRealm.executeTransaction(realm -> {
            AppLog2 log = realm.where(AppLog2.class)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(AppLog2.class, date);
                setAppBase(log);
                log.setBindPhoneCount(1);
            } else {
                // Existing row: bindPhoneCount plus one.
                log.setBindPhoneCount(log.getBindPhoneCount() + 1);
            }
        });
        checkTime();
    }

    //应用更换手机加一次
    public void insertOrUpdateAppChangePhoneClick() {
        // Returns early when Realm is not open.
        if (mRealm == null) {
            return;
        }
        String date = getStatisticDate();
        // Minute-keyed app row, counting into changePhoneCount.
        mRealm.executeTransaction(realm -> {
            AppLog2 log = realm.where(AppLog2.class)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(AppLog2.class, date);
                setAppBase(log);
                log.setChangePhoneCount(1);
            } else {
                // Increments changePhoneCount.
                log.setChangePhoneCount(log.getChangePhoneCount() + 1);
            }
        });
        checkTime();
    }

    //应用跳转口味加一次
    public void insertOrUpdateJumpTasteClick() {
        // Returns early when Realm is not open.
        if (mRealm == null) {
            return;
        }
        String date = getStatisticDate();
        // Minute-keyed app row, counting into jumpTasteCount.
        mRealm.executeTransaction(realm -> {
            AppLog2 log = realm.where(AppLog2.class)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(AppLog2.class, date);
                setAppBase(log);
                log.setJumpTasteCount(1);
            } else {
                // Existing row: jumpTasteCount plus one.
                log.setJumpTasteCount(log.getJumpTasteCount() + 1);
            }
        });
        checkTime();
    }

    //应用书架礼包加一次
    public void insertOrUpdateGiftShelfClick() {
        // Returns early when Realm is not open.
        if (mRealm == null) {
            return;
        }
        String date = getStatisticDate();
        // Minute-keyed app row, counting into giftShelfCount.
        mRealm.executeTransaction(realm -> {
            AppLog2 log = realm.where(AppLog2.class)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(AppLog2.class, date);
                setAppBase(log);
                log.setGiftShelfCount(1);
            } else {
                // Increments giftShelfCount.
                log.setGiftShelfCount(log.getGiftShelfCount() + 1);
            }
        });
        checkTime();
    }

    //应用跳转书城加一次
    public void insertOrUpdateToMallClick() {
        // Returns early when Realm is not open.
        if (mRealm == null) {
            return;
        }
        String date = getStatisticDate();
        // Minute-keyed app row, counting into toMallCount. mallCount is a different field.
        mRealm.executeTransaction(realm -> {
            AppLog2 log = realm.where(AppLog2.class)
                    .equalTo("statistic_time", date)
                    .findFirst();
            if (log == null) {
                log = realm.createObject(AppLog2.class, date);
                setAppBase(log);
                log.setToMallCount(1);
            } else {
                // Existing row: toMallCount plus one.
                log.setToMallCount(log.getToMallCount() + 1);
            }
        });
        checkTime();
    }


    /**
     * 记录banner书籍点击
     * @param rankSource 来源
     * @param rankPosition 位置
     * @param rankBookName 书籍名称
     */
    public void insertBannerBookClick(String rankSource, String rankPosition, String rankBookName) {
        // Requires an open Realm, because the rank methods have no null guard and would fail on a
        // missing handle. Each call writes a new RankLog row keyed by the current milliseconds,
        // with the arguments stored as given.
        mRealm.executeTransaction(realm -> {
            RankLog rankLog = realm.createObject(RankLog.class, System.currentTimeMillis());
            setRankBase(rankLog);
            rankLog.setRankSource(rankSource);
            // The position is stored exactly as passed, with no offset, unlike the int-based rank
            // methods below.
            rankLog.setRankPosition(rankPosition);
            rankLog.setRankBookName(rankBookName);
            // This entry point always tags the row with type "1".
            rankLog.setRankType("1");
        });
        checkTime();
    }

    //专栏和banner接口调用
    public void insertCloumnBookClick(String rankSource, int rankPosition, String rankNote, String rankBookName) {
        // Each call appends a separate RankLog row; nothing is aggregated.
        mRealm.executeTransaction(realm -> {
            RankLog rankLog = realm.createObject(RankLog.class, System.currentTimeMillis());
            setRankBase(rankLog);
            // Turns a zero-based position into one-based text, so index 0 is stored as "1" and
            // index 4 as "5".
            rankLog.setRankPosition(String.valueOf(rankPosition + 1));
            // rankNote is stored in the book-id field and rankSource in the type field, so the
            // caller chooses the type value.
            rankLog.setRankBookId(rankNote);
            rankLog.setRankBookName(rankBookName);
            rankLog.setRankType(rankSource);
        });
        checkTime();
    }

    //专栏追加调用
    public void insertCloumnAddBookClick(int rankPosition, String rankBookId, String rankBookName) {
        // Appends a RankLog row with the same base fields and position offset as
        // insertCloumnBookClick.
        mRealm.executeTransaction(realm -> {
            RankLog rankLog = realm.createObject(RankLog.class, System.currentTimeMillis());
            setRankBase(rankLog);
            rankLog.setRankPosition(String.valueOf(rankPosition + 1));
            rankLog.setRankBookId(rankBookId);
            rankLog.setRankBookName(rankBookName);
            // Type is fixed at "4" for this entry point.
            rankLog.setRankType("4");
        });
        checkTime();
    }

    //巅峰
    public void insertRankBookClick(int rankPosition, String rankBookId, String rankBookName) {
        // Appends a RankLog row; the position gets the same +1 offset, so index 2 is stored as
        // "3".
        mRealm.executeTransaction(realm -> {
            RankLog rankLog = realm.createObject(RankLog.class, System.currentTimeMillis());
            setRankBase(rankLog);
            rankLog.setRankPosition(String.valueOf(rankPosition + 1));
            rankLog.setRankBookId(rankBookId);
            rankLog.setRankBookName(rankBookName);
            // Type is fixed at "3" for this entry point.
            rankLog.setRankType("3");
        });
        checkTime();
    }

    public void appStart() {
        // Builds a fresh start event and keeps it in appStartModel, replacing any earlier one, so
        // a second appStart without appStop discards the first.
        appStartModel = new AppActionLog();
        setStartBase(appStartModel);
        appStartModel.startTime = System.currentTimeMillis();
        // Type "0" marks the start send; appStop later switches it to "1".
        appStartModel.type = "0";
        // Goes straight to LogManager: nothing is written to Realm and checkTime is not called.
        LogManager.getInstance().putAppLog(appStartModel);
    }

    public void appStop() {
        // Without a prior appStart there is no event to close, so the stop is ignored.
        if (appStartModel == null) {
            return;
        }
        // Updates the same object that was sent at start, so the stop send carries the original
        // start time and user fields together with the end time.
        appStartModel.endTime = System.currentTimeMillis();
        appStartModel.type = "1";
        LogManager.getInstance().putAppLog(appStartModel);
    }

    public void appLogin(String loginUserId) {
        // A standalone event. It does not touch appStartModel, so a login between start and stop
        // leaves that pair intact.
        AppActionLog appLoginlog = new AppActionLog();
        setStartBase(appLoginlog);
        // Type "3" together with the loginUserId argument; the regular userId comes from
        // setStartBase.
        appLoginlog.type = "3";
        appLoginlog.loginUserId = loginUserId;
        LogManager.getInstance().putAppLog(appLoginlog);
    }

    private String getDate() {
        // A new formatter on every call; the pattern yields the day only, in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(new Date());
    }

    private String getStatisticDate() {
        // Minute-resolution bucket key with two spaces between day and time. Counter lookups
        // compare this exact string, so any change to the pattern stops new events from matching
        // existing rows.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.getDefault());
        return sdf.format(new Date());
    }

    private void setCategoryBase(CategoryLog model) {
        // User id preference: a logged-in user first, then a visitor. When neither applies the
        // field is left unset.
        if (UserLogin.hasLogin()) {
            model.setUserId(UserLogin.getUserLogin().getUserId());
        } else if (VisitorLogin.hasLogin()) {
            model.setUserId(VisitorLogin.getVisitorLogin().getVisitorId());
        }
        // getDate runs at row creation, so it is the day of the first event in the bucket.
        model.setDate(getDate());
        model.setAppVersion(mAppVersion);
        model.setChannel(mChannel);
        model.setDeviceToken(mDevicesToken);
        model.setIp(mIp);
        model.setSystemVersion(mSystemVersion);
        model.setOs(mMoblieOs);
        model.setBrand(mMobileBrand);
    }

    /**
     * Same fields and the same user-id preference as setCategoryBase, applied to a BookLog.
     */
    private void setBookBase(BookLog model) {
        if (UserLogin.hasLogin()) {
            model.setUserId(UserLogin.getUserLogin().getUserId());
        } else if (VisitorLogin.hasLogin()) {
            model.setUserId(VisitorLogin.getVisitorLogin().getVisitorId());
        }
        model.setDate(getDate());
        model.setAppVersion(mAppVersion);
        model.setChannel(mChannel);
        model.setDeviceToken(mDevicesToken);
        model.setIp(mIp);
        model.setSystemVersion(mSystemVersion);
        model.setOs(mMoblieOs);
        model.setBrand(mMobileBrand);
    }

    /**
     * Like the other base helpers, plus the creation time in milliseconds.
     */
    private void setAppBase(AppLog2 model) {
        if (UserLogin.hasLogin()) {
            model.setUserId(UserLogin.getUserLogin().getUserId());
        } else if (VisitorLogin.hasLogin()) {
            model.setUserId(VisitorLogin.getVisitorLogin().getVisitorId());
        }
        model.setTime(System.currentTimeMillis());
        model.setDate(getDate());
        model.setAppVersion(mAppVersion);
        model.setChannel(mChannel);
        model.setDeviceToken(mDevicesToken);
        model.setIp(mIp);
        model.setSystemVersion(mSystemVersion);
        model.setOs(mMoblieOs);
        model.setBrand(mMobileBrand);
    }

    /**
     * Same fields and user-id preference, applied to a RankLog.
     */
    private void setRankBase(RankLog model) {
        if (UserLogin.hasLogin()) {
            model.setUserId(UserLogin.getUserLogin().getUserId());
        } else if (VisitorLogin.hasLogin()) {
            model.setUserId(VisitorLogin.getVisitorLogin().getVisitorId());
        }
        model.setDate(getDate());
        model.setAppVersion(mAppVersion);
        model.setChannel(mChannel);
        model.setDeviceToken(mDevicesToken);
        model.setIp(mIp);
        model.setSystemVersion(mSystemVersion);
        model.setOs(mMoblieOs);
        model.setBrand(mMobileBrand);
    }

    /**
     * Assigns plain fields on the event object rather than calling setters, because AppActionLog
     * is not stored in Realm here.
     */
    private void setStartBase(AppActionLog model) {
        if (UserLogin.hasLogin()) {
            model.userId = UserLogin.getUserLogin().getUserId();
        } else if (VisitorLogin.hasLogin()) {
            model.userId = VisitorLogin.getVisitorLogin().getVisitorId();
        }
        model.deviceToken = mDevicesToken;
        model.date = getDate();
        model.ip = mIp;
        model.brand = mMobileBrand;
        model.os = mMoblieOs;
        model.systemVersion = mSystemVersion;
        model.appVersion = mAppVersion;
        model.channel = mChannel;
    }

    //时间检查，当两次保存时间大于5分钟，强制提交一次数据上传
    private long lasterPushTime = 0;

    /**
     * lasterPushTime starts at 0, so the first write after launch pushes at once. After that, a
     * write 100000 ms after the last push returns, while one at 300000 ms or later pushes. Pushes
     * are triggered only by writes, so with no activity nothing is sent.
     */
    private void checkTime() {
        if (System.currentTimeMillis() - lasterPushTime < MIN_PUSH_TIME) {
            return;
        }
        // The timestamp is updated before the push is requested, so the next five-minute wait
        // starts now whether or not the upload later succeeds.
        lasterPushTime = System.currentTimeMillis();
        // Passes the shared handle to LogManager, so the push works on the same thread-bound Realm
        // instance.
        LogManager.getInstance().pushLogs(mRealm);
    }

    @Override
    public void onGetIp(String publicIp) {
        // Affects only records created after this call; rows already stored keep their old IP.
        this.mIp = publicIp;
    }

    @Override
    public void onPutAppSuccess(List<AppLog2> logs) {
        // The logs argument is not consulted: every AppLog2 row is deleted, including any written
        // after the push began.
        mRealm.executeTransaction(realm -> {
            realm.where(AppLog2.class)
                    .findAll()
                    .deleteAllFromRealm();
        });
    }

    @Override
    public void onPutBookSuccess(List<BookLog> logs) {
        // Clears the whole BookLog table, whatever rows the upload covered.
        mRealm.executeTransaction(realm -> {
            realm.where(BookLog.class)
                    .findAll()
                    .deleteAllFromRealm();
        });
    }

    @Override
    public void onPutRankSuccess(List<RankLog> logs) {
        // Clears the whole RankLog table, whatever rows the upload covered.
        mRealm.executeTransaction(realm -> {
            realm.where(RankLog.class)
                    .findAll()
                    .deleteAllFromRealm();
        });
    }

    @Override
    public void onPutCategorySuccess(List<CategoryLog> logs) {
        // Clears the whole CategoryLog table, whatever rows the upload covered.
        mRealm.executeTransaction(realm -> {
            realm.where(CategoryLog.class)
                    .findAll()
                    .deleteAllFromRealm();
        });
    }

    @Override
    public void onPutChapterSuccess(List<ChapterLog> logs) {
        // Clears the whole ChapterLog table, whatever rows the upload covered.
        mRealm.executeTransaction(realm -> {
            realm.where(ChapterLog.class)
                    .findAll()
                    .deleteAllFromRealm();
        });
    }

    @Override
    public void onPutSearchrSuccess(List<SearchLog> logs) {
        // Clears the whole SearchLog table, whatever rows the upload covered.
        mRealm.executeTransaction(realm -> {
            realm.where(SearchLog.class)
                    .findAll()
                    .deleteAllFromRealm();
        });
    }

    /**
     * Does nothing, so stored rows stay in Realm and are included again in the next push that
     * checkTime triggers.
     */
    @Override
    public void onLoadAllFailure() {

    }

}
