/*
 * Consumes an HTTP response body for RxJava. It reads the body as UTF-8, parses the status,
 * message and body envelope, and routes the result to onSuccess, onFail or a toast. A body that no
 * converter accepts as plain text is Base64-decoded, decrypted with a key taken from the envelope,
 * and parsed again. Subclasses override the convert hooks to choose which body shapes they accept.
 * The chained setters return C, so configuration calls keep the subclass type.
 */
package com.obderen.component.common.rxhttp.callback;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obderen.component.base.utils.ToastUtils;
import com.obderen.component.common.api.DomainClient;
import com.obderen.component.common.rxhttp.exception.ApiException;
import com.obderen.component.common.utils.Des3Utils;
import com.obderen.component.common.utils.DigestUtils;

import io.reactivex.functions.Consumer;

import java.nio.charset.StandardCharsets;

import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

import org.json.JSONObject;

public abstract class ResultCallback<C extends ResultCallback, D> implements Consumer<ResponseBody> {

    public static final int SUCCESS_CODE = 200;
    public static final String CODE = "status";
    public static final String ERR_MSG = "message";
    public static final String DATA = "body";

    public static final String TAG_FORMAT = "HttpResultCallback，api: %s";
    public static final String ARRAY_FORMAT = "[";
    public static final String OBJECT_FORMAT = "{";

    protected boolean isDebug;
    protected String tag;
    protected Context context;
    protected Dialog loadingDialog;
    /**
     * Type used by the subclass converters; it must be set through setTypeClass before a response
     * arrives.
     */
    protected Class<D> typeClass;

    @Override
    public void accept(ResponseBody res) throws Exception {
        onNext(res);
    }

    /**
     * Hook for subclasses. Returning true means the failure was handled, which suppresses the
     * default toast from onApiError or onApiException.
     */
    protected boolean onFail(int errCode, String errMsg) throws Exception {
        if (isDebug) {
            Log.v(String.format(TAG_FORMAT, tag), String.format(" errCode : %s, errMsg : %s", errCode, errMsg));
        }
        return false;
    }

    protected void onApiError(int errCode, String errMsg) {
        ToastUtils.showToast(context, errMsg);
    }

    protected void onApiException(ApiException e) {
        ToastUtils.showToast(context, e.getErrMsg());
    }

    public C setTag(String tag) {
        this.tag = tag;
        return (C) this;
    }

    public C setDebugMode(boolean debugMode) {
        this.isDebug = debugMode;
        return (C) this;
    }

    public C setContext(Context context) {
        this.context = context;
        return (C) this;
    }

    public C setTypeClass(Class<D> typeClass) {
        this.typeClass = typeClass;
        return (C) this;
    }

    /**
     * Shows the dialog only if it is not already showing. dismissLoading closes it at the start of
     * both onNext and onError.
     */
    public C showLoadingDialog(Dialog dialog) {
        loadingDialog = dialog;
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        return (C) this;
    }

    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Loading is dismissed before anything else, so the dialog closes on every path. A null body
     * and a body that no converter accepts both end in the same failure with code 0.
     */
    public void onNext(ResponseBody res) throws Exception {
        dismissLoading();
        if (res == null) {
            String errMsg = "服务器无响应~";
            if (!onFail(0, errMsg)) {
                onApiError(0, errMsg);
            }
            return;
        }

        BufferedSource source = Okio.buffer(res.source());
        String responseData;
        try {
            responseData = source.readUtf8();
        } finally {
            source.close();
        }
        if (isDebug) {
            Log.v(String.format(TAG_FORMAT, tag), responseData);
        }

        // True means some handler has already been called; false means the body was not
        // recognized.
        if (convertResponseData(responseData)) return;

        String errMsg = "服务器无响应~";
        if (!onFail(0, errMsg)) {
            onApiError(0, errMsg);
        }
    }

    public void onError(ApiException ex) throws Exception {
        dismissLoading();
        if (isDebug) {
            Log.v(String.format(TAG_FORMAT, tag), String.format("onError: %s", ex));
        }
        // 1009: the current domain has expired, switch to another one
        if (ex.getCode() == 1009) {
            DomainClient.getInstance().applyDomain(ex);
        }
        // Errors from the stream also go through onFail first, and fall back to a toast of the
        // exception's message.
        if (!onFail(ex.getCode(), ex.getErrMsg())) {
            onApiException(ex);
        }
    }

    private boolean convertResponseData(String responseData) throws Exception {
        JSONObject json = new JSONObject(responseData);
        // A missing status defaults to 250, which differs from SUCCESS_CODE and so is reported as
        // a failure.
        int code = json.has(CODE) ? json.getInt(CODE) : 250;
        String msg = json.has(ERR_MSG) ? json.getString(ERR_MSG) : "服务器没有吐槽tips~";
        // org.json getString turns a nested object or array into its JSON text, and an explicit
        // null into the text "null", so the body always reaches the converters as a string.
        String data = json.has(DATA) ? json.getString(DATA) : null;

        // Order matters: a non-200 status stops before the body is examined, and an empty body
        // succeeds with null before any parsing.
        if (convertErrorData(code, msg)) return true;
        if (convertEmptyData(data)) return true;

        if (convertDecodeData(data)) return true;

        // This is reached only when the plain text was not accepted. getString throws if the
        // envelope has no key field.
        String key = json.getString("key");
        return convertEncodeData(data, key);
    }

    private boolean convertErrorData(int code, String msg) throws Exception {
        if (code != SUCCESS_CODE) {
            if (!onFail(code, msg)) {
                onApiError(code, msg);
            }
            return true;
        }
        return false;
    }

    private boolean convertEmptyData(String data) {
        // An empty string and the text "null" both count as no data; for example, "body": null
        // arrives here as "null".
        if (TextUtils.isEmpty(data) || TextUtils.equals("null", data)) {
            onSuccess(null);
            return true;
        }
        return false;
    }

    /**
     * convertStringData gets the first chance at any body. Otherwise the first character picks the
     * object or array converter, and any other text returns false.
     */
    protected boolean convertDecodeData(String data) throws Exception {
        if (convertStringData(data)) return true;
        else if (data.startsWith("{")) return convertJsonData(data);
        else if (data.startsWith("[")) return convertArrayData(data);
        return false;
    }

    protected boolean convertStringData(String data) throws Exception {
        return false;
    }

    protected boolean convertJsonData(String data) throws Exception {
        return false;
    }

    protected boolean convertArrayData(String data) throws Exception {
        return false;
    }

    protected boolean convertEncodeData(String data, String key) throws Exception {
        String decodeData = decodeData(data, key);
        return convertDecodeData(decodeData);
    }

    /**
     * The envelope key plus a fixed salt is hashed with MD5 to form the key bytes. The body is
     * Base64-decoded, decrypted by Des3Utils.decode, and read back as UTF-8 text.
     */
    protected String decodeData(String data, String key) {
        byte[] keyByte = DigestUtils.MD5(key + "YOUR_RESPONSE_KEY_SALT");
        byte[] datas = DigestUtils.decodeBase64(data.getBytes(StandardCharsets.UTF_8));
        byte[] decodeData = Des3Utils.decode(keyByte, datas);
        return new String(decodeData, StandardCharsets.UTF_8);
    }

    /**
     * Receives the parsed data, or null when the body was empty.
     */
    protected abstract void onSuccess(D data);
}
