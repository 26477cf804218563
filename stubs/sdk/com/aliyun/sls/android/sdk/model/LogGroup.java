// Stand-in for the Aliyun log (SLS) Android SDK, not served: logs sent together, with their JSON form.
package com.aliyun.sls.android.sdk.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LogGroup {
    private final String mTopic, mSource;
    private final List<Log> mContent = new ArrayList<>();

    public LogGroup(String topic, String source) {
        mTopic = topic;
        mSource = source;
    }

    public void PutLog(Log log) {
        mContent.add(log);
    }

    /** {"__topic__":..,"__source__":..,"__logs__":[{"__time__":..,key:value..}..]} */
    public String LogGroupToJsonString() {
        try {
            JSONArray logs = new JSONArray();
            for (Log log : mContent) logs.put(new JSONObject(log.GetContent()));
            return new JSONObject().put("__topic__", mTopic).put("__source__", mSource).put("__logs__", logs).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
