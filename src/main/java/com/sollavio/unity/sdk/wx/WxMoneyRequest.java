/*
 * Sends three kinds of withdrawal request to the transfer endpoint and reports each result to
 * Unity as "money_success" or "money_fail". Every request carries the WeChat open id saved in
 * SharedPreferences; it is an empty string if no login has stored one. wxMoney and wxWithDraw use
 * the WXMONEY action, and wxGameWithDraw uses WXGAMEMONEY. On success, the last two save the
 * reply's "data" object under "withdrawConfigs", the key WXAuthRequest.WXData also writes. wxMoney
 * and wxWithDraw send plain string payloads, while wxGameWithDraw sends JSON objects with a "text"
 * field.
 */
package com.sollavio.unity.sdk.wx;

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

public class WxMoneyRequest {
    private static WxMoneyRequest instance;

    /**
     * The second null check inside the lock stops two threads from each creating an instance.
     */
    public static WxMoneyRequest getInstance() {
        if (instance == null) {
            synchronized (WxMoneyRequest.class) {
                if (instance == null) {
                    instance = new WxMoneyRequest();
                }
            }
        }
        return instance;
    }

    /**
     * The body holds only the open id and the given with_draw_id; nothing is saved locally on
     * success.
     */
    public void wxMoney(String with_draw_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("wx_open_id", SharedPreferencesUtils.getString(GameApplication.getInstance(), "wx_open_id", ""));
            jsonObject.put("with_draw_id", with_draw_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        OkhttpManager manager = new OkhttpManager();
        manager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.
                        setJSonObject(GameApplication.getInstance(), DecodeUtils.WXMONEY, jsonObject)
                , new OkhttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.log(result);
                        BussiData bussiData = new Gson().fromJson(result, BussiData.class);
                        // Code 0 sends a fixed success string; any other code sends the server's
                        // message as the failure payload.
                        if (bussiData.getCode() == 0) {
                            YTBridge.getInstance().toCUinty("money_success","提现成功");
                        } else {
                            YTBridge.getInstance().toCUinty("money_fail",bussiData.getMessage());
                        }
                    }

                    @Override
                    public void onError(String result) {
                        super.onError(result);
                        LogUtils.log(result);
                        // On a transport error, the raw error text is passed to Unity as the
                        // failure payload.
                        YTBridge.getInstance().toCUinty("money_fail",result);
                    }

                });
    }

    /**
     * The body marks cost_type as "fq", puts max_water_count into cost_fq_num and puts water_count
     * into cost_gold_num.
     */
    public void wxWithDraw(String with_draw_id, long water_count, long max_water_count) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("wx_open_id", SharedPreferencesUtils.getString(GameApplication.getInstance(), "wx_open_id", ""));
            jsonObject.put("with_draw_id", with_draw_id);
            jsonObject.put("cost_type", "fq");
            jsonObject.put("cost_fq_num", max_water_count);
            jsonObject.put("cost_gold_num", water_count);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkhttpManager manager = new OkhttpManager();
        manager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.
                        setJSonObject(GameApplication.getInstance(), DecodeUtils.WXMONEY, jsonObject)
                , new OkhttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.log(result);
                        BussiData bussiData = new Gson().fromJson(result, BussiData.class);
                        try {
                            // If the reply is not valid JSON, the exception is caught and no event
                            // is sent.
                            JSONObject jsonObject = new JSONObject(result);
                            if (bussiData.getCode() == 0) {
                                // The success event is sent before "data" is read, so Unity still
                                // gets success even if the reply lacks "data" and the save is
                                // skipped.
                                YTBridge.getInstance().toCUinty("money_success","提现成功");
                                // Stores the whole data object, whereas WXData stores only
                                // data.mission under the same key.
                                SharedPreferencesUtils.saveString(GameApplication.getInstance(),"withdrawConfigs",jsonObject.get("data").toString());
                            } else {
                                YTBridge.getInstance().toCUinty("money_fail",bussiData.getMessage());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        super.onError(result);
                        LogUtils.log(result);
                        YTBridge.getInstance().toCUinty("money_fail",result);
                    }

                });
    }

    /**
     * with_draw_id and with_draw_type are final because the callback echoes them back to Unity on
     * success.
     */
    public void wxGameWithDraw(final String with_draw_id, final String with_draw_type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("wx_open_id", SharedPreferencesUtils.getString(GameApplication.getInstance(), "wx_open_id", ""));
            jsonObject.put("with_draw_id", with_draw_id);
            jsonObject.put("with_draw_type", with_draw_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        OkhttpManager manager = new OkhttpManager();
        manager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.
                        setJSonObject(GameApplication.getInstance(), DecodeUtils.WXGAMEMONEY, jsonObject)
                , new OkhttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.log(DecodeUtils.WXGAMEMONEY+"="+result);
                        BussiData bussiData = new Gson().fromJson(result, BussiData.class);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                             JSONObject jsonObject1 = new JSONObject();
                            // The success payload repeats the id and type with a fixed text. The
                            // failure payload holds only the server's message in "text".
                            if (bussiData.getCode() == 0) {
                                jsonObject1.put("with_draw_id", with_draw_id);
                                jsonObject1.put("with_draw_type", with_draw_type);
                                jsonObject1.put("text", "提现成功");
                                YTBridge.getInstance().toCUinty("money_success", jsonObject1);
                                // Saved after the success event, so a missing "data" key skips the
                                // save but not the event.
                                SharedPreferencesUtils.saveString(GameApplication.getInstance(),"withdrawConfigs",jsonObject.get("data").toString());
                            } else {
                                jsonObject1.put("text", bussiData.getMessage());
                                YTBridge.getInstance().toCUinty("money_fail", jsonObject1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        super.onError(result);
                        LogUtils.log(result);
                        // Transport errors are wrapped the same way as server failures, with the
                        // raw error text in "text".
                        JSONObject jsonObject1 = new JSONObject();
                        try {
                            jsonObject1.put("text", result);
                            YTBridge.getInstance().toCUinty("money_fail", jsonObject1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }
}
