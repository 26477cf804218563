/*
 * Launch screen that waits for privacy consent, then opens the local Realm database, loads the
 * server hosts from a realm.json file and asks for runtime permissions before starting the splash
 * flow. Once permissions are settled, StartPresenter fetches the server time. Its callback stores
 * the clock offset and requests config and a visitor login, and the visitor-login callback either
 * schedules a plain exit or asks for a splash image for the chosen sex. showScreen loads that
 * image and drives a three-second countdown through StartHandler, while taps on the image or the
 * skip view leave early. The exits end in goToNext or a direct start of MainActivity, and the
 * screen finishes.
 */
package com.obderen.gungunbook.ui.start;

import android.Manifest;
import android.content.Intent;
import androidx.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.obderen.framework.login.SystemTime;
import com.obderen.framework.login.UserLogin;
import com.obderen.framework.login.VisitorLogin;
import com.obderen.framework.utils.FileConstant;
import com.obderen.framework.utils.FileUtils;
import com.obderen.framework.utils.LogUtils;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.base.BaseUI;
import com.obderen.gungunbook.bean.Delete;
import com.obderen.gungunbook.bean.RealmSpace;
import com.obderen.gungunbook.bean.ScreenBean;
import com.obderen.gungunbook.config.ApiConfig;
import com.obderen.gungunbook.constant.EnvKeys;
import com.obderen.gungunbook.databinding.ActivityStartBinding;
import com.obderen.gungunbook.model.Chapter;
import com.obderen.gungunbook.preference.UserPreferences;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.gungunbook.ui.ChapterStatistics;
import com.obderen.business.launch.ui.main.MainActivity;
import com.obderen.business.launch.ui.splash.PrivacyDialog;
import com.obderen.component.common.api.DomainClient;
import com.obderen.component.common.api.SupplierApplication;
import com.obderen.gungunbook.utils.AssetUtil;
import com.obderen.gungunbook.utils.DeviceUtils;
import com.obderen.gungunbook.utils.SharedUtil;
import com.tencent.mmkv.MMKV;
import com.yanzhenjie.permission.AndPermission;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

/**
 * 启动页面
 */

public class StartUI extends BaseUI implements StartApi.StartApiCallback {


    private ActivityStartBinding binding;
    private StartPresenter presenter;


    /**
     * The handler reaches this screen only through a weak reference, and onDestroy empties its
     * queue.
     */
    private StartHandler handler = new StartHandler(this);

    /**
     * SPLASH carries the remaining countdown in milliseconds as msg.obj; ENTER leaves at once
     * without a countdown.
     */
    private static final int SPLASH = 101;
    private static final int ENTER = 102;

    /**
     * Static so the static StartHandler can update it; it is set in initSplash and cleared in
     * onDestroy.
     */
    private static TextView countdownView;
    /**
     * Set in onStop; together with privacyGranted it makes onResume skip straight to goToNext when
     * the user comes back to this screen.
     */
    private boolean stopped;
    /**
     * This is set once the privacy consent is given. Before that, onResume does not skip ahead.
     */
    private boolean privacyGranted;

    /**
     * Host sets parsed from realm.json; only the entry at spaceIndex, which stays 0 here,
     * configures the API domains.
     */
    private List<RealmSpace> realmSpaces;
    private int spaceIndex = 0;

    private Realm realm;
    private ChapterStatistics splashAdHelper;

    private static class StartHandler extends Handler {
        private final WeakReference<StartUI> uiRef;

        StartHandler(StartUI ui) {
            uiRef = new WeakReference<>(ui);
        }

