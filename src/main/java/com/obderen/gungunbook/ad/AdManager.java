package com.obderen.gungunbook.ad;

/**
 * Whether the screens show ads; no ad network is configured in this build, so they don't.
 */
public class AdManager {
    public static boolean adEnabled;
    /** The ad-funded free-buy mode of the book being read. */
    public static boolean freeBuy;
}
