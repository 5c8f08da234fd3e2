// Stand-in for the CSJ SDK's ad loader. A request with a code id loads at once on the main
// thread; one with an empty or null code id gets onError. The ads then play as a viewer who
// watches them through would (see each ad class).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.sollavio.stubs.AdStandIn;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    static final int ERROR_CODE = 40006;
    static final String ERROR_MESSAGE = "代码位ID不合法";
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        load(slot, listener, () -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            listener.onRewardVideoCached();
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        load(slot, listener, () -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        });
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, true);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, false);
    }

    /**
     * The timeout is ignored and onTimeout is never called here; the real SDK calls onTimeout when
     * the splash does not load within that time.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        load(slot, listener, () -> listener.onSplashAdLoad(new TTSplashAd(AdStandIn.placeholder(context, "开屏广告"))));
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener, boolean interaction) {
        load(slot, listener, () -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.getAdCount(); i++) {
                ads.add(new TTNativeExpressAd(AdStandIn.placeholder(context, "广告"), interaction));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    private static void load(AdSlot slot, ErrorListener listener, Runnable loaded) {
        AdStandIn.MAIN.post(() -> {
            if (slot.getCodeId() == null || slot.getCodeId().isEmpty()) {
                listener.onError(ERROR_CODE, ERROR_MESSAGE);
            } else {
                loaded.run();
            }
        });
    }

    interface ErrorListener {
        void onError(int code, String message);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener extends ErrorListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
