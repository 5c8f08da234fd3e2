// Stand-in for one GDT native express ad: render() makes its placeholder view, which reports its
// exposure and starts its video once it is on screen.
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.view.View;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.sollavio.stubs.AdStandIn;

public class NativeExpressADData2 {
    private final Context context;
    private View adView;
    private AdEventListener adEventListener;
    private MediaEventListener mediaListener;
    private DownloadConfirmListener downloadConfirmListener;

    NativeExpressADData2(Context context) {
        this.context = context;
    }

    /**
     * A fixed level for every ad here; the real SDK returns the level of the ad it served.
     */
    public int getECPMLevel() {
        return 1;
    }

    /**
     * Fixed at 15000 ms here; the real SDK gives the served video's length.
     */
    public int getVideoDuration() {
        return 15000;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener downloadConfirmListener) {
        this.downloadConfirmListener = downloadConfirmListener;
    }

    public void setAdEventListener(AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    public void setMediaListener(MediaEventListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void render() {
        AdStandIn.MAIN.post(() -> {
            View view = AdStandIn.placeholder(context, "广告");
            AdStandIn.whenShown(view, () -> {
                if (adView == view) {
                    adEventListener.onExposed();
                    mediaListener.onVideoStart();
                }
            });
            adView = view;
            adEventListener.onRenderSuccess();
        });
    }

    public View getAdView() {
        return adView;
    }

    public void destroy() {
        adView = null;
    }
}
