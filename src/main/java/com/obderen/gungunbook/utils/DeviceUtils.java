package com.obderen.gungunbook.utils;

import android.os.Build;

import com.obderen.component.common.utils.DeviceIdAgent;
import com.obderen.framework.constant.Global;

public class DeviceUtils {
    private static final DeviceUtils instance = new DeviceUtils();

    public static DeviceUtils getInstance() {
        return instance;
    }

    /** The device id, generated once and kept (DeviceIdAgent). */
    public String genDevId() {
        return DeviceIdAgent.getDeviceId(Global.getInstance().getContext());
    }

    /** The device brand, e.g. "Xiaomi". */
    public String getDeviceBrand() {
        return Build.BRAND;
    }
}
