/*
 * Fetches and shows a splash ad in a given container, then moves on to the main activity. init
 * stores the container and activity, reports the launch and starts the fetch, recording when it
 * began; this object receives every splash callback. On dismissal or zoom-out, next hands the ad
 * and its view to SplashZoomOutManager and calls toMain, which reports completion, starts
 * YTHLActivity and finishes the current activity. When no ad comes back, the switch is delayed so
 * the splash lasts at least minSplashTimeWhenNoAD milliseconds from the fetch start.
 */
package com.sollavio.unity.sdk.tencentad;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.ads.splash.SplashADZoomOutListener;
import com.qq.e.comm.util.AdError;
import com.sollavio.unity.sdk.YTHLActivity;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.tencentad.util.SplashZoomOutManager;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.ytBUIS.Constants;
import com.sollavio.ytBUIS.YTBusiSdk;

public class SplashExpressVideo implements SplashADZoomOutListener {
    private SplashAD splashAD;
    private ViewGroup mContainer;
    private Activity mActivity;
    private static SplashExpressVideo instance;
    /**
     * Bound to the main looper, so the delayed switch in onNoAD runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Minimum time in milliseconds the splash stays up when no ad is returned.
     */
    private int minSplashTimeWhenNoAD = 2000;
    /**
     * Time the latest fetch began, set by fetchSplashAD and read by onNoAD.
     */
    private long fetchSplashADTime = 0;

    public static SplashExpressVideo getInstance() {
        if (instance == null) {
            synchronized (SplashExpressVideo.class) {
                if (instance == null) {
                    instance = new SplashExpressVideo();
                }
            }
        }
        return instance;
    }

    /**
     * Reports completion first, then opens the main activity and finishes this one so back
     * navigation does not return to the splash.
     */
    private void toMain() {
        AdVideoResquest.getInstance().StateAd(Constants.YLH_SPLASH,Constants.AD_PALAYOK_ID,Constants.OPEN_ID, mActivity, Constants.MEDIA_YOULH);
        YTBusiSdk.eventRidPost("120");
        mActivity.startActivity(new Intent(mActivity, YTHLActivity.class));
        mActivity.finish();
    }

    public void init(String posID, final FrameLayout mContainer, Activity activity) {
        this.mContainer = mContainer;
        this.mActivity = activity;

        AdVideoResquest.getInstance().TuneUpAd(Constants.OPEN_ID,Constants.LAUNCH_AD,Constants.MEDIA_YOULH,activity);
        // Passes this object as listener and 0 as fetchDelay.
        this.fetchSplashAD(activity, mContainer, posID, this, 0);
    }


    /**
     * 拉取开屏广告
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, String posId, SplashADListener adListener, int fetchDelay) {
        fetchSplashADTime = System.currentTimeMillis();
        // Each fetch replaces splashAD, which the click, load and next paths read later.
        splashAD = new SplashAD(activity, posId, adListener, fetchDelay);
        splashAD.fetchAndShowIn(adContainer);
    }

    @Override
    public boolean isSupportZoomOut() {
        // Tells the SDK that zoom-out is not supported.
        return false;
    }
    /**
     * 开屏广告成功展示
     */
    @Override
    public void onADPresent() {
        LogUtils.log("SplashADPresent");
    }


    @Override
    public void onADTick(long l) {


    }

    /**
     * 开屏广告点击时的回调
     */
    @Override
    public void onADClicked() {
        // Logs the clickUrl entry of the ad's extras, or nothing after the label when the extras
        // are null.
        LogUtils.log("SplashADClicked clickUrl: " + (splashAD.getExt() != null ? splashAD.getExt().get("clickUrl") : ""));
    }

    /**
     * 开屏广告消失的回调
     */
    @Override
    public void onADDismissed() {
        LogUtils.log("onADDismissed");
        // Dismissal and zoom-out both end through next.
        next();
    }

    @Override
    public void onZoomOut() {
        LogUtils.log("onZoomOut");
        next();
    }

    @Override
    public void onZoomOutPlayFinish() {
        LogUtils.log("onZoomOutPlayFinish");
    }

    /**
     * 开屏广告无广告时的回调
     *
     * @param adError 错误信息
     */
    @Override
    public void onNoAD(AdError adError) {
        LogUtils.log("onNoAD" + adError.getErrorCode() + adError.getErrorMsg());
        AdVideoResquest.getInstance().TuneUpAd(Constants.OPEN_ID,Constants.FAIL_AD,Constants.MEDIA_YOULH,mActivity);
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;//从拉广告开始到onNoAD已经消耗了多少时间
        // For example, onNoAD after 500 ms waits 2000 - 500 = 1500 ms, while after 2500 ms it
        // waits 0.
        long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - alreadyDelayMills;//为防止加载广告速度过快，导致开屏时间过短，这里设置了一个最短开屏时间

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toMain();
            }
        }, shouldDelayMills);

    }

    private void next() {
        // Child 0 of the container is taken as the splash view handed over with the decor view.
        SplashZoomOutManager.getInstance().setSplashInfo(splashAD, mContainer.getChildAt(0),
                mActivity.getWindow().getDecorView());
        toMain();
    }

    /**
     * 开屏广告曝光回调
     */
    @Override
    public void onADExposure() {
        LogUtils.log("SplashADExposure");
        // Exposure is reported as the start of the splash under AD_START_ID.
        AdVideoResquest.getInstance().StateAd(Constants.YLH_SPLASH,Constants.AD_START_ID,Constants.OPEN_ID, mActivity, Constants.MEDIA_YOULH);
    }

    /**
     * 开屏广告加载成功的回调
     */
    @Override
    public void onADLoaded(long l) {
        LogUtils.log("SplashADFetch expireTimestamp: , eCPMLevel = "
                + splashAD.getECPMLevel());
    }

}
