/*
 * Caches one full-screen video in a lazily created singleton. FullAdShow plays the cached video if
 * it is fully cached and unshown. Otherwise it loads with isShow true, so playback starts once
 * caching finishes. Closing the video reports to Unity with the stored location and silently loads
 * the next one. Every stage is also reported through YTBridge and AdVideoResquest.
 */
package com.sollavio.unity.sdk.totiaoad.cache.full;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.tencentad.BaseDialog;
import com.sollavio.unity.sdk.totiaoad.config.TTAdManagerHolder;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.ytBUIS.Constants;

/**
 * 全屏视频Handler_A：缓存一条全屏视频；展示时有缓存直接播放，否则加载并在缓存完成后播放
 */
public class FullVideoAdHandler_A {
    private static FullVideoAdHandler_A instance;

    private TTAdNative mTTAdNative;
    private TTFullScreenVideoAd mttFullVideoAd;
    // 视频缓存完成且尚未展示
    private boolean mIsLoaded = false;
    /**
     * Set on each FullAdShow and sent with the close event, so it names the most recent show
     * request.
     */
    private String mLocation;

    public static FullVideoAdHandler_A getInstance() {
        if (instance == null) {
            synchronized (FullVideoAdHandler_A.class) {
                if (instance == null) {
                    instance = new FullVideoAdHandler_A();
                }
            }
        }
        return instance;
    }

    private void loadFullAd(final Activity context, final boolean isShow) {
        if (isShow) {
            BaseDialog.getInstance().showDialog(context);
        }
        // A fixed slot is used here; unlike the banner and insert handlers, there is no
        // overridable getCodeID.
        final String codeId = Constants.FULL_vertical_rit_A;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .build();
        AdVideoResquest.getInstance().TuneUpAd(Constants.FULL_ID, Constants.LAUNCH_AD, Constants.MEDIA_SHANJA, context);
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (isShow) {
                    BaseDialog.getInstance().dimissDialog();
                    TToast.show(context, "系统繁忙，请稍后再试！");
                }
                YTBridge.getInstance().ad_error("full", message);
                AdVideoResquest.getInstance().TuneUpAd(Constants.FULL_ID, Constants.FAIL_AD, Constants.MEDIA_SHANJA, context);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // A new ad stays unplayable until onFullScreenVideoCached, which is when the flag
                // becomes true.
                mIsLoaded = false;
                mttFullVideoAd = ad;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        YTBridge.getInstance().ad_show("full");
                        AdVideoResquest.getInstance().StateAd(codeId, Constants.AD_START_ID, Constants.FULL_ID, context, Constants.MEDIA_SHANJA);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        YTBridge.getInstance().ad_close("full", mLocation);
                        AdVideoResquest.getInstance().StateAd(codeId, Constants.AD_PALAYOK_ID, Constants.FULL_ID, context, Constants.MEDIA_SHANJA);
                        // 关闭后静默缓存下一条
                        loadFullAd(context, false);
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                        // A skip reports ad_pause to Unity and a skip event to AdVideoResquest.
                        // The close event still follows through onAdClose.
                        YTBridge.getInstance().ad_pause("full");
                        AdVideoResquest.getInstance().StateAd(codeId, Constants.AD_SKIP_ID, Constants.FULL_ID, context, Constants.MEDIA_SHANJA);
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                if (isShow) {
                    BaseDialog.getInstance().dimissDialog();
                }
                // The flag is set before show(), which clears it again straight away when isShow
                // is true.
                mIsLoaded = true;
                if (isShow) {
                    show(context);
                }
            }
        });
    }

    /**
     * 展示广告，location 随关闭回调给 Unity
     */
    public void FullAdShow(Activity context, String location) {
        mLocation = location;
        // Both checks are needed. The ad object exists from load time, but it is playable only
        // after caching and only once.
        if (mttFullVideoAd != null && mIsLoaded) {
            show(context);
        } else {
            loadFullAd(context, true);
        }
    }

    // 每条广告只播放一次
    private void show(Activity context) {
        // Clearing the flag first makes the next FullAdShow load a new video instead of replaying
        // this one.
        mIsLoaded = false;
        mttFullVideoAd.showFullScreenVideoAd(context);
    }
}
