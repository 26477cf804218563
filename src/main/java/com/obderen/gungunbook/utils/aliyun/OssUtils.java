/*
 * Fetches single chapter objects from an OSS bucket by object key and hands their UTF-8 text to
 * listeners. initOss must run before any download. It sets the endpoint from the STS host,
 * installs a credential provider that requests temporary keys from that host's signed token
 * endpoint, and stores the client in mOss. Both download methods do nothing while mOss is null.
 * downloadBook reports to two listeners bound on the singleton and retries failed requests using
 * one counter shared by all its calls. downloadVipBook reports only to the listener passed in and
 * makes a single attempt. The bucket name is static state rewritten by each token response.
 */
package com.obderen.gungunbook.utils.aliyun;

import android.text.TextUtils;
import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.obderen.framework.constant.Global;
import com.obderen.framework.utils.LogUtils;
import com.obderen.gungunbook.config.ApiConfig;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.gungunbook.session.UserSession;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class OssUtils {

    public static String END_POINT;
    private static String STS_SERVER_URL;
    public static String BUCKET_NAME = "gungun";

    private static volatile OssUtils mOssUtils;
    /**
     * downloadBook sends a success to both slots when they are bound. A failure goes only to
     * callback, and reaches callbackComplete only when callback is null.
     */
    private OnBookCallback callback;
    private OnBookCallback callbackComplete;

    public OSS mOss;

    private OssUtils() {
    }

    /**
     * Lazily creates the one instance under a lock on Navigator.class. The volatile field makes
     * the unlocked return see the finished object.
     */
    public static OssUtils getInstance() {
        synchronized (Navigator.class) {
            if (mOssUtils == null) {
                mOssUtils = new OssUtils();
            }
        }
        return mOssUtils;
    }

    public void bindCallback(OnBookCallback callback) {
        this.callback = callback;
    }

    public void unBindCallback() {
        this.callback = null;
    }

    public void bindCallbackComplete(OnBookCallback callback) {
        this.callbackComplete = callback;
    }

    /**
     * Clears only the completion listener and leaves the primary one bound.
     */
    public void unBindCallbacCompletek() {
        this.callbackComplete = null;
    }

    public void initOss() {
        END_POINT = ApiConfig.stsHost;
        STS_SERVER_URL = ApiConfig.stsHost + "/api-mobile/api/stsToken";
        // The SDK calls getFederationToken when it needs credentials. A non-200 status returns
        // null, and so does any network, read or JSON parse error, which is printed in the catch
        // below.
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                try {
                    //从stsToken的地址获取bucketName,accessKeyId,accessKeySecret,securityToken,expiration.


                    String salt = UserSession.getInstance().salt;
                    String date = UserSession.getInstance().getTimestamp();
                    HashMap<String, String> param = UserSession.getInstance().getParams();
                    param.put("type", "1");
                    // The session's parameter map plus type=1 is serialized once for signing. It
                    // is serialized again and URL-encoded as the data query parameter.
                    String data = JSON.toJSONString(param);
                    String sign = UserSession.getInstance().getSign("stsToken", date, data);
                    String url = String.format("%s?version=%s&timestamp=%s&salt=%s&data=%s&sign=%s",
                            STS_SERVER_URL, "1.0", date, salt, URLEncoder.encode(JSON.toJSONString(param), "utf-8"), sign);

                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();

                    InputStream input = conn.getInputStream();
                    String jsonText = IOUtils.readStreamAsString(input, "utf-8");
                    JSONObject data1 = new JSONObject(jsonText);
                    if (data1.getInt("status") == 200) {
                        JSONObject body = data1.getJSONObject("body");
                        String ak = body.getString("accessKeySecret");
                        String akId = body.getString("accessKeyId");
                        String token = body.getString("securityToken");
                        String expiration = body.getString("expiration");
                        // Rewrites the shared static bucket that later GetObjectRequests from this
                        // class pick up.
                        BUCKET_NAME = body.getString("bucketName");
                        return new OSSFederationToken(akId, ak, token, expiration);
                    }
                    return null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        // The SDK makes at most 5 concurrent requests and up to 2 retries of its own before
        // onFailure fires.
        conf.setMaxErrorRetry(2);
        // An endpoint given by IP address is reached path-style and needs the Host header set.
        conf.setIpWithHeader(Uri.parse(END_POINT).getAuthority());
        mOss = new OSSClient(Global.getInstance().getContext().getApplicationContext(), END_POINT, credentialProvider, conf);
        OSSLog.enableLog();
    }

    //下载书籍，回调
    private int failTime = 0;

    public void downloadBook(final String obj, final int chapter) {

        // 构造下载文件请求
        if (mOss == null) return;
        // A null or empty key returns without any listener call.
        if (TextUtils.isEmpty(obj)) return;
        // BUCKET_NAME is read now, so a token fetch during this request does not change its
        // bucket.
        final GetObjectRequest get = new GetObjectRequest(BUCKET_NAME, obj);
        mOss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // 请求成功   获取数据
                failTime = 0;
                InputStream inputStream = result.getObjectContent();
                try {
                    String content = IOUtils.readStreamAsString(inputStream, "utf-8");
                    if (callback != null) {
                        callback.onSuccessDown(content, chapter);
                    }
                    if (callbackComplete != null) {
                        callbackComplete.onSuccessDown(content, chapter);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    reportFailure();
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                LogUtils.INSTANCE.d("从oss获取数据失败");
                // Example: failures 1 through 5 each reissue the same request. On the sixth
                // consecutive failure failTime is 6, so the counter resets to 0, the exceptions
                // are logged and failure is reported. That gives up to 6 attempts, each with the
                // SDK's own retries.
                failTime++;
                if (failTime <= 5) {
                    downloadBook(obj, chapter);
                    return;
                }
                failTime = 0;
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    clientExcepion.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    serviceException.toString();
                    serviceException.printStackTrace();
                }
                reportFailure();
            }

            // Reports to one listener only: callback if it is bound, otherwise callbackComplete.
            private void reportFailure() {
                if (callback != null) {
                    callback.onFailureDown(chapter);
                } else if (callbackComplete != null) {
                    callbackComplete.onFailureDown(chapter);
                }
            }
        });
    }

    //下载vip书籍
    public void downloadVipBook(final String obj, final int chapter, final OnVipBookCallback onVipBookCallback) {

        // 构造下载文件请求
        if (mOss == null) return;
        // obj is not checked for emptiness here, and no shared failure counter is involved.
        final GetObjectRequest get = new GetObjectRequest(BUCKET_NAME, obj);
        mOss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // 请求成功   获取数据
                LogUtils.INSTANCE.d("从OSS获取到数据成功>>>>>>>>>>>>>>>>");
                InputStream inputStream = result.getObjectContent();
                try {
                    String content = IOUtils.readStreamAsString(inputStream, "utf-8");
                    if (onVipBookCallback != null) {
                        onVipBookCallback.onSuccessDown(content, chapter);
                    }
                } catch (IOException e) {
                    // A read error here is reported to onFailureDown of the passed listener.
                    e.printStackTrace();
                    if (onVipBookCallback != null) {
                        onVipBookCallback.onFailureDown(chapter);
                    }
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                LogUtils.INSTANCE.d("从OSS获取到数据失败>>>>>>>>>>>>>>>>");
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    clientExcepion.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    serviceException.toString();
                }
                // A single failed request goes straight to the passed listener, with no retry.
                if (onVipBookCallback != null) {
                    onVipBookCallback.onFailureDown(chapter);
                }
            }
        });
    }

    /**
     * Has the same methods as OnBookCallback but is supplied per call to downloadVipBook instead
     * of being bound on the singleton.
     */
    public interface OnVipBookCallback {
        void onSuccessDown(String content, int chapter);

        void onFailureDown(int chapter);
    }

    /**
     * onSuccessDown receives the whole object as text along with the chapter number passed into
     * downloadBook. onFailureDown receives that same number.
     */
    public interface OnBookCallback {
        void onSuccessDown(String content, int chapter);

        void onFailureDown(int chapter);
    }

}
