// Stand-in for the GDT SDK's native express loader: a load hands out the ads asked for.
package com.qq.e.ads.nativ.express2;

import android.content.Context;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GdtStandIn;
import com.sollavio.stubs.AdStandIn;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD2 {
    private final Context context;
    private final String posId;
    private final AdLoadListener listener;
    private VideoOption2 videoOption;
    private int width;
    private int height;

    public NativeExpressAD2(Context context, String posId, AdLoadListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The size is only stored; the placeholder views are not sized from it, unlike the real SDK's
     * rendered ads.
     */
    public void setAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setVideoOption2(VideoOption2 videoOption) {
        this.videoOption = videoOption;
    }

    public void loadAd(int count) {
        AdStandIn.MAIN.post(() -> {
            AdError error = GdtStandIn.check(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            List<NativeExpressADData2> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new NativeExpressADData2(context));
            }
            listener.onLoadSuccess(ads);
        });
    }

    public interface AdLoadListener {
        void onLoadSuccess(List<NativeExpressADData2> list);

        void onNoAD(AdError adError);
    }
}
