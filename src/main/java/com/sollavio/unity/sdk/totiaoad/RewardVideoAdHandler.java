/*
 * Loads and plays rewarded video ads through the bytedance open ad SDK, all through one shared
 * instance. REWARD_styleAd and REWARD_styleAdNow build the ad loader from the given activity, pick
 * the horizontal or vertical slot constant and call loadAd. They differ only in the show flag:
 * with it, a loading dialog covers the request and the ad plays as soon as it is cached. The load
 * callbacks store the ad and attach play and download listeners, which pass show, close and error
 * events to YTBridge and state events to AdVideoResquest. showAd plays only when an ad has been
 * both stored and marked cached.
 */
package com.sollavio.unity.sdk.totiaoad;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.tencentad.BaseDialog;
import com.sollavio.unity.sdk.totiaoad.config.TTAdManagerHolder;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.ytBUIS.Constants;

public class RewardVideoAdHandler {

    /**
     * Holds the most recently loaded ad until showAd plays it. It is cleared after each show and
     * replaced by every new load.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    private boolean mIsExpress = false; //是否请求模板广告
    private static RewardVideoAdHandler instance;
    /**
     * Set to true by onRewardVideoCached and reset to false by onRewardVideoAdLoad. showAd needs
     * it true as well as a stored ad.
     */
    private boolean mIsLoaded = false ;
    /**
     * Becomes true on the first download progress callback and goes back to false on onIdle.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * Rebuilt from the activity by each REWARD_ entry point. loadAd uses it, so one of those
     * methods must run before any direct loadAd call.
     */
    private TTAdNative mTTAdNative;

