// Stand-in for the Pangle (Bytedance) ad SDK, not served: a feed ad; never delivered here.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
