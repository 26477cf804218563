// Stand-in for the Aliyun log (SLS) Android SDK, not served: LOGClient's timeouts, parallelism and
// retries. Cachable (resend from a local store) and the network policy are kept but not acted on.
package com.aliyun.sls.android.sdk;

public class ClientConfiguration {
    public enum NetworkPolicy { WWAN_OR_WIFI, WIFI_ONLY }

    int connectionTimeout = 15000, socketTimeout = 15000, maxConcurrentRequest = 5, maxErrorRetry = 2;
    private Boolean cachable = false;
    private NetworkPolicy connectType = NetworkPolicy.WWAN_OR_WIFI;

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
        this.maxConcurrentRequest = Math.max(1, maxConcurrentRequest);
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = Math.max(0, maxErrorRetry);
    }

    public void setCachable(Boolean cachable) {
        this.cachable = cachable;
    }

    public void setConnectType(NetworkPolicy connectType) {
        this.connectType = connectType;
    }
}
