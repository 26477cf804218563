// Stand-in for com.github.anzewei:parallaxbacklayout (not served): records which activities have
// swipe-back turned off; no gesture is installed here.
package com.github.anzewei.parallaxbacklayout;

import android.app.Activity;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ParallaxHelper {
    private static final ParallaxHelper INSTANCE = new ParallaxHelper();
    private final Set<Activity> disabled = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public static ParallaxHelper getInstance() {
        return INSTANCE;
    }

    public void disableParallaxBack(Activity activity) {
        disabled.add(activity);
    }
}
