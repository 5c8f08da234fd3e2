/*
 * Runs one express video ad slot as a single shared object, using the ad SDK's NativeExpressAD2
 * and the position id from getCodeId. loadAd attaches a fresh container to the activity and
 * requests one ad. The SDK then calls onLoadSuccess, which passes the list to renderAd, and a
 * successful render puts the ad on screen at once only if that load was made with isShow true.
 * showADHengfu shows an ad that is already rendered, or starts a load that shows the ad when it
 * arrives. Closing destroys the ad and preloads the next one hidden, and every method works on the
 * same container, current ad and flags.
 */
package com.sollavio.unity.sdk.tencentad.cache.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.MediaEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;
import com.sollavio.sdk.R;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.tencentad.util.DownloadConfirmHelper;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.ytBUIS.Constants;

import java.util.List;

public class NativeExpressVideo_A implements NativeExpressAD2.AdLoadListener {


    /**
     * Holds the ad view inside the inflated layout; each loadAd replaces it, and show, close and
     * render empty it first.
     */
    private RelativeLayout mAdContainer;

    /**
     * Loader that has this object as its load listener; it is reused across loads while the
     * position id stays the same.
     */
    private NativeExpressAD2 iad;

    /**
     * The one ad loaded or shown now; it is null before the first success and after close or
     * destroy, and the show methods test it.
     */
    private NativeExpressADData2 iad2;
    private static NativeExpressVideo_A instance;
    /**
     * Position id that the loader in iad was built for; getIAD compares against it to decide
     * whether to reuse the loader.
     */
    private String currentPosId;

    /**
     * Activity from the latest loadAd, used for reports, toasts and the reload after a close.
     */
    private Activity mContext;
    private LinearLayout.LayoutParams lp1;
    /**
     * Scene given to showADHengfu and passed back to the bridge on close; it stays null until a
     * show with a scene happens.
     */
    private String mLocation;
    /**
     * Set by each loadAd; decides whether a successful render shows the ad straight away.
     */
    private boolean mIsShow;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static NativeExpressVideo_A getInstance() {
        if (instance == null) {
            synchronized (NativeExpressVideo_A.class) {
                if (instance == null) {
                    instance = new NativeExpressVideo_A();
                }
            }
        }
        return instance;
    }

    private String getCodeId() {
        return Constants.YLH_HENGFU_A;
    }


