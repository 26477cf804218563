// Stand-in for the Meizu (Flyme) push SDK, not served: no push server here. register() keeps a local
// push id in memory; subScribeTags records the tags for that id.
package com.meizu.cloud.pushsdk;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class PushManager {
    private static String sPushId;
    private static final Set<String> sTags = new LinkedHashSet<>();

    public static synchronized void register(Context context, String appId, String appKey) {
        if (sPushId == null) sPushId = "MZ" + UUID.nameUUIDFromBytes((appId + ":" + context.getPackageName()).getBytes()).toString().replace("-", "");
    }

    /** @return the push id, or null before register */
    public static synchronized String getPushId(Context context) {
        return sPushId;
    }

    /** Tags are comma separated; they are kept only for a registered push id. */
    public static synchronized void subScribeTags(Context context, String appId, String appKey, String pushId, String tags) {
        if (pushId == null || !pushId.equals(sPushId) || tags == null) return;
        for (String tag : tags.split(",")) if (!tag.trim().isEmpty()) sTags.add(tag.trim());
    }
}
