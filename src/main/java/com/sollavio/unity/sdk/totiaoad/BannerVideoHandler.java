/*
 * Shows one banner ad pinned to the bottom of the activity, inside a container that is added on
 * top of the existing content. BANNER_styleAd inflates a new container, creates an ad loader and
 * calls loadExpressAd, which requests one ad; the load callback destroys the previously held ad,
 * sets a slide interval and starts rendering. Only a successful render places the ad view in the
 * container. Show and dislike callbacks report to YTBridge and AdVideoResquest using the code id
 * saved by the latest BANNER_styleAd call. All calls share the fields of one lazily created
 * instance, so a new banner request replaces the old one rather than adding a second.
 */
package com.sollavio.unity.sdk.totiaoad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.sollavio.sdk.R;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.totiaoad.config.TTAdManagerHolder;
import com.sollavio.unity.sdk.totiaoad.dialog.DislikeDialog;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.ytBUIS.Constants;

import java.util.List;

public class BannerVideoHandler {
  /**
   * Set just before render starts; the render callbacks log the milliseconds elapsed since then.
   */
  private long startTime = 0;
  private TTAdNative mTTAdNative;
  /**
   * Container from the most recently inflated layout. The ad view is put here on a successful
   * render and cleared on error, dislike and destroy.
   */
  private RelativeLayout mExpressContainer;
  private TTNativeExpressAd mTTAd;
  private RelativeLayout relativeLayout;
  private boolean mHasShowDownloadActive = false;
  private String mCodeId;//横幅广告的代码位
  private static BannerVideoHandler instance;

  /**
   * Creates the instance on the first call. The second null check inside the lock stops two
   * threads that both saw null from each creating one.
   */
  public static BannerVideoHandler getInstance() {
    if (instance == null) {
      synchronized (BannerVideoHandler.class) {
        if (instance == null) {
          instance = new BannerVideoHandler();
        }
      }
    }
    return instance;
  }

  /**
   * Each call inflates and attaches a new container view to the activity, in place of the one an
   * earlier call attached.
   */
  public void BANNER_styleAd(String rid, int adWidth, int adHeight, final Activity context) {
    // Kept in a field because the show and dislike callbacks fire later and report this id. A
    // later call changes the id reported for an ad that is still showing.
    mCodeId = rid;
    // Full width, wrapped height, pinned to the bottom of the content area.
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    // On the first call the field is null and nothing is detached. On later calls the previous
    // container is taken out of its parent before a new layout is inflated.
    if (mExpressContainer != null) {
      ((ViewGroup) mExpressContainer.getParent()).removeView(mExpressContainer);
    }
    View view = context.getLayoutInflater().inflate(R.layout.native_exprees_layout,null);
    mExpressContainer = view.findViewById(R.id.ad_container);
    // addContentView adds the layout over the current content instead of replacing it, laid out
    // with the bottom-aligned params above.
    context.addContentView(view,params);
    // A new loader is created on every call, bound to the activity that was passed in.
    mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
    loadExpressAd(rid, adWidth, adHeight,context);
  }

