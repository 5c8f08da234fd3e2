/*
 * Builds the JSON request envelopes the SDK sends. Each builder adds app and user fields to the
 * caller's content object, then wraps it with an action type, a random 16-character string, a
 * millisecond timestamp and a signature. The signature comes from getSortJson, which orders the
 * content keys, and decodeHeader, which joins them with the envelope fields and a fixed string and
 * hashes the result with MD5. Each builder also stores its timestamp in shared preferences under
 * "timeStup" and logs the finished request.
 */
package com.sollavio.unity.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.sollavio.ytBUIS.Constants;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DecodeUtils {

    /**
     * Mutates the caller's content: app_id and part_no are put into it before signing, so the
     * signature covers them and the caller's object still holds them afterwards.
     */
    public static String setJSonUserObject(Context context, int action, JSONObject content) {
        String timestamp = System.currentTimeMillis() + "";
        String random_str = createRandomCharData(16);
        SharedPreferencesUtils.saveString(context, "timeStup", timestamp);
        JSONObject mJso = new JSONObject();
        try {
            content.put("app_id", Constants.APP_ID);
            content.put("part_no", Constants.PART_NO);
            mJso.put("type", action);
            mJso.put("random_str", random_str);
            mJso.put("timestamp", timestamp);
            // Fields must already be in content at this point, because the signature is computed
            // over its current keys; anything added later is not signed.
            mJso.put("_sign", decodeHeader(getSortJson(content), action, random_str, timestamp));
            mJso.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.log("req<" + action + ">=" + mJso.toString());
        return mJso.toString();
    }

    /**
     * Like setJSonUserObject but also adds user_info_id and channel_id. A stored empty
     * user_info_id falls back to the udid saved under UnityNative.UDID, which is itself empty if
     * no udid was ever saved.
     */
    public static String setJSonEventObject(Context context, int action, JSONObject content) {
        String timestamp = System.currentTimeMillis() + "";
        String random_str = createRandomCharData(16);
        SharedPreferencesUtils.saveString(context, "timeStup", timestamp);
        JSONObject mJso = new JSONObject();
        try {
            content.put("app_id", Constants.APP_ID);
            if (SharedPreferencesUtils.getString(context, "user_info_id", "").equals("")) {
                content.put("user_info_id", UnityNative.getUdid(context));
            } else {
                content.put("user_info_id", SharedPreferencesUtils.getString(context, "user_info_id", ""));
            }
            content.put("part_no", Constants.PART_NO);
            content.put("channel_id", SharedPreferencesUtils.getString(context, "channel_id", ""));
            mJso.put("type", action);
            mJso.put("random_str", random_str);
            mJso.put("timestamp", timestamp);
            mJso.put("_sign", decodeHeader(getSortJson(content), action, random_str, timestamp));
            mJso.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.log("req<" + action + ">=" + mJso.toString());
        return mJso.toString();
    }

    /**
     * Same as setJSonObject plus other_content, which is attached after signing and so is not
     * covered by _sign.
     */
    public static String setOtherJSonObject(Context context, int action, JSONObject content, JSONObject otherContent) {
        String timestamp = System.currentTimeMillis() + "";
        String random_str = createRandomCharData(16);
        SharedPreferencesUtils.saveString(context, "timeStup", timestamp);
        JSONObject mJso = new JSONObject();
        try {
            content.put("app_id", Constants.APP_ID);
            content.put("user_info_id", SharedPreferencesUtils.getString(context, "user_info_id", ""));
            content.put("part_no", Constants.PART_NO);
            content.put("channel_id", SharedPreferencesUtils.getString(context, "channel_id", ""));
            mJso.put("type", action);
            mJso.put("random_str", random_str);
            mJso.put("timestamp", timestamp);
            mJso.put("_sign", decodeHeader(getSortJson(content), action, random_str, timestamp));
            mJso.put("content", content);
            mJso.put("other_content", otherContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.log("req<" + action + ">=" + mJso.toString());
        return mJso.toString();
    }

    /**
     * Adds user_info_id and channel_id straight from preferences, sending empty strings when they
     * were never saved.
     */
    public static String setJSonObject(Context context, int action, JSONObject content) {
        String timestamp = System.currentTimeMillis() + "";
        String random_str = createRandomCharData(16);
        SharedPreferencesUtils.saveString(context, "timeStup", timestamp);
        JSONObject mJso = new JSONObject();
        try {
            content.put("app_id", Constants.APP_ID);
            content.put("user_info_id", SharedPreferencesUtils.getString(context, "user_info_id", ""));
            content.put("part_no", Constants.PART_NO);
            content.put("channel_id", SharedPreferencesUtils.getString(context, "channel_id", ""));
            mJso.put("type", action);
            mJso.put("random_str", random_str);
            mJso.put("timestamp", timestamp);
            mJso.put("_sign", decodeHeader(getSortJson(content), action, random_str, timestamp));
            mJso.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.log("req<" + action + ">=" + mJso.toString());
        return mJso.toString();
    }

    /**
     * 将JSON字符串按key正序排列
     */
    public static String getSortJson(JSONObject content) {
        // Every value is flattened with optString, so numbers, booleans and nested objects become
        // their string form; the TreeMap then orders keys by String order, so {b:1, a:"x"} becomes
        // {"a":"x","b":"1"}.
        Iterator<String> it = content.keys();
        Map<String, String> sortedMap = new TreeMap<>();
        while (it.hasNext()) {
            String key = it.next();
            String value = content.optString(key);
            sortedMap.put(key, value);
        }
        Gson gson = new Gson();
        return gson.toJson(sortedMap);
    }

    /**
     * Gson parses the sorted JSON back into a map that keeps that key order, and each value is a
     * string because getSortJson wrote them that way, which is why the casts hold. Continuing the
     * example, the hash input starts "axb1", then "type10014random_str…timestamp…" and the fixed
     * string; the uppercase hex MD5 of the whole is the signature.
     */
    public static String decodeHeader(String sortedJson, int act, String random_str, String timestamp) {
        Gson gson = new Gson();
        Map map = gson.fromJson(sortedJson, Map.class);
        Set entries = map.entrySet();
        Iterator iterator = entries.iterator();

        String result = "";
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String str = (String) entry.getKey();
            String val = (String) entry.getValue();
            result = result + str + val;
        }
        String str = "type" + act + "random_str" + random_str + "timestamp" + timestamp + "SIGN_SECRET_PLACEHOLDER";
        result = result + str;
        return MD5.toMD5(result).toUpperCase();
    }

    /**
     * 生成随机字符串
     *
     * @param length
     * @return String
     */
    public static String createRandomCharData(int length) {
        StringBuilder sb = new StringBuilder();
        Random rand = new Random();
        Random randdata = new Random();
        int data = 0;
        for (int i = 0; i < length; i++) {
            // Each character first picks one of three classes with equal chance, so a result has
            // no fixed mix of digits and letters.
            int index = rand.nextInt(3);
            // 目的是随机选择生成数字，大小写字母
            switch (index) {
                case 0:
                    data = randdata.nextInt(10);
                    // nextInt(10) is 0 to 9, so this appends exactly one digit character.
                    sb.append(data);
                    break;
                case 1:
                    // 65 to 90 are the ASCII codes for 'A' to 'Z'; the 97 to 122 range below is
                    // 'a' to 'z'.
                    data = randdata.nextInt(26) + 65;
                    sb.append((char) data);
                    break;
                case 2:
                    data = randdata.nextInt(26) + 97;
                    sb.append((char) data);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * 获取渠道
     */
    public static String getChannel(Context ctx) {
        // Fallback if the lookup throws, for instance when the package has no meta-data at all. If
        // meta-data exists but lacks the UMENG_CHANNEL key, getString returns null and null is
        // returned.
        String str = "game001_0";
        try {
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            str = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * The chosen code is part of the hashed input, so the same content signed under different
     * actions gives different signatures.
     */
    public static int INITUSER = 10014;
    public static int BUYGOODS = 10026;
    public static int LEVELPOST = 10018;
    public static int EVENTRID = 10001;
    public static int TUNEUPAD = 10010;
    public static int REDCOUPON = 10024;
    public static int REDMONEY = 10004;
    public static int REDMONEYSHOW = 10023;
    public static int REDNUMBER = 10020;
    public static int WXDATA = 10008;
    public static int MONEYDATA = 10007;
    public static int TOTIMEOVER = 10016;
    public static int WXMONEY = 10024;
    public static int STATEAD = 10002;
    public static int NETTIME = 10019;
    public static int INITUNITY = 10017;
    public static int WXSHARE = 10027;
    public static int ISSHOWRED = 10022;
    public static int SHOPSALE = 10021;
    public static int GETMONEYCONFIG = 10028;
    public static int WXGAMEMONEY = 10006;

}
