// Stand-in for the Aliyun log (SLS) Android SDK, not served: temporary (STS) credentials.
package com.aliyun.sls.android.sdk.core.auth;

public class StsTokenCredentialProvider {
    private final String accessKeyId, accessKeySecret, securityToken;

    public StsTokenCredentialProvider(String accessKeyId, String accessKeySecret, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