        @Override
        public void handleMessage(Message msg) {
            StartUI startUI = uiRef.get();
            // A collected screen or a missing handler drops the message.
            if (startUI == null || startUI.handler == null) return;
            switch (msg.what) {
                case SPLASH:
                    // Trace from 3000: it shows 3s and queues 2000 a second later, then 2s with
                    // 1000, then 1s with 0. The 0 message shows 0s and calls goToNext instead of
                    // queueing more.
                    int counts = (int) msg.obj;
                    countdownView.setText(String.valueOf(counts / 1000) + "s");
                    Message message = Message.obtain();
                    message.what = SPLASH;
                    message.obj = counts - 1000;
                    if (counts > 0) {
                        sendMessageDelayed(message, 1000);
                    } else {
                        startUI.goToNext();
                    }
                    break;
                case ENTER:
                    startUI.goToNext();
                    break;
            }
        }
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Only after consent does a return from onStop cancel any pending countdown or ENTER
        // message and leave at once, so the splash is not replayed.
        if (stopped && privacyGranted) {
            if (handler != null) handler.removeCallbacksAndMessages(null);
            goToNext();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        // Realm is opened only after consent; closeRealm skips it when it never opened.
        closeRealm();
        handler.removeCallbacksAndMessages(null);
        countdownView = null;
        super.onDestroy();

    }

    @Override
    protected void initListener() {
        // Nothing else starts until PrivacyDialog calls onPrivacyGranted.
        PrivacyDialog.start(this, this::onPrivacyGranted);
    }

    /** Everything the launcher does waits for the privacy consent. */
    private void onPrivacyGranted() {
        ((SupplierApplication) getApplication()).onAppPrivacyGranted();
        privacyGranted = true;
        // Realm opens before any presenter callback can arrive, since onDeleteResult uses it.
        initRealm();
        File file = new File(FileConstant.getInstance().getRealmJsonPath());
        String realmSpace;
        // On the first run the bundled realm.json asset is copied to the realm path; later runs
        // read that copy, which saveRealmSpaces may have replaced with server data.
        if (!file.exists()) {
            realmSpace = AssetUtil.getFromAssets(this, "realm.json");
            FileUtils.getInstance().createFile(file);
            FileUtils.getInstance().writeText(file.getAbsolutePath(), realmSpace, false);
        } else {
            realmSpace = FileUtils.getInstance().readText(file);
        }

        realmSpaces = JSONArray.parseArray(realmSpace, RealmSpace.class);
        // A null or empty list leaves the domains and ApiConfig hosts as they were.
        if (realmSpaces != null && realmSpaces.size() > 0) {
            RetrofitUrlManager.getInstance().putDomain("domain_space_name_sts", realmSpaces.get(spaceIndex).sts);
            RetrofitUrlManager.getInstance().putDomain("domain_space_name_user", realmSpaces.get(spaceIndex).user);
            RetrofitUrlManager.getInstance().putDomain("domain_space_name_book", realmSpaces.get(spaceIndex).book);
            ApiConfig.h5Host = realmSpaces.get(spaceIndex).h5;
            ApiConfig.bookHost = realmSpaces.get(spaceIndex).book;
            ApiConfig.stsHost = realmSpaces.get(spaceIndex).sts;
            ApiConfig.qiniuHost = realmSpaces.get(spaceIndex).qiniu;
            // DomainClient gets the book host of every entry, not just the chosen one.
            List<String> bookHosts = new ArrayList<>();
            for (RealmSpace space : realmSpaces) bookHosts.add(space.book);
            DomainClient.getInstance().setHosts(bookHosts);
        }

        // API 28 and older also ask for phone state and fine location; newer versions ask only for
        // the settings, mount and storage permissions.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            LogUtils.INSTANCE.d("启动页:表示系统版本小于28");
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_SETTINGS,
                            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(this::onPermissionGranted)
                    .onDenied(this::onPermissionDenied)
                    .start();
        } else {
            LogUtils.INSTANCE.d("启动页:表示系统版本大于28,不去申请IMEI权限了:");
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.WRITE_SETTINGS,
                            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(this::onPermissionGrantedFallback)
                    .onDenied(this::onPermissionDeniedFallback)
                    .start();

        }
    }

    /**
     * All four permission callbacks do the same thing, so the splash continues whether permissions
     * are granted or denied, and the asked flag is stored either way.
     */
    private void onPermissionGranted(List<String> permissions) {
        UserPreferences.getInstance().setPermissionAsked(true);
        initSplash();
    }

    private void onPermissionDenied(List<String> permissions) {
        UserPreferences.getInstance().setPermissionAsked(true);
        initSplash();
    }

