// Stand-in for a GDT splash ad: fetchAndShowIn loads it, puts its placeholder view in the
// container (where it stays), reports present and exposure, then ticks down and is dismissed.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GdtStandIn;
import com.sollavio.stubs.AdStandIn;

import java.util.Map;

public class SplashAD {
    private static final long SHOW_TIME = 5000;
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        AdStandIn.MAIN.post(() -> {
            AdError error = GdtStandIn.check(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
            container.removeAllViews();
            container.addView(AdStandIn.placeholder(activity, "开屏广告"));
            listener.onADPresent();
            listener.onADExposure();
            AdStandIn.MAIN.post(() -> {
                // Ticks from 5000 down to 1000 all arrive at once, followed at once by dismissal,
                // whereas the real SDK spaces its ticks about a second apart as the countdown
                // runs.
                for (long left = SHOW_TIME; left > 0; left -= 1000) {
                    listener.onADTick(left);
                }
                listener.onADDismissed();
            });
        });
    }

    public Map<String, String> getExt() {
        return null;
    }

    public int getECPMLevel() {
        return 1;
    }
}
