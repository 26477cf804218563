// Stand-in for the Aliyun log (SLS) Android SDK, not served: asyncGetIp GETs the url on a background
// thread and posts Message(what=1530101, obj=the trimmed body) to the handler; nothing on failure.
package com.aliyun.sls.android.sdk.utils;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class IPService {
    public static final int HANDLER_MESSAGE_GETIP_CODE = 1530101;
    private static final IPService INSTANCE = new IPService();

    private IPService() {
    }

    public static IPService getInstance() {
        return INSTANCE;
    }

    public void asyncGetIp(final String url, final Handler handler) {
        Thread thread = new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                try (InputStream in = conn.getInputStream()) {
                    if (conn.getResponseCode() != 200) return;
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                    handler.sendMessage(Message.obtain(handler, HANDLER_MESSAGE_GETIP_CODE, body.toString("UTF-8").trim()));
                } finally {
                    conn.disconnect();
                }
            } catch (Exception ignored) {
                // no network or no answer: the caller keeps its previous ip
            }
        }, "sls-getip");
        thread.setDaemon(true);
        thread.start();
    }
}
