// Stand-in for a CSJ full-screen video: showing it plays show, complete, then close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.sollavio.stubs.AdStandIn;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * No screen opens and the activity is unused; all three callbacks fire in one main-thread
     * task, not across the video's playback.
     */
    public void showFullScreenVideoAd(Activity activity) {
        AdStandIn.MAIN.post(() -> {
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onAdClose();
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
