/*
 * Keeps one interstitial ad for the YLH_INSERT_B placement ready for the Unity side. It shows the
 * ad when asked and loads a new one after each close. showAD either shows a valid ad directly or
 * calls loadADInsert with the show flag, and onADReceive then shows it through showADNow. The
 * public calls and the SDK callbacks share mIsShow, mContext and mLocation, which each call sets
 * before the SDK responds. Events are forwarded to YTBridge tagged "insert" and reported through
 * AdVideoResquest.
 */
package com.sollavio.unity.sdk.tencentad.cache.insert;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.ytBUIS.Constants;

public class InterstExpressVideo_B implements UnifiedInterstitialADListener,
        UnifiedInterstitialMediaListener {

    /**
     * Built lazily by getInstance; every caller uses this one object and its ad.
     */
    private static InterstExpressVideo_B instance;

    private String mLocation;
    private Activity mContext;
    /**
     * When true, onADReceive shows the loaded ad immediately. After a close it is false, so the
     * preloaded ad waits for the next showAD.
     */
    private boolean mIsShow = false;

    private UnifiedInterstitialAD iad;
    /**
     * Placement id of the ad currently held, passed with every StateAd report.
     */
    private String currentPosId;

    public InterstExpressVideo_B() {
    }

    /**
     * Lock-free after the first call. The recheck inside the class lock prevents two threads from
     * each building an instance.
     */
    public static InterstExpressVideo_B getInstance() {
        if (instance == null) {
            synchronized (InterstExpressVideo_B.class) {
                if (instance == null) {
                    instance = new InterstExpressVideo_B();
                }
            }
        }
        return instance;
    }

    private String getCodeId() {
        return Constants.YLH_INSERT_B;
    }

    /**
     * 加载插屏广告
     */
    public void loadADInsert(Activity activity, boolean isShow) {
        // Both fields are set before getIAD and loadAD, since callbacks from this load read them.
        mIsShow = isShow;
        mContext = activity;
        iad = getIAD(getCodeId(), activity);
        // 视频播放相关设置
        setVideoOption();
        // The load is reported with LAUNCH_AD before the request goes out.
        AdVideoResquest.getInstance().TuneUpAd(Constants.INSERT_ID, Constants.LAUNCH_AD, Constants.MEDIA_YOULH,activity);
        // 拉取广告
        iad.loadAD();
    }

    /**
     * 有可用广告时直接展示，否则加载并在加载成功后展示
     */
    public void showAD(Activity activity, String location) {
        mContext = activity;
        // onADClosed sends this location to YTBridge.ad_close. It remains set if a load is needed
        // first.
        mLocation = location;
        // A valid loaded ad is shown directly. Otherwise a load with isShow true is started, and
        // onADReceive shows the ad when it arrives.
        if (iad != null && iad.isValid()) {
            iad.show(mContext);
        } else {
            loadADInsert(activity, true);
        }
    }

    /**
     * Called from onADReceive. It rechecks validity and falls back to a toast.
     */
    public void showADNow() {
        if (iad != null && iad.isValid()) {
            iad.show(mContext);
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
        // Closing and destroying the old ad stops its callbacks; a new one is built in its place.
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        // After the teardown above iad is null, so this always creates a new ad bound to this
        // listener and stores its placement id.
        if (!posId.equals(currentPosId) || iad == null) {
            iad = new UnifiedInterstitialAD(activity, posId, this);
            currentPosId = posId;
        }
        return iad;
    }

    /**
     * Only for video ads is this object also set as media listener; that is how onVideoStart,
     * onVideoPause and onVideoError arrive here.
     */
    @Override
    public void onADReceive() {
        // 2 为视频类型广告
        if (iad.getAdPatternType() == 2) {
            iad.setMediaListener(this);
        }
        LogUtils.log("--InterstExpressVideo_B_广告加载成功B");
        // The ad is shown once loaded, without waiting for onVideoCached.
        if (mIsShow) {
            showADNow();
        }
    }

    @Override
    public void onVideoCached() {
        LogUtils.log("InterstExpressVideo_B__onVideoCached");
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtils.log("onNoADonError: code = " + adError.getErrorCode() + " msg = " + adError.getErrorMsg());
        // Failures are reported to Unity and with FAIL_AD whether or not the load was meant to
        // show.
        YTBridge.getInstance().ad_error("insert",adError.getErrorMsg());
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
        YTBridge.getInstance().ad_close("insert",mLocation);
        // Reports the completed play with AD_PALAYOK_ID while currentPosId still names the closed
        // ad.
        AdVideoResquest.getInstance().StateAd(currentPosId, Constants.AD_PALAYOK_ID,Constants.INSERT_ID,mContext,Constants.MEDIA_YOULH);

        // Preloads a replacement silently; getIAD closes and destroys the old ad before building
        // the new one.
        loadADInsert(mContext, false);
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
        // The video start, rather than exposure, is what tells Unity the ad is showing;
        // AD_START_ID is reported alongside.
        YTBridge.getInstance().ad_show("insert");
        AdVideoResquest.getInstance().StateAd(currentPosId, Constants.AD_START_ID,Constants.INSERT_ID,mContext,Constants.MEDIA_YOULH);
    }

    /**
     * 视频暂停的回调
     */
    @Override
    public void onVideoPause() {
        LogUtils.log("onVideoPause");
        YTBridge.getInstance().ad_pause("insert");
        // Pauses go to the bridge and are reported with AD_SKIP_ID.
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
        // Playback errors reach Unity and are reported with FAIL_AD, the same as a failed load.
        YTBridge.getInstance().ad_error("insert",adError.getErrorMsg());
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
