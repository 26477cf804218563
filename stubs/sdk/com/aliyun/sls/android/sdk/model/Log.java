// Stand-in for the Aliyun log (SLS) Android SDK, not served: one log line, stamped with __time__.
package com.aliyun.sls.android.sdk.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    private final Map<String, Object> mContent = new LinkedHashMap<>();

    public Log() {
        mContent.put("__time__", System.currentTimeMillis() / 1000);
    }

    public void PutContent(String key, String value) {
        if (key != null && !key.isEmpty()) mContent.put(key, value == null ? "" : value);
    }

    public Map<String, Object> GetContent() {
        return mContent;
    }
}
