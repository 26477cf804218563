/*
 * Application class that starts app-wide services. attachBaseContext installs MultiDex,
 * initialises DeviceIdAgent and, on Android P and later, gives WebView a separate data directory
 * in any process other than the main one. onCreate stores the singleton, then starts Umeng
 * analytics, preferences, logging and reporting, LitePal, the router, user config, RxHttp, the
 * OAID lookup, the activity agent and the reader client, in that order. Activities reach the
 * shared ActivityAgent through getInstance().getActivityManager().
 */
package com.obderen.component.common.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.obderen.component.base.utils.ActivityAgent;
import com.obderen.component.base.utils.LogUtil;
import com.obderen.component.base.utils.SPUtils;
import com.obderen.component.common.api.UserConfigAgent;
import com.obderen.component.common.report.MobReport;
import com.obderen.component.common.router.RouteClient;
import com.obderen.component.common.rxhttp.RxHttp;
import com.obderen.component.common.utils.DeviceIdAgent;
import com.obderen.component.common.utils.MultiChannelUtils;
import com.obderen.component.mob.MOB_PLATFORM;
import com.obderen.component.mob.MobPlatformConfig;
import com.obderen.component.readlib.api.ReaderClient;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;

import org.litepal.LitePal;

public class BaseApplication extends Application {


    /**
     * 本类
     */
    private static BaseApplication instance;


    /**
     * Returns null until onCreate has run, so code running during attachBaseContext cannot rely on
     * it.
     */
    public static BaseApplication getInstance() {
        return instance;
    }


    private ActivityAgent mActivityManager;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed first, before classes held in secondary dex files are loaded.
        MultiDex.install(base);
        DeviceIdAgent.init(base);
        // This runs in attachBaseContext so the WebView directory suffix is set before any WebView
        // can start in this process.
        initWebViewDataDirectory(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls below, so code they run can already reach the singleton.
        instance = this;

        initUm();

        SPUtils.init(this);
        initLogger();
        LitePal.initialize(this); //Litepal 框架
        RouteClient.getInstance().init(this);
        UserConfigAgent.getInstance().init(this);
        RxHttp.getInstance().init(this, true);
        DeviceIdAgent.ensureOAID(getApplicationContext());

        mActivityManager = ActivityAgent.getAppInstance();


        ReaderClient.getInstance().init(this,"appId","appKey");
    }


    public ActivityAgent getActivityManager() {
        // Fallback for a call made before onCreate has assigned the field.
        if (mActivityManager == null) {
            mActivityManager = ActivityAgent.getAppInstance();
        }
        return mActivityManager;
    }

    private void initUm() {
        MobPlatformConfig.APPIDPlatform platform = MobPlatformConfig.getPlatform(MOB_PLATFORM.UMENG);
        String appKey = platform.getAppId();
        // The numeric channel code becomes Umeng's channel string; for example, code 12 is passed
        // as "12".
        int channel = MultiChannelUtils.getChannelCode(this);

        // The platform's app id is used as the Umeng app key, and its secret is passed as the last
        // argument.
        UMConfigure.init(this, appKey, String.valueOf(channel), UMConfigure.DEVICE_TYPE_PHONE, platform.getAppSecret());

        UMConfigure.setLogEnabled(true);


    }

    private void initLogger() {
        LogUtil.initLogger(true, 2, 7, "GunGun");
        MobReport.init(MobReport.ReportType.MOB_NORMAL);
    }

    /**
     * The process counts as main only if an entry has this pid and its name equals the package
     * name; when the process list is unavailable, it returns false.
     */
    protected boolean isMainProcess() {
        List<ActivityManager.RunningAppProcessInfo> info = null;
        ActivityManager myManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (myManager != null) {
            info = myManager.getRunningAppProcesses();
        }
        if (info == null) {
            return false;
        }
        String myProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo ai : info) {
            if (ai.pid == myPid && myProcessName.equals(ai.processName)) {
                return true;
            }
        }
        return false;
    }


    public void initWebViewDataDirectory(Context context) {
        // WebView.setDataDirectorySuffix exists only from API 28, so older versions skip this
        // step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(context);
            String packageName = context.getPackageName();
            // The main process keeps the default directory; a process such as "com.app:push" under
            // package "com.app" gets "com.app:push" as its suffix.
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * 获取当前的进程名
     *
     * @param context
     * @return
     */
    public String getProcessName(Context context) {
        // Returns null for a null context, when no entry has the current pid, or when the lookup
        // throws.
        if (context == null) return null;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // A null process list throws inside the try block, and the method then ends by
            // returning null.
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    return processInfo.processName;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

}
