/*
 * Loads a unified interstitial as a full-screen ad and shows it once its video is cached. init
 * stores the Activity and location, swaps in a fresh ad through getIAD, applies a default
 * VideoOption, reports a launch, shows the shared loading dialog and starts loadFullScreenAD.
 * onVideoCached dismisses the dialog and calls showAD, while onNoAD dismisses it and reports
 * failure. Playback, close and error events go to YTBridge under the tag "full" and to
 * AdVideoResquest with currentPosId.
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

public class InterstScreenVideo implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {
    private static InterstScreenVideo instance;
    private Activity mContext;
    private  String currentPosId;
    private  String mLocation;
    private  UnifiedInterstitialAD iad;
    public static InterstScreenVideo getInstance() {
        if (instance == null) {
            synchronized (InterstScreenVideo.class) {
                if (instance == null) {
                    instance = new InterstScreenVideo();
                }
            }
        }
        return instance;
    }

    public void init(String id, Activity mContext, String location){
        this.mContext = mContext;
        this.mLocation = location;
        iad = getIAD(id,mContext);
        // setVideoOption reads iad, so it has to follow getIAD.
        setVideoOption();
        AdVideoResquest.getInstance().TuneUpAd(Constants.FULL_ID, Constants.LAUNCH_AD, Constants.MEDIA_YOULH,mContext);
        // The dialog stays up until onVideoCached or onNoAD dismisses it.
        BaseDialog.getInstance().showDialog(mContext);
        iad.loadFullScreenAD();
    }
    public  void showAD(){
        if (iad != null && iad.isValid()) {
            // Full-screen display is given the Activity stored by init.
            iad.showFullScreenAD(mContext);
        } else {
            TToast.show(mContext,"系统繁忙，请稍后再试！");
        }
    }
    public void close(){
        if (iad != null) {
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
     * The old ad is always closed and destroyed, and a new object is built in its place.
     */
    private UnifiedInterstitialAD getIAD(String id,Activity activity){
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        if (!id.equals(currentPosId) || iad == null) {
            iad = new UnifiedInterstitialAD(activity,id, this);
            // currentPosId set here is the id that every state report below uses.
            currentPosId = id;
        }
        return iad;
    }
    @Override
    public void onADReceive() {
        // This only attaches the media listener, which enables the onVideoStart, onVideoPause and
        // onVideoError reports; unlike the express variant, nothing is shown yet.
        if (iad.getAdPatternType() == 2) { // 广告为视频的情况下设置视频回调
            iad.setMediaListener(this);
        }
    }
    @Override
    public void onVideoCached() {
        LogUtils.log("onVideoCached");
        BaseDialog.getInstance().dimissDialog();
        // Display waits for the cached video, so the loading dialog covers the whole download.
        showAD();
    }
    @Override
    public void onNoAD(AdError adError) {
        LogUtils.log("onNoADonError: code = " + adError.getErrorCode() + " msg = " + adError.getErrorMsg());
        // Dismissing first keeps the loading dialog from staying on screen after a failed load.
        BaseDialog.getInstance().dimissDialog();
        YTBridge.getInstance().ad_error("full",adError.getErrorMsg());
        AdVideoResquest.getInstance().TuneUpAd(Constants.FULL_ID, Constants.FAIL_AD,Constants.MEDIA_YOULH,mContext);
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
        // The close event carries the location given to init back through YTBridge.
        YTBridge.getInstance().ad_close("full",mLocation);
        AdVideoResquest.getInstance().StateAd(currentPosId, Constants.AD_PALAYOK_ID, Constants.FULL_ID,mContext,Constants.MEDIA_YOULH);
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
        YTBridge.getInstance().ad_show("full");
        // Start is reported on video start, with AD_START_ID.
        AdVideoResquest.getInstance().StateAd(currentPosId,Constants.AD_START_ID, Constants.FULL_ID,mContext,Constants.MEDIA_YOULH);
    }
    @Override
    public void onVideoPause() {
        LogUtils.log("onVideoPause");
        YTBridge.getInstance().ad_pause("full");
        // A pause is reported to AdVideoResquest with AD_SKIP_ID.
        AdVideoResquest.getInstance().StateAd(currentPosId,Constants.AD_SKIP_ID, Constants.FULL_ID,mContext,Constants.MEDIA_YOULH);
    }
    @Override
    public void onVideoComplete() {
        LogUtils.log("onVideoComplete");
    }
    @Override
    public void onVideoError(AdError adError) {
        LogUtils.log("onVideoError"+adError);
        YTBridge.getInstance().ad_error("full",adError.getErrorMsg());
        // A video error reports FAIL_AD for the full slot, the same as a no-ad result.
        AdVideoResquest.getInstance().TuneUpAd(Constants.FULL_ID, Constants.FAIL_AD,Constants.MEDIA_YOULH,mContext);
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
