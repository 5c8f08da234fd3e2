// Stand-in for a GDT banner: loadAD puts a placeholder creative in the view, which reports its
// exposure once it is on screen.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GdtStandIn;
import com.sollavio.stubs.AdStandIn;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdStandIn.MAIN.post(() -> {
            AdError error = GdtStandIn.check(posId);
            if (destroyed) {
                return;
            }
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            removeAllViews();
            android.view.View creative = AdStandIn.placeholder(getContext(), "广告");
            AdStandIn.whenShown(creative, () -> {
                if (!destroyed) {
                    listener.onADExposure();
                }
            });
            listener.onADReceive();
            addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
