package com.obderen.gungunbook.model;

/**
 * A session event (type 0 start, 1 stop, 3 login), sent to SLS at once rather than stored.
 * regType is uploaded as reg_type but nothing sets it.
 */
public class AppActionLog {
    public String userId, deviceToken, date, ip, brand, os, systemVersion, appVersion, channel;
    public String type, loginUserId, regType;
    public long startTime, endTime;
}
