/*
 * Reports ad events to the transfer endpoint and relays rewarded-video results back to Unity. Each
 * method builds a JSON body, wraps it with DecodeUtils.setJSonObject under an action key, and
 * posts it with a new OkhttpManager. TuneUpAd ignores the reply. StateAd and StateAdTest inspect
 * the reply only when the play status and ad type match Constants.AD_PALAYOK_ID and
 * Constants.REWAD_ID. On a zero code the mission config is saved under withdrawConfigs and the
 * data object goes to Unity as coupon_success; otherwise coupon_fail carries the reason.
 */
package com.sollavio.unity.sdk.helper.video;

import android.content.Context;

import com.google.gson.Gson;
import com.sollavio.unity.sdk.GameApplication;
import com.sollavio.unity.sdk.model.BussiData;
import com.sollavio.unity.sdk.net.OkhttpManager;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.utils.DecodeUtils;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;
import com.sollavio.ytBUIS.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class AdVideoResquest {
    private static AdVideoResquest instance;

    /**
     * The class keeps no state besides this instance, so calls do not depend on one another.
     */
    public static AdVideoResquest getInstance() {
        if (instance == null) {
            synchronized (AdVideoResquest.class) {
                if (instance == null) {
                    instance = new AdVideoResquest();
                }
            }
        }
        return instance;
    }

    /**
     * Posts the media id, ad type and status under the TUNEUPAD key; the empty onSuccess drops the
     * reply, and errors get only the base callback's handling.
     */
    public void TuneUpAd(final String adTypeId, final String status, String mediaId, Context mContext) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("media_id", mediaId);
            jsonObject.put("ad_type_id", adTypeId);
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new OkhttpManager().postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonObject(mContext, DecodeUtils.TUNEUPAD, jsonObject), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String json) {
            }
        });
    }

    /**
     * Posts a play-state report with the fixed values rp_type_id "9" and is_rp 1, alongside the
     * caller's ids. adPlayStatusId and adTypeId are final because the callbacks read them when the
     * reply arrives, and they must be non-null since equals is called on them.
     */
    public void StateAd(final String placementId, final String adPlayStatusId, final String adTypeId, Context mContext, String mediaId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_play_status_id", adPlayStatusId);
            jsonObject.put("ad_type_id", adTypeId);
            jsonObject.put("media_id", mediaId);
            jsonObject.put("rp_type_id", "9");
            jsonObject.put("placement_id", placementId);
            jsonObject.put("is_rp", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new OkhttpManager().postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonObject(mContext, DecodeUtils.STATEAD, jsonObject), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String json) {
                LogUtils.replog(DecodeUtils.STATEAD + "=" + json);
                // Only a completed rewarded video reports the coupon result back to Unity
                if (adPlayStatusId.equals(Constants.AD_PALAYOK_ID) && adTypeId.equals(Constants.REWAD_ID)) {
                    BussiData bData = new Gson().fromJson(json, BussiData.class);
                    // A zero code is the success case; any other code sends the server's message
                    // to Unity as coupon_fail.
                    if (bData.getCode() == 0) {
                        try {
                            JSONObject object = new JSONObject(json);
                            // Parses data as its own object to read mission; for a reply
                            // {"code":0,"data":{"mission":[...]}} the stored text is the mission
                            // array.
                            String configs = new JSONObject(object.get("data").toString()).get("mission").toString();
                            // The value is stored through the application-wide context, not the
                            // caller's context.
                            SharedPreferencesUtils.saveString(GameApplication.getInstance(), "withdrawConfigs", configs);
                            // Unity receives the whole data object, not just mission.
                            YTBridge.getInstance().toCUinty("coupon_success", object.get("data"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A missing data or mission field ends up here, because JSONObject.get
                            // throws on an absent key.
                            YTBridge.getInstance().toCUinty("coupon_fail", "数据异常：" + e.getMessage());
                        }
                    } else {
                        YTBridge.getInstance().toCUinty("coupon_fail", bData.getMessage());
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // Network errors reach Unity only in the completed-rewarded case.
                if (adPlayStatusId.equals(Constants.AD_PALAYOK_ID) && adTypeId.equals(Constants.REWAD_ID)) {
                    YTBridge.getInstance().toCUinty("coupon_fail", error);
                }
            }
        });
    }

    /**
     * Builds the same body under the same STATEAD key and handles the reply the same way as
     * StateAd.
     */
    public void StateAdTest(final String placementId, final String adPlayStatusId, final String adTypeId, Context mContext, String mediaId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_play_status_id", adPlayStatusId);
            jsonObject.put("ad_type_id", adTypeId);
            jsonObject.put("media_id", mediaId);
            jsonObject.put("rp_type_id", "9");
            jsonObject.put("placement_id", placementId);
            jsonObject.put("is_rp", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new OkhttpManager().postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonObject(mContext, DecodeUtils.STATEAD, jsonObject), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String json) {
                LogUtils.replog(DecodeUtils.STATEAD + "=" + json);
                // Only a completed rewarded video reports the coupon result back to Unity
                if (adPlayStatusId.equals(Constants.AD_PALAYOK_ID) && adTypeId.equals(Constants.REWAD_ID)) {
                    BussiData bData = new Gson().fromJson(json, BussiData.class);
                    if (bData.getCode() == 0) {
                        try {
                            JSONObject object = new JSONObject(json);
                            String configs = new JSONObject(object.get("data").toString()).get("mission").toString();
                            SharedPreferencesUtils.saveString(GameApplication.getInstance(), "withdrawConfigs", configs);
                            YTBridge.getInstance().toCUinty("coupon_success", object.get("data"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            YTBridge.getInstance().toCUinty("coupon_fail", "数据异常：" + e.getMessage());
                        }
                    } else {
                        YTBridge.getInstance().toCUinty("coupon_fail", bData.getMessage());
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (adPlayStatusId.equals(Constants.AD_PALAYOK_ID) && adTypeId.equals(Constants.REWAD_ID)) {
                    YTBridge.getInstance().toCUinty("coupon_fail", error);
                }
            }
        });
    }

}
