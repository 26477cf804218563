/*
 * Static registry that keeps one id-and-secret pair per third-party platform, plus the app's own
 * platform number and name. The setters fill the registry, and getPlatform and getAppId read it.
 * Calling a setter again replaces the earlier pair for that platform. Reading a platform that was
 * never set returns an empty pair instead of null.
 */
package com.obderen.component.mob;

import java.util.EnumMap;
import java.util.Map;

/**
 * App platform and channel keys of the third-party SDKs, set once at class load of the Application.
 */
public class MobPlatformConfig {
    /**
     * The EnumMap is keyed by the enum, so it holds at most one pair for each MOB_PLATFORM value.
     */
    private static final Map<MOB_PLATFORM, APPIDPlatform> platforms = new EnumMap<>(MOB_PLATFORM.class);
    private static int appPlatform;
    private static String appPlatformName;

    public static void setAppPlatform(int platform, String name) {
        appPlatform = platform;
        appPlatformName = name;
    }

    public static void setQQZone(String appId, String appKey) {
        platforms.put(MOB_PLATFORM.QQ, new APPIDPlatform(appId, appKey));
    }

    /** WeChat login and WeChat pay share the app id. */
    public static void setWeChat(String appId, String appSecret) {
        // Two separate but equal pairs are stored, so reading either WEIXIN or WEIXIN_PAY gives
        // the same id and secret.
        platforms.put(MOB_PLATFORM.WEIXIN, new APPIDPlatform(appId, appSecret));
        platforms.put(MOB_PLATFORM.WEIXIN_PAY, new APPIDPlatform(appId, appSecret));
    }

    public static void setFlyme(String appId, String appKey) {
        platforms.put(MOB_PLATFORM.FLYME, new APPIDPlatform(appId, appKey));
    }

    public static void setMIUI(String appId, String appKey) {
        platforms.put(MOB_PLATFORM.MIUI, new APPIDPlatform(appId, appKey));
    }

    /**
     * OPPO and UMENG put their key in the appId slot and their secret in the appSecret slot.
     */
    public static void setOPPO(String appKey, String appSecret) {
        platforms.put(MOB_PLATFORM.OPPO, new APPIDPlatform(appKey, appSecret));
    }

    public static void setUMENG(String appKey, String messageSecret) {
        platforms.put(MOB_PLATFORM.UMENG, new APPIDPlatform(appKey, messageSecret));
    }

    public static APPIDPlatform getPlatform(MOB_PLATFORM platform) {
        APPIDPlatform p = platforms.get(platform);
        // A fresh empty pair is returned for an unset platform, so getAppId yields "" instead of
        // throwing a NullPointerException.
        return p != null ? p : new APPIDPlatform("", "");
    }

    public static String getAppId(MOB_PLATFORM platform) {
        return getPlatform(platform).getAppId();
    }

    public static class APPIDPlatform {
        private final String appId;
        private final String appSecret;

        /**
         * The constructor is package-private, so code outside this package gets pairs only through
         * the setters' map.
         */
        APPIDPlatform(String appId, String appSecret) {
            this.appId = appId;
            this.appSecret = appSecret;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppSecret() {
            return appSecret;
        }
    }
}
