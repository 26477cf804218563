// Stand-in for the Aliyun log (SLS) Android SDK, not served: switches LOGClient's logcat output on.
package com.aliyun.sls.android.sdk;

public class SLSLog {
    static volatile boolean enabled;

    public static void enableLog() {
        enabled = true;
    }
}
