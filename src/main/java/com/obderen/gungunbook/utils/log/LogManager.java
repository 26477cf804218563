/*
 * Uploads locally recorded analytics to a log service, sending each kind of record as one batch to
 * its own log store within a single project. init keeps the context and listener and starts an
 * asynchronous public-IP lookup, whose answer comes back through the handler to onGetIp. pushLogs
 * asks the backend for temporary credentials, builds a LOGClient from them with createLogServices,
 * then copies every record of six Realm model types and passes each non-empty list to its put
 * method. Each put method turns records into string key-value Logs in one LogGroup and posts it
 * asynchronously, reporting the same list back on a 200 response or calling onLoadAllFailure on
 * failure. The shared mLogClient must exist before any put method sends anything; only
 * putAppLog(AppActionLog) fetches credentials itself when it is missing.
 */
package com.obderen.gungunbook.utils.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.aliyun.sls.android.sdk.ClientConfiguration;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.SLSLog;
import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import com.aliyun.sls.android.sdk.utils.IPService;
import com.obderen.gungunbook.api.SlsService;
import com.obderen.gungunbook.bean.SlsLog;
import com.obderen.gungunbook.config.ApiConfig;
import com.obderen.gungunbook.model.AppActionLog;
import com.obderen.gungunbook.model.AppLog2;
import com.obderen.gungunbook.model.BookLog;
import com.obderen.gungunbook.model.CategoryLog;
import com.obderen.gungunbook.model.ChapterLog;
import com.obderen.gungunbook.model.RankLog;
import com.obderen.gungunbook.model.SearchLog;
import com.obderen.gungunbook.net.ApiManager;
import com.obderen.gungunbook.session.UserSession;

import io.realm.Realm;

import java.util.List;

import rx.Observer;

/**
 * Reached through getInstance as one shared object. init should run before anything is sent,
 * because the context it stores is what createLogServices hands to every new LOGClient.
 */
