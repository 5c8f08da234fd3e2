/*
 * Loads an interstitial express ad for a code id the caller gives and shows it over the activity
 * as soon as it renders. INSERT_styleAd creates a loader and calls loadExpressAd, which requests
 * one ad. The load callback stores the ad in mTTAd, binds its listeners and starts rendering, and
 * the render-success callback shows it. Show and dismiss go to YTBridge and AdVideoResquest with
 * the request's code id, and dismiss also carries the caller's location. Load failures, including
 * an empty result, show a toast and report an error. The code id and location travel as parameters
 * rather than fields, so overlapping requests each report their own.
 */
package com.sollavio.unity.sdk.totiaoad;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.totiaoad.config.TTAdManagerHolder;
import com.sollavio.unity.sdk.totiaoad.dialog.DislikeDialog;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.ytBUIS.Constants;

import java.util.List;

public class InsertVideoHandler {
  /**
   * Shared by all requests and overwritten by each load, so the logged times count from the latest
   * render start.
   */
  private long startTime = 0;
  private TTAdNative mTTAdNative;
  /**
   * Overwritten by each load without the previous ad being destroyed; onDestroy destroys only the
   * ad held at that moment.
   */
  private TTNativeExpressAd mTTAd;
  private boolean mHasShowDownloadActive = false;
  private static InsertVideoHandler instance;

  /**
   * Lazy creation with a second check under the class lock.
   */
  public static InsertVideoHandler getInstance() {
    if (instance == null) {
      synchronized (InsertVideoHandler.class) {
        if (instance == null) {
          instance = new InsertVideoHandler();
        }
      }
    }
    return instance;
  }

  public void INSERT_styleAd(final String rid, int adWidth, int adHeight, final Activity context,final String location) {
    // A new loader is created per request, bound to the given activity.
    mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
    loadExpressAd(rid, adWidth, adHeight,context ,location);
  }

  private void loadExpressAd(final String rid, int adWidth, int adHeight, final Activity context,final String location) {
    // Requests one ad, passing the caller's width and height unchanged as the accepted express
    // size.
    AdSlot adSlot = new AdSlot.Builder()
      .setCodeId(rid)
      .setAdCount(1)
      .setExpressViewAcceptedSize(adWidth,adHeight)
      .build();

    // The launch is reported before the request is sent, and onError reports the failure under the
    // same interstitial id.
    AdVideoResquest.getInstance().TuneUpAd(Constants.INSERT_ID,Constants.LAUNCH_AD,Constants.MEDIA_SHANJA,context);
    mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
      @Override
      public void onError(int code, String message) {
        // The SDK message is shown to the user as a toast and forwarded to the bridge under the
        // "insert" tag.
        TToast.show(context,message);
        YTBridge.getInstance().ad_error("insert",message);
        AdVideoResquest.getInstance().TuneUpAd(Constants.INSERT_ID,Constants.FAIL_AD,Constants.MEDIA_SHANJA,context);
      }

      @Override
      public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // An empty result ends as a load failure.
        if (ads == null || ads.size() == 0) {
          // Calling the listener's own onError gives this case the same toast, bridge error and
          // failure report, with code -1.
          onError(-1, "广告加载失败");
          return;
        }
        mTTAd = ads.get(0);
        // Listeners are bound before render, so the render callbacks are received.
        bindAdListener(mTTAd,rid,context,location);
        startTime = System.currentTimeMillis();
        if (mTTAd != null) {
          mTTAd.render();
        }
      }
    });

  }

  /**
   * rid and location are captured per ad, so show and dismiss reports name the request that loaded
   * this ad rather than a later one.
   */
  private void bindAdListener(TTNativeExpressAd ad,final String rid, final Activity context,final String location) {
    ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {

      @Override
      public void onAdClicked(View view, int type) {
      }

      @Override
      public void onAdShow(View view, int type) {
        YTBridge.getInstance().ad_show("insert");
        AdVideoResquest.getInstance().StateAd(rid,Constants.AD_START_ID,Constants.INSERT_ID,context,Constants.MEDIA_SHANJA);
      }

      @Override
      public void onAdDismiss() {
        // Dismissal reports the close, with location, to the bridge, and records play-complete
        // under the request's code id.
        YTBridge.getInstance().ad_close("insert",location);
        AdVideoResquest.getInstance().StateAd(rid,Constants.AD_PALAYOK_ID,Constants.INSERT_ID,context,Constants.MEDIA_SHANJA);
      }

      @Override
      public void onRenderSuccess(View view, float width, float height) {
        Log.e("ExpressView","render suc:"+(System.currentTimeMillis() - startTime));
        // Shows the ad that rendered, even when a newer load has replaced mTTAd.
        ad.showInteractionExpressAd(context);
      }

      @Override
      public void onRenderFail(View view, String msg, int code) {
        Log.e("ExpressView","render fail:"+(System.currentTimeMillis() - startTime));
      }
    });
    // customStyle is false, so the SDK dislike callback with its toasts is used instead of
    // DislikeDialog.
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
        // Set on the first active callback and never cleared in this class.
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
   * With customStyle set, the dialog is attached only when filter words exist, and its click
   * handlers take no action. Otherwise the SDK callback below is registered.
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

        // Choosing a reason only shows a toast here. Unlike the banner, nothing reports a close
        // and the ad is not removed by this code.
        TToast.show(context, "\t\t\t\t\t\t\t\u611f\u8c22\u60a8\u7684\u53cd\u9988!\t\t\t\t\t\t\n" +
          "\u6211\u4eec\u5c06\u4e3a\u60a8\u5e26\u6765\u66f4\u4f18\u8d28\u7684\u5e7f\u544a\u4f53\u9a8c");
      }

      @Override
      public void onCancel() {

      }

      @Override
      public void onRefuse() {
        // A refused submission also only shows a toast.
        TToast.show(context, "\u60a8\u5df2\u6210\u529f\u63d0\u4ea4\u53cd\u9988\uff0c\u8bf7\u52ff\u91cd\u590d\u63d0\u4ea4\u54e6\uff01");
      }
    });
  }

  /**
   * Destroys the most recently loaded ad, if any, and keeps the reference.
   */
  public void onDestroy() {
    if (null != mTTAd) {
      mTTAd.destroy();
    }
  }
}
