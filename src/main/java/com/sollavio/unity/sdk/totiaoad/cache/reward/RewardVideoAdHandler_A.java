/*
 * Loads and plays rewarded video ads for one fixed ad slot through the ad SDK, and passes their
 * events to Unity through YTBridge. Callers use the shared instance. showAd stores a location and
 * plays a cached ad, or otherwise starts a load with a waiting dialog that plays the ad once it is
 * cached. The load listener stores the returned ad, attaches show, reward and download listeners,
 * and sets the loaded flag that showAd and showAdNow read. Each close reports to Unity and starts
 * a silent preload, so the load and show cycle repeats.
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
 * 激励视频广告Handler_A
 */
@SuppressWarnings("ALL")
public class RewardVideoAdHandler_A {

    /**
     * Created lazily by getInstance. The public constructor can still build separate instances,
     * and each one keeps its own ad fields.
     */
    private static RewardVideoAdHandler_A instance;

    /**
     * 激励视频广告Handler
     */
    public RewardVideoAdHandler_A() {

    }

    /**
     * Creates the instance on first use. The null check is repeated inside the class lock so that
     * two threads racing on first use do not both construct one.
     */
    public static RewardVideoAdHandler_A getInstance() {
        if (instance == null) {
            synchronized (RewardVideoAdHandler_A.class) {
                if (instance == null) {
                    instance = new RewardVideoAdHandler_A();
                }
            }
        }
        return instance;
    }

    /**
     * 是否请求激励视频为模板广告，请结合实际看选择对应Id
     */
    private boolean mIsExpress = false; //是否请求模板广告
    /**
     * Replaced on every loadRewardAd call with a loader built from that call's Activity.
     */
    private TTAdNative mTTAdNative;
    /**
     * Set true by the cached callback and reset to false when a new ad object arrives. It stays
     * true after a show, so the null check on mttRewardVideoAd is what stops a replay.
     */
    private boolean mIsLoaded = false;
    /**
     * Set while a download started from the ad reports progress, and cleared when the download
     * goes idle.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Holds the ad waiting to be played. It is cleared right after showRewardVideoAd, so this
     * class plays each ad object at most once.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Set by showAd() and read later in onAdClose. A later showAd() call overwrites it before
     * the close of an earlier show arrives.
     */
    private String mLocation;

    /**
     * 获取广告ID
     */
    private String getCodeID() {
        // Handler B reads REWARD_vertical_rit_B instead, so the two handlers request different
        // slots.
        return Constants.REWARD_vertical_rit_A;
    }

    /**
     * 加载广告
     *
     * @param context 上下文
     * @param isShow  是否显示
     */
    public void loadRewardAd(Activity context, boolean isShow) {
        // A fresh loader bound to this Activity is created before every request.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        // With isShow true the caller waits: a dialog appears and the ad plays when cached. With
        // isShow false the call only preloads.
        loadAd(getCodeID(), 1, isShow, context);
    }

