package com.sollavio.unity.sdk.unitybridge;

import com.unity3d.player.UnityPlayer;
import com.sollavio.unity.sdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class YTBridge {

    private static YTBridge instance;

    /**
     * Lazily creates the single shared bridge on first call; later calls return the same object.
     */
    public static YTBridge getInstance() {
        if (instance == null) {
            synchronized (YTBridge.class) {
                if (instance == null) {
                    instance = new YTBridge();
                }
            }
        }
        return instance;
    }

    /**
     * 广告展示
     */
    public void ad_show(String local) {
        // The Unity event type is local plus a suffix, e.g. local "banner" gives type
        // "banner_show".
        toCUinty(local + "_show", adtoCUinty(local, "展示广告"));
    }

    /**
     * 广告 错误
     */
    public void ad_error(String local, String error) {
        toCUinty(local + "_error", adtoCUinty(local, error));
    }


    /**
     * 广告 关闭
     */
    public void ad_close(String local) {
        toCUinty(local + "_close", adtoCUinty(local, "关闭广告"));
    }

    /**
     * 广告 关闭，附带 location
     */
    public void ad_close(String local, String location) {
        // Same "_close" type as the one-argument form; only the payload gains a "location" field.
        toCUinty(local + "_close", adtoCUinty(local, "关闭广告", location));
    }

    /**
     * 广告 跳过
     */
    public void ad_pause(String local) {
        toCUinty(local + "_pause", adtoCUinty(local, "跳过广告"));
    }


    /**
     * 广告通用 unity json
     */
    public JSONObject adtoCUinty(String local, String text, String location) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("local", local);
            jsonObject.put("text", text);
            jsonObject.put("location", location);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 广告通用 unity json
     */
    public JSONObject adtoCUinty(String local, String text) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("local", local);
            jsonObject.put("text", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 传输参数
     *
     * @param method  接口名
     * @param object  回调
     */
    public void toCUinty(String method, Object object) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", method);
            // A JSONObject payload nests as an object, not as a quoted string.
            jsonObject.put("jsonData", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.log("unity=>" + jsonObject.toString().replace("\\/", "/"));
        // Escaped slashes are sent plain, so "\/" reaches Unity as "/"; other escapes stay, so
        // quotes and newlines in a text keep the JSON whole. The receiver is GameObject
        // YTSdkCallback, method callback.
        UnityPlayer.UnitySendMessage("YTSdkCallback", "callback", jsonObject.toString().replace("\\/", "/"));
    }

}
