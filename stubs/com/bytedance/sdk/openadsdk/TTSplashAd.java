// Stand-in for a CSJ splash ad: once its view is on screen it reports show, then time over.
package com.bytedance.sdk.openadsdk;

import android.view.View;

import com.sollavio.stubs.AdStandIn;

public class TTSplashAd {
    private final View view;
    private AdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    TTSplashAd(View view) {
        this.view = view;
        AdStandIn.whenShown(view, () -> {
            listener.onAdShow(view, getInteractionType());
            // Time over comes at once here; the CSJ splash ad first runs its countdown.
            AdStandIn.MAIN.post(() -> listener.onAdTimeOver());
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    // 2: opens a page in the browser (4 would be an app download)
    public int getInteractionType() {
        return 2;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
