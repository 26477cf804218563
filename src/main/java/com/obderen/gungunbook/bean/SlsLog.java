package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

/**
 * Temporary STS credentials for the SLS log upload (api-mobile/api/slsToken).
 */
public class SlsLog extends Base {
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
}
