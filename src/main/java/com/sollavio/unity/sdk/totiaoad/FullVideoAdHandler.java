/*
 * Loads full-screen video ads for a horizontal or vertical slot and plays them either at once or
 * on a later call. FULL_styleAd only preloads. FULL_styleAdNow shows a waiting dialog and plays
 * the ad as soon as it loads. Both go through loadFullAd, which stores the ad in mttFullVideoAd
 * and sets mIsLoaded. FullAdShow plays only when both are set, then drops the reference, so each
 * loaded ad is shown at most once. Show, close and skip callbacks report to YTBridge and
 * AdVideoResquest with the code id of the slot that produced the ad.
 */
package com.sollavio.unity.sdk.totiaoad;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.tencentad.BaseDialog;
import com.sollavio.unity.sdk.totiaoad.config.TTAdManagerHolder;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.ytBUIS.Constants;

public class FullVideoAdHandler {
  private TTFullScreenVideoAd mttFullVideoAd;
  private TTAdNative mTTAdNative;
  private boolean mIsExpress = false;//是否请求模板广告
  private boolean mIsLoaded = false;//广告是否已加载，可以展示
  private boolean mHasShowDownloadActive = false;
  private static FullVideoAdHandler instance;

  /**
   * Lazy creation; the check inside the lock stops two threads from each building an instance.
   */
  public static FullVideoAdHandler getInstance() {
    if (instance == null) {
      synchronized (FullVideoAdHandler.class) {
        if (instance == null) {
          instance = new FullVideoAdHandler();
        }
      }
    }
    return instance;
  }

