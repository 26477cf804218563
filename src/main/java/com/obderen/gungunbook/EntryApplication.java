/*
 * Sets up the application process in stages on top of SupplierApplication. A static block
 * registers platform identifiers and per-channel keys once, when the class loads, before any
 * instance exists. attachBaseContext installs Tinker, and onCreate sets the global context and
 * initializes SharedUtil, MMKV and Realm. The onAppPrivacyGranted callback then starts the
 * remaining SDKs and push registration, and schedules WebKit setup one second later on the main
 * thread.
 */
package com.obderen.gungunbook;

import android.content.Context;

import com.obderen.business.push.api.MobPushConfig;
import com.obderen.business.web.api.WebKitAgent;
import com.obderen.component.common.api.SupplierApplication;
import com.obderen.component.mob.MobPlatformConfig;
import com.obderen.component.mob.bugly.MobBuglyAgent;
import com.obderen.component.mob.utils.MobSupplierAgent;
import com.obderen.framework.constant.Global;
import com.obderen.gungunbook.utils.SharedUtil;
import com.obderen.gungunbook.utils.log.LogControlManager;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.realm.Realm;

import java.util.concurrent.TimeUnit;

public class EntryApplication extends SupplierApplication  {

    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    static {
        // Runs before attachBaseContext or onCreate, so these settings exist before any agent
        // below reads them.
        MobPlatformConfig.setAppPlatform(1, "gg");

        //设置各个渠道的appkey和appSecret
        MobPlatformConfig.setQQZone("YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
        MobPlatformConfig.setWeChat("YOUR_WECHAT_APP_ID","YOUR_WECHAT_APP_SECRET");
        MobPlatformConfig.setFlyme("YOUR_FLYME_APP_ID", "YOUR_FLYME_APP_KEY");
        MobPlatformConfig.setMIUI("YOUR_MIUI_APP_ID", "YOUR_MIUI_APP_KEY");
        MobPlatformConfig.setOPPO("YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");

        MobPlatformConfig.setUMENG("YOUR_UMENG_APP_KEY","YOUR_UMENG_MESSAGE_SECRET");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super so the base context is already attached when Tinker installs.
        MobBuglyAgent.installTinker();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Global.getInstance().setContext(this);
        SharedUtil.init(this);
        // MMKV and Realm each require this init call before their first use anywhere in the
        // process.
        MMKV.initialize(this);
        Realm.init(this);
    }

    @Override
    public void onAppPrivacyGranted() {
        super.onAppPrivacyGranted();
        MobSupplierAgent.getInstance().initJLib(this);
        LogControlManager.getInstance().init(this);
        MobPushConfig.getInstance().register(this);
        //延迟1秒后在主线程初始化WebKit
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    // Fires once, about 1000 ms after subscription; the Disposable is not stored,
                    // so nothing here cancels it.
                    initQbSdk();
                });
    }


    /**
     * Protected, so a subclass can replace how WebKit is started.
     */
    protected void initQbSdk() {
        WebKitAgent.getInstance().init(this);
    }
}
