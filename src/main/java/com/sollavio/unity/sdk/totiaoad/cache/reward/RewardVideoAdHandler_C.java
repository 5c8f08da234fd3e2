/*
 * Loads and shows one rewarded video ad slot through a shared singleton and passes ad events back
 * to the game layer. loadRewardAd creates an ad loader and requests the slot. The load callback
 * keeps the returned ad and attaches its playback and download listeners. The cache callback marks
 * the ad ready and, for a load started by showAd, shows it at once. showAd and showAdNow play the
 * kept ad only when it is both present and marked ready, then drop it; closing an ad reports the
 * stored location and starts a silent preload for the next call.
 */
package com.sollavio.unity.sdk.totiaoad.cache.reward;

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

/**
 * Keeps one shared handler, so the kept ad, the ready flag and the location survive between calls
 * made from different places.
 */
public class RewardVideoAdHandler_C {

    /**
     * Created lazily by getInstance under a class lock.
     */
    private static RewardVideoAdHandler_C instance;

    private TTAdNative mTTAdNative;
    /**
     * Most recently loaded ad; set in the load callback and cleared right after it is shown.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Chooses the slot shape in loadAd; when true, the slot also asks for a 500 by 500 express
     * view.
     */
    private boolean mIsExpress = false;
    /**
     * Ready flag: cleared when an ad object arrives and set when its video is cached, so showing
     * an ad needs both callbacks to have run.
     */
    private boolean mIsLoaded = false;
    /**
     * Set on the first active download event and cleared on idle, so it tracks whether a download
     * is in progress.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * Placement passed to showAd and sent back in ad_close.
     */
    private String mLocation;

    /**
     * Checks twice, outside and inside the lock, so only the first caller builds the instance and
     * later calls skip locking.
     */
    public static RewardVideoAdHandler_C getInstance() {
        if (instance == null) {
            synchronized (RewardVideoAdHandler_C.class) {
                if (instance == null) {
                    instance = new RewardVideoAdHandler_C();
                }
            }
        }
        return instance;
    }

    /**
     * Code ID for this handler's slot, read from the shared constants.
     */
    private String getCodeID() {
        return Constants.REWARD_vertical_rit_C;
    }

    public void loadRewardAd(Activity activity, boolean isShow) {
        // A new ad loader is created for the given activity on every load, including the preload
        // that starts after each close.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        loadAd(getCodeID(), 1, isShow, activity);
    }

    /**
     * isShow marks an on-demand load: it shows a wait dialog, closes it on any callback, shows a
     * toast on failure and plays the ad once it is cached. A preload with false does none of this.
     */
    private void loadAd(final String codeId, int orientation, final boolean isShow, final Activity context) {
        if (isShow) {
            // The wait dialog stays up until one of the three load callbacks dismisses it.
            BaseDialog.getInstance().showDialog(context);
        }
        AdSlot adSlot;
        if (mIsExpress) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setExpressViewAcceptedSize(500, 500)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .build();
        }

        // Report that an ad request was started
        AdVideoResquest.getInstance().TuneUpAd(Constants.REWAD_ID, Constants.LAUNCH_AD, Constants.MEDIA_SHANJA, context);

