package com.obderen.gungunbook.ad;

/**
 * The reader's banner ads, paused and released with the screen. The ads stand-in delivers none, so
 * there is nothing to resume or release yet.
 */
public class AdManager2 {
    private static final AdManager2 instance = new AdManager2();
    private boolean active;

    public static AdManager2 getInstance() {
        return instance;
    }

    public void resume() {
        active = true;
    }

    public void destroy() {
        active = false;
    }

    public boolean isActive() {
        return active;
    }
}
