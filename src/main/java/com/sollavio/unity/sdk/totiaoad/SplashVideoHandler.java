/*
 * Shows a splash ad at start-up and then moves on to YTHLActivity. SPLASH_styleAd stores the
 * caller's container, builds the ad loader from the activity and requests the splash slot with a
 * timeout. A load error, a timeout, a missing view or container, a finishing activity, a skip and
 * the time-over event each start YTHLActivity and finish the splash activity. A loaded ad's view
 * goes into the stored container, and its show, skip and time-over events are passed to
 * AdVideoResquest. onDestroy empties that container.
 */
package com.sollavio.unity.sdk.totiaoad;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.sollavio.unity.sdk.YTHLActivity;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.totiaoad.config.TTAdManagerHolder;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.ytBUIS.Constants;

public class SplashVideoHandler {

    private boolean mIsExpress = false;
    /**
     * Passed to loadSplashAd as the timeout in milliseconds. If no ad arrives within it, onTimeout
     * leaves for the main activity.
     */
    private static final int AD_TIME_OUT = 3000;
    private static SplashVideoHandler instance;
    /**
     * Set by each SPLASH_styleAd call and read by onSplashAdLoad and onDestroy. It stays null
     * until the first call.
     */
    private FrameLayout mSplashContainer;
    /**
     * Lazily creates one shared instance, so its container and loader fields carry over from one
     * splash call to the next.
     */
    public static SplashVideoHandler getInstance(){
        if (instance == null) {
            synchronized (SplashVideoHandler.class) {
                if (instance == null) {
                    instance = new SplashVideoHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Finishing the splash activity right after starting YTHLActivity takes it off the back stack,
     * so pressing back does not return to the splash.
     */
    public void goToMainActivity(Activity context) {
        Intent intentMain =  new Intent(context, YTHLActivity.class);
        context.startActivity(intentMain);
        context.finish();
    }
    public void onDestroy() {
        // Does nothing before the first SPLASH_styleAd, while no container is stored.
        if(mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
    }

    /**
     * 开屏函数
     * @param context 当前Activity
     */
    public void SPLASH_styleAd(boolean isHalf,Activity context,FrameLayout mContainer) {
        // The container must be stored before loading, because the load callback reads this field
        // rather than a parameter.
        mSplashContainer = mContainer;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        loadSplashAd(isHalf,context);
    }

    private TTAdNative mTTAdNative;
    private void loadSplashAd(boolean mIsHalfSize,Activity context) {
        //创建广告请求参数AdSlot
        final AdSlot adSlot;
        // Template mode asks for a 1080 by 1920 view. The other mode passes the same numbers as
        // the accepted image size.
        if (mIsExpress) {
            //个性化模板渲染开屏
            float expressViewWidth = 1080;
            float expressViewHeight = 1920;
            adSlot = new AdSlot.Builder()
                    .setCodeId(Constants.SPLASH_rit)
                    //模板广告需要设置期望个性化模板广告的大小,单位dp,代码位是否属于个性化模板广告，请在穿山甲平台查看
                    .setExpressViewAcceptedSize(expressViewWidth,expressViewHeight)
                    .build();
        } else {
            //个性化非模板渲染开屏
            adSlot = new AdSlot.Builder()
                    .setCodeId(Constants.SPLASH_rit)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }
        // Calls TuneUpAd with LAUNCH_AD. Only onError follows up with FAIL_AD, and onTimeout makes
        // no such call.
        AdVideoResquest.getInstance().TuneUpAd (Constants.OPEN_ID,Constants.LAUNCH_AD, Constants.MEDIA_SHANJA , context);
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // String.valueOf turns a null message into the text null, so the log call still
                // gets a string.
                LogUtils.log(String.valueOf(message));
                TToast.show(context, message);
                goToMainActivity(context);

                AdVideoResquest.getInstance().TuneUpAd (Constants.OPEN_ID,Constants.FAIL_AD, Constants.MEDIA_SHANJA , context);
            }

            @Override
            public void onTimeout() {
                TToast.show(context, "开屏广告加载超时");

                goToMainActivity(context);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                LogUtils.log("开屏广告请求成功");
                // A null ad returns before any navigation or listener setup.
                if (ad == null) {
                    return;
                }

                View view = ad.getSplashView();
                // Full and half size alike show the view in the caller's container, which sets its
                // size. Falls back to the main activity when there is no view, no container, or the
                // activity is already finishing.
                if (view != null && mSplashContainer != null && ! context.isFinishing()) {
                    // Made visible in case the caller hid the container. Old children are then
                    // removed, so only this ad's view remains.
                    mSplashContainer.setVisibility(View.VISIBLE);
                    //把开屏视图添加到容器中
                    mSplashContainer.removeAllViews();
                    mSplashContainer.addView(view);
                } else {
                    // The listeners below are still attached after this fallback.
                    goToMainActivity(context);
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtils.log("onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtils.log("onAdShow");
                        // Reports AD_START_ID with the splash slot and OPEN_ID.
                        AdVideoResquest.getInstance().StateAd (Constants.SPLASH_rit, Constants.AD_START_ID, Constants.OPEN_ID, context, Constants.MEDIA_SHANJA);
                    }

                    @Override
                    public void onAdSkip() {
                        LogUtils.log("onAdSkip");
                        // Skip and time-over both leave the splash. Skip reports AD_SKIP_ID, while
                        // time-over reports AD_PALAYOK_ID, the same id a verified reward play
                        // uses.
                        goToMainActivity(context);

                        AdVideoResquest.getInstance().StateAd (Constants.SPLASH_rit, Constants.AD_SKIP_ID, Constants.OPEN_ID, context, Constants.MEDIA_SHANJA);
                    }

                    @Override
                    public void onAdTimeOver() {
                        LogUtils.log("onAdTimeOver");
                        goToMainActivity(context);

                        AdVideoResquest.getInstance().StateAd (Constants.SPLASH_rit, Constants.AD_PALAYOK_ID, Constants.OPEN_ID, context, Constants.MEDIA_SHANJA);
                    }
                });
                //下载类广告
                if (ad.getInteractionType() == 4) {
                    // Attached only when getInteractionType returns 4. hasShow belongs to this
                    // listener and turns true on the first progress callback, and the other
                    // callbacks do nothing.
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }
}
