/*
 * Downloads a list of chapter objects from an OSS bucket one at a time and reports each chapter's
 * text, the end of the list, or a failure to a single bound listener. initBatchOss must run first.
 * It points the client at the STS host, installs a credential provider that fetches temporary keys
 * from that host's signed token endpoint, and stores the client in mOss. downloadBook returns
 * silently while mOss is null. From each success callback it requests the next index, so chapters
 * arrive strictly in order and the chain stops at the first read error or request failure. The
 * bucket name is shared static state that each successful token response overwrites.
 */
package com.obderen.gungunbook.utils.aliyun;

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
import com.obderen.gungunbook.config.ApiConfig;
import com.obderen.gungunbook.model.Chapter;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.gungunbook.session.UserSession;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class OssBatchUtils {

    public static String END_POINT;
    private static String STS_SERVER_URL;
    /**
     * This is only the starting bucket; each successful token response replaces it. A
     * GetObjectRequest takes the value current when it is built.
     */
    public static String BUCKET_NAME = "gungun";

    private static volatile OssBatchUtils mOssUtils;
    /**
     * Holds one listener; a later bindCallback replaces it. Every report reads the field at call
     * time, so unbinding partway through silences the remaining reports but does not stop the
     * chain of downloads.
     */
    private OnBookCallback callback;
    public OSS mOss;

    private OssBatchUtils() {
    }

    /**
     * Creates the one instance lazily under a lock on Navigator.class. The volatile field lets the
     * unlocked return read see the finished object.
     */
    public static OssBatchUtils getInstance() {
        synchronized (Navigator.class) {
            if (mOssUtils == null) {
                mOssUtils = new OssBatchUtils();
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

    public void initBatchOss() {
        END_POINT = ApiConfig.stsHost;
        STS_SERVER_URL = ApiConfig.stsHost + "/api-mobile/api/stsToken";
        // The SDK calls getFederationToken when it needs credentials. This method returns null on
        // a non-200 status, and also on any exception, which is printed and then swallowed.
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                try {
                    //从stsToken的地址获取bucketName,accessKeyId,accessKeySecret,securityToken,expiration.

                    String secret = UserSession.getInstance().salt;
                    String date = UserSession.getInstance().getTimestamp();
                    // The request payload is the session's parameter map plus type=1, serialized
                    // to JSON. That same JSON is signed and, URL-encoded, sent as the data query
                    // parameter.
                    HashMap<String, String> param = UserSession.getInstance().getParams();
                    param.put("type", "1");
                    String data = JSON.toJSONString(param);
                    String sign = UserSession.getInstance().getSign("stsToken", date, data);
                    String url = String.format("%s?version=%s&timestamp=%s&salt=%s&data=%s&sign=%s",
                            STS_SERVER_URL, "1.0", date, secret, URLEncoder.encode(JSON.toJSONString(param), "utf-8"), sign);

                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();

                    String jsonText;
                    try {
                        InputStream input = conn.getInputStream();
                        jsonText = IOUtils.readStreamAsString(input, "utf-8");
                    } finally {
                        // Disconnect runs even when reading throws; that exception then reaches
                        // the outer catch and null is returned.
                        conn.disconnect();
                    }

                    JSONObject data1 = new JSONObject(jsonText);
                    if (data1.getInt("status") == 200) {
                        JSONObject body = data1.getJSONObject("body");
                        String ak = body.getString("accessKeySecret");
                        String akId = body.getString("accessKeyId");
                        String token = body.getString("securityToken");
                        String expiration = body.getString("expiration");
                        // Rewrites the shared static bucket, so later requests from this class use
                        // the bucket named by the server.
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
        // Connect and socket timeouts are 15 seconds each. The SDK runs at most 5 requests at once
        // and retries a failed request up to 2 times.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        // An endpoint given by IP address is reached path-style and needs the Host header set.
        conf.setIpWithHeader(Uri.parse(END_POINT).getAuthority());
        mOss = new OSSClient(Global.getInstance().getContext().getApplicationContext(), END_POINT, credentialProvider, conf);
        OSSLog.enableLog();
    }

    //下载书籍，回调
    public void downloadBook(final List<Chapter> chapters, final int chapterNum) {
        if (mOss == null) return;
        if (chapters == null || chapters.size() == 0) {
            return;
        }

        // chapterNum must be a valid index into chapters. Otherwise List.get throws before any
        // request is sent.
        final GetObjectRequest getObject = new GetObjectRequest(BUCKET_NAME, chapters.get(chapterNum).getOssPath());
        mOss.asyncGetObject(getObject, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                InputStream inputStream = result.getObjectContent();
                try {
                    String content = IOUtils.readStreamAsString(inputStream, "utf-8");
                    // Reads the field into a local, so the null check and the call use the same
                    // listener even if unBindCallback runs in between.
                    OnBookCallback cb = callback;
                    if (cb != null) {
                        //每下载完一章进行回调
                        cb.onDownloadProgress(chapters, chapterNum, content);
                    }
                    // Example: with 3 chapters starting at 0, successes at 0 and 1 request indexes
                    // 1 and 2. After index 2, 2+1 is not less than 3, so onDownloadComplete(3) is
                    // reported. That value is the list size, not the count fetched by this chain.
                    if (chapterNum + 1 < chapters.size()) {
                        downloadBook(chapters, chapterNum + 1);
                    } else {
                        OnBookCallback doneCb = callback;
                        if (doneCb != null) {
                            doneCb.onDownloadComplete(chapters.size());
                        }
                    }
                } catch (IOException e) {
                    // A read error here ends the chain and reports the failing index.
                    e.printStackTrace();
                    OnBookCallback failCb = callback;
                    if (failCb != null) {
                        failCb.onFailureDown(chapterNum);
                    }
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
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

                // There is no retry here: one failed request ends the chain and reports
                // onFailureDown with that index.
                if (callback != null) {
                    callback.onFailureDown(chapterNum);
                }
            }
        });
    }

    /**
     * onDownloadProgress fires per chapter in index order. The chain then ends with
     * onDownloadComplete or with onFailureDown for the index where it stopped.
     */
    public interface OnBookCallback {
        void onDownloadProgress(List<Chapter> chapters, int currentChapterNum, String content);

        void onDownloadComplete(int total);

        void onFailureDown(int chapterNum);
    }
}
