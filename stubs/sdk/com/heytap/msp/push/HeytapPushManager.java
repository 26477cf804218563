// Stand-in for the Heytap (OPPO) push SDK, not served: push is supported only on OPPO-family devices
// (by Build.MANUFACTURER). register keeps a local register id in memory and answers onRegister.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Build;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    private static Context sContext;
    private static ICallBackResultService sCallback;
    private static String sRegisterId;

    public static boolean isSupportPush() {
        String m = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return m.equals("oppo") || m.equals("realme") || m.equals("oneplus");
    }

    public static void init(Context context, boolean debug) {
        sContext = context.getApplicationContext();
    }

    public static synchronized void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (sContext == null) throw new IllegalStateException("call init first");
        sCallback = callback;
        if (sRegisterId == null) sRegisterId = UUID.nameUUIDFromBytes((appKey + ":" + context.getPackageName()).getBytes()).toString();
        getRegister();
    }

    /** Notifications are posted through the app's own NotificationManager; nothing to ask for here. */
    public static void requestNotificationPermission() {
    }

    /** Answers the registered callback again with the register id. */
    public static synchronized void getRegister() {
        if (sCallback != null) sCallback.onRegister(sRegisterId == null ? -1 : 0, sRegisterId);
    }
}
