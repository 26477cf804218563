/*
 * Turns a request failure into an exception with an int code and a message for the user. The
 * static from method maps transport exceptions to the codes below and passes existing
 * ApiExceptions through unchanged.
 */
package com.obderen.component.common.rxhttp.exception;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/** A failed request: an HTTP status code, or one of the codes below for other failures. */
public class ApiException extends Exception {

    public static final int UNKNOWN = 1000;
    public static final int TIMEOUT = 1002;
    public static final int NETWORK = 1003;
    /** the host cannot be reached: ResultCallback switches the domain */
    public static final int DOMAIN_INVALID = 1009;

    private final int code;

    public ApiException(int code, String errMsg, Throwable cause) {
        super(errMsg, cause);
        this.code = code;
    }

    public static ApiException from(Throwable e) {
        // An HTTP failure already thrown with its status code keeps that code, so a 500 stays 500.
        if (e instanceof ApiException) return (ApiException) e;
        // UnknownHostException, ConnectException and SocketTimeoutException are IOExceptions, so
        // they must be tested before the IOException branch, or a timeout would become NETWORK.
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return new ApiException(DOMAIN_INVALID, "网络连接失败，请检查网络", e);
        }
        if (e instanceof SocketTimeoutException) return new ApiException(TIMEOUT, "网络连接超时", e);
        if (e instanceof IOException) return new ApiException(NETWORK, "网络异常", e);
        // Anything that is not an IOException, such as a parse failure, becomes UNKNOWN.
        return new ApiException(UNKNOWN, "数据解析错误", e);
    }

    public int getCode() {
        return code;
    }

    public String getErrMsg() {
        return getMessage();
    }
}
