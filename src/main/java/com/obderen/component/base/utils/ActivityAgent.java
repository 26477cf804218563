package com.obderen.component.base.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of live activities; base activities add themselves on create and remove on destroy.
 */
public class ActivityAgent {
    private static ActivityAgent instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityAgent getAppInstance() {
        if (instance == null) {
            instance = new ActivityAgent();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every live activity whose class is not one of keep. */
    public void finishAllExcept(Class<?>... keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            boolean kept = false;
            for (Class<?> c : keep) kept |= c.isInstance(activity);
            if (!kept) activity.finish();
        }
    }

    /** Finishes every live activity of class type. */
    public void finishActivity(Class<?> type) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (type.isInstance(activity)) activity.finish();
        }
    }
}
