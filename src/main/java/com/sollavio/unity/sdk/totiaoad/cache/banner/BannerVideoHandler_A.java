/*
 * Caches one rendered banner in a lazily created singleton. showBanner shows the cached view, or
 * else loads with isShow true so the banner appears as soon as it renders. Each stage (request,
 * failure, show, close) is reported to Unity through YTBridge and to AdVideoResquest. closeNative
 * removes and destroys the shown banner, then silently loads the next one. That keeps one banner
 * ready between shows.
 */
package com.sollavio.unity.sdk.totiaoad.cache.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.sollavio.sdk.R;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.tencentad.BaseDialog;
import com.sollavio.unity.sdk.totiaoad.config.TTAdManagerHolder;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.ytBUIS.Constants;

import java.util.List;

/**
 * Banner广告Handler_A：缓存一条渲染好的 banner；展示时放进页面底部的容器，关闭时移除并静默缓存下一条
 */
public class BannerVideoHandler_A {
    private static BannerVideoHandler_A instance;

    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;
    private RelativeLayout mExpressContainer;
    private Activity mContainerActivity;
    // 渲染好的广告视图
    private View mAdView;
    /**
     * True only between show() and closeNative(); it guards against closing twice.
     */
    private boolean mIsShowing = false;
    private String mLocation;

    public static BannerVideoHandler_A getInstance() {
        if (instance == null) {
            synchronized (BannerVideoHandler_A.class) {
                if (instance == null) {
                    instance = new BannerVideoHandler_A();
                }
            }
        }
        return instance;
    }

    /**
     * 获取广告ID
     */
    protected String getCodeID() {
        // Subclasses override only this to load from another ad slot.
        return Constants.BANNER_rit_A;
    }

    /**
     * 加载广告
     *
     * @param isShow 渲染成功后是否立即展示
     */
    public void loadAdBanner(final Activity context, final boolean isShow) {
        // The loading dialog appears only for a user-triggered load; silent preloads show nothing.
        if (isShow) {
            BaseDialog.getInstance().showDialog(context);
        }
        final String codeId = getCodeID();
        // A fresh ad loader is created on each load from the given activity.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(375, 75)
                .build();
        // The launch report is sent before the load starts, and a fail report follows in onError.
        AdVideoResquest.getInstance().TuneUpAd(Constants.BANNER_ID, Constants.LAUNCH_AD, Constants.MEDIA_SHANJA, context);
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (isShow) {
                    BaseDialog.getInstance().dimissDialog();
                    TToast.show(context, "系统繁忙，请稍后再试！");
                }
                YTBridge.getInstance().ad_error("banner", message);
                AdVideoResquest.getInstance().TuneUpAd(Constants.BANNER_ID, Constants.FAIL_AD, Constants.MEDIA_SHANJA, context);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result returns without reporting, so mAdView keeps whatever it held.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The old view is cleared first, so showBanner loads again until the new ad has
                // rendered.
                mAdView = null;
                mTTAd = ads.get(0);
                // 30 * 1000 = 30000 ms, so the banner rotates every 30 seconds.
                mTTAd.setSlideIntervalTime(30 * 1000);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        YTBridge.getInstance().ad_show("banner");
                        AdVideoResquest.getInstance().StateAd(codeId, Constants.AD_START_ID, Constants.BANNER_ID, context, Constants.MEDIA_SHANJA);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (isShow) {
                            BaseDialog.getInstance().dimissDialog();
                        }
                        YTBridge.getInstance().ad_error("banner", msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The dialog is dismissed before show(), so the banner does not appear
                        // under the loading dialog.
                        if (isShow) {
                            BaseDialog.getInstance().dimissDialog();
                        }
                        mAdView = view;
                        if (isShow) {
                            show(context);
                        }
                    }
                });
                mTTAd.render();
            }
        });
    }

    /**
     * 展示广告，location 随关闭回调给 Unity
     */
    public void showBanner(Activity context, String location) {
        // Stored before any load, so the location reaches Unity when this banner is later closed.
        mLocation = location;
        if (mAdView != null) {
            show(context);
        } else {
            loadAdBanner(context, true);
        }
    }

    /**
     * 关闭正在展示的广告
     */
    public void closeNative(Activity context) {
        // Calling close when nothing is shown does nothing, so no close is reported twice.
        if (!mIsShowing) {
            return;
        }
        mIsShowing = false;
        YTBridge.getInstance().ad_close("banner", mLocation);
        AdVideoResquest.getInstance().StateAd(getCodeID(), Constants.AD_PALAYOK_ID, Constants.BANNER_ID, context, Constants.MEDIA_SHANJA);
        mExpressContainer.removeAllViews();
        mTTAd.destroy();
        mTTAd = null;
        mAdView = null;
        // Preloading with isShow false keeps the next banner ready without putting it on screen.
        loadAdBanner(context, false);
    }

    // 容器放在页面底部，每个页面一个
    private void show(Activity context) {
        if (mExpressContainer != null) {
            // This clears the container that belongs to the previous activity before the reference
            // is replaced. The view is therefore detached from its old parent before addView
            // below.
            mExpressContainer.removeAllViews();
        }
        // A new bottom-aligned container is inflated only when the activity changes, so repeated
        // shows in one activity reuse it.
        if (mContainerActivity != context) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mExpressContainer = (RelativeLayout) context.getLayoutInflater().inflate(R.layout.native_exprees_layout, null);
            context.addContentView(mExpressContainer, params);
            mContainerActivity = context;
        }
        mExpressContainer.addView(mAdView);
        mIsShowing = true;
    }
}
