/*
 * Keeps one full-screen interstitial video ad from the com.qq.e ad SDK ready for the Unity side,
 * shows it on request and reloads it after each close. showAD plays a valid ad at once or calls
 * loadADFull with the show flag set. The SDK then answers on this same object through onADReceive,
 * onVideoCached or onNoAD. mIsShow, mContext and mLocation are shared between the public calls and
 * those later callbacks, so each load or show sets them before the SDK replies. Playback events go
 * to YTBridge under the "full" tag and are reported through AdVideoResquest.
 */
package com.sollavio.unity.sdk.tencentad.cache.full;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.tencentad.BaseDialog;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.ytBUIS.Constants;

public class InterstScreenVideoFull implements UnifiedInterstitialADListener,
        UnifiedInterstitialMediaListener {

    /**
     * Created lazily by getInstance, so every caller shares the same ad object and state.
     */
    private static InterstScreenVideoFull instance;

    /**
     * Set by each load. When true, onVideoCached shows the ad once it is cached, and onNoAD
     * dismisses the waiting dialog and shows a toast. The reload after a close passes false, so
     * that ad waits for the next showAD.
     */
    private boolean mIsShow = false;
    private String mLocation;
    /**
     * Last activity passed in. It is used to show the ad, for toasts and for reports, including
     * from callbacks that arrive after the call returns.
     */
    private Activity mContext;

    private UnifiedInterstitialAD iad;
    /**
     * Placement id the current ad was built with; it is sent with each StateAd report.
     */
    private String currentPosId;

    public InterstScreenVideoFull() {
    }

    /**
     * The outer null test avoids locking once the instance exists. The second test inside the
     * class lock stops two threads from each creating one.
     */
    public static InterstScreenVideoFull getInstance() {
        if (instance == null) {
            synchronized (InterstScreenVideoFull.class) {
                if (instance == null) {
                    instance = new InterstScreenVideoFull();
                }
            }
        }
        return instance;
    }

    private String getCodeId() {
        return Constants.YLH_INSERT_VIDEO;
    }

    public void loadADFull(Activity activity, boolean isShow) {
        // Stored before the load starts so the callbacks it triggers read this activity and show
        // flag.
        mContext = activity;
        mIsShow = isShow;
        // 获取广告实例
        iad = getIAD(getCodeId(), activity);
        // 视频播放相关设置
        setVideoOption();
        AdVideoResquest.getInstance().TuneUpAd(Constants.INSERT_ID, Constants.LAUNCH_AD, Constants.MEDIA_YOULH,activity);
        if (isShow) {
            // The dialog opened here is dismissed in onVideoCached on success or in onNoAD on
            // failure.
            BaseDialog.getInstance().showDialog(activity);
        }
        // 拉取广告
        iad.loadFullScreenAD();
    }

    /**
     * 有可用广告时直接展示，否则加载并在缓存完成后展示
     */
    public void showAD(Activity activity, String location) {
        mContext = activity;
        // The location stays set after a fallback load, so onADClosed can still pass it to
        // YTBridge.ad_close.
        mLocation = location;
        // An ad is played only when one is loaded and the SDK reports it valid. Otherwise a load
        // starts with isShow true, and onVideoCached shows it.
        if (iad != null && iad.isValid()) {
            iad.showFullScreenAD(mContext);
        } else {
            loadADFull(activity, true);
        }
    }

    /**
     * Reached from onVideoCached. It rechecks validity, and when the check fails it shows a toast
     * instead of playing.
     */
    public void showADNow() {
        if (iad != null && iad.isValid()) {
            iad.showFullScreenAD(mContext);
        } else {
            TToast.show(mContext, "系统繁忙，请稍后再试！");
        }
    }

    /**
     * 在广告组件的生命周期的onDestroy()方法中,调用广告实例的destroy()方法
     */
    public void onDestroy() {
        if (iad != null) {
            iad.destroy();
        }
    }

    /**
     * 设置视频相关的参数
     */
    private void setVideoOption() {
        VideoOption videoOption = new VideoOption.Builder()
                .build();
        iad.setVideoOption(videoOption);
    }

    /**
     * 获取插屏广告实例
     */
    private UnifiedInterstitialAD getIAD(String posId, Activity activity) {
        // Any earlier ad is closed and destroyed before it is replaced, so this object holds at
        // most one ad at a time.
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        // iad was cleared just above, so this test always passes here. Each call therefore builds
        // a new ad with this object as listener and records its placement id.
        if (!posId.equals(currentPosId) || iad == null) {
            iad = new UnifiedInterstitialAD(activity, posId, this);
            currentPosId = posId;
        }
        return iad;
    }

    /**
     * Only video-type ads register this object as media listener. That registration is what routes
     * onVideoStart, onVideoPause and onVideoError here.
     */
    @Override
    public void onADReceive() {
        // 2 为视频类型广告
        if (iad.getAdPatternType() == 2) {
            iad.setMediaListener(this);
        }
    }

    /**
     * 准备好广告上下文（包括视频物料）的回调，即视频广告素材缓存成功
     */
    @Override
    public void onVideoCached() {
        LogUtils.log("--InterstScreenVideoFull_onVideoCached");
        // Showing waits for the video to be cached, not for onADReceive, so the material is local
        // before playback starts.
        if (mIsShow) {
            BaseDialog.getInstance().dimissDialog();
            showADNow();
        }
    }

    /**
     * 失败回调
     */
    @Override
    public void onNoAD(AdError adError) {
        LogUtils.log("onNoADonError: code = " + adError.getErrorCode() + " msg = " + adError.getErrorMsg());
        if (mIsShow) {
            BaseDialog.getInstance().dimissDialog();
            TToast.show(mContext, "系统繁忙，请稍后再试！");
        }
        // The error reaches Unity whatever mIsShow is, so a silent preload after a close still
        // reports its failure.
        YTBridge.getInstance().ad_error("full",adError.getErrorMsg());
        AdVideoResquest.getInstance().TuneUpAd(Constants.INSERT_ID, Constants.FAIL_AD, Constants.MEDIA_YOULH,mContext);
    }

    /**
     * 广告打开物料的回调
     */
    @Override
    public void onADOpened() {
        LogUtils.log("onADOpened");
    }

    /**
     * 广告展示的回调
     */
    @Override
    public void onADExposure() {
        LogUtils.log("onADExposure");
    }

    /**
     * 广告被点击的回调
     */
    @Override
    public void onADClicked() {
        LogUtils.log("onADClicked");
    }

    /**
     * 广告点击离开应用时广告的回调
     */
    @Override
    public void onADLeftApplication() {
        LogUtils.log("onADLeftApplication");
    }

    /**
     * 广告关闭的回调。
     */
    @Override
    public void onADClosed() {
        LogUtils.log("onADClosed");
        YTBridge.getInstance().ad_close("full",mLocation);
        // After the completed play is reported, the next ad is preloaded with isShow false. getIAD
        // tears down the closed ad first.
        AdVideoResquest.getInstance().StateAd(currentPosId, Constants.AD_PALAYOK_ID,Constants.INSERT_ID,mContext,Constants.MEDIA_YOULH);

        //关闭后重新加载广告
        loadADFull(mContext, false);
    }

    /**
     * 视频初始化回调
     */
    @Override
    public void onVideoInit() {
        LogUtils.log("onVideoInit");
    }

    /**
     * 视频加载的回调
     */
    @Override
    public void onVideoLoading() {
        LogUtils.log("onVideoLoading");
    }

    /**
     * 视频加载成功的回调
     */
    @Override
    public void onVideoReady(long l) {
        LogUtils.log("onVideoReady" + l);
    }

    /**
     * 视频开始播放的回调
     */
    @Override
    public void onVideoStart() {
        LogUtils.log("onVideoStart");
        // Playback start is the point where Unity is told the ad is showing, and AD_START_ID is
        // reported for the current placement.
        YTBridge.getInstance().ad_show("full");
        AdVideoResquest.getInstance().StateAd(currentPosId, Constants.AD_START_ID,Constants.INSERT_ID,mContext,Constants.MEDIA_YOULH);
    }

    /**
     * 视频暂停的回调
     */
    @Override
    public void onVideoPause() {
        LogUtils.log("onVideoPause");
        YTBridge.getInstance().ad_pause("full");
        // A pause is reported to AdVideoResquest with AD_SKIP_ID.
        AdVideoResquest.getInstance().StateAd(currentPosId, Constants.AD_SKIP_ID,Constants.INSERT_ID,mContext,Constants.MEDIA_YOULH);
    }

    /**
     * 视频播放结束的回调
     */
    @Override
    public void onVideoComplete() {
        LogUtils.log("onVideoComplete");
    }

    /**
     * 视频播放出错回调
     */
    @Override
    public void onVideoError(AdError adError) {
        LogUtils.log("onVideoError" + adError);
        // Playback errors go to the bridge and are reported with FAIL_AD, the same as a load
        // failure in onNoAD.
        YTBridge.getInstance().ad_error("full",adError.getErrorMsg());
        AdVideoResquest.getInstance().TuneUpAd(Constants.INSERT_ID, Constants.FAIL_AD, Constants.MEDIA_YOULH,mContext);
    }

    /**
     * 视频进入全屏播放页的回调
     */
    @Override
    public void onVideoPageOpen() {
        LogUtils.log("onVideoPageOpen");
    }

    /**
     * 视频退出全屏播放页的回调
     */
    @Override
    public void onVideoPageClose() {
        LogUtils.log("onVideoPageClose");
    }
}
