/*
 * Reports game events to the transfer endpoint. Each EventRid overload builds a small JSON payload
 * holding the event id and the stored is_new flag. It passes that payload with
 * DecodeUtils.EVENTRID to DecodeUtils.setJSonEventObject and posts the result through a new
 * OkhttpManager. The success callback is empty, so the reports are fire-and-forget and the server
 * reply is never read.
 */
package com.sollavio.unity.sdk.event;

import com.sollavio.unity.sdk.GameApplication;
import com.sollavio.unity.sdk.net.OkhttpManager;
import com.sollavio.unity.sdk.utils.DecodeUtils;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventHandler {

    private static EventHandler instance;

    /**
     * Double-checked lazy creation: the outer null test skips the lock once the instance exists,
     * and the inner test under the class lock stops two racing first callers from each building
     * one.
     */
    public static EventHandler getInstance() {
        if (null == instance) {
            synchronized (EventHandler.class) {
                if (null == instance) {
                    instance = new EventHandler();
                }
            }
        }
        return instance;
    }


    // 不带参事件上报
    public void EventRid(String appRid) {

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("app_rid", appRid);
            // is_new falls back to 1 when nothing has been saved under that key, so a device with
            // no stored value reports as new.
            jsonObj.put("is_new", SharedPreferencesUtils.getInt(GameApplication.getInstance(), "is_new", 1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpManager okhttpManager = new OkhttpManager();
        okhttpManager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonEventObject(GameApplication.getInstance(), DecodeUtils.EVENTRID, jsonObj), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String response) {

            }
        });
    }

    // 事件上报
    public void EventRid(String appRid, long value) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("app_rid", appRid);
            jsonObj.put("is_new", SharedPreferencesUtils.getInt(GameApplication.getInstance(), "is_new", 1));
            // If a put here failed, only the stack trace would print, and the request would still
            // go out with the fields added before it.
            jsonObj.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpManager okhttpManager = new OkhttpManager();
        okhttpManager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonEventObject(GameApplication.getInstance(), DecodeUtils.EVENTRID, jsonObj), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String response) {

            }
        });
    }

}
