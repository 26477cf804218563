package com.obderen.gungunbook.ad;

/**
 * Whether the screens show ads; no ad network is configured in this build, so they don't.
 */
public class AdManager {
    public static boolean adEnabled;
}
