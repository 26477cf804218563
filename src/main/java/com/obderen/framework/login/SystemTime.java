package com.obderen.framework.login;

import com.obderen.framework.base.Base;

/**
 * The server's clock, in milliseconds.
 */
public class SystemTime extends Base {
    public long timestamp;

    public long getTimestamp() {
        return timestamp;
    }
}
