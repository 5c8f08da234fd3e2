/*
 * Forwards an event rid to the shared EventHandler, which reports it.
 */
package com.sollavio.ytBUIS;

import com.sollavio.unity.sdk.event.EventHandler;

/**
 * 业务 SDK 入口
 */
public class YTBusiSdk {

    // 事件上报
    public static void eventRidPost(String rid) {
        EventHandler.getInstance().EventRid(rid);
    }
}
