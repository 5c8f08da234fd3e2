// Stand-in for the GDT native express ad's video events.
package com.qq.e.ads.nativ.express2;

public interface MediaEventListener {
    void onVideoCache();

    void onVideoStart();

    void onVideoResume();

    void onVideoPause();

    void onVideoComplete();

    void onVideoError();
}