  /**
   * Preloads only: the ad is stored, and FullAdShow plays it once its video is cached.
   */
  public void FULL_styleAd(boolean isHorizontal, final Activity context, String location) {
    // A fresh loader is bound to the given activity on every call.
    mTTAdNative = TTAdManagerHolder.get().createAdNative(context);

    if (isHorizontal) {
      //横屏：2
      loadFullAd(Constants.FULL_horizontal_rit, 2,false,context,location);
    } else {
      //竖屏：1
      loadFullAd(Constants.FULL_vertical_rit, 1,false,context,location);
    }
  }
  /**
   * Chooses the slot the same way as FULL_styleAd but passes isShow as true. A waiting dialog
   * covers the load, and the ad plays from the load callback without waiting for its video to be
   * cached.
   */
  public void FULL_styleAdNow(boolean isHorizontal, final Activity context, String location) {
    mTTAdNative = TTAdManagerHolder.get().createAdNative(context);

    if (isHorizontal) {
      //横屏：2
      loadFullAd(Constants.FULL_horizontal_rit, 2,true,context,location);
    } else {
      //竖屏：1
      loadFullAd(Constants.FULL_vertical_rit, 1,true,context,location);
    }
  }
  /**
   * isShow, codeId, context and location are captured by the callbacks, so each request reports
   * against its own slot and location.
   */
  private void loadFullAd(String codeId, int orientation,final boolean isShow, final Activity context,final String location) {
    AdSlot adSlot = null;
    // mIsExpress is private and is never assigned after its false initializer, so the plain slot
    // in the else branch is the one built.
    if (mIsExpress) {
      float expressViewWidth = 500f;
      float expressViewHeight = 500f;
      adSlot = new AdSlot.Builder()
        .setCodeId(codeId)
        .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
        .build();
    } else {
      adSlot = new AdSlot.Builder()
        .setCodeId(codeId)
        .build();
    }

    // The waiting dialog is shown only for immediate requests; preloads run without it.
    if (isShow) {
      BaseDialog.getInstance().showDialog(context);
    }
    // The launch is reported before the request is sent, and onError reports the failure under the
    // same full-screen id.
    AdVideoResquest.getInstance().TuneUpAd(Constants.FULL_ID,Constants.LAUNCH_AD,Constants.MEDIA_SHANJA,context);

    mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
      @Override
      public void onError(int code, String message) {
        if (isShow) {
          BaseDialog.getInstance().dimissDialog();
        }
        Log.e(Constants.TAG, "Callback --> onError: " + code + ", " + message);
        AdVideoResquest.getInstance().TuneUpAd(Constants.FULL_ID,Constants.FAIL_AD,Constants.MEDIA_SHANJA,context);
      }

      @Override
      public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        // Dismissed whether or not this request showed the dialog.
        BaseDialog.getInstance().dimissDialog();
        Log.e(Constants.TAG, "Callback --> onFullScreenVideoAdLoad");
        // Replaces any ad still held from an earlier load, without that ad being shown.
        mttFullVideoAd = ad;
        // Reset on each load so a new ad cannot be shown before its video is cached.
        mIsLoaded = false;
        mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

          @Override
          public void onAdShow() {
            if (isShow) {
              BaseDialog.getInstance().dimissDialog();
            }
            LogUtils.log("Callback --> FullVideoAd show");
            YTBridge.getInstance().ad_show("full");
            AdVideoResquest.getInstance().StateAd(codeId,Constants.AD_START_ID,Constants.FULL_ID,context,Constants.MEDIA_SHANJA);
          }

          @Override
          public void onAdVideoBarClick() {
            LogUtils.log("Callback --> FullVideoAd bar click");
          }

          @Override
          public void onAdClose() {
            LogUtils.log("Callback --> FullVideoAd close");
            // location is sent only with the close event.
            YTBridge.getInstance().ad_close("full",location);
            AdVideoResquest.getInstance().StateAd(codeId,Constants.AD_PALAYOK_ID,Constants.FULL_ID,context,Constants.MEDIA_SHANJA);
          }

          @Override
          public void onVideoComplete() {
            LogUtils.log("Callback --> FullVideoAd complete");
          }

          @Override
          public void onSkippedVideo() {
            LogUtils.log("Callback --> FullVideoAd skipped");
            // A skip is passed to the bridge as a pause and reported as a skip.
            YTBridge.getInstance().ad_pause("full");
            AdVideoResquest.getInstance().StateAd(codeId,Constants.AD_SKIP_ID,Constants.FULL_ID,context,Constants.MEDIA_SHANJA);
          }
        });
        ad.setDownloadListener(new TTAppDownloadListener() {
          @Override
          public void onIdle() {
            mHasShowDownloadActive = false;
          }

          @Override
          public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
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

        // For immediate requests the ready flag is forced on so FullAdShow plays now, before
        // onFullScreenVideoCached arrives. Preloads wait for that callback.
        if(isShow){
          mIsLoaded = true;
          FullAdShow(context);
        }
      }

      @Override
      public void onFullScreenVideoCached() {
        if (isShow) {
          BaseDialog.getInstance().dimissDialog();
        }
        Log.e(Constants.TAG, "Callback --> onFullScreenVideoCached");
        // Marks the ad ready on both paths; for a preload this is what later lets FullAdShow play
        // it.
        mIsLoaded = true;

      }
    });
  }
  public void FullAdShow(final Activity context){
    // Example: after FULL_styleAd, a call made before caching shows the toast. A call made after
    // caching plays the ad and clears the reference, so a second call shows the toast again until
    // another load.
    if (mttFullVideoAd != null && mIsLoaded) {
      mttFullVideoAd.showFullScreenVideoAd(context);
      mttFullVideoAd = null;
    } else {
      // Shown when no ready ad is held.
      TToast.show(context, "\u8bf7\u5148\u52a0\u8f7d\u5e7f\u544a");
    }

  }
  /**
   * Maps 0, 1 and 2 to their own label and any other value to a default label. Every label ends
   * with the numeric type.
   */
  private String getFullAdType(int adtype) {
    switch (adtype) {
      case 0:
        return "\u666e\u901a\u5168\u5c4f\u89c6\u9891\uff0ctype=" + adtype;
      case 1:
        return "Playable\u5168\u5c4f\u89c6\u9891\uff0ctype=" + adtype;
      case 2:
        return "\u7eafPlayable\uff0ctype=" + adtype;
      default:
        return "\u672a\u77e5\u7c7b\u578b+type=" + adtype;
    }
  }
}
