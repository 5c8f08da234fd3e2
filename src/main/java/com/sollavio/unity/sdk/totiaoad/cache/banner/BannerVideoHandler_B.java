/*
 * Runs the same banner flow as A but loads from the B ad slot. Its own singleton instance holds a
 * separate cached banner and separate state.
 */
package com.sollavio.unity.sdk.totiaoad.cache.banner;

import com.sollavio.ytBUIS.Constants;

/**
 * Banner广告Handler_B：与 A 相同的流程，使用自己的代码位和缓存
 */
public class BannerVideoHandler_B extends BannerVideoHandler_A {
    private static BannerVideoHandler_B instance;

    public static BannerVideoHandler_B getInstance() {
        if (instance == null) {
            synchronized (BannerVideoHandler_B.class) {
                if (instance == null) {
                    instance = new BannerVideoHandler_B();
                }
            }
        }
        return instance;
    }

    /**
     * Every load and close in the base class asks getCodeID, so this single override moves all of
     * B's requests and reports to its own slot.
     */
    @Override
    protected String getCodeID() {
        return Constants.BANNER_rit_B;
    }
}