public class LogManager {
    /**
     * volatile is needed by the double-checked locking in getInstance, so another thread never
     * sees a reference to an object whose construction is not yet visible to it.
     */
    private static volatile LogManager INSTANCE = null;
    /**
     * Every client is built against this endpoint. SLS_PROJECT together with one logstore name
     * from below decides where each batch goes. Tests point it at the stub server.
     */
    public static String SLS_END_POINT = "http://cn-beijing.log.aliyuncs.com";
    /**
     * Every PostLogRequest in this class names this project; only the log store argument changes
     * from one record kind to the next.
     */
    public static final String SLS_PROJECT = "gungun-prod-log";
    /**
     * Log store names, one per record kind: app counters, book, category, chapter, rank and search
     * records go to these six stores in that order of declaration.
     */
    public static final String SLS_LOG_APP = "gungun_prod_user_event_other";
    public static final String SLS_LOG_BOOK = "gungun_prod_user_event_click_book_other";
    public static final String SLS_LOG_CATEGORY = "gungun_prod_user_event_click_book_category";
    public static final String SLS_LOG_CHAPTER = "gungun_prod_user_event_click_book_chapter";
    public static final String SLS_LOG_RANK = "gungun_prod_user_event_click_book_store";
    public static final String SLS_LOG_SEARCH = "gungun_prod_user_event_search";
    /**
     * Used as the log store name for single AppActionLog records in putAppModel, not as a field
     * value inside a log.
     */
    public static final String APP_START = "action_stat";
    /**
     * Null until createLogServices first runs, and replaced by a fresh client on each later call.
     * Each put method returns without sending while it is still null.
     */
    private LOGClient mLogClient;
    /**
     * Set only by init. Passed to the LOGClient constructor, so a client built before init
     * receives null here.
     */
    private Context mContext;
    /**
     * Optional receiver of upload results and of the IP lookup. Each call site checks it for null,
     * so passing null to init just silences every callback.
     */
    private onRequestListener onRequestListener;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1530101: IP lookup result from IPService
            if (1530101 == msg.what) {
                if (onRequestListener != null) {
                    onRequestListener.onGetIp((String) msg.obj);
                }
            } else {
                // Any other message code falls through to the base Handler, which does nothing
                // with it.
                super.handleMessage(msg);
            }
        }
    };

    public LogManager() {
    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static LogManager getInstance() {
        if (INSTANCE == null) {
            synchronized (LogManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LogManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Callbacks for upload results. Each success method receives the very list object that was
     * passed to the matching put method, so the caller can tell which records were accepted.
     * onLoadAllFailure takes no argument, so a failure from one store cannot be told apart from a
     * failure in another.
     */
    public interface onRequestListener {
        void onPutBookSuccess(List<BookLog> logs); //图书日志上报成功

        void onPutRankSuccess(List<RankLog> logs); //榜单日志上报成功

        void onPutAppSuccess(List<AppLog2> logs); //应用日志上报成功

        void onPutCategorySuccess(List<CategoryLog> logs); //分类日志上报成功

        void onPutChapterSuccess(List<ChapterLog> logs); //阅读日志日志上报成功

        void onPutSearchrSuccess(List<SearchLog> logs); //搜索日志日志上报成功

        void onLoadAllFailure(); //收到错误响应

        /**
         * Called with the text the IP lookup placed in the message object, on the handler's
         * thread.
         */
        void onGetIp(String ip);
    }

    /**
     * Both fields are assigned before the lookup starts, so they stay set even when starting the
     * lookup throws; such an exception is only printed.
     */
    public void init(Context context, onRequestListener onRequestListener) {
        mContext = context;
        this.onRequestListener = onRequestListener;
        try {
            // Returns at once. The answer arrives later as a message on the handler, which is why
            // the handler and listener must already be in place.
            IPService.getInstance().asyncGetIp("https://api.ipify.org?format=text", handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once on a null realm. The credential request runs on the io scheduler and its
     * result is observed on the Android main thread, so the realm reads in onNext happen there;
     * since a Realm instance is confined to its thread, mRealm must belong to the main thread.
     */
    public void pushLogs(final Realm mRealm) {
        if (mRealm == null) return;
        String accountAction = UserSession.getInstance().getAccountAction();
        String accountAccessId = UserSession.getInstance().accessId;
        // The version is serialized to a JSON string once, and that exact text is both signed and
        // sent, so the signature covers the same bytes the server receives.
        final String appVersion = JSON.toJSONString(UserSession.getInstance().getAppVersion());
        // Signs the fixed label "stsSecurityToken" together with the action and version;
        // putAppLog(AppActionLog) builds its signature the same way.
        String signature = UserSession.getInstance().sign("stsSecurityToken", accountAction, appVersion);
        ApiManager.create(SlsService.class)
                .getSlsToken("1.0",
                        accountAction,
                        accountAccessId,
                        appVersion,
                        signature)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<SlsLog>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SlsLog slsLog) {
                        // A null response, or a realm that is null at callback time, ends the push
                        // without uploading anything.
                        if (slsLog == null || mRealm == null) return;
                        // The client must exist before the put calls below, because each of them
                        // returns early while mLogClient is null. A new client is built on every
                        // push, replacing the old one.
                        LogManager.this.createLogServices(slsLog.accessKeyId, slsLog.accessKeySecret, slsLog.securityToken);
                        // copyFromRealm produces detached objects, so the lists can still be read
                        // from SDK callbacks after the realm query results are gone, and they are
                        // the same lists the success callbacks later receive.
                        List<AppLog2> appLogs = mRealm.copyFromRealm(mRealm.where(AppLog2.class).findAll());
                        List<BookLog> bookLogs = mRealm.copyFromRealm(mRealm.where(BookLog.class).findAll());
                        List<CategoryLog> categoryLogs = mRealm.copyFromRealm(mRealm.where(CategoryLog.class).findAll());
                        List<ChapterLog> chapterLogs = mRealm.copyFromRealm(mRealm.where(ChapterLog.class).findAll());
                        List<SearchLog> searchLogs = mRealm.copyFromRealm(mRealm.where(SearchLog.class).findAll());
                        List<RankLog> rankLogs = mRealm.copyFromRealm(mRealm.where(RankLog.class).findAll());
                        // Empty kinds are skipped, so no empty group is posted and no success
                        // callback fires for a kind that had no records.
                        if (appLogs.size() > 0) {
                            // The six uploads are started one after another but complete
                            // asynchronously, so the listener may receive successes and failures
                            // for different kinds in any order.
                            LogManager.this.putAppLog(appLogs);
                        }
                        if (bookLogs.size() > 0) {
                            LogManager.this.putBookLog(bookLogs);
                        }
                        if (categoryLogs.size() > 0) {
                            LogManager.this.putCategoryLog(categoryLogs);
                        }
                        if (chapterLogs.size() > 0) {
                            LogManager.this.putChapterLog(chapterLogs);
                        }
                        if (searchLogs.size() > 0) {
                            LogManager.this.putSearchLog(searchLogs);
                        }
                        if (rankLogs.size() > 0) {
                            LogManager.this.putRankLog(rankLogs);
                        }
                    }
                });
    }

    /**
     * Each call builds a brand-new client from the temporary credentials, and every later put
     * method uses whichever client was built last.
     */
    public void createLogServices(@NonNull String accessKeyId, @NonNull String accessKeySecret, @NonNull String securityToken) {
        StsTokenCredentialProvider credentialProvider = new StsTokenCredentialProvider(accessKeyId,
                accessKeySecret, securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        // Both timeouts take milliseconds, so 15 * 1000 gives 15000 ms, i.e. 15 seconds.
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // Socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        conf.setCachable(true); // 是否支持发送缓存
        conf.setConnectType(ClientConfiguration.NetworkPolicy.WWAN_OR_WIFI);// 支持移动网络和wifi发送
        // Switches on the SDK's console logging again each time a client is created.
        SLSLog.enableLog(); // log打印在控制台
        mLogClient = new LOGClient(mContext, SLS_END_POINT, credentialProvider, conf);
    }

    /**
     * Builds one Log per AppLog2 and posts them all as a single group to SLS_LOG_APP. Values are
     * turned into text with String.valueOf, so a null value from an object-typed getter arrives as
     * the text "null".
     */
    public void putAppLog(final List<AppLog2> data) {
        if (mLogClient == null) return;
        // Both labels of every group are fixed to "android", the same value used by each put
        // method in this class.
        LogGroup mLogGroup = new LogGroup("android", "android");
        for (AppLog2 appLog : data) {
            Log mLog = new Log();
            // Unlike the other fields, app_version is passed without String.valueOf, so the getter
            // must already return a String.
            mLog.PutContent("app_version", appLog.getAppVersion());
            mLog.PutContent("category_click_num", String.valueOf(appLog.getCategoryCount()));
            mLog.PutContent("user_id", String.valueOf(appLog.getUserId()));
            mLog.PutContent("devices_token", String.valueOf(appLog.getDeviceToken()));
            mLog.PutContent("time", String.valueOf(appLog.getTime()));
            mLog.PutContent("date", String.valueOf(appLog.getDate()));
            mLog.PutContent("mobile_brand", String.valueOf(appLog.getBrand()));
            mLog.PutContent("mobile_os", String.valueOf(appLog.getOs()));
            mLog.PutContent("system_version", String.valueOf(appLog.getSystemVersion()));
            mLog.PutContent("channel", String.valueOf(appLog.getChannel()));
            mLog.PutContent("ip", String.valueOf(appLog.getIp()));
            mLog.PutContent("statistic_time", String.valueOf(appLog.getStatisticDate()));
            mLog.PutContent("comment_click_num", String.valueOf(appLog.getCommentClickCount()));
            mLog.PutContent("search_click_num", String.valueOf(appLog.getSearchCount()));
            mLog.PutContent("search_change_num", String.valueOf(appLog.getSearchChangeCount()));
            mLog.PutContent("rank_popular_num", String.valueOf(appLog.getRankPopularCount()));
            mLog.PutContent("rank_collect_num", String.valueOf(appLog.getRankCollectCount()));
            mLog.PutContent("rank_end_num", String.valueOf(appLog.getRankEndCount()));
            mLog.PutContent("rank_news_num", String.valueOf(appLog.getRankNewsCount()));
            mLog.PutContent("read_directory_num", String.valueOf(appLog.getReadDirectoryCount()));
            mLog.PutContent("read_down_num", String.valueOf(appLog.getReadDownCount()));
            mLog.PutContent("read_change_model_num", String.valueOf(appLog.getReadChangeModelCount()));
            mLog.PutContent("page_turn_one", String.valueOf(appLog.getPagerTurnOneCount()));
            mLog.PutContent("page_turn_two", String.valueOf(appLog.getPagerTurnTwoCount()));
            mLog.PutContent("page_turn_three", String.valueOf(appLog.getPagerTurnThreeCount()));
            mLog.PutContent("page_turn_four", String.valueOf(appLog.getPagerTurnFourCount()));
            mLog.PutContent("news_change_male", String.valueOf(appLog.getNewsChangeMaleCount()));
            mLog.PutContent("news_change_female", String.valueOf(appLog.getNewsChangeFemaleCount()));
            mLog.PutContent("rank_click_num", String.valueOf(appLog.getRankCount()));
            mLog.PutContent("user_click_num", String.valueOf(appLog.getUserCount()));
            mLog.PutContent("shelf_click_num", String.valueOf(appLog.getShelfCount()));
            mLog.PutContent("mall_click_num", String.valueOf(appLog.getMallCount()));
            mLog.PutContent("read_record_num", String.valueOf(appLog.getReadRecordCount()));
            mLog.PutContent("user_click_taste_num", String.valueOf(appLog.getUserTasteCount()));
            mLog.PutContent("user_change_model_num", String.valueOf(appLog.getUserChangeModelCount()));
            mLog.PutContent("user_click_about_num", String.valueOf(appLog.getUserAboutCount()));
            mLog.PutContent("mall_click_taste_num", String.valueOf(appLog.getMallTasteCount()));
            mLog.PutContent("user_bind_phone_num", String.valueOf(appLog.getBindPhoneCount()));
            mLog.PutContent("user_bind_change_num", String.valueOf(appLog.getChangePhoneCount()));
            mLog.PutContent("jump_taste_num", String.valueOf(appLog.getJumpTasteCount()));
            mLog.PutContent("gift_add_shelf_num", String.valueOf(appLog.getGiftShelfCount()));
            mLog.PutContent("gift_to_mall_num", String.valueOf(appLog.getToMallCount()));
            mLogGroup.PutLog(mLog);
        }
        try {
            // The request is built inside the try because constructing or submitting it can throw
            // LogException.
            PostLogRequest request = new PostLogRequest(LogManager.SLS_PROJECT, LogManager.SLS_LOG_APP, mLogGroup);
            mLogClient.asyncPostLog(request, new CompletedCallback<PostLogRequest, PostLogResult>() {
                @Override
                public void onSuccess(PostLogRequest request, PostLogResult result) {
                    // Only a status of exactly 200 counts as success. Any other status reaching
                    // onSuccess calls neither the success callback nor onLoadAllFailure.
                    if (result.getStatusCode() == 200 && onRequestListener != null) {
                        onRequestListener.onPutAppSuccess(data);
                    }
                }

                @Override
                public void onFailure(PostLogRequest request, LogException exception) {
                    // The exception is not passed on; the listener only learns that some upload
                    // failed.
                    if (onRequestListener != null) {
                        onRequestListener.onLoadAllFailure();
                    }
                }
            });
        } catch (LogException e) {
            // A LogException thrown while building or submitting the request is printed, and the
            // listener is not notified either way.
            e.printStackTrace();
        }
    }

    /**
     * Same sequence as putAppLog(List) but for BookLog records posted to SLS_LOG_BOOK: guard on
     * the client, one Log per record, one group, asynchronous post, then onPutBookSuccess on 200.
     */
    public void putBookLog(final List<BookLog> data) {
        if (mLogClient == null) return;
        LogGroup mLogGroup = new LogGroup("android", "android");
        for (BookLog bookLog : data) {
            Log mLog = new Log();
            mLog.PutContent("app_version", bookLog.getAppVersion());
            mLog.PutContent("user_id", String.valueOf(bookLog.getUserId()));
            mLog.PutContent("devices_token", String.valueOf(bookLog.getDeviceToken()));
            mLog.PutContent("time", String.valueOf(bookLog.getTime()));
            mLog.PutContent("date", String.valueOf(bookLog.getDate()));
            mLog.PutContent("mobile_brand", String.valueOf(bookLog.getBrand()));
            mLog.PutContent("mobile_os", String.valueOf(bookLog.getOs()));
            mLog.PutContent("system_version", String.valueOf(bookLog.getSystemVersion()));
            mLog.PutContent("channel", String.valueOf(bookLog.getChannel()));
            mLog.PutContent("ip", String.valueOf(bookLog.getIp()));
            mLog.PutContent("statistic_time", String.valueOf(bookLog.getStatisticDate()));
            mLog.PutContent("comment_click_num", String.valueOf(bookLog.getCommentClickCount()));
            // Keys are the column names stored in the log store and do not always match getter
            // names: mall_click_num comes from getBookMallClickCount and add_shelf_num from
            // getDetailAddShelfCount.
            mLog.PutContent("mall_click_num", String.valueOf(bookLog.getBookMallClickCount()));
            mLog.PutContent("add_shelf_num", String.valueOf(bookLog.getDetailAddShelfCount()));
            mLog.PutContent("cloud_tag_click_num", String.valueOf(bookLog.getCloudTagClickCount()));
            mLog.PutContent("detail_click_continue_num", String.valueOf(bookLog.getDetailContinueClickCount()));
            mLog.PutContent("detail_click_next_num", String.valueOf(bookLog.getDetailNextClickCount()));
            mLog.PutContent("shelf_click_read_num", String.valueOf(bookLog.getShelfReadClickCount()));
            mLog.PutContent("banner_click_num", String.valueOf(bookLog.getBannerClickCount()));
            mLog.PutContent("detail_click_free_num", String.valueOf(bookLog.getDetailFreeClickCount()));
            mLog.PutContent("mall_click_free_num", String.valueOf(bookLog.getMallFreeClickCount()));
            mLog.PutContent("mall_add_shelf_num", String.valueOf(bookLog.getMallShelfClickCount()));
            mLog.PutContent("detail_click_directory_num", String.valueOf(bookLog.getDetailDirectoryClickCount()));
            mLog.PutContent("end_click_continue_num", String.valueOf(bookLog.getEndContinueClickCount()));
            // book_id is written last and is the only key tying these counters to a particular
            // book.
            mLog.PutContent("book_id", String.valueOf(bookLog.getBookId()));
            mLogGroup.PutLog(mLog);
        }
        try {
            PostLogRequest request = new PostLogRequest(LogManager.SLS_PROJECT, LogManager.SLS_LOG_BOOK, mLogGroup);
            mLogClient.asyncPostLog(request, new CompletedCallback<PostLogRequest, PostLogResult>() {
                @Override
                public void onSuccess(PostLogRequest request, PostLogResult result) {
                    if (result.getStatusCode() == 200 && onRequestListener != null) {
                        onRequestListener.onPutBookSuccess(data);
                    }
                }

                @Override
                public void onFailure(PostLogRequest request, LogException exception) {
                    if (onRequestListener != null) {
                        onRequestListener.onLoadAllFailure();
                    }
                }
            });
        } catch (LogException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts RankLog records to SLS_LOG_RANK. Unlike the app, book and category records, these
     * carry no statistic_time or click counters, only the position and source of one ranked entry.
     */
    public void putRankLog(final List<RankLog> data) {
        if (mLogClient == null) return;
        LogGroup mLogGroup = new LogGroup("android", "android");
        for (RankLog rankLog : data) {
            Log mLog = new Log();
            mLog.PutContent("app_version", rankLog.getAppVersion());
            mLog.PutContent("user_id", String.valueOf(rankLog.getUserId()));
            mLog.PutContent("devices_token", String.valueOf(rankLog.getDeviceToken()));
            mLog.PutContent("time", String.valueOf(rankLog.getTime()));
            mLog.PutContent("date", String.valueOf(rankLog.getDate()));
            mLog.PutContent("mobile_brand", String.valueOf(rankLog.getBrand()));
            mLog.PutContent("mobile_os", String.valueOf(rankLog.getOs()));
            mLog.PutContent("system_version", String.valueOf(rankLog.getSystemVersion()));
            mLog.PutContent("channel", String.valueOf(rankLog.getChannel()));
            mLog.PutContent("ip", String.valueOf(rankLog.getIp()));
            // book_id is filled from getRankBookId, the same key name the book and chapter stores
            // use.
            mLog.PutContent("book_id", String.valueOf(rankLog.getRankBookId()));
            mLog.PutContent("column_id", String.valueOf(rankLog.getColumnId()));
            mLog.PutContent("index", String.valueOf(rankLog.getRankPosition()));
            // banner_id carries the getRankSource value, and the type key just below carries
            // getRankType.
            mLog.PutContent("banner_id", String.valueOf(rankLog.getRankSource()));
            mLog.PutContent("type", String.valueOf(rankLog.getRankType()));
            mLogGroup.PutLog(mLog);
        }
        try {
            PostLogRequest request = new PostLogRequest(LogManager.SLS_PROJECT, LogManager.SLS_LOG_RANK, mLogGroup);
            mLogClient.asyncPostLog(request, new CompletedCallback<PostLogRequest, PostLogResult>() {
                @Override
                public void onSuccess(PostLogRequest request, PostLogResult result) {
                    if (result.getStatusCode() == 200 && onRequestListener != null) {
                        onRequestListener.onPutRankSuccess(data);
                    }
                }

                @Override
                public void onFailure(PostLogRequest request, LogException exception) {
                    if (onRequestListener != null) {
                        onRequestListener.onLoadAllFailure();
                    }
                }
            });
        } catch (LogException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts CategoryLog records to SLS_LOG_CATEGORY, using the same guard, grouping and callback
     * rules as the other list uploads.
     */
    public void putCategoryLog(final List<CategoryLog> data) {
        if (mLogClient == null) return;
        LogGroup mLogGroup = new LogGroup("android", "android");
        for (CategoryLog categoryLog : data) {
            Log mLog = new Log();
            mLog.PutContent("app_version", categoryLog.getAppVersion());
            mLog.PutContent("user_id", String.valueOf(categoryLog.getUserId()));
            mLog.PutContent("devices_token", String.valueOf(categoryLog.getDeviceToken()));
            mLog.PutContent("time", String.valueOf(categoryLog.getTime()));
            mLog.PutContent("date", String.valueOf(categoryLog.getDate()));
            mLog.PutContent("mobile_brand", String.valueOf(categoryLog.getBrand()));
            mLog.PutContent("mobile_os", String.valueOf(categoryLog.getOs()));
            mLog.PutContent("system_version", String.valueOf(categoryLog.getSystemVersion()));
            mLog.PutContent("channel", String.valueOf(categoryLog.getChannel()));
            // This category_click_num comes from getBookCategoryClickCount; the app store uses the
            // same key for getCategoryCount, and the two never mix because they go to different
            // stores.
            mLog.PutContent("category_click_num", String.valueOf(categoryLog.getBookCategoryClickCount()));
            mLog.PutContent("ip", String.valueOf(categoryLog.getIp()));
            mLog.PutContent("statistic_time", String.valueOf(categoryLog.getStatisticDate()));
            mLog.PutContent("category_id", String.valueOf(categoryLog.getCategoryId()));
            mLog.PutContent("click_num", String.valueOf(categoryLog.getClickCount()));
            mLog.PutContent("popular_click_num", String.valueOf(categoryLog.getPopularClickCount()));
            mLog.PutContent("news_click_num", String.valueOf(categoryLog.getNewsClickCount()));
            mLog.PutContent("end_click_num", String.valueOf(categoryLog.getEndClickCount()));
            mLog.PutContent("words_one_click_num", String.valueOf(categoryLog.getWordsOneClickCount()));
            mLog.PutContent("words_two_click_num", String.valueOf(categoryLog.getWordsTwoClickCount()));
            mLog.PutContent("words_three_click_num", String.valueOf(categoryLog.getWordsThreeClickCount()));
            mLog.PutContent("words_four_click_num", String.valueOf(categoryLog.getWordsFourClickCount()));
            mLog.PutContent("words_five_click_num", String.valueOf(categoryLog.getWordsFiveClickCount()));
            mLog.PutContent("words_all_click_num", String.valueOf(categoryLog.getWordsAllClickCount()));
            mLog.PutContent("category_refresh_num", String.valueOf(categoryLog.getRefreshCount()));
            mLog.PutContent("category_pager_num", String.valueOf(categoryLog.getPagerCount()));
            mLogGroup.PutLog(mLog);
        }
        try {
            PostLogRequest request = new PostLogRequest(LogManager.SLS_PROJECT, LogManager.SLS_LOG_CATEGORY, mLogGroup);
            mLogClient.asyncPostLog(request, new CompletedCallback<PostLogRequest, PostLogResult>() {
                @Override
                public void onSuccess(PostLogRequest request, PostLogResult result) {
                    if (result.getStatusCode() == 200 && onRequestListener != null) {
                        onRequestListener.onPutCategorySuccess(data);
                    }
                }

                @Override
                public void onFailure(PostLogRequest request, LogException exception) {
                    if (onRequestListener != null) {
                        onRequestListener.onLoadAllFailure();
                    }
                }
            });
        } catch (LogException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts ChapterLog records to SLS_LOG_CHAPTER, adding the chapter's start and end times and
     * its book and chapter ids to the common device fields.
     */
    public void putChapterLog(final List<ChapterLog> data) {
        if (mLogClient == null) return;
        LogGroup mLogGroup = new LogGroup("android", "android");
        for (ChapterLog chapterLog : data) {
            Log mLog = new Log();
            mLog.PutContent("app_version", chapterLog.getAppVersion());
            mLog.PutContent("user_id", String.valueOf(chapterLog.getUserId()));
            mLog.PutContent("devices_token", String.valueOf(chapterLog.getDeviceToken()));
            mLog.PutContent("time", String.valueOf(chapterLog.getTime()));
            mLog.PutContent("date", String.valueOf(chapterLog.getDate()));
            mLog.PutContent("mobile_brand", String.valueOf(chapterLog.getBrand()));
            mLog.PutContent("mobile_os", String.valueOf(chapterLog.getOs()));
            mLog.PutContent("system_version", String.valueOf(chapterLog.getSystemVersion()));
            mLog.PutContent("channel", String.valueOf(chapterLog.getChannel()));
            mLog.PutContent("ip", String.valueOf(chapterLog.getIp()));
            mLog.PutContent("start_time", String.valueOf(chapterLog.getChapterStart()));
            mLog.PutContent("end_time", String.valueOf(chapterLog.getChapterEnd()));
            mLog.PutContent("chapter_id", String.valueOf(chapterLog.getChapterId()));
            // pager_num is filled from getType.
            mLog.PutContent("pager_num", String.valueOf(chapterLog.getType()));
            mLog.PutContent("book_id", String.valueOf(chapterLog.getBookId()));
            mLogGroup.PutLog(mLog);
        }
        try {
            PostLogRequest request = new PostLogRequest(LogManager.SLS_PROJECT, LogManager.SLS_LOG_CHAPTER, mLogGroup);
            mLogClient.asyncPostLog(request, new CompletedCallback<PostLogRequest, PostLogResult>() {
                @Override
                public void onSuccess(PostLogRequest request, PostLogResult result) {
                    if (result.getStatusCode() == 200 && onRequestListener != null) {
                        onRequestListener.onPutChapterSuccess(data);
                    }
                }

                @Override
                public void onFailure(PostLogRequest request, LogException exception) {
                    if (onRequestListener != null) {
                        onRequestListener.onLoadAllFailure();
                    }
                }
            });
        } catch (LogException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts SearchLog records to SLS_LOG_SEARCH; each record adds only its keyword to the common
     * device fields.
     */
    public void putSearchLog(final List<SearchLog> data) {
        if (mLogClient == null) return;
        LogGroup mLogGroup = new LogGroup("android", "android");
        for (SearchLog searchLog : data) {
            Log mLog = new Log();
            mLog.PutContent("app_version", searchLog.getAppVersion());
            mLog.PutContent("user_id", String.valueOf(searchLog.getUserId()));
            mLog.PutContent("devices_token", String.valueOf(searchLog.getDeviceToken()));
            mLog.PutContent("time", String.valueOf(searchLog.getTime()));
            mLog.PutContent("date", String.valueOf(searchLog.getDate()));
            mLog.PutContent("mobile_brand", String.valueOf(searchLog.getBrand()));
            mLog.PutContent("mobile_os", String.valueOf(searchLog.getOs()));
            mLog.PutContent("system_version", String.valueOf(searchLog.getSystemVersion()));
            mLog.PutContent("channel", String.valueOf(searchLog.getChannel()));
            mLog.PutContent("ip", String.valueOf(searchLog.getIp()));
            mLog.PutContent("search_key", String.valueOf(searchLog.getKeyword()));
            mLogGroup.PutLog(mLog);
        }
        try {
            PostLogRequest request = new PostLogRequest(LogManager.SLS_PROJECT, LogManager.SLS_LOG_SEARCH, mLogGroup);
            mLogClient.asyncPostLog(request, new CompletedCallback<PostLogRequest, PostLogResult>() {
                @Override
                public void onSuccess(PostLogRequest request, PostLogResult result) {
                    if (result.getStatusCode() == 200 && onRequestListener != null) {
                        onRequestListener.onPutSearchrSuccess(data);
                    }
                }

                @Override
                public void onFailure(PostLogRequest request, LogException exception) {
                    if (onRequestListener != null) {
                        onRequestListener.onLoadAllFailure();
                    }
                }
            });
        } catch (LogException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one action record without touching the realm. With no client yet, it first fetches
     * credentials the same way pushLogs does and sends once they arrive; otherwise it sends at
     * once with the current client. If the credential request fails or returns null, the record is
     * dropped because nothing stores it.
     */
    public void putAppLog(final AppActionLog data) {
        if (mLogClient == null) {
            String accountAction = UserSession.getInstance().getAccountAction();
            String accountAccessId = UserSession.getInstance().accessId;
            String appVersion = JSON.toJSONString(UserSession.getInstance().getAppVersion());
            String signature = UserSession.getInstance().sign("stsSecurityToken", accountAction, appVersion);
            ApiManager.create(SlsService.class)
                    .getSlsToken("1.0",
                            accountAction,
                            accountAccessId,
                            appVersion,
                            signature)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SlsLog>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(SlsLog slsLog) {
                            // Only a null response is checked here, because this path has no realm
                            // to guard.
                            if (slsLog != null) {
                                LogManager.this.createLogServices(slsLog.accessKeyId, slsLog.accessKeySecret, slsLog.securityToken);
                                // Runs on the main thread right after the client is created, so
                                // the guard in putAppModel passes.
                                putAppModel(data);
                            }
                        }
                    });
        } else {
            putAppModel(data);
        }
    }

    /**
     * Builds exactly one Log from the action record and posts it to the APP_START store. The
     * listener is never called from this path, whatever the outcome.
     */
    private void putAppModel(final AppActionLog data) {
        if (mLogClient == null) return;
        LogGroup mLogGroup = new LogGroup("android", "android");
        Log mLog = new Log();
        // These fields are written as they are, so they must already be Strings; only the two
        // times below are converted with String.valueOf.
        mLog.PutContent("user_id", data.userId); //用户ID
        mLog.PutContent("action_type", data.type); //行为类型
        mLog.PutContent("app_ver", data.appVersion); //应用版本
        mLog.PutContent("brand", data.brand); //品牌信息
        mLog.PutContent("channel", data.channel); //渠道号
        mLog.PutContent("date", data.date); //日期
        mLog.PutContent("device_id", data.deviceToken); //设备id
        mLog.PutContent("end_time",String.valueOf(data.endTime)); //结束时间
        mLog.PutContent("ip", data.ip);
        mLog.PutContent("os", data.os);
        mLog.PutContent("os_ver", data.systemVersion);
        mLog.PutContent("reg_type", data.regType); //登录类型
        mLog.PutContent("start_time",String.valueOf(data.startTime)); //开始时间
        mLogGroup.PutLog(mLog);
        try {
            // The store argument is APP_START, not one of the SLS_LOG_ names used by the list
            // uploads.
            PostLogRequest request = new PostLogRequest(LogManager.SLS_PROJECT, LogManager.APP_START, mLogGroup);
            mLogClient.asyncPostLog(request, new CompletedCallback<PostLogRequest, PostLogResult>() {
                // The upload result is ignored: a success or failure here reaches neither the
                // listener nor the log.
                @Override
                public void onSuccess(PostLogRequest request, PostLogResult result) {
                }

                @Override
                public void onFailure(PostLogRequest request, LogException exception) {
                }
            });
        } catch (LogException e) {

        }
    }



}
