/*
 * Shows one native express ad along the bottom of an activity through a lazily created shared
 * instance. loadAd inflates a container layout, adds it over the activity content, configures the
 * loader and requests a single ad, and the ad SDK then calls onLoadSuccess or onNoAD on this
 * object. renderAd keeps the first returned ad in iad2, attaches listeners and starts rendering;
 * only when rendering succeeds is the ad view put into the container and a show reported. Closing
 * the ad reports the close, clears the container and destroys the held ad, so loadAd must run
 * before closeNative, which reads mAdContainer and mContext.
 */
package com.sollavio.unity.sdk.tencentad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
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
import com.sollavio.ytBUIS.Constants;

import java.util.List;

public class NativeExpressVideo implements NativeExpressAD2.AdLoadListener {
    private static NativeExpressVideo instance;
    /**
     * Position ID the cached loader in iad was built with; getIAD compares against it to decide
     * whether the loader can be reused.
     */
    private String currentPosId;
    private NativeExpressAD2 iad;
    /**
     * Ad taken from the latest successful load; replaced on each render and destroyed by
     * onDestroy.
     */
    private NativeExpressADData2 iad2;
    private Activity mContext;
    private RelativeLayout mAdContainer;
    private RelativeLayout.LayoutParams lp1;
    private String mLocation;

    /**
     * Creates the shared instance on first use, checking again inside the class lock so two
     * threads arriving together build only one.
     */
    public static NativeExpressVideo getInstance() {
        if (instance == null) {
            synchronized (NativeExpressVideo.class) {
                if (instance == null) {
                    instance = new NativeExpressVideo();
                }
            }
        }
        return instance;
    }

    /**
     * Each call inflates and adds a new layout to the activity content, in place of the one an
     * earlier call added.
     */
    public void loadAd(String posID, Activity context, String location) {
        //底部
        lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full width, content height and aligned to the parent's bottom, so the inflated layout
        // sits along the bottom edge of the content area.
        lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Detaches the container found by the previous call from its own parent; on the first call
        // mAdContainer is null and nothing is removed.
        if (mAdContainer != null) {
            ((ViewGroup) mAdContainer.getParent()).removeView(mAdContainer);
        }
        // Inflated with a null root, so the view has no layout params of its own and lp1 supplies
        // them when it is added.
        View view = context.getLayoutInflater().inflate(R.layout.native_exprees_layout, null);
        mAdContainer = view.findViewById(R.id.ad_container);
        context.addContentView(view, lp1);
        // Kept for onNoAD and closeNative, which report with this activity and location.
        this.mContext=context;
        this.mLocation = location;
        // Any exception from building, configuring or starting the load is printed and swallowed,
        // and the caller is not told.
        try {
            // Reuses the existing loader when posID matches the previous call.
            iad = getIAD(posID, context);

            getVideoOption();

            iad.setAdSize(0, 0);
            // Reports the load start before the request; onNoAD later reports a failure through
            // the same call with FAIL_AD.
            AdVideoResquest.getInstance().TuneUpAd(Constants.BANNER_ID,Constants.LAUNCH_AD,Constants.MEDIA_YOULH,context);
            // Requests one ad; renderAd uses only the first element of the result.
            iad.loadAd(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies muted autoplay to iad, so iad must already be set, as loadAd does before calling
     * this.
     */
    public void getVideoOption() {
        VideoOption2.Builder builder = new VideoOption2.Builder();
        // 视频广告静音自动播放
        VideoOption2 option = builder.setAutoPlayMuted(true).build();

        iad.setVideoOption2(option);
    }

    private NativeExpressAD2 getIAD(String posID, Activity context) {
        // A new loader is built when the position ID changes or none exists yet; for example "A"
        // then "A" reuses one loader, while "A" then "B" builds a second and records "B". posID
        // must be non-null because equals is called on it.
        if (!posID.equals(currentPosId) || iad == null) {
            iad = new NativeExpressAD2(context, posID, this);
            currentPosId = posID;
        }
        return iad;
    }



    @Override
    public void onLoadSuccess(List<NativeExpressADData2> list) {
        // An empty list is logged with size 0 and renderAd then does nothing.
        LogUtils.log("onLoadSuccess: size " + list.size());
        //加载成功
        renderAd(list);
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtils.log("onNoAD: "+ String.format("onNoAD, error code: %d, error msg: %s",adError.getErrorCode(), adError.getErrorMsg()));
        // Uses the activity saved by loadAd.
        AdVideoResquest.getInstance().TuneUpAd(Constants.BANNER_ID,Constants.FAIL_AD,Constants.MEDIA_YOULH,mContext);

    }

    public void closeNative(){
        // Reports the close with the saved location and a StateAd completion record for
        // currentPosId before the views are cleared and the ad destroyed.
        YTBridge.getInstance().ad_close("banner", mLocation);
        AdVideoResquest.getInstance().StateAd(currentPosId ,Constants.AD_PALAYOK_ID,Constants.BANNER_ID, mContext, Constants.MEDIA_YOULH);
        mAdContainer.removeAllViews();
        onDestroy();
    }

    public void onDestroy() {
        // The null checks let this run before any load or render has happened.
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
        }
        if(iad2!=null){
            iad2.destroy();
        }
    }


    private void renderAd(List<NativeExpressADData2> list) {
        // An empty list leaves the container and the current ad untouched.
        if (list.size() > 0) {
            mAdContainer.removeAllViews();
            iad2 = list.get(0); // 仅拉取一条
            LogUtils.log("renderAd: " +
                    "  eCPM level = " + iad2.getECPMLevel() +
                    "  Video duration: " + iad2.getVideoDuration());

            // The custom download confirmation listener is attached only when the helper's flag is
            // on.
            if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                iad2.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
            }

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
                    LogUtils.log("onRenderSuccess: " + iad2);
                    // The view is added only after rendering succeeds; if getAdView returns null,
                    // the cleared container stays empty and nothing is reported.
                    mAdContainer.removeAllViews();
                    View adView = iad2.getAdView();
                    if (adView != null) {
                        mAdContainer.addView(adView);
                        YTBridge.getInstance().ad_show("banner");
                        AdVideoResquest.getInstance().StateAd(currentPosId ,Constants.AD_START_ID,Constants.BANNER_ID, mContext, Constants.MEDIA_YOULH);
                    }
                }

                @Override
                public void onRenderFail() {
                    LogUtils.log("onRenderFail: " + iad2);

                }

                @Override
                public void onAdClosed() {
                    LogUtils.log("onAdClosed: " + iad2);
                    // A close from the ad itself runs the same path as closeNative.
                    closeNative();
                }
            });
            // Video events are only logged.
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
            // Starts rendering; the outcome arrives through onRenderSuccess or onRenderFail above.
            iad2.render();
        }
    }



}
