/*
 * Initialises the ad SDK with the app id at most once per process, and hands out the SDK's ad
 * manager. GameApplication.onCreate calls init, so the ad handlers use get afterwards.
 */
package com.sollavio.unity.sdk.totiaoad.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.sollavio.ytBUIS.Constants;

/**
 * 穿山甲 SDK 初始化与管理
 */
public class TTAdManagerHolder {
    /**
     * Set after the first init, so later calls do nothing.
     */
    private static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder().appId(Constants.APP_ID).build());
            sInit = true;
        }
    }
}