    /**
     * 请求广告
     *
     * @param codeId     广告位Id
     * @param rewardType 0：普通激励视频，1：Playable激励视频，2：纯Playable
     * @param isShow     是否显示
     * @param context    上下文
     */
    private void loadAd(final String codeId, int rewardType, boolean isShow, final Activity context) {
        //加载Dialog
        if (isShow) {
            // Every load callback dismisses this dialog when isShow is true, so it closes on
            // success or failure.
            BaseDialog.getInstance().showDialog(context);
        }
        //创建广告请求参数AdSlot
        AdSlot adSlot = null;
        // mIsExpress is false as declared, so the else branch builds the request with only the
        // slot id.
        if (mIsExpress) {
            //个性化模板广告需要传入期望广告view的宽、高，单位dp，
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    //模板广告需要设置期望个性化模板广告的大小,单位dp,激励视频场景，只要设置的值大于0即可
                    .setExpressViewAcceptedSize(500, 500)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .build();
        }

        // 发起模块 流化概率值 请求广告
        AdVideoResquest.getInstance().TuneUpAd(Constants.REWAD_ID,
                Constants.LAUNCH_AD, Constants.MEDIA_SHANJA, context);
        //请求广告，调用激励视频广告异步请求接口
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // The dialog and the busy toast are handled only for a shown load. Unity receives
            // ad_error for silent preloads as well, and the failure is reported to
            // AdVideoResquest. No retry is made, so the next showAd after a failed preload starts
            // a fresh load.
            @Override
            public void onError(int code, String message) {
                if (isShow) {
                    BaseDialog.getInstance().dimissDialog();
                    TToast.show(context, "系统繁忙，请稍后再试！");
                }
                Log.e(Constants.TAG, "Callback --> onError: " + code + ", " + message);
                YTBridge.getInstance().ad_error("reward", message);
                // 发起模块 流化概率值 请求广告失败
                AdVideoResquest.getInstance().TuneUpAd(Constants.REWAD_ID,
                        Constants.FAIL_AD, Constants.MEDIA_SHANJA, context);
            }

            // Marks the held ad playable. For a shown load it plays at once through showAdNow,
            // which needs the ad stored by onRewardVideoAdLoad; without it, only the busy toast
            // appears. Example: showAd with nothing held calls loadRewardAd(true), the dialog
            // shows, then cached fires and showAdNow plays and clears the ad.
            @Override
            public void onRewardVideoCached() {
                if (isShow) {
                    BaseDialog.getInstance().dimissDialog();
                }
                Log.e(Constants.TAG, "RewardVideoAdHandler_A_Callback --> onRewardVideoCached");
                mIsLoaded = true;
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
                //请求成功，对激励视频广告设置监听回调
                Log.e(Constants.TAG, "Callback --> onRewardVideoAdLoad");
                // A new ad is not playable until the cached callback runs. A showAd call in that
                // gap starts another load.
                mIsLoaded = false;
                mttRewardVideoAd = ad;
                // These listeners capture codeId and context from this load call and are attached
                // to each newly delivered ad.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        LogUtils.log("Callback --> rewardVideoAd show");
                        YTBridge.getInstance().ad_show("reward");
                        AdVideoResquest.getInstance().StateAd(codeId,
                                Constants.AD_START_ID, Constants.REWAD_ID, context, Constants.MEDIA_SHANJA);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.log("Callback --> rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.log("Callback --> rewardVideoAd close");
                        // The close event is sent to Unity when the ad closes, rewarded or not,
                        // with the location given to the last showAd() call.
                        YTBridge.getInstance().ad_close("reward", mLocation);
                        // Starts a silent preload of the next ad after each close, so a later
                        // showAd() can usually play at once.
                        loadRewardAd(context, false);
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
                        // The reward result goes only to AdVideoResquest: AD_PALAYOK_ID when
                        // verified, AD_YICHANG_ID otherwise. YTBridge is not told of it here.
                        if (rewardVerify) {
                            AdVideoResquest.getInstance().StateAd(codeId,
                                    Constants.AD_PALAYOK_ID, Constants.REWAD_ID, context, Constants.MEDIA_SHANJA);
                        } else {
                            AdVideoResquest.getInstance().StateAd(codeId,
                                    Constants.AD_YICHANG_ID, Constants.REWAD_ID, context, Constants.MEDIA_SHANJA);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e(Constants.TAG, "Callback --> rewardVideoAd has onSkippedVideo");
                    }
                });
                // In this handler the download events only update mHasShowDownloadActive.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // The flag flips once per active download and is cleared again by onIdle.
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
     * 显示当前激励视频广告，未加载好时先加载再显示
     *
     * @param mContext 当前的Context
     */
    public void showAd(Activity mContext, String location) {
        // The location is stored before either branch, so ad_close receives it even when the ad
        // must load first.
        this.mLocation = location;
        // Example: just after a close, the preload's ad may be held but not yet cached. In that
        // case this takes the else branch and starts a second load with the dialog.
        if (mttRewardVideoAd != null && mIsLoaded) {
            mttRewardVideoAd.showRewardVideoAd(mContext);
            // Dropping the reference makes the next showAd load a new ad instead of replaying this
            // one.
            mttRewardVideoAd = null;
        } else {
            loadRewardAd(mContext, true);
        }
    }

    /**
     * Called from the cached callback of a shown load. It never starts a load itself and only
     * shows the toast when nothing is ready.
     */
    public void showAdNow(Activity mContext) {
        if (mttRewardVideoAd != null && mIsLoaded) {
            mttRewardVideoAd.showRewardVideoAd(mContext);
            mttRewardVideoAd = null;
        } else {
            TToast.show(mContext, "系统繁忙，请稍后再试！");
        }
    }

    /**
     * 获取广告类型字符串
     */
    private String getAdType(int rewardType) {
        // Maps 0, 1 and 2 to labels and any other value to the unknown label. Example: 1 gives
        // "Playable激励视频，type=1".
        switch (rewardType) {
            case 0:
                return "普通激励视频，type=" + rewardType;
            case 1:
                return "Playable激励视频，type=" + rewardType;
            case 2:
                return "纯Playable，type=" + rewardType;
            default:
                return "未知类型+type=" + rewardType;
        }
    }
}
