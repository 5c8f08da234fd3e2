/*
 * Runs the same interstitial flow as A but loads from the B ad slot. Its own singleton instance
 * holds a separate cached ad and separate state.
 */
package com.sollavio.unity.sdk.totiaoad.cache.insert;

import com.sollavio.ytBUIS.Constants;

/**
 * 插屏广告Handler_B：与 A 相同的流程，使用自己的代码位和缓存
 */
public class InsertVideoHandler_B extends InsertVideoHandler_A {
    private static InsertVideoHandler_B instance;

    public static InsertVideoHandler_B getInstance() {
        if (instance == null) {
            synchronized (InsertVideoHandler_B.class) {
                if (instance == null) {
                    instance = new InsertVideoHandler_B();
                }
            }
        }
        return instance;
    }

    /**
     * Every load and report in the base class asks getCodeID, so this single override moves all of
     * B's requests to its own slot.
     */
    @Override
    protected String getCodeID() {
        return Constants.INSERT_rit_B;
    }
}
