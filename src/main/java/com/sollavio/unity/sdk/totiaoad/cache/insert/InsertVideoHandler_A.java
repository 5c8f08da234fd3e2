/*
 * Caches one interstitial express ad in a lazily created singleton. showInsert shows it if it has
 * rendered and is unshown. Otherwise it loads with isShow true, and the ad appears once rendering
 * succeeds. Dismissing the ad reports the close to Unity with the stored location, then silently
 * loads the next one. Each stage is also reported through YTBridge and AdVideoResquest.
 */
package com.sollavio.unity.sdk.totiaoad.cache.insert;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.tencentad.BaseDialog;
import com.sollavio.unity.sdk.totiaoad.config.TTAdManagerHolder;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.ytBUIS.Constants;

import java.util.List;

/**
 * 插屏广告Handler_A：缓存一条插屏模板广告；展示时有缓存直接播放，否则加载并在渲染成功后播放
 */
public class InsertVideoHandler_A {
    private static InsertVideoHandler_A instance;

    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;
    // 渲染成功且尚未展示
    private boolean mIsLoaded = false;
    /**
     * Set on each showInsert and sent with the dismiss event, so it names the most recent show
     * request.
     */
    private String mLocation;

    public static InsertVideoHandler_A getInstance() {
        if (instance == null) {
            synchronized (InsertVideoHandler_A.class) {
                if (instance == null) {
                    instance = new InsertVideoHandler_A();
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
        return Constants.INSERT_rit_A;
    }

    /**
     * 加载广告
     *
     * @param isShow 加载完成后是否立即展示
     */
    public void loadAdInsert(final Activity context, final boolean isShow) {
        if (isShow) {
            BaseDialog.getInstance().showDialog(context);
        }
        final String codeId = getCodeID();
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 300)
                .build();
        AdVideoResquest.getInstance().TuneUpAd(Constants.INSERT_ID, Constants.LAUNCH_AD, Constants.MEDIA_SHANJA, context);
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (isShow) {
                    BaseDialog.getInstance().dimissDialog();
                    TToast.show(context, "系统繁忙，请稍后再试！");
                }
                YTBridge.getInstance().ad_error("insert", message);
                AdVideoResquest.getInstance().TuneUpAd(Constants.INSERT_ID, Constants.FAIL_AD, Constants.MEDIA_SHANJA, context);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    // An empty result goes through onError. It dismisses the dialog, shows the
                    // toast, reports ad_error, and sends a fail report, the same as a load error.
                    onError(-1, "广告加载失败");
                    return;
                }
                // A newly loaded ad cannot be shown until onRenderSuccess sets the flag.
                mIsLoaded = false;
                mTTAd = ads.get(0);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        YTBridge.getInstance().ad_show("insert");
                        AdVideoResquest.getInstance().StateAd(codeId, Constants.AD_START_ID, Constants.INSERT_ID, context, Constants.MEDIA_SHANJA);
                    }

                    @Override
                    public void onAdDismiss() {
                        YTBridge.getInstance().ad_close("insert", mLocation);
                        AdVideoResquest.getInstance().StateAd(codeId, Constants.AD_PALAYOK_ID, Constants.INSERT_ID, context, Constants.MEDIA_SHANJA);
                        // 关闭后静默缓存下一条
                        loadAdInsert(context, false);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (isShow) {
                            BaseDialog.getInstance().dimissDialog();
                        }
                        // The flag is set before show(), which clears it again straight away when
                        // isShow is true.
                        mIsLoaded = true;
                        if (isShow) {
                            show(context);
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (isShow) {
                            BaseDialog.getInstance().dimissDialog();
                        }
                        // A render failure leaves mIsLoaded false, so the next showInsert loads
                        // again.
                        YTBridge.getInstance().ad_error("insert", msg);
                    }
                });
                mTTAd.render();
            }
        });
    }

    /**
     * 展示广告，location 随关闭回调给 Unity
     */
    public void showInsert(Activity context, String location) {
        mLocation = location;
        // mTTAd exists as soon as the ad loads, but it is showable only after a successful render
        // and only once.
        if (mTTAd != null && mIsLoaded) {
            show(context);
        } else {
            loadAdInsert(context, true);
        }
    }

    // 每条广告只播放一次
    private void show(Activity context) {
        // Clearing the flag first makes the next showInsert load a new ad instead of reshowing
        // this one.
        mIsLoaded = false;
        mTTAd.showInteractionExpressAd(context);
    }
}
