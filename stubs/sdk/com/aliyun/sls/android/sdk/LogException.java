// Stand-in for the Aliyun log (SLS) Android SDK, not served: a failed or refused post.
package com.aliyun.sls.android.sdk;

public class LogException extends Exception {
    private final String errorCode;

    public LogException(String code, String message, String requestId) {
        super(requestId == null ? message : message + " (request " + requestId + ")");
        errorCode = code;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
