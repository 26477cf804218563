/*
 * Holds the shared fields of the log rows as private fields behind plain getters and setters with
 * no checks. Every value is exactly what the last setter wrote, and strings stay null until set.
 * Subclasses add their own key and counters.
 */
package com.obderen.gungunbook.model;

import io.realm.RealmObject;

/**
 * What every statistics row carries: who, on which device and app, on which day. The Realm log
 * tables extend it; LogControlManager fills these fields and LogManager uploads them.
 */
public abstract class BaseLog extends RealmObject {
    /**
     * The fields are private so that reads and writes go through the accessors, which Realm
     * overrides on managed objects.
     */
    private String userId;
    private String date;
    private String appVersion;
    private String channel;
    private String deviceToken;
    private String ip;
    private String systemVersion;
    private String os;
    private String brand;
    /**
     * time is a long kept apart from the String date; it is 0 until setTime is called.
     */
    private long time;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public long getTime() {
        return time;
    }

    /**
     * Like the other setters, on a managed row this needs an open write transaction.
     */
    public void setTime(long time) {
        this.time = time;
    }
}
