// Stand-in for the Xiaomi MiPush SDK, not served: no push server here. registerPush keeps a local
// registration id in memory; topics are kept per registration.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class MiPushClient {
    private static String sRegId;
    private static final Set<String> sTopics = new LinkedHashSet<>();
    private static final Set<String> sAccounts = new LinkedHashSet<>();

    public static synchronized void registerPush(Context context, String appId, String appKey) {
        if (sRegId == null) sRegId = UUID.nameUUIDFromBytes((appId + ":" + context.getPackageName()).getBytes()).toString();
    }

    /** @return the registration id, or null before registerPush */
    public static synchronized String getRegId(Context context) {
        return sRegId;
    }

    /** Subscribes to topic; ignored before registerPush, as there is nobody to deliver it to. */
    public static synchronized void subscribe(Context context, String topic, String category) {
        if (sRegId != null && topic != null && !topic.isEmpty()) sTopics.add(topic);
    }

    public static synchronized List<String> getAllTopic(Context context) {
        return new ArrayList<>(sTopics);
    }

    public static synchronized List<String> getAllUserAccount(Context context) {
        return new ArrayList<>(sAccounts);
    }
}
