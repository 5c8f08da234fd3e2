/*
 * Holds preference key names used across the SDK, Unity-facing event entry points, and helpers
 * that format an event id plus JSON fields as a bracketed key=value list. getUdid reads the saved
 * udid through SharedPreferencesUtils. DecodeUtils uses that udid as a fallback user id.
 */
package com.sollavio.unity.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONObject;

public class UnityNative {
    /**
     * Preference key names; within this class only UDID is read, by getUdid.
     */
    public  static final String UDID = "udid";
    public  static final String PMCODE="pmcode";
    public  static final String TDID = "tdid";
    public  static final String TDCODE = "tdcode";
    public  static final String KEY_HAS_REGISTER = "hasRegister";
    public  static final String KEY_USER_ACCOUNT = "user_account_sync";
    public  static final String KEY_USER_NAME = "user_name";
    public  static final String KEY_USER_AVATAR = "user_avatar";

    /**
     * Unity3D事件上报
     */
    public static void OnEvent(String orinEventId) {

    }

    /**
     * Unity3D事件上报
     */
    public static void OnEvent(String orinEventId, String jsonText) {

    }

    /**
     * Unity3D事件上报
     */
    public static void OnEventString(String eventId, String jsonText) {

    }

    /**
     * 检查运行时权限
     */
    public static void checkPermission() {

    }

    //游戏开始
    public static void OnGameStart() {

    }

    /**
     * Builds "[action=id,k=v,...]" using string values: eventId "e1" with {"a":"x"} gives
     * "[action=e1,a=x]". A null jsonText gives "[action=e1]", and unparsable JSON is swallowed
     * with the same result. With an empty eventId and fields present, the comma is still added,
     * giving "[,a=x]".
     */
    private static String getMvtParamString(final String eventId, final String jsonText) {
        StringBuffer sb = new StringBuffer();
                sb.append("[");
                if (!TextUtils.isEmpty(eventId)) {
                sb.append("action").append("=").append(eventId);
            }
            if (jsonText == null) {
                return sb.append("]").toString();
            }
            try {
                JSONObject jsonObject = new JSONObject(jsonText);
                if (jsonObject!=null && jsonObject.length()>0) {
                sb.append(",");
                Iterator<String> it = jsonObject.keys();
                        while (it.hasNext()) {
                        String key = it.next();
                        sb.append(key).append("=").append(jsonObject.optString(key)).append(",");
                    }
                // Drops the trailing comma left after the last field.
                sb.deleteCharAt(sb.length() - 1);
                }
            } catch (Exception e) {
            }
        return sb.append("]").toString();
    }

    /**
     * Same format as getMvtParamString, but each value goes through optInt, so {"n":"5"} gives n=5
     * and a non-numeric value such as "x" gives 0.
     */
    private static String getMvtParam(final String eventId, final String jsonText) {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        if (!TextUtils.isEmpty(eventId)) {
            sb.append("action").append("=").append(eventId);
        }
        if (jsonText == null) {
            return sb.append("]").toString();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonText);
            if (jsonObject!=null && jsonObject.length()>0) {
                sb.append(",");
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    sb.append(key).append("=").append(jsonObject.optInt(key)).append(",");
                }
                sb.deleteCharAt(sb.length() - 1);
            }
        } catch (Exception e) {
        }
        return sb.append("]").toString();
    }

    /**
     * Returns an empty string until something has saved a udid under the UDID key.
     */
    public static String getUdid(Context context){
        return SharedPreferencesUtils.getString(context, UDID, "");
    }

}
