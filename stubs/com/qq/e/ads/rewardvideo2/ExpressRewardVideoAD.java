// Stand-in for a GDT rewarded video. A load gives loaded, then video cached; a show plays show,
// exposure, the video, a reward, then close (with AdStandIn.closeRewardEarly: show, exposure,
// close). VALID from loaded until shown, SHOWED after.
package com.qq.e.ads.rewardvideo2;

import android.app.Activity;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GdtStandIn;
import com.sollavio.stubs.AdStandIn;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.Collections;
import java.util.UUID;

public class ExpressRewardVideoAD {
    private final String posId;
    private final ExpressRewardVideoAdListener listener;
    private DownloadConfirmListener downloadConfirmListener;
    private boolean volumeOn;
    private boolean cached;
    private boolean shown;
    private boolean destroyed;

    public ExpressRewardVideoAD(Activity activity, String posId, ExpressRewardVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVolumeOn(boolean volumeOn) {
        this.volumeOn = volumeOn;
    }

    public void loadAD() {
        AdStandIn.MAIN.post(() -> {
            AdError error = GdtStandIn.check(posId);
            if (error != null) {
                listener.onError(error);
                return;
            }
            listener.onAdLoaded();
            cached = true;
            listener.onVideoCached();
        });
    }

    /**
     * Fixed for every ad here; the real SDK reports the loaded video's length.
     */
    public int getVideoDuration() {
        return 15000;
    }

    public int getECPMLevel() {
        return 1;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener downloadConfirmListener) {
        this.downloadConfirmListener = downloadConfirmListener;
    }

    public VideoAdValidity checkValidity() {
        if (shown) {
            return VideoAdValidity.SHOWED;
        }
        // OVERDUE comes only from destroy() here; the real SDK also returns it once a cached ad
        // passes its expiry time.
        if (destroyed) {
            return VideoAdValidity.OVERDUE;
        }
        return cached ? VideoAdValidity.VALID : VideoAdValidity.NONE_CACHE;
    }

    public void showAD(Activity activity) {
        if (shown || destroyed) {
            return;
        }
        shown = true;
        AdStandIn.MAIN.post(() -> {
            listener.onShow();
            listener.onExpose();
            if (!AdStandIn.closeRewardEarly) {
                listener.onVideoComplete();
                listener.onReward(Collections.singletonMap("transId", UUID.randomUUID().toString()));
            }
            listener.onClose();
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
