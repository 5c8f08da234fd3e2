/*
 * Fetches the player's money records and forwards them to the game through YTBridge. moneyData
 * reads the saved wx_open_id and posts it with the DecodeUtils.MONEYDATA action. When the reply
 * has code 0, it passes the reply's data element to toCUinty under the money_list key. A non-zero
 * code or a network error sends nothing to the game.
 */
package com.sollavio.unity.sdk.event;

import com.google.gson.Gson;
import com.sollavio.unity.sdk.GameApplication;
import com.sollavio.unity.sdk.model.BussiData;
import com.sollavio.unity.sdk.net.OkhttpManager;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.utils.DecodeUtils;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordMoneyHandler {

    private static RecordMoneyHandler instance;

    public static RecordMoneyHandler getInstance() {
        if (null == instance) {
            synchronized (RecordMoneyHandler.class) {
                if (null == instance) {
                    instance = new RecordMoneyHandler();
                }
            }
        }
        return instance;
    }

    public void moneyData() {

        JSONObject jsonObj = new JSONObject();
        try {
            // An empty string is sent when no id has been stored, so the request still goes out
            // for a player without one.
            jsonObj.put("wx_open_id", SharedPreferencesUtils.getString(GameApplication.getInstance(), "wx_open_id",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpManager okhttpManager = new OkhttpManager();
        okhttpManager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonObject(GameApplication.getInstance(), DecodeUtils.MONEYDATA, jsonObj), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.log(response);
                Gson gson = new Gson();
                // Gson is used only to read the code. The reply is then parsed again with
                // org.json, so data is forwarded as its raw JSON element; for example, an array
                // stays an array.
                BussiData bussiData = gson.fromJson(response, BussiData.class);
                if (bussiData.getCode() == 0) {
                    try {
                        JSONObject object = new JSONObject(response);
                        YTBridge.getInstance().toCUinty("money_list", object.get("data"));
                        LogUtils.log(object.get("data").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onError(String error) {
                // The error goes only to the base handler; unlike the shop requests, no failure
                // key reaches the game here.
                super.onError(error);
            }
        });
    }

}
