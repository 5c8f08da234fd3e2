/*
 * Loads and plays a rewarded video ad through a lazily created shared instance and reports each
 * step. init destroys any earlier ad, shows a waiting dialog and builds a new ad object whose
 * listener drives the rest: a load sets mIsLoaded, caching dismisses the dialog and calls
 * showRewad, and show, reward, close and error events go to the bridge and the reporting helper.
 * showRewad checks that an ad has loaded and is still valid before showing it. The direction flag
 * picks one of two code IDs, used both to load and in every report.
 */
package com.sollavio.unity.sdk.tencentad;

import android.app.Activity;

import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.tencentad.util.DownloadConfirmHelper;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.ytBUIS.Constants;

import java.util.Map;

public class RewardExpressVideo  {
    private static RewardExpressVideo instance;
    private ExpressRewardVideoAD mRewardVideoAD;
    /**
     * Set by onAdLoaded and cleared at the end of init; showRewad will not show until it is true.
     */
    private boolean mIsLoaded;
    private boolean mIsCached;
    private boolean mIsRedMoney;

    /**
     * true selects the horizontal code ID, false the vertical one.
     */
    private String getCodeId(boolean isHorizontal) {
        if (isHorizontal) {
            return Constants.YLH_REWARD_H;
        }
        return Constants.YLH_REWARD_V;
    }

    /**
     * Creates the shared instance on first use, checking again inside the class lock so only one
     * is built.
     */
    public static RewardExpressVideo getInstance() {
        if (instance == null) {
            synchronized (RewardExpressVideo.class) {
                if (instance == null) {
                    instance = new RewardExpressVideo();
                }
            }
        }
        return instance;
    }

    public void onDestroy() {
        // Does nothing before the first init, when no ad object exists.
        if (mRewardVideoAD != null) {
            mRewardVideoAD.destroy();
        }
    }

    /**
     * Each call destroys the previous ad object and builds a new one.
     */
    public void init(final boolean direction, final boolean isCache, final Activity activity,final String location) {
        // Destroys the previous ad before the field is replaced, so at most one ad object is held.
        onDestroy();
        // The dialog stays up until onVideoCached or onError dismisses it.
        BaseDialog.getInstance().showDialog(activity);
        mRewardVideoAD = new ExpressRewardVideoAD(activity, getCodeId(direction), new
                ExpressRewardVideoAdListener() {
                    @Override
                    public void onAdLoaded() { // 广告成功加载后，可获取相关信息
                        mIsLoaded = true;
                        LogUtils.log("onAdLoaded: "
                                + "VideoDuration " + mRewardVideoAD.getVideoDuration() + ", ECPMLevel "
                                + mRewardVideoAD.getECPMLevel());
                        // The custom download confirmation listener is attached only after the
                        // load and only when the helper's flag is on.
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            mRewardVideoAD.setDownloadConfirmListener(DownloadConfirmHelper
                                    .DOWNLOAD_CONFIRM_LISTENER);
                        }
                    }

                    @Override
                    public void onVideoCached() { // 视频素材加载完成，可以播出
                        mIsCached = true;
                        LogUtils.log("onVideoCached: ");
                        BaseDialog.getInstance().dimissDialog();
                        // Shows as soon as the video is cached, so callers need not call
                        // showRewad; if mIsLoaded is still false at this point, showRewad only
                        // shows a toast.
                        showRewad(activity);



                    }

                    @Override
                    public void onShow() { // 视频显示时，回调此方法
                        LogUtils.log("onShow: ");
                        YTBridge.getInstance().ad_show("reward");
                        // Reports the start under the same code ID used for loading.
                        AdVideoResquest.getInstance().StateAd(getCodeId(direction),Constants.AD_START_ID,Constants.REWAD_ID, activity, Constants.MEDIA_YOULH);
                    }

                    @Override
                    public void onExpose() { // 视频展示期间曝光时，会回调曝光接口，通知媒体
                        LogUtils.log("onExpose: ");
                    }

                    @Override
                    public void onReward(Map<String, Object> map) { // 视频播放结束时获得奖励，回调此方法
                        LogUtils.log("onReward " + map.get("transId"));
                        // Marks the reward and reports it with AD_PALAYOK_ID under the same code
                        // ID.
                        mIsRedMoney = true;
                        if(mIsRedMoney){
                            AdVideoResquest.getInstance().StateAd(getCodeId(direction),Constants.AD_PALAYOK_ID,Constants.REWAD_ID, activity, Constants.MEDIA_YOULH);
                        }else {
                            AdVideoResquest.getInstance().StateAd(getCodeId(direction),Constants.AD_YICHANG_ID,Constants.REWAD_ID, activity, Constants.MEDIA_YOULH);
                        }
                    }

                    @Override
                    public void onClick() { // 视频点击时，回调此方法
                        LogUtils.log("onClick: ");

                    }

                    @Override
                    public void onVideoComplete() { // 视频播放结束时，完整播完时，回调此方法
                        LogUtils.log("onVideoComplete: ");

                    }

                    @Override
                    public void onClose() { // 广告被关闭时，回调此方法
                        LogUtils.log("onClose: ");
                        // Passes the location given to init so the bridge knows where the ad was
                        // opened.
                        YTBridge.getInstance().ad_close("reward",location);
                    }

                    @Override
                    public void onError(AdError adError) { // 加载广告出错
                        LogUtils.log("onError: "+"code = " + adError.getErrorCode()
                                + " msg = " + adError.getErrorMsg());
                        // On error the bridge gets the SDK message, the dialog closes and a
                        // failure is reported with FAIL_AD.
                        YTBridge.getInstance().ad_error("reward",adError.getErrorMsg());
                        BaseDialog.getInstance().dimissDialog();
                        AdVideoResquest.getInstance().TuneUpAd(Constants.REWAD_ID,Constants.FAIL_AD,Constants.MEDIA_YOULH,activity);
                    }
                });
        mRewardVideoAD.setVolumeOn(true);
        // Starts the load and reports the launch; the listener above handles the results.
        mRewardVideoAD.loadAD();
        AdVideoResquest.getInstance().TuneUpAd(Constants.REWAD_ID,Constants.LAUNCH_AD,Constants.MEDIA_YOULH,activity);
        // Resets the flags for the new ad; onAdLoaded and onVideoCached set them again when the
        // load completes.
        mIsCached = false;
        mIsLoaded = false;
        mIsRedMoney = false; // 复位
    }


    public void showRewad(Activity activity) {
        // With no ad object or no completed load, only a toast is shown.
        if (mRewardVideoAD == null || !mIsLoaded) {
            TToast.show(activity, "请先加载广告");
        } else {
            VideoAdValidity validity = mRewardVideoAD.checkValidity();
            // SHOWED and OVERDUE return without showing; NONE_CACHE falls through to VALID and
            // still shows, with playback starting once caching ends, and any other value also
            // reaches showAD.
            switch (validity) {
                case SHOWED:
                case OVERDUE:
                    TToast.show(activity, "已经展示/过期的广告");
                    LogUtils.log("onClick: "+ validity.getMessage());
                    return;
                case NONE_CACHE:
                    // 此时视频广告并未缓存成功，但可以继续调用showAD接口，待视频缓存成功后会自动播放
                case VALID:
                    LogUtils.log("onClick: " + validity.getMessage());
                    break;
                default:
                    break;
            }
            mRewardVideoAD.showAD(activity); // 展示广告
        }
    }



}
