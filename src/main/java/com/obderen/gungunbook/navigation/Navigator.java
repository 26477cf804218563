package com.obderen.gungunbook.navigation;

import android.app.Activity;
import android.content.Intent;

import com.obderen.business.launch.ui.main.MainActivity;
import com.obderen.gungunbook.ui.guide.GuideOneUI;

/**
 * Opens the old generation's screens with the extras each one reads.
 */
public class Navigator {
    private static final Navigator instance = new Navigator();

    public static Navigator getInstance() {
        return instance;
    }

    public void openHome(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    public void openSexChoice(Activity activity) {
        activity.startActivity(new Intent(activity, GuideOneUI.class));
    }

    public void toMain(Activity activity) {
        openHome(activity);
    }

    /** Opens the home, which picks its own first tab (the store on a first run). */
    public void toMainTab(Activity activity, int tab) {
        openHome(activity);
    }
}
