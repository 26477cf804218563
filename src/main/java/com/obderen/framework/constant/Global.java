package com.obderen.framework.constant;

import android.content.Context;

/**
 * The application context for code that has none at hand; set once by the Application.
 */
public class Global {
    private static final Global instance = new Global();
    private Context context;

    public static Global getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }
}
