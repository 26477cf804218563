// Stand-in for the Aliyun log (SLS) Android SDK, not served: the HTTP answer to a post.
package com.aliyun.sls.android.sdk.result;

public class PostLogResult {
    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
