/*
 * Sets up the process-wide application instance, then initialises the ad SDK and registers with
 * WeChat once per process start.
 */
package com.sollavio.unity.sdk;

import android.app.Application;

import com.sollavio.unity.sdk.totiaoad.config.TTAdManagerHolder;
import com.sollavio.unity.sdk.wx.WxHandler;

public class GameApplication extends Application {
    private static GameApplication instance;

    public static GameApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is assigned before the two init calls, so getInstance already works while
        // they run.
        instance = this;
        // 穿山甲初始化
        TTAdManagerHolder.init(this);
        // 微信注册
        WxHandler.getInstance().registerWx(this);
    }
}
