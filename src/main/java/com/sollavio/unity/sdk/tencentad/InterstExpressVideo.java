/*
 * Loads a unified interstitial ad and shows it as soon as it arrives. init stores the Activity and
 * location, swaps in a fresh ad object through getIAD, reports a launch and starts loadAD.
 * onADReceive then attaches the media listener for video ads and calls showAD. Video start, pause,
 * errors and closing are forwarded to YTBridge under the tag "insert" and to AdVideoResquest with
 * currentPosId. The singleton keeps one ad object, so a new init replaces any ad still loading or
 * showing.
 */
package com.sollavio.unity.sdk.tencentad;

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

public class InterstExpressVideo implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {
    private static InterstExpressVideo instance;
    private Activity mContext;
    private  String currentPosId;
    private  String mLocation;
    private  UnifiedInterstitialAD iad;
    public static InterstExpressVideo getInstance() {
        if (instance == null) {
            synchronized (InterstExpressVideo.class) {
                if (instance == null) {
                    instance = new InterstExpressVideo();
                }
            }
        }
        return instance;
    }

    /**
     * mContext and mLocation are stored first because the toast in showAD and the close callback
     * read them.
     */
    public void init(String id, Activity mContext, String location){
        this.mContext = mContext;
        this.mLocation = location;
        iad = getIAD(id,mContext);
        AdVideoResquest.getInstance().TuneUpAd(Constants.INSERT_ID, Constants.LAUNCH_AD, Constants.MEDIA_YOULH,mContext);
        iad.loadAD();
    }
    public  void showAD(){
        // Shows only an existing ad that the SDK reports as valid; otherwise the user gets a toast
        // instead.
        if (iad != null && iad.isValid()) {
            iad.show();
        } else {
            TToast.show(mContext,"请加载广告后再进行展示 ！ ");
        }
    }
    public void close(){
        if (iad != null) {
            // close does not destroy the object; that happens in onDestroy or on the next init.
            iad.close();
        } else {
            TToast.show(mContext,"广告尚未加载 ！ ");
        }
    }
    public void onDestroy() {
        if (iad != null) {
            iad.destroy();
        }
    }
    private void setVideoOption() {
        VideoOption option = new VideoOption.Builder().build();
        iad.setVideoOption(option);
    }
    /**
     * The old ad is always closed and destroyed first, and a new one is built in its place.
     */
    private UnifiedInterstitialAD getIAD(String id,Activity activity){
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        if (!id.equals(currentPosId) || iad == null) {
            iad = new UnifiedInterstitialAD(activity,id, this);
            // currentPosId is the id used by every state report below.
            currentPosId = id;
        }
        return iad;
    }
    @Override
    public void onADReceive() {
        // onVideoStart, onVideoPause and onVideoError are media-listener callbacks, so their
        // reports fire only when this branch attaches the listener.
        if (iad.getAdPatternType() == 2) { // 广告为视频的情况下设置视频回调
            iad.setMediaListener(this);
        }
        LogUtils.log( "广告加载成功");
        // Because the ad is shown from here, init alone is enough to get it on screen, with no
        // separate showAD call.
        showAD();
    }
    @Override
    public void onVideoCached() {
        LogUtils.log("onVideoCached");
    }
    @Override
    public void onNoAD(AdError adError) {
        LogUtils.log("onNoADonError: code = " + adError.getErrorCode() + " msg = " + adError.getErrorMsg());
        YTBridge.getInstance().ad_error("insert",adError.getErrorMsg());
        // A no-ad result and a video error both report FAIL_AD for the insert slot.
        AdVideoResquest.getInstance().TuneUpAd(Constants.INSERT_ID, Constants.FAIL_AD,Constants.MEDIA_YOULH,mContext);
    }
    @Override
    public void onADOpened() {
        LogUtils.log("onADOpened");
    }
    @Override
    public void onADExposure() {
        LogUtils.log("onADExposure");
    }
    @Override
    public void onADClicked() {
        LogUtils.log("onADClicked");
    }
    @Override
    public void onADLeftApplication() {
        LogUtils.log("onADLeftApplication");
    }
    @Override
    public void onADClosed() {
        LogUtils.log("onADClosed");
        // The location given to init is returned with the close event.
        YTBridge.getInstance().ad_close("insert",mLocation);
        AdVideoResquest.getInstance().StateAd(currentPosId, Constants.AD_PALAYOK_ID, Constants.INSERT_ID,mContext,Constants.MEDIA_YOULH);
    }
    @Override
    public void onVideoInit() {
        LogUtils.log("onVideoInit");
    }
    @Override
    public void onVideoLoading() {
        LogUtils.log("onVideoLoading");
    }
    @Override
    public void onVideoReady(long l) {
        LogUtils.log("onVideoReady" + l);
    }
    @Override
    public void onVideoStart() {
        LogUtils.log("onVideoStart");
        YTBridge.getInstance().ad_show("insert");
        // The start report comes from video start, so a non-video interstitial sends no start
        // report.
        AdVideoResquest.getInstance().StateAd(currentPosId,Constants.AD_START_ID, Constants.INSERT_ID,mContext,Constants.MEDIA_YOULH);
    }
    @Override
    public void onVideoPause() {
        LogUtils.log("onVideoPause");
        YTBridge.getInstance().ad_pause("insert");
        // A pause goes to both sinks; AdVideoResquest receives it as AD_SKIP_ID.
        AdVideoResquest.getInstance().StateAd(currentPosId,Constants.AD_SKIP_ID, Constants.INSERT_ID,mContext,Constants.MEDIA_YOULH);
    }
    @Override
    public void onVideoComplete() {
        LogUtils.log("onVideoComplete");
    }
    @Override
    public void onVideoError(AdError adError) {
        LogUtils.log("onVideoError"+adError);
        YTBridge.getInstance().ad_error("insert",adError.getErrorMsg());
        AdVideoResquest.getInstance().TuneUpAd(Constants.INSERT_ID, Constants.FAIL_AD,Constants.MEDIA_YOULH,mContext);
    }
    @Override
    public void onVideoPageOpen() {
        LogUtils.log( "onVideoPageOpen");
    }
    @Override
    public void onVideoPageClose() {
        LogUtils.log("onVideoPageClose");
    }
}
