// Stand-in for a CSJ express ad (banner or interstitial). render() hands out a placeholder view;
// a banner reports its show once its view is on screen; an interstitial shown with
// showInteractionExpressAd reports show, then dismiss.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.sollavio.stubs.AdStandIn;

import java.util.Arrays;

public class TTNativeExpressAd {
    private final View view;
    private final boolean interaction;
    private ExpressAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private Dialog dislikeDialog;
    private int slideIntervalTime;
    private boolean destroyed;

    TTNativeExpressAd(View view, boolean interaction) {
        this.view = view;
        this.interaction = interaction;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
        if (!interaction) {
            AdStandIn.whenShown(view, () -> {
                if (!destroyed) {
                    listener.onAdShow(view, getInteractionType());
                }
            });
        }
    }

    public void render() {
        // A fixed 300 by 300 size is reported here; the real SDK reports the size the ad actually
        // rendered at.
        AdStandIn.MAIN.post(() -> listener.onRenderSuccess(view, 300, 300));
    }

    public void showInteractionExpressAd(Activity activity) {
        AdStandIn.MAIN.post(() -> {
            listener.onAdShow(view, getInteractionType());
            ((AdInteractionListener) listener).onAdDismiss();
        });
    }

    // 2: opens a page in the browser (4 would be an app download)
    public int getInteractionType() {
        return 2;
    }

    public DislikeInfo getDislikeInfo() {
        return new DislikeInfo(Arrays.asList(new FilterWord("不感兴趣"), new FilterWord("内容重复")),
                new PersonalizationPrompt("个性化推荐设置"));
    }

    public void setDislikeDialog(Dialog dialog) {
        this.dislikeDialog = dialog;
    }

    /**
     * The callback is only stored and never called here; the real SDK calls it when the user picks
     * a dislike reason.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setSlideIntervalTime(int slideIntervalTime) {
        this.slideIntervalTime = slideIntervalTime;
    }

    public void destroy() {
        destroyed = true;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