    private void onPermissionGrantedFallback(List<String> permissions) {
        UserPreferences.getInstance().setPermissionAsked(true);
        initSplash();
    }

    private void onPermissionDeniedFallback(List<String> permissions) {
        UserPreferences.getInstance().setPermissionAsked(true);
        initSplash();
    }

    private void initSplash() {
        //Presenter的对象创建
        presenter = new StartPresenter();
        presenter.attachView(this);
        splashAdHelper = new ChapterStatistics();
        //获取服务器时间
        presenter.requestSystemTime();
        // showScreen reads countdownView through the static field, so it must be set before that
        // callback fires.
        countdownView = binding.countdownText;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_start);
    }


    @Override
    public void onLoadStart() {

    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onRetry3() {

    }


    @Override
    public void onSystemTime(SystemTime systemTime) {
        if (systemTime.status == 200) {
            // The offset is server time minus local time. For example, a server time of 1,000,500
            // ms and a local time of 1,000,000 ms store 500. A non-200 reply stops the chain here,
            // so neither config nor visitor login is requested.
            long timeOffset = systemTime.getTimestamp() - System.currentTimeMillis();
            MMKV.defaultMMKV().encode(EnvKeys.timeOffsetKey(), timeOffset);
            presenter.requestConfig();
            presenter.visitorLogin(DeviceUtils.getInstance().genDevId());
        }
    }

    @Override
    public void onVisitorLogin(VisitorLogin login) {
        if (login.status == 200) {
            // The visitor id is kept in SharedUtil and through VisitorLogin.saveVisitorLogin;
            // refreshDailyTasks reads it back through VisitorLogin when no user is logged in.
            SharedUtil.putString("visitorId", login.getVisitorId());
            VisitorLogin.saveVisitorLogin(login);
            LogUtils.INSTANCE.d("启动页:获取到的游客id:" + VisitorLogin.getVisitorLogin().getVisitorId() + "创建时间:" + VisitorLogin.getVisitorLogin().getCreateTime());
            presenter.requestLoginData();
            //异步线程检测每日任务
            startDayTaskCheck();
            // Without a chosen sex no splash image is requested: ENTER fires after 1500 ms, and
            // goToNext opens the sex choice. Otherwise requestScreen asks for a splash for that
            // sex, which is answered through showScreen.
            if (!UserPreferences.getInstance().hasChosenSex()) {
                Message message = handler.obtainMessage();
                message.what = ENTER;
                handler.sendMessageDelayed(message, 1500);
            } else {
                int sex = UserPreferences.getInstance().getSex();
                presenter.requestScreen(sex);
            }

        }
    }

    private void startDayTaskCheck() {
        // The check runs on a new background thread, so it proceeds independently of the splash
        // flow and may finish after this screen is gone.
        new Thread(() -> refreshDailyTasks()).start();
    }

    /**
     * Per-user daily reset: the key userId + isNewDayTask holds the last day seen as yyyy-MM-dd.
     * When it is empty or differs from today, today is stored and that user's four isFirst task
     * flags are set back to true. A stored value equal to today leaves them untouched.
     */
    private static void refreshDailyTasks() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentDay = dateFormat.format(date);
        String userId;
        // Logged-in users are keyed by their user id, others by the visitor id saved in
        // onVisitorLogin.
        if (UserLogin.hasLogin()) {
            userId = UserLogin.getUserLogin().getId();
        } else {
            userId = VisitorLogin.getVisitorLogin().getVisitorId();
        }
        String isNewDayTask = SharedUtil.getString(userId + "isNewDayTask");
        if (!TextUtils.isEmpty(isNewDayTask)) {
            if (!TextUtils.equals(isNewDayTask, currentDay)) {
                LogUtils.INSTANCE.d("日期改变了，需要修改一下每日任务的状态");
                SharedUtil.putString(userId + "isNewDayTask", currentDay);
                SharedUtil.putBoolean(userId + "isFirstGoRecommendTask", true);
                SharedUtil.putBoolean(userId + "isFirstShareBookTask", true);
                SharedUtil.putBoolean(userId + "isFirstPayTask", true);
                SharedUtil.putBoolean(userId + "isFirstDownloadBookTask", true);
            } else {
                LogUtils.INSTANCE.d("日期改变,时间相等");
            }
        } else {
            LogUtils.INSTANCE.d("日期改变了(第一次安装)，需要修改一下每日任务的状态");
            SharedUtil.putString(userId + "isNewDayTask", currentDay);
            SharedUtil.putBoolean(userId + "isFirstGoRecommendTask", true);
            SharedUtil.putBoolean(userId + "isFirstShareBookTask", true);
            SharedUtil.putBoolean(userId + "isFirstPayTask", true);
            SharedUtil.putBoolean(userId + "isFirstDownloadBookTask", true);
        }
    }


    private void initRealm() {
        try {
            realm = Realm.getDefaultInstance();
        } catch (RealmMigrationNeededException e) {
            Realm.setDefaultConfiguration(new RealmConfiguration.Builder().schemaVersion(1L).name("read_logs6.realm.json").build());
            realm = Realm.getDefaultInstance();
        }
    }

    private void closeRealm() {
        if (realm != null) {
            realm.close();
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }

    @Override
    public void saveRealmSpaces(ArrayList<RealmSpace> realmSpaces) {
        // Writes the host sets as JSON to the realm.json path that onPrivacyGranted reads, so they
        // take effect on a later launch; a null list writes nothing.
        if (realmSpaces != null) {
            File file = new File(FileConstant.getInstance().getRealmJsonPath());
            if (!file.exists()) {
                FileUtils.getInstance().createFile(file);
            }
            FileUtils.getInstance().writeText(file.getAbsolutePath(), JSONObject.toJSONString(realmSpaces), false);
        }
    }

    @Override
    public void onDeleteResult(Delete delete) {
        // Data is removed only for a 200 reply with isDelete set: clearRealmData deletes every
        // Chapter object inside one transaction on the realm opened in initRealm.
        if (delete.status == 200) {
            if (delete.isDelete) {
                realm.executeTransaction(StartUI::clearRealmData);
            }
        }

    }

    @Override
    public void showScreen(ScreenBean screenBean) {
        // The bundled start image shows until the remote image arrives, and Glide may keep the
        // result in its disk cache.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.img_start1)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(this)
                .load(screenBean.getImage())
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // A failed load skips the countdown and leaves at once; returning false
                        // lets Glide apply its default failure handling.
                        StartUI.this.goToNext();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // A loaded image makes the countdown visible and starts it at 3000 ms,
                        // which StartHandler then counts down.
                        if (StartUI.this.handler != null) {
                            if (StartUI.countdownView.getVisibility() != View.VISIBLE) {
                                StartUI.countdownView.setVisibility(View.VISIBLE);
                            }
                            Message message = StartUI.this.handler.obtainMessage();
                            message.what = SPLASH;
                            message.obj = 3000;
                            StartUI.this.handler.sendMessageAtTime(message, 1000);
                        }
                        return false;
                    }
                })
                .into(binding.splashImage);

        binding.splashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image cancels the countdown and opens the home with the screen bean,
                // bypassing goToNext and its sex check.
                StartUI.this.handler.removeCallbacksAndMessages(null);
                Intent intent = new Intent(StartUI.this, MainActivity.class);
                intent.putExtra("page_extras", screenBean);
                StartUI.this.startActivity(intent);
                StartUI.this.finish();
            }
        });
        binding.skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳过时停止倒计时，避免倒计时结束后再次跳转
                StartUI.this.handler.removeCallbacksAndMessages(null);
                // Unlike the image tap, this opens MainActivity with no page_extras.
                Intent intent = new Intent(StartUI.this, MainActivity.class);
                StartUI.this.startActivity(intent);
                StartUI.this.finish();
            }
        });
    }

    private static void clearRealmData(Realm realm) {
        realm.delete(Chapter.class);
    }

    /**
     * Users who picked a sex go home, others go to the sex choice; in both cases this screen
     * finishes, so back does not return to it.
     */
    private void goToNext() {
        if (UserPreferences.getInstance().hasChosenSex()) {
            Navigator.getInstance().openHome(getActivity());
        } else {
            Navigator.getInstance().openSexChoice(getActivity());
        }
        finish();
    }

}