  private void loadExpressAd(String codeId, int adWidth, int adHeight, final Activity context) {
    // Clears any view left from an earlier ad before the new request is made.
    mExpressContainer.removeAllViews();
    // Asks for exactly one ad. The caller's width and height go unchanged to the SDK as the
    // accepted express size.
    AdSlot adSlot = new AdSlot.Builder()
      .setCodeId(codeId)
      .setAdCount(1)
      .setExpressViewAcceptedSize(adWidth,adHeight)
      .build();
    // Reports the attempt before the request is sent. onError reports the failure under the same
    // banner id.
    AdVideoResquest.getInstance().TuneUpAd(Constants.BANNER_ID,Constants.LAUNCH_AD,Constants.MEDIA_SHANJA,context);
    mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
      @Override
      public void onError(int code, String message) {
        mExpressContainer.removeAllViews();
        AdVideoResquest.getInstance().TuneUpAd(Constants.BANNER_ID,Constants.FAIL_AD,Constants.MEDIA_SHANJA,context);
      }

      @Override
      public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty result returns without any failure report, so the container stays empty
        // and the held ad is left as it is.
        if (ads == null || ads.size() == 0) {
          return;
        }
        // Only one ad is held, so the one from a previous load is destroyed before its reference
        // is overwritten.
        if (mTTAd != null) {
          mTTAd.destroy();
        }
        mTTAd = ads.get(0);
        // 30 * 1000 = 30000 milliseconds is passed as the slide interval.
        mTTAd.setSlideIntervalTime(30*1000);
        bindAdListener(mTTAd,context);
        startTime = System.currentTimeMillis();
        if (mTTAd != null) {
          mTTAd.render();
        }
      }
    });
  }

  /**
   * Listeners are attached before render is called, so the render callbacks that follow are
   * caught. The download listener is added only for ads whose interaction type is 4.
   */
  private void bindAdListener(TTNativeExpressAd ad, final Activity context) {
    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
      @Override
      public void onAdClicked(View view, int type) {
        Log.e("ExpressView","type:"+type);
      }

      @Override
      public void onAdShow(View view, int type) {
        YTBridge.getInstance().ad_show("banner");
        AdVideoResquest.getInstance().StateAd(mCodeId,Constants.AD_START_ID,Constants.BANNER_ID,context,Constants.MEDIA_SHANJA);
      }

      @Override
      public void onRenderFail(View view, String msg, int code) {
        Log.e("ExpressView","render fail:"+(System.currentTimeMillis() - startTime));
      }

      @Override
      public void onRenderSuccess(View view, float width, float height) {
        Log.e("ExpressView","render suc:"+(System.currentTimeMillis() - startTime));
        // Clearing first keeps exactly one ad view in the container when an ad renders more than
        // once.
        mExpressContainer.removeAllViews();
        mExpressContainer.addView(view);
      }
    });
    // customStyle is false here, so the SDK's own dislike callback is registered and DislikeDialog
    // is not used.
    bindDislike(ad, false,context);
    //只有下载类广告才需要下载监听
    if (ad.getInteractionType() != 4) {
      return;
    }
    ad.setDownloadListener(new TTAppDownloadListener() {
      @Override
      public void onIdle() {
      }

      @Override
      public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                   String appName) {

        // The flag is set on the first active callback and is never reset in this class.
        if (!mHasShowDownloadActive) {
          mHasShowDownloadActive = true;
        }
      }

      @Override
      public void onDownloadPaused(long totalBytes, long currBytes,
                                   String fileName, String appName) {
      }

      @Override
      public void onDownloadFailed(long totalBytes, long currBytes,
                                   String fileName, String appName) {
      }

      @Override
      public void onDownloadFinished(long totalBytes, String fileName,
                                     String appName) {
      }

      @Override
      public void onInstalled(String fileName, String appName) {
      }
    });
  }

  /**
   * With customStyle set, a DislikeDialog is attached only when the ad offers filter words;
   * otherwise the method returns and nothing is attached. Without customStyle, the SDK callback
   * below handles the dislike.
   */
  private void bindDislike(TTNativeExpressAd ad, boolean customStyle, final Activity context) {
    if (customStyle) {
      DislikeInfo dislikeInfo = ad.getDislikeInfo();
      if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
        return;
      }
      DislikeDialog dislikeDialog = new DislikeDialog(context, dislikeInfo);
      dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
        @Override
        public void onItemClick(FilterWord filterWord) {
          mExpressContainer.removeAllViews();
        }
      });
      dislikeDialog.setOnPersonalizationPromptClick(new DislikeDialog.OnPersonalizationPromptClick() {
        @Override
        public void onClick(PersonalizationPrompt p0) {
        }
      });
      ad.setDislikeDialog(dislikeDialog);
      return;
    }
    ad.setDislikeCallback(context, new TTAdDislike.DislikeInteractionCallback() {
      @Override
      public void onShow() {
      }

      @Override
      public void onSelected(int position, String value) {
        // Choosing a dislike reason counts as a close. It is reported to the bridge and as
        // play-complete, and the view is removed, but the ad object is not destroyed here.
        YTBridge.getInstance().ad_close("banner");
        AdVideoResquest.getInstance().StateAd(mCodeId,Constants.AD_PALAYOK_ID,Constants.BANNER_ID,context,Constants.MEDIA_SHANJA);
        mExpressContainer.removeAllViews();
      }

      @Override
      public void onCancel() {

      }

      @Override
      public void onRefuse() {

      }
    });
  }

  /**
   * Does nothing when BANNER_styleAd was never called, because the container is still null.
   * Otherwise it clears the container and destroys the held ad.
   */
  public void onDestroy() {
    if (mExpressContainer != null) {
      mExpressContainer.removeAllViews();
      if (null != mTTAd) {
        mTTAd.destroy();
      }
    }
  }
}