    /**
     * Lazily creates one instance with double-checked locking. All callers share its ad and flag
     * fields, so a second load replaces the ad from the first.
     */
    public static RewardVideoAdHandler getInstance(){
        if (instance == null) {
            synchronized (RewardVideoAdHandler.class) {
                if (instance == null) {
                    instance = new RewardVideoAdHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 横竖屏接口
     *   横屏的false为竖屏
     */
    public void REWARD_styleAd(boolean Horizontal,Activity context,final String location) {
        // Loads without showing, so the caller plays the ad later through showAd. Horizontal true
        // picks the horizontal slot with orientation 2, otherwise the vertical slot with
        // orientation 1.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        //具体位置接口
        if (Horizontal)
           loadAd(Constants.REWARD_horizontal_rit, 2,false,context,location);
        else
            loadAd(Constants.REWARD_vertical_rit, 1,false , context,location);
    }

    /**
     * 横竖屏接口
     *   横屏的false为竖屏
     */
    public void REWARD_styleAdNow(boolean Horizontal,Activity context,final String location) {
        // Same as REWARD_styleAd, but passes show as true, so a dialog covers the loading and the
        // ad plays on its own once cached.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        //具体位置接口
        if (Horizontal)
            loadAd(Constants.REWARD_horizontal_rit, 2,true,context,location);
        else
            loadAd(Constants.REWARD_vertical_rit, 1,true , context,location);
    }

    /**
     * 加载广告
     *
     * @param codeId          广告位id
     * @param orientation     视频方向（2为横版视频，1为竖版视频）
     */
    public void loadAd(String codeId, int orientation,boolean show,Activity context,final String location) {
        //加载表现形式
        if (show) {
            // Under the same flag, each load callback (onError, onRewardVideoCached,
            // onRewardVideoAdLoad) dismisses this dialog.
            BaseDialog.getInstance().showDialog(context);
        }

        AdSlot adSlot;
        // In template mode the slot also asks for a 500 by 500 dp ad view.
        if (mIsExpress) {
            //个性化模板广告需要传入期望广告view的宽、高，单位dp，请传入实际需要的大小，
            //比如广告下方拼接logo、适配刘海屏等，需要考虑实际广告大小
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setExpressViewAcceptedSize(500, 500) //期望模板广告view的size,单位dp
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .build();
        }

        // Calls TuneUpAd with LAUNCH_AD before the request. onError makes the matching call with
        // FAIL_AD.
        AdVideoResquest.getInstance().TuneUpAd (Constants.REWAD_ID,Constants.LAUNCH_AD, Constants.MEDIA_SHANJA , context);
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                //加载表现形式

                if (show) {
                    BaseDialog.getInstance().dimissDialog();
                }

                // This path stores no ad and leaves mIsLoaded unchanged. It only passes the SDK
                // message to YTBridge under the reward tag.
                Log.e(Constants.TAG, "Callback --> onError: " + code + ", " + message);
                YTBridge.getInstance().ad_error("reward",message);
                AdVideoResquest.getInstance().TuneUpAd (Constants.REWAD_ID,Constants.FAIL_AD, Constants.MEDIA_SHANJA , context);

            }

            @Override
            public void onRewardVideoCached() {

                if (show) {
                    BaseDialog.getInstance().dimissDialog();
                }
                Log.e(Constants.TAG, "Callback --> onRewardVideoCached");
                // Marks the stored ad as playable. In show mode it plays at once on the same
                // activity, and showAd then clears the stored reference.
                mIsLoaded = true;
                if (show){
                    mIsLoaded = true;
                    showAd(context);
                }
            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {

                if (show) {
                    BaseDialog.getInstance().dimissDialog();
                }
                Log.e(Constants.TAG, "Callback --> onRewardVideoAdLoad");
                // Reset so that a new ad cannot be shown before its own cached callback arrives.
                mIsLoaded = false;
                mttRewardVideoAd = ad;
                // These listeners belong to this ad object only. codeId, context and location are
                // captured from the loadAd call that requested it.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {

                        LogUtils.log("Callback --> rewardVideoAd show");

                        //展示广告
                        YTBridge.getInstance().ad_show("reward");

                        // Calls StateAd with AD_START_ID and this slot id when playback starts.
                        AdVideoResquest.getInstance().StateAd (codeId, Constants.AD_START_ID, Constants.REWAD_ID, context, Constants.MEDIA_SHANJA);
                    }

                    @Override
                    public void onAdVideoBarClick() {

                        LogUtils.log("Callback --> rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        // Passes the location given to loadAd back to YTBridge along with the
                        // close event.
                        LogUtils.log("Callback --> rewardVideoAd close");
                        //关闭广告
                        YTBridge.getInstance().ad_close("reward",location);
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        LogUtils.log("Callback --> rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e(Constants.TAG, "Callback --> rewardVideoAd error");
                    }

                    //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                        Log.e(Constants.TAG, "Callback --> " + logString);

                        // Only a verified reward counts as a completed play.
                        if (rewardVerify) {
                            AdVideoResquest.getInstance().StateAd (codeId, Constants.AD_PALAYOK_ID, Constants.REWAD_ID, context, Constants.MEDIA_SHANJA);
                        } else {
                            // An unverified reward is reported with AD_YICHANG_ID instead,
                            // whatever errorCode holds.
                            AdVideoResquest.getInstance().StateAd (codeId, Constants.AD_YICHANG_ID, Constants.REWAD_ID, context, Constants.MEDIA_SHANJA);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e(Constants.TAG, "Callback --> rewardVideoAd has onSkippedVideo");
                    }
                });
                // Download progress is tracked only through mHasShowDownloadActive. The paused,
                // failed, finished and installed callbacks do nothing.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtils.log("onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
            }
        });
    }

    /**
     * Plays the stored ad on the given activity and drops the reference, so each loaded ad can
     * play only once through here. If no ad is both stored and cached, it shows a toast asking to
     * load first.
     */
    public void showAd(Activity activity){
        if (mttRewardVideoAd != null && mIsLoaded) {
            mttRewardVideoAd.showRewardVideoAd(activity);
            mttRewardVideoAd = null;
        } else {
            TToast.show(activity, "请先加载广告");
        }
    }

    /**
     * 获得广告类型
     *
     * @param type 广告类型值（0普通激励视频，1 Playable激励视频，2纯Playable）
     * @return 广告类型字符串
     */
    private String getAdType(int type) {
        // Maps 0, 1 and 2 to the labels in the doc comment. Any other value, including a negative
        // one, gets the unknown label, and every text ends with the raw value.
        switch (type) {
            case 0:

                return "普通激励视频，type=" + type;
            case 1:

                return "Playable激励视频，type=" + type;
            case 2:

                return "纯Playable，type=" + type;
            default:

                return "未知类型+type=" + type;
        }
    }

}
