package com.obderen.gungunbook.model;

/**
 * A session event (type 0 start, 1 stop, 3 login), sent to SLS at once rather than stored.
 * regType is uploaded as reg_type but nothing sets it.
 */
public class AppActionLog {
    public String userId;
    public String deviceToken;
    public String date;
    public String ip;
    public String brand;
    public String os;
    public String systemVersion;
    public String appVersion;
    public String channel;
    public String type;
    public String loginUserId;
    public String regType;
    public long startTime;
    public long endTime;
}
