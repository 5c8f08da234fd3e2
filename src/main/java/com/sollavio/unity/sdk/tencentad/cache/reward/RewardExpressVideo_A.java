/*
 * Runs one rewarded express video ad slot as a shared singleton that can preload an ad and show it
 * later, loading a new one when none is usable. init builds a new ExpressRewardVideoAD for the
 * slot returned by getCodeId, starts its load and reports the launch. Its listener sets mIsLoaded,
 * closes the wait dialog, passes show, close and error events to YTBridge, and sends state reports
 * through AdVideoResquest. showReward shows a loaded ad that is still valid. Otherwise it calls
 * init in show mode, and onVideoCached then displays the new ad through showRewardNow. After each
 * reward, onReward preloads the next ad.
 */
package com.sollavio.unity.sdk.tencentad.cache.reward;

import android.app.Activity;

import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.tencentad.BaseDialog;
import com.sollavio.unity.sdk.tencentad.util.DownloadConfirmHelper;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.ytBUIS.Constants;

import java.util.Map;

/**
 * 验证无缓存激励视频持续加载 的广告
 */
public class RewardExpressVideo_A {
    /**
     * The single shared instance; mRewardVideoAD and the flags below live on it, so every caller
     * of getInstance works on the same ad.
     */
    private static RewardExpressVideo_A instance;

    /**
     * Creates the instance on first use. The null check is repeated inside the class lock so that
     * a thread that waited for the lock reuses the instance the first thread built.
     */
    public static RewardExpressVideo_A getInstance() {
        if (instance == null) {
            synchronized (RewardExpressVideo_A.class) {
                if (instance == null) {
                    instance = new RewardExpressVideo_A();
                }
            }
        }
        return instance;
    }

    // 1. 激励视频广告对象
    private ExpressRewardVideoAD mRewardVideoAD;
    // 2. 激励视频广告是否加载完毕
    private boolean mIsLoaded;
    // 3. 激励视频广告是否下载完毕回调
    private boolean mIsCached;
    // 4. 是否达到奖励条件
    private boolean mIsRedMoney;
    // 5. 广告位置
    private String mLocation;

    /**
     * 预加载广告
     */
    public void loadRewardAd(Activity activity) {
        // Preload mode: isShow is false, so no wait dialog opens, and the listener neither
        // dismisses one nor shows the ad when its video is cached.
        init(false, activity);
    }

    /**
     * 广告位id
     */
    private String getCodeId() {
        // The same slot id goes to the ad constructor and to every StateAd report, so loads and
        // play reports are filed under one slot.
        return Constants.YLH_REWARD_V_A;
    }

    /**
     * 销毁广告
     */
    public void onDestroy() {
        // After this, mRewardVideoAD is null, so the next showReward takes the else branch and
        // starts a fresh load with the dialog.
        if (mRewardVideoAD != null) {
            mRewardVideoAD.destroy();
            mRewardVideoAD = null;
        }
    }

    /**
     *
     * @param isShow true: 广告就调用了show方法   false：预加载
     */
    public void init(boolean isShow, final Activity activity) {
        //显示广告等待dialog
        if (isShow) BaseDialog.getInstance().showDialog(activity);
        // Each call replaces mRewardVideoAD with a new ad object. Its listener captures isShow and
        // activity, so callbacks from this load know whether a user is waiting.
        mRewardVideoAD = new ExpressRewardVideoAD(activity, getCodeId(), new ExpressRewardVideoAdListener() {

            @Override
            public void onAdLoaded() {
                // showReward and showRewardNow only display the ad once this flag is true.
                mIsLoaded = true;//标记该广告已经加载完毕
                LogUtils.log("onAdLoaded: VideoDuration " + mRewardVideoAD.getVideoDuration()
                        + ", ECPMLevel " + mRewardVideoAD.getECPMLevel());
                // The custom download confirmation listener is attached only after a load, and
                // only when DownloadConfirmHelper.USE_CUSTOM_DIALOG is set.
                if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                    mRewardVideoAD.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                }
            }

            @Override
            public void onShow() {
                // Closes the wait dialog that init opened in show mode; in preload mode no dialog
                // was opened.
                if (isShow) BaseDialog.getInstance().dimissDialog();
                LogUtils.log("onShow: ");
                // Tells YTBridge a reward ad is on screen, then files the start report for this
                // slot.
                YTBridge.getInstance().ad_show("reward");
                //StateAd 广告状态汇报和上传
                AdVideoResquest.getInstance().StateAd(getCodeId(), Constants.AD_START_ID, Constants.REWAD_ID, activity, Constants.MEDIA_YOULH);
            }

            @Override
            public void onExpose() {
                LogUtils.log("onExpose: ");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                //Map<String, Object>? map : 透传parameter参数，获取激励是否有效奖励的回调信息
                LogUtils.log("onReward " + map.get("transId"));
                // The flag is set just before the test, so each onReward takes the first branch:
                // it reports play completion and starts loading the next ad in preload mode.
                mIsRedMoney = true;//已经达到奖励条件，标记
                if (mIsRedMoney) { //视频播放完毕获得奖励，达到完成率
                    //播放完成，上传
                    AdVideoResquest.getInstance().StateAd(getCodeId(), Constants.AD_PALAYOK_ID, Constants.REWAD_ID, activity, Constants.MEDIA_YOULH);
                    //持续加载缓存，加载新的广告
                    loadRewardAd(activity);
                } else { //视频播放未完成，没有达到完成率
                    //播放异常，上传
                    AdVideoResquest.getInstance().StateAd(getCodeId(), Constants.AD_YICHANG_ID, Constants.REWAD_ID, activity, Constants.MEDIA_YOULH);
                }
            }

            @Override
            public void onClick() {
                LogUtils.log("onClick: ");
            }

            @Override
            public void onVideoComplete() {
                LogUtils.log("onVideoComplete: ");
            }

            @Override
            public void onClose() {
                LogUtils.log("onClose: ");
                // mLocation is set by showReward before displaying.
                YTBridge.getInstance().ad_close("reward", mLocation);//通知关闭奖励广告
            }

            @Override
            public void onVideoCached() {
                mIsCached = true;//标记该广告已经缓存完毕
                LogUtils.log("--RewardExpressVideo_A__onVideoCached: ");
                // In show mode the ad is displayed as soon as its video is cached. showRewardNow is
                // used here because it only shows a toast on SHOWED or OVERDUE and never starts
                // another load.
                if (isShow) BaseDialog.getInstance().dimissDialog();
                if (isShow) showRewardNow(activity);
            }

            @Override
            public void onError(AdError adError) {
                LogUtils.log("onError: code = "  + adError.getErrorCode() + " msg = " + adError.getErrorMsg());
                // In show mode a failed load closes the wait dialog and shows a busy toast. In
                // either mode the error goes to YTBridge and a failure report is sent; nothing
                // here retries.
                if (isShow) {
                    BaseDialog.getInstance().dimissDialog();
                    TToast.show(activity, "系统繁忙，请稍后再试！");
                }
                //发送广告错误
                YTBridge.getInstance().ad_error("reward", adError.getErrorMsg());
                //广告异常，上传
                AdVideoResquest.getInstance().TuneUpAd(Constants.REWAD_ID, Constants.FAIL_AD, Constants.MEDIA_YOULH, activity);
            }
        });
        //开启声音
        mRewardVideoAD.setVolumeOn(true);

