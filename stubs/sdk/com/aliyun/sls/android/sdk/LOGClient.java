// Stand-in for the Aliyun log (SLS) Android SDK, not served. asyncPostLog really posts, on a pool of
// maxConcurrentRequest daemon threads: POST <endpoint>/logstores/<logStore>/shards/lb with the
// LogGroup as JSON (LogGroup.LogGroupToJsonString). Unlike SLS, which takes the project from the host
// name (<project>.<endpoint host>), the project goes in an x-log-project header, so the endpoint can
// be any host (e.g. the stub server from realm.json). The request carries SLS's x-log-*/x-acs-* headers
// and an "Authorization: LOG <ak>:<hmac-sha1 signature>". HTTP 200 -> onSuccess(request, result with
// the status), anything else (after maxErrorRetry retries of I/O errors and 5xx) -> onFailure; both
// callbacks run on the main thread.
package com.aliyun.sls.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class LOGClient {
    private final String mEndpoint;
    private final StsTokenCredentialProvider mCredentials;
    private final ClientConfiguration mConf;
    private final ExecutorService mExecutor;
    /** Callbacks come back on the main thread, where the callers' Realm and views live. */
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public LOGClient(Context context, String endpoint, StsTokenCredentialProvider credentialProvider, ClientConfiguration conf) {
        if (context == null) throw new IllegalArgumentException("context can't be null");
        if (endpoint == null || endpoint.trim().isEmpty()) throw new IllegalArgumentException("endpoint can't be empty");
        String e = endpoint.trim().replaceAll("/+$", "");
        mEndpoint = e.contains("://") ? e : "http://" + e;
        mCredentials = credentialProvider;
        mConf = conf == null ? new ClientConfiguration() : conf;
        mExecutor = Executors.newFixedThreadPool(mConf.maxConcurrentRequest, r -> {
            Thread t = new Thread(r, "sls-post");
            t.setDaemon(true);
            return t;
        });
    }

    public void asyncPostLog(final PostLogRequest request, final CompletedCallback<PostLogRequest, PostLogResult> callback) throws LogException {
        if (request == null || request.mLogGroup == null || request.mProject == null || request.mLogStoreName == null) {
            throw new LogException("InvalidRequest", "project, logstore and log group are required", null);
        }
        // The log group goes out as uncompressed JSON, so x-log-bodyrawsize equals the sent length
        // and Content-MD5 covers those bytes. The Aliyun SDK instead deflates the JSON, sends
        // x-log-compresstype: deflate and takes the MD5 over the compressed bytes.
        final byte[] body = request.mLogGroup.LogGroupToJsonString().getBytes(StandardCharsets.UTF_8);
        mExecutor.execute(() -> {
            LogException failure = null;
            for (int attempt = 0; attempt <= mConf.maxErrorRetry; attempt++) {
                try {
                    int status = post(request, body);
                    if (status == 200) {
                        PostLogResult result = new PostLogResult();
                        result.setStatusCode(status);
                        if (SLSLog.enabled) android.util.Log.d("SLS", "posted " + body.length + " bytes to " + request.mLogStoreName);
                        if (callback != null) mMain.post(() -> callback.onSuccess(request, result));
                        return;
                    }
                    failure = new LogException(String.valueOf(status), "HTTP " + status + " from " + mEndpoint, null);
                    if (status < 500) break;
                } catch (IOException e) {
                    failure = new LogException("ClientException", e.toString(), null);
                }
            }
            if (SLSLog.enabled) android.util.Log.w("SLS", "post to " + request.mLogStoreName + " failed: " + failure.getMessage());
            final LogException failed = failure;
            if (callback != null) mMain.post(() -> callback.onFailure(request, failed));
        });
    }

    private int post(PostLogRequest request, byte[] body) throws IOException {
        String resource = "/logstores/" + request.mLogStoreName + "/shards/lb";
        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        rfc822.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = rfc822.format(new Date()), md5 = hex(digest("MD5", body));
        Map<String, String> headers = new TreeMap<>();
        headers.put("x-log-apiversion", "0.6.0");
        headers.put("x-log-bodyrawsize", String.valueOf(body.length));
        headers.put("x-log-signaturemethod", "hmac-sha1");
        headers.put("x-log-project", request.mProject);
        if (mCredentials != null && mCredentials.getSecurityToken() != null) headers.put("x-acs-security-token", mCredentials.getSecurityToken());
        StringBuilder sign = new StringBuilder("POST\n" + md5 + "\napplication/json\n" + date + "\n");
        for (Map.Entry<String, String> h : headers.entrySet()) sign.append(h.getKey()).append(':').append(h.getValue()).append('\n');
        sign.append(resource);

        HttpURLConnection conn = (HttpURLConnection) new URL(mEndpoint + resource).openConnection();
        try {
            conn.setConnectTimeout(mConf.connectionTimeout);
            conn.setReadTimeout(mConf.socketTimeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(body.length);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Content-MD5", md5);
            conn.setRequestProperty("Date", date);
            for (Map.Entry<String, String> h : headers.entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
            if (mCredentials != null && mCredentials.getAccessKeyId() != null && mCredentials.getAccessKeySecret() != null) {
                conn.setRequestProperty("Authorization", "LOG " + mCredentials.getAccessKeyId() + ":" + hmacSha1(mCredentials.getAccessKeySecret(), sign.toString()));
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            return conn.getResponseCode();
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02X", b));
        return sb.toString();
    }

    private static String hmacSha1(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
