package com.obderen.component.mob.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.obderen.component.common.utils.DeviceIdAgent;

/**
 * Supplier SDKs that may start only after privacy consent.
 */
public class MobSupplierAgent {
    private static final MobSupplierAgent instance = new MobSupplierAgent();
    private boolean jLibReady;

    public static MobSupplierAgent getInstance() {
        return instance;
    }

    public String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /** Starts the device-id (OAID) library once consent was given. */
    public void initJLib(Context context) {
        if (!jLibReady) {
            jLibReady = true;
            DeviceIdAgent.ensureOAID(context.getApplicationContext());
        }
    }
}
