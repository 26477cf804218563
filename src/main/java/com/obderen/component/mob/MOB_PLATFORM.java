package com.obderen.component.mob;

/**
 * Third-party platforms whose keys MobPlatformConfig holds.
 */
public enum MOB_PLATFORM {
    QQ, WEIXIN, WEIXIN_PAY, FLYME, MIUI, OPPO, UMENG
}
