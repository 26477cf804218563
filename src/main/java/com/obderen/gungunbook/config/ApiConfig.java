package com.obderen.gungunbook.config;

/**
 * Hosts of the back end, filled by StartUI from the first entry of the realm.json host list
 * (assets/realm.json, copied to a file on the first start). Hosts carry no trailing slash.
 */
public class ApiConfig {
    public static String h5Host;
    public static String bookHost;
    public static String stsHost;
    public static String qiniuHost;
}
