/*
 * Claims red-packet credit and coupons from the server and reports each outcome to the game
 * through YTBridge. redMoney and redCoupon build the same four-field payload, with the caller's id
 * under rp_type_id and Constants.MEDIA_YOULH as the media id. They differ only in the DecodeUtils
 * action constant passed to setJSonObject. Both report to the same pair of keys: coupon_success
 * with the reply's data, or coupon_fail with the server message or the network error text. The key
 * alone therefore does not say which of the two requests finished.
 */
package com.sollavio.unity.sdk.helper.shop;

import com.google.gson.Gson;
import com.sollavio.unity.sdk.GameApplication;
import com.sollavio.unity.sdk.model.BussiData;
import com.sollavio.unity.sdk.net.OkhttpManager;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.utils.DecodeUtils;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.ytBUIS.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class RedMoneyRequest {

    private static RedMoneyRequest instance;

    /**
     * Lazy singleton; the second null check inside the class lock keeps two first callers from
     * each creating an instance.
     */
    public static RedMoneyRequest getInstance() {
        if (null == instance) {
            synchronized (RedMoneyRequest.class) {
                if (null == instance) {
                    instance = new RedMoneyRequest();
                }
            }
        }
        return instance;
    }


    // 红包入账
    public void redMoney(String rpTypeId, String placementId, String adTypeId) {

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("ad_type_id", adTypeId);
            // media_id comes from a constant rather than a parameter, so every claim from this
            // class reports the same media.
            jsonObj.put("media_id", Constants.MEDIA_YOULH);
            jsonObj.put("placement_id", placementId);
            jsonObj.put("rp_type_id", rpTypeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkhttpManager okhttpManager = new OkhttpManager();
        okhttpManager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonObject(GameApplication.getInstance(), DecodeUtils.REDMONEY, jsonObj), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.log(response);
                Gson gson = new Gson();
                BussiData bussiData = gson.fromJson(response, BussiData.class);
                // Code 0 is the only success. A reply with code 1 and a message, for example,
                // sends coupon_fail with that message text instead of the data.
                if (bussiData.getCode() == 0) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // data is forwarded as the org.json element, so an object or array reaches
                        // the bridge unconverted.
                        YTBridge.getInstance().toCUinty("coupon_success", object.get("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    YTBridge.getInstance().toCUinty("coupon_fail", bussiData.getMessage());
                }

            }

            @Override
            public void onError(String error) {
                // After the base handler runs, the error text is logged and forwarded as
                // coupon_fail, so the game gets a result even when no reply arrives.
                super.onError(error);
                LogUtils.log(error);
                YTBridge.getInstance().toCUinty("coupon_fail", error);
            }
        });

    }


    // 领取优惠券
    public void redCoupon(String couponId, String placementId, String adTypeId) {

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("ad_type_id", adTypeId);
            jsonObj.put("media_id", Constants.MEDIA_YOULH);
            jsonObj.put("placement_id", placementId);
            // The coupon id goes under the same rp_type_id field used for red-packet types; only
            // the REDCOUPON action marks this as a coupon claim.
            jsonObj.put("rp_type_id", couponId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpManager okhttpManager = new OkhttpManager();
        okhttpManager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonObject(GameApplication.getInstance(), DecodeUtils.REDCOUPON, jsonObj), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.log(response);
                Gson gson = new Gson();
                BussiData bussiData = gson.fromJson(response, BussiData.class);
                if (bussiData.getCode() == 0) {
                    try {
                        JSONObject object = new JSONObject(response);
                        YTBridge.getInstance().toCUinty("coupon_success", object.get("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    YTBridge.getInstance().toCUinty("coupon_fail", bussiData.getMessage());
                }

            }

            @Override
            public void onError(String error) {
                super.onError(error);
                LogUtils.log(error);
                YTBridge.getInstance().toCUinty("coupon_fail", error);
            }
        });

    }
}
