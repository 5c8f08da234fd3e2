/*
 * Sends the player's level, and in the three-argument form cash and gold amounts as well, to the
 * transfer endpoint. Both methods put their string arguments into a JSON object and wrap it with
 * DecodeUtils.setJSonObject under the DecodeUtils.LEVELPOST action. They post it through a new
 * OkhttpManager and only log the reply. Because both use the same action constant, the two
 * requests differ only in which fields they carry.
 */
package com.sollavio.unity.sdk.event;

import com.sollavio.unity.sdk.GameApplication;
import com.sollavio.unity.sdk.net.OkhttpManager;
import com.sollavio.unity.sdk.utils.DecodeUtils;
import com.sollavio.unity.sdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelHandler {

    private static LevelHandler instance;

    /**
     * Lazy singleton; the second null check inside the class lock keeps two first callers from
     * each creating an instance.
     */
    public static LevelHandler getInstance() {
        if (null == instance) {
            synchronized (LevelHandler.class) {
                if (null == instance) {
                    instance = new LevelHandler();
                }
            }
        }
        return instance;
    }

    // 玩家等级
    public void LevelPost(String user_level) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("user_level", user_level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpManager okhttpManager = new OkhttpManager();
        okhttpManager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonObject(GameApplication.getInstance(), DecodeUtils.LEVELPOST, jsonObj), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // The reply is only logged, prefixed with the action constant; nothing is
                // forwarded to the game.
                LogUtils.log(DecodeUtils.LEVELPOST + "=" + response);
            }
        });
    }

    // 玩家等级、现金、金币
    public void LevelInfoPost(String user_level, String rp_amount, String gold_amount) {
        // The amounts stay strings, so they go out as JSON strings exactly as the caller formatted
        // them, not as JSON numbers.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("user_level", user_level);
            jsonObj.put("rp_amount", rp_amount);
            jsonObj.put("gold_amount", gold_amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpManager okhttpManager = new OkhttpManager();
        okhttpManager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonObject(GameApplication.getInstance(), DecodeUtils.LEVELPOST, jsonObj), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.log(DecodeUtils.LEVELPOST + "=" + response);
            }
        });
    }
}
