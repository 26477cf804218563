/*
 * Holds the private preferences file "user_config" as a process-wide singleton. prefs stays null
 * until init is called.
 */
package com.obderen.component.common.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's saved settings of the new generation.
 */
public class UserConfigAgent {
    private static final UserConfigAgent instance = new UserConfigAgent();
    private SharedPreferences prefs;

    public static UserConfigAgent getInstance() {
        return instance;
    }

    public void init(Context context) {
        // A later init call replaces the handle to the same named file.
        prefs = context.getSharedPreferences("user_config", Context.MODE_PRIVATE);
    }
}
