/*
 * Keeps one UploadManager and rebuilds it whenever ApiConfig.qiniuHost changes, so uploads follow
 * the current host. The check, the rebuild and the put are synchronized on the shared instance.
 */
package com.obderen.gungunbook.utils.qiniu;

import android.net.Uri;

import com.obderen.gungunbook.config.ApiConfig;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

/**
 * The Qiniu upload manager, uploading to the qiniu host of the host setting (ApiConfig.qiniuHost).
 */
public class QiNiuInitialize {
    private static final QiNiuInitialize singleton = new QiNiuInitialize();
    private UploadManager uploadManager;
    private String host;

    public static QiNiuInitialize getSingleton() {
        return singleton;
    }

    public synchronized void upload(byte[] data, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        if (uploadManager == null || !ApiConfig.qiniuHost.equals(host)) {
            host = ApiConfig.qiniuHost;
            Uri uri = Uri.parse(host);
            // The zone gets the host's authority, which is host and port, and HTTPS is used only
            // when the scheme is https; for example, an http host with port 8080 gives host:8080
            // without HTTPS.
            Configuration config = new Configuration.Builder()
                    .zone(new FixedZone(new String[]{uri.getEncodedAuthority()}))
                    .useHttps("https".equals(uri.getScheme()))
                    .build();
            uploadManager = new UploadManager(config);
        }
        uploadManager.put(data, key, token, handler, options);
    }
}