    public void loadAd(Activity activity, boolean isShow) {
        // Every call inflates a new layout and adds it to the activity, in place of the container
        // an earlier load added.
        if (mAdContainer != null) {
            ((ViewGroup) mAdContainer.getParent()).removeView(mAdContainer);
        }
        // The added layout spans the activity's width and takes only the height its content needs.
        lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //这里的R是项目里面的，不是示例代码里面的
        View view = activity.getLayoutInflater().inflate(R.layout.native_exprees_layout, null);
        //ad_container是个布局
        mAdContainer = view.findViewById(R.id.ad_container);
        activity.addContentView(view, lp1);


        mContext = activity;
        mIsShow = isShow;

        // Any exception from building or requesting is printed and swallowed, so the caller gets
        // no signal of it.
        try {
            iad = getIAD(getCodeId(), activity);
            // The muted autoplay option goes onto the loader before the request is made.
            getVideoOption();
            iad.setAdSize(375, 0);
            AdVideoResquest.getInstance().TuneUpAd(Constants.NATIVE_ID, Constants.LAUNCH_AD, Constants.MEDIA_YOULH, mContext);
            // Asks for one ad; the result comes back to onLoadSuccess or onNoAD here, because this
            // object was given as the listener.
            iad.loadAd(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getVideoOption() {
        VideoOption2 videoOption = new VideoOption2.Builder()
                .setAutoPlayMuted(true)
                .build();
        iad.setVideoOption2(videoOption);
    }

    /**
     * A loader is built only when none exists or the id differs. Example: on the first call
     * currentPosId is null, so equals is false and a loader is made. getCodeId always returns the
     * same constant, so later calls reuse that loader, which keeps the activity it was first built
     * with.
     */
    private NativeExpressAD2 getIAD(String posId, Activity activity) {
        if (!posId.equals(currentPosId) || iad == null) {
            iad = new NativeExpressAD2(activity, posId, this);
            currentPosId = posId;
        }
        return iad;
    }

    @Override
    public void onLoadSuccess(List<NativeExpressADData2> list) {
        LogUtils.log("onLoadSuccess: size " + list.size());
        renderAd(list);
    }

    /**
     * 没有广告
     */
    @Override
    public void onNoAD(AdError adError) {
        // Reports the failure to the game side through the bridge and logs a FAIL_AD event; iad2
        // is left untouched, so an older ad can still be shown.
        LogUtils.log("onNoAD: " + String.format("onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
        YTBridge.getInstance().ad_error("banner", "广告加载失败");
        AdVideoResquest.getInstance().TuneUpAd(Constants.NATIVE_ID, Constants.FAIL_AD, Constants.MEDIA_YOULH, mContext);
    }

    /**
     * 关闭广告
     */
    public void closeNative() {
        YTBridge.getInstance().ad_close("banner", mLocation);
        AdVideoResquest.getInstance().StateAd(currentPosId, Constants.AD_PALAYOK_ID, Constants.NATIVE_ID, mContext, Constants.MEDIA_YOULH);

        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
        }
        // The reload runs only when an ad existed, so a second close in a row reports again but
        // starts no load. Passing isShow false keeps the next ad rendered but off screen until
        // showADHengfu.
        if (null != iad2) {
            iad2.destroy();
            iad2 = null;
            loadAd(mContext, false);
        }
    }

    /**
     * Tears down the same way as closeNative but sends no report and starts no reload.
     */
    public void onDestroy() {
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
        }
        if (null != iad2) {
            iad2.destroy();
            iad2 = null;
        }
    }

    private void renderAd(List<NativeExpressADData2> ads) {
        // An empty list changes nothing, and only the first ad is kept even if more arrive.
        if (ads.size() > 0) {
            mAdContainer.removeAllViews();
            // The older ad that iad2 held is destroyed before it is replaced.
            if (null != iad2) {
                iad2.destroy();
            }
            iad2 = ads.get(0);
            LogUtils.log("renderAd:   eCPM level = " + iad2.getECPMLevel() + "  Video duration: " + iad2.getVideoDuration());
            if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) { // 如果选择了使用自定义样式，请做如下设置
                iad2.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
            }

            // These callbacks read the iad2 field when they fire, so they log whichever ad is
            // current then, not always the one they were set on.
            iad2.setAdEventListener(new AdEventListener() {
                @Override
                public void onClick() {
                    LogUtils.log("onClick: " + iad2);
                }

                @Override
                public void onExposed() {
                    LogUtils.log("onImpression: ");
                }

                @Override
                public void onRenderSuccess() {
                    LogUtils.log("--NativeExpressVideo_A_cache_onRenderSuccess");
                    // Only a load made with isShow true displays on render; a preload stays
                    // hidden.
                    if (mIsShow) {
                        showADHengfuNow();
                    }
                }

                @Override
                public void onRenderFail() {
                    LogUtils.log("onRenderFail: " + iad2);
                }

                @Override
                public void onAdClosed() {
                    LogUtils.log("onAdClosed: " + iad2);
                    // A close from the SDK goes through closeNative, so it is reported and
                    // followed by a hidden reload.
                    closeNative();
                }
            });
            iad2.setMediaListener(new MediaEventListener() {
                @Override
                public void onVideoCache() {
                    LogUtils.log("onVideoCache: " + iad2);
                }

                @Override
                public void onVideoStart() {
                    LogUtils.log("onVideoStart: " + iad2);
                }

                @Override
                public void onVideoResume() {
                    LogUtils.log("onVideoResume: " + iad2);
                }

                @Override
                public void onVideoPause() {
                    LogUtils.log("onVideoPause: " + iad2);
                }

                @Override
                public void onVideoComplete() {
                    LogUtils.log("onVideoComplete: " + iad2);
                }

                @Override
                public void onVideoError() {
                    LogUtils.log("onVideoError: " + iad2);
                }
            });
            iad2.render(); //调用render方法后sdk才会开始渲染广告
        }
    }

    /**
     * 显示广告
     */
    public void showADHengfuNow() {
        // Reached from the render callback; unlike showADHengfu it never starts a load, and it
        // shows a toast when no view is ready.
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
        }
        if (iad2 != null && iad2.getAdView() != null) {
            mAdContainer.addView(iad2.getAdView());
            YTBridge.getInstance().ad_show("banner");
            AdVideoResquest.getInstance().StateAd(currentPosId, Constants.AD_START_ID, Constants.NATIVE_ID, mContext, Constants.MEDIA_YOULH);

        } else {//广告加载失败
            TToast.show(mContext, "系统繁忙，请稍后再试！");
        }
    }

    /**
     * 显示广告
     */
    public void showADHengfu(Activity activity, String scene) {
        // The scene is stored before the check, so a later close report carries it even when the
        // ad has to load first.
        mLocation = scene;
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
        }
        if (iad2 != null && iad2.getAdView() != null) {
            mAdContainer.addView(iad2.getAdView());
            YTBridge.getInstance().ad_show("banner");
            AdVideoResquest.getInstance().StateAd(currentPosId, Constants.AD_START_ID, Constants.NATIVE_ID, mContext, Constants.MEDIA_YOULH);
        } else {//广告加载失败
            // With no ready ad, it loads with isShow true so that onRenderSuccess shows the ad
            // through showADHengfuNow.
            loadAd(activity, true);
        }
    }
}