        // The listener keeps codeId, isShow and context, so every later callback, including the
        // preload started on close, uses the activity of this load.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                if (isShow) {
                    BaseDialog.getInstance().dimissDialog();
                    TToast.show(context, "系统繁忙，请稍后再试！");
                }
                Log.e(Constants.TAG, "Callback --> onError: " + code + ", " + message);
                // The game layer is told of the error on every failure, whether or not the load
                // was on demand.
                YTBridge.getInstance().ad_error("reward", message);

                // Report the failed ad request
                AdVideoResquest.getInstance().TuneUpAd(Constants.REWAD_ID, Constants.FAIL_AD, Constants.MEDIA_SHANJA, context);
            }

            @Override
            public void onRewardVideoCached() {
                if (isShow) {
                    BaseDialog.getInstance().dimissDialog();
                }
                Log.e(Constants.TAG, "RewardVideoAdHandler_C_Callback --> onRewardVideoCached");
                // Set for both kinds of load, so a preloaded ad becomes playable by the next
                // showAd.
                mIsLoaded = true;

                // For an on-demand load, showAdNow plays the ad only if the load callback has
                // already stored the ad object; otherwise it shows the busy toast.
                if (isShow) {
                    mIsLoaded = true;
                    showAdNow(context);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                if (isShow) {
                    BaseDialog.getInstance().dimissDialog();
                }
                Log.e(Constants.TAG, "Callback --> onRewardVideoAdLoad");
                // Reset until onRewardVideoCached runs, so showAd will not play an ad whose video
                // is not cached yet.
                mIsLoaded = false;
                // Replaces any earlier ad that was never shown.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        LogUtils.log("Callback --> rewardVideoAd show");
                        YTBridge.getInstance().ad_show("reward");
                        // Reports the start of playback with this load's code ID.
                        AdVideoResquest.getInstance().StateAd(codeId, Constants.AD_START_ID, Constants.REWAD_ID, context, Constants.MEDIA_SHANJA);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.log("Callback --> rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.log("Callback --> rewardVideoAd close");
                        // Close is reported to the bridge when the ad closes, rewarded or not.
                        YTBridge.getInstance().ad_close("reward", mLocation);

                        // Preload the next ad
                        loadRewardAd(context, false);
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.log("Callback --> rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e(Constants.TAG, "Callback --> rewardVideoAd error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                        Log.e(Constants.TAG, "Callback --> " + logString);
                        // A verified reward is reported with one state ID and a failed check with
                        // another; the amount and name go only to the log.
                        if (rewardVerify) {
                            AdVideoResquest.getInstance().StateAd(codeId, Constants.AD_PALAYOK_ID, Constants.REWAD_ID, context, Constants.MEDIA_SHANJA);
                        } else {
                            AdVideoResquest.getInstance().StateAd(codeId, Constants.AD_YICHANG_ID, Constants.REWAD_ID, context, Constants.MEDIA_SHANJA);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e(Constants.TAG, "Callback --> rewardVideoAd has onSkippedVideo");
                    }
                });
                // Download progress is only logged; the flag is the only state these callbacks
                // change.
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
                        LogUtils.log("onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtils.log("onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        LogUtils.log("onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        LogUtils.log("onInstalled==,fileName=" + fileName + ",appName=" + appName);
                    }
                });
            }
        });
    }


    /**
     * Shows the cached ad if one is ready, otherwise loads one and shows it once cached.
     *
     * @param activity
     */
    public void showAd(final Activity activity, String location) {
        // Stored here because onAdClose reads it later to pass to ad_close, so it must be set
        // before the ad is shown or loaded.
        mLocation = location;
        // Example: after a preload, both the load and cache callbacks have run, so this plays at
        // once. On a first call nothing is kept, so the else branch loads with isShow true and the
        // cache callback plays the ad.
        if (mttRewardVideoAd != null && mIsLoaded) {
            mttRewardVideoAd.showRewardVideoAd(activity);
            // Cleared so the same ad object cannot be shown twice; mIsLoaded stays true, but the
            // null check blocks reuse until a new ad loads.
            mttRewardVideoAd = null;
        } else {
            loadRewardAd(activity, true);
        }
    }

    /**
     * Shows the cached ad if one is ready, otherwise tells the user to try again later.
     *
     * @param activity
     */
    public void showAdNow(final Activity activity) {
        // Unlike showAd, it never starts a load, so calling it from the cache callback cannot
        // start another request.
        if (mttRewardVideoAd != null && mIsLoaded) {
            mttRewardVideoAd.showRewardVideoAd(activity);
            mttRewardVideoAd = null;
        } else {
            TToast.show(activity, "系统繁忙，请稍后再试！");
        }
    }

    /**
     * @param rewardVideoAdType
     * @return a readable description of the reward video ad type
     */
    private String getAdType(int rewardVideoAdType) {

        // Maps type codes 0, 1 and 2 to their labels, and any other code to the unknown-type
        // label, always with the number appended; for example, 1 gives the Playable label followed
        // by type=1.
        String adtype = null;
        switch (rewardVideoAdType) {
            case 0:
                adtype = "普通激励视频，type=" + rewardVideoAdType;
                break;
            case 1:
                adtype = "Playable激励视频，type=" + rewardVideoAdType;
                break;
            case 2:
                adtype = "纯Playable，type=" + rewardVideoAdType;
                break;
            default:
                adtype = "未知类型+type=" + rewardVideoAdType;
        }
        return adtype;
    }
}
