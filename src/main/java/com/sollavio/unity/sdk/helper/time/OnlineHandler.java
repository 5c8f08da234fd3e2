/*
 * Lazily created singleton that reports a player's online time to the transfer endpoint.
 * toTimeOver puts the time into a JSON body under online_time, wraps it with DecodeUtils under the
 * TOTIMEOVER key, posts it asynchronously and logs the reply.
 */
package com.sollavio.unity.sdk.helper.time;

import android.content.Context;

import com.sollavio.unity.sdk.net.OkhttpManager;
import com.sollavio.unity.sdk.utils.DecodeUtils;
import com.sollavio.unity.sdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineHandler {
    private static OnlineHandler instance;

    public static OnlineHandler getInstance() {
        // The first check skips the lock once the instance exists; the second check, inside the
        // lock, keeps two racing first callers from both creating one.
        if (instance == null) {
            synchronized (OnlineHandler.class) {
                if (instance == null) {
                    instance = new OnlineHandler();
                }
            }
        }
        return instance;
    }

    public void toTimeOver(Context context, long onlineTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("online_time", onlineTime);
        } catch (
                JSONException e) {
            // A failed put only prints the trace, and the request is still sent.
            e.printStackTrace();
        }
        new OkhttpManager().postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonObject(context, DecodeUtils.TOTIMEOVER, jsonObject), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String json) {
                LogUtils.log(json);
            }

            @Override
            public void onError(String error) {
                // Errors get only the base callback's handling.
                super.onError(error);
            }
        });

    }
}
