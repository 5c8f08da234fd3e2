// Stand-in for the CSJ (Pangle) ad SDK: keeps the config it was started with and its ad manager.
// No ad network is reached; the ads are played locally (see TTAdNative).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdConfig config;
    private static TTAdManager manager;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        manager = new TTAdManager();
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