        // Starts the request, which the listener above answers through onAdLoaded, onVideoCached
        // or onError.
        mRewardVideoAD.loadAD(); // 调用 loadAD 发起广告请求

        //发起加载广告，上传
        AdVideoResquest.getInstance().TuneUpAd(Constants.REWAD_ID, Constants.LAUNCH_AD, Constants.MEDIA_YOULH, activity);
        // Clears the flags for the new ad object. mIsLoaded becomes true again only through this
        // listener's onAdLoaded, and both show methods check it.
        mIsCached = false;
        mIsLoaded = false;
        mIsRedMoney = false;
    }

    /**
     * 展示广告
     */
    public void showReward(Activity activity, String location) {
        // Stored before any branch, so onClose can pass this location to ad_close whether the ad
        // shows now or after a fresh load.
        mLocation = location;
        //判断mRewardVideoAD是否已经加载完毕
        if (mRewardVideoAD != null && mIsLoaded) {
            // Example: a preloaded ad that was already watched reports SHOWED, so a new load in
            // show mode starts and display waits for its onVideoCached. A VALID or NONE_CACHE ad
            // goes straight to showAD.
            VideoAdValidity validity = mRewardVideoAD.checkValidity();
            switch (validity) {
                case SHOWED:
                case OVERDUE:
                    LogUtils.log("onClick111: " + validity.getMessage());
                    init(/*广告就调用了show方法*/true, activity);
                    return;
                case NONE_CACHE:
                case VALID:
                    LogUtils.log("onClick222: " + validity.getMessage());
                    break;
            }
            mRewardVideoAD.showAD(activity);
        } else {
            // Taken when nothing was loaded, after onDestroy, or while a preload has not yet
            // reported onAdLoaded. The new show-mode load replaces any pending one.
            init(/*广告就调用了show方法*/true, activity);
        }
    }

    /**
     * This is the display path used after caching. Unlike showReward, it does not set mLocation and
     * does not reload on failure.
     */
    public void showRewardNow(Activity activity) {
        // Called from onVideoCached. If mIsLoaded is still false at that point, the user sees the
        // busy toast instead of the ad.
        if (mRewardVideoAD != null && mIsLoaded) {
            VideoAdValidity validity = mRewardVideoAD.checkValidity();
            switch (validity) {
                case SHOWED:
                case OVERDUE:
                    // A spent or expired ad only produces a toast here, and no new load starts, so
                    // onVideoCached cannot loop back into init.
                    TToast.show(activity, "系统繁忙，请稍后再试！");
                    LogUtils.log("onClick:333 " + validity.getMessage());
                    return;
                case NONE_CACHE:
                case VALID:
                    LogUtils.log("onClick:4444 " + validity.getMessage());
                    break;
            }
            // Reached for VALID and NONE_CACHE; the listener then receives onShow, onReward and
            // onClose for this display.
            mRewardVideoAD.showAD(activity);
        } else {
            TToast.show(activity, "系统繁忙，请稍后再试！");
        }
    }
}
