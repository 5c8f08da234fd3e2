// Stand-in for a GDT interstitial (half screen or full screen), a video ad. A load gives receive,
// then video cached; a show plays opened, exposure, the video, then closed. Valid from loaded
// until shown or destroyed; a new load starts over, but a destroyed ad loads no more.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GdtStandIn;
import com.sollavio.stubs.AdStandIn;

public class UnifiedInterstitialAD {
    private static final long VIDEO_DURATION = 15000;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private VideoOption videoOption;
    private boolean loaded;
    private boolean showing;
    private boolean shown;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (destroyed) {
            return;
        }
        loaded = shown = false;
        AdStandIn.MAIN.post(() -> {
            AdError error = GdtStandIn.check(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            loaded = true;
            listener.onADReceive();
            listener.onVideoCached();
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public boolean isValid() {
        return loaded && !shown && !destroyed;
    }

    public void show() {
        if (!isValid()) {
            return;
        }
        shown = showing = true;
        AdStandIn.MAIN.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
            if (mediaListener != null) {
                mediaListener.onVideoInit();
                mediaListener.onVideoLoading();
                mediaListener.onVideoReady(VIDEO_DURATION);
                mediaListener.onVideoStart();
                mediaListener.onVideoComplete();
            }
            // The ad closes itself straight after the video here; the real interstitial stays open
            // until the user or a close() call dismisses it.
            close();
        });
    }

    public void show(Activity activity) {
        show();
    }

    public void showFullScreenAD(Activity activity) {
        show();
    }

    public void close() {
        if (showing) {
            showing = false;
            listener.onADClosed();
        }
    }

    public void destroy() {
        destroyed = true;
    }

    // 2: a video ad
    public int getAdPatternType() {
        return 2;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * The options are only stored and do not change playback here.
     */
    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }
}
