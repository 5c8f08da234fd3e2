/*
 * Shows a unified banner ad from the imported ad SDK, pinned to the bottom of an Activity, and
 * reports its lifecycle. init replaces any earlier overlay with a RelativeLayout that holds a
 * FrameLayout container, reports a launch, builds the banner through getBanner and loads it. The
 * listener callbacks forward no-ad, exposure and close events to YTBridge under the tag "banner",
 * and to AdVideoResquest using the stored posId. The context, container and banner view are shared
 * state of the singleton, so each init call supersedes the previous one.
 */
package com.sollavio.unity.sdk.tencentad;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.ytBUIS.Constants;

public class BannnerVideo implements UnifiedBannerADListener {
    private static BannnerVideo instance;
    private Activity mContext;
    private  RelativeLayout relativeLayout ;
    private ViewGroup bannerContainer;
    private UnifiedBannerView bv;
    private String posId;
    public static BannnerVideo getInstance() {
        if (instance == null) {
            synchronized (BannnerVideo.class) {
                if (instance == null) {
                    instance = new BannnerVideo();
                }
            }
        }
        return instance;
    }
    /**
     * Each call builds a new bottom-aligned layer and adds it to the Activity; the old layer is
     * emptied and removed from the window.
     */
    public void init(String id, Activity mContext) {
        if (relativeLayout != null){
            relativeLayout.removeAllViews();
            ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
        }
        relativeLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams bannelp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannelp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerContainer = new FrameLayout(mContext);
        relativeLayout.addView(bannerContainer,bannelp);
        // mContext must be set before getBanner, which builds the banner view and its size from
        // it.
        this.mContext = mContext;
        AdVideoResquest.getInstance().TuneUpAd(Constants.BANNER_ID,Constants.LAUNCH_AD,Constants.MEDIA_YOULH,mContext);
        getBanner(id).loadAD();
        mContext.addContentView(relativeLayout,bannelp);
    }
    public void onDestroy(){
        // Only destroys the view; unlike doCloseBanner, it leaves bv set and the container filled.
        if (bv != null) {
            bv.destroy();
        }
    }
    public void doCloseBanner() {
        if (bv != null) {
            if (null != bannerContainer) {
                bannerContainer.removeAllViews();
            }
            bv.destroy();
            // Clearing bv keeps getBanner from destroying this view a second time on the next
            // init.
            bv = null;
        }
    }
    private UnifiedBannerView getBanner(String id) {
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
        // posId is reused by the exposure and close reports.
        this.posId = id;
        bv = new UnifiedBannerView(mContext, id, this);
        bannerContainer.addView(bv, getUnifiedBannerLayoutParams(mContext));
        return bv;
    }
    /**
     * banner宽度为屏幕宽度，高度按 6.4:1 的比例计算
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity activity) {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Example: a 1080 px wide screen gives 1080 / 6.4 = 168.75, which rounds to a 169 px tall
        // banner.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }
    @Override
    public void onNoAD(AdError adError) {
        LogUtils.log("onNoAD" + adError.getErrorCode() + adError.getErrorMsg());
        YTBridge.getInstance().ad_error("banner",adError.getErrorMsg());
        // A no-ad result is reported as FAIL_AD for the banner slot.
        AdVideoResquest.getInstance().TuneUpAd(Constants.BANNER_ID,Constants.FAIL_AD,Constants.MEDIA_YOULH,mContext);
    }
    @Override
    public void onADReceive() {
        LogUtils.log("onADReceive");
    }
    @Override
    public void onADExposure() {
        LogUtils.log("onADExposure");
        YTBridge.getInstance().ad_show("banner");
        // Exposure is what counts as the banner starting; onADReceive only logs.
        AdVideoResquest.getInstance().StateAd(posId,Constants.AD_START_ID,Constants.BANNER_ID,mContext,Constants.MEDIA_YOULH);
    }
    @Override
    public void onADClosed() {
        LogUtils.log("onADClosed");
        YTBridge.getInstance().ad_close("banner");
        // Closing is reported with AD_PALAYOK_ID, the same id the interstitial classes use on
        // close.
        AdVideoResquest.getInstance().StateAd(posId,Constants.AD_PALAYOK_ID,Constants.BANNER_ID,mContext,Constants.MEDIA_YOULH);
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
    public void onADOpenOverlay() {
        LogUtils.log("onADOpenOverlay");
    }
    @Override
    public void onADCloseOverlay() {
        LogUtils.log("onADCloseOverlay");
    }
}
