/*
 * Keeps the last splash ad together with its view and the window's decor view in one lazily
 * created singleton, for the zoom-out display after the splash ends.
 */
package com.sollavio.unity.sdk.tencentad.util;

import android.view.View;

import com.qq.e.ads.splash.SplashAD;

/**
 * 保存开屏广告，供开屏结束后缩小展示（V+）使用
 */
public class SplashZoomOutManager {
    private static SplashZoomOutManager instance;
    private SplashAD splashAD;
    private View splashView;
    private View decorView;

    /**
     * The double check avoids taking the lock once the instance exists.
     */
    public static SplashZoomOutManager getInstance() {
        if (instance == null) {
            synchronized (SplashZoomOutManager.class) {
                if (instance == null) {
                    instance = new SplashZoomOutManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each call replaces all three references together.
     */
    public void setSplashInfo(SplashAD splashAD, View splashView, View decorView) {
        this.splashAD = splashAD;
        this.splashView = splashView;
        this.decorView = decorView;
    }
}
