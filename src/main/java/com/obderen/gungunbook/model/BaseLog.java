package com.obderen.gungunbook.model;

import io.realm.RealmObject;

/**
 * What every statistics row carries: who, on which device and app, on which day. The Realm log
 * tables extend it; LogControlManager fills these fields and LogManager uploads them.
 */
public abstract class BaseLog extends RealmObject {
    private String userId, date, appVersion, channel, deviceToken, ip, systemVersion, os, brand;
    private long time;

    public String getUserId() { return userId; }
    public void setUserId(String v) { userId = v; }
    public String getDate() { return date; }
    public void setDate(String v) { date = v; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String v) { appVersion = v; }
    public String getChannel() { return channel; }
    public void setChannel(String v) { channel = v; }
    public String getDeviceToken() { return deviceToken; }
    public void setDeviceToken(String v) { deviceToken = v; }
    public String getIp() { return ip; }
    public void setIp(String v) { ip = v; }
    public String getSystemVersion() { return systemVersion; }
    public void setSystemVersion(String v) { systemVersion = v; }
    public String getOs() { return os; }
    public void setOs(String v) { os = v; }
    public String getBrand() { return brand; }
    public void setBrand(String v) { brand = v; }
    public long getTime() { return time; }
    public void setTime(long v) { time = v; }
}
