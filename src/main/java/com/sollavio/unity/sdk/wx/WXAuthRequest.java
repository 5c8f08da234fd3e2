/*
 * Sends a stored WeChat profile to the transfer endpoint as a login request and reports the result
 * to the Unity side as YTBridge events. WXData reads the JSON saved under "wx_data" and builds two
 * objects: wxUser, which goes in the request, and a smaller userInfo, which is kept. On a reply
 * with code 0 it saves the open id, the user info id, userInfo and the reply's "mission" data in
 * SharedPreferences. isWXAuth, getUserInfo and userInfo read those saved values back. wxShare
 * posts a share record and answers with "wxshare_success" or, through wxShareFail, "wxshare_fail".
 */
package com.sollavio.unity.sdk.wx;

import android.content.Context;

import com.google.gson.Gson;
import com.sollavio.unity.sdk.GameApplication;
import com.sollavio.unity.sdk.model.BussiData;
import com.sollavio.unity.sdk.model.WeiXinBean;
import com.sollavio.unity.sdk.net.OkhttpManager;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.utils.DecodeUtils;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;
import com.sollavio.unity.sdk.utils.TToast;

import org.json.JSONException;
import org.json.JSONObject;

public class WXAuthRequest {
    /**
     * Created on first use and shared by every caller, including the broadcast receiver in
     * WxHandler.
     */
    private static WXAuthRequest instance = null;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static WXAuthRequest getInstance() {
        if (instance == null) {
            synchronized (WXAuthRequest.class) {
                if (instance == null) {
                    instance = new WXAuthRequest();
                }
            }
        }
        return instance;
    }

    /**
     * Sends "wx_fail" with no payload; the context argument is not used.
     */
    public void WXFailData(Context context) {
        YTBridge.getInstance().toCUinty("wx_fail", null);
    }

    /**
     * If "wx_data" is empty, wxUser and userInfo stay empty and the request is still sent with an
     * empty user object.
     */
    public void WXData(Context context) {
        JSONObject wxUser = new JSONObject();
        JSONObject content = new JSONObject();
        JSONObject userInfo = new JSONObject();
        try {
            if (!SharedPreferencesUtils.getString(context, "wx_data", "").equals("")) {
                String wxData = SharedPreferencesUtils.getString(context, "wx_data", "");

                // A malformed stored string makes Gson throw its own exception, which is not a
                // JSONException, so it is not caught here; WxHandler's receiver catches and drops
                // it.
                WeiXinBean weiXinBean = new Gson().fromJson(wxData, WeiXinBean.class);

                wxUser.put("openid", weiXinBean.getOpenid());
                // The open id is saved before the server answers, so isWXAuth already returns true
                // even if the request below fails.
                SharedPreferencesUtils.saveString(context, "wx_open_id", weiXinBean.getOpenid());
                wxUser.put("nickname", weiXinBean.getNickname());
                wxUser.put("sex", weiXinBean.getSex());
                wxUser.put("city", weiXinBean.getCity());
                wxUser.put("headimgurl", weiXinBean.getHeadimgurl());
                wxUser.put("unionid", weiXinBean.getUnionid());
                wxUser.put("language", weiXinBean.getLanguage());
                wxUser.put("country", weiXinBean.getCountry());
                // userInfo keeps only the three fields Unity receives later; user_info_id is added
                // only after a successful reply.
                userInfo.put("wx_open_id", weiXinBean.getOpenid());
                userInfo.put("wx_nickname", weiXinBean.getNickname());
                userInfo.put("wx_img_path", weiXinBean.getHeadimgurl());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkhttpManager manager = new OkhttpManager();
        manager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.
                        setOtherJSonObject(context, DecodeUtils.WXDATA, content, wxUser)
                , new OkhttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.log(result);
                        BussiData bussiData = new Gson().fromJson(result, BussiData.class);
                        // Code 0 means the server accepted the login; any other code shows the
                        // server's message as a toast and sends "wx_fail".
                        if (bussiData.getCode() == 0) {
                            // The open id from the server overwrites the one saved from the local
                            // profile.
                            SharedPreferencesUtils.saveString(context, "wx_open_id", bussiData.getData().getWx_open_id());
                            SharedPreferencesUtils.saveString(context, "user_info_id", bussiData.getData().getUser_info_id());

                            try {
                                userInfo.put("user_info_id", bussiData.getData().getUser_info_id());
                                // This saved string is what getUserInfo and userInfo() return
                                // later.
                                SharedPreferencesUtils.saveString(context, "user_info", userInfo.toString());
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                            try {
                                // The raw reply is parsed again to read data.mission as text. If
                                // either key is missing, the JSONException is caught here, nothing
                                // is stored, and "wx_success" is still sent.
                                JSONObject jsonObject = new JSONObject(result);
                                SharedPreferencesUtils.saveString(GameApplication.getInstance(),"withdrawConfigs",new JSONObject(jsonObject.get("data").toString()).get("mission").toString());
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                            // The payload is userInfo, which now holds the open id, nickname, head
                            // image path and user_info_id.
                            YTBridge.getInstance().toCUinty("wx_success", userInfo);
                        } else {
                            TToast.show(context, bussiData.getMessage());
                            WXFailData(context);
                        }
                    }

                    @Override
                    public void onError(String result) {
                        // After the parent handling, the raw error text is logged and shown as a
                        // toast, then Unity gets "wx_fail".
                        super.onError(result);
                        LogUtils.log(result);
                        TToast.show(context, result);
                        WXFailData(context);
                    }

                });
    }

    /**
     * Returns true once any non-empty open id is stored, whether it came from the local profile or
     * from the server reply.
     */
    public boolean isWXAuth() {
        if (!SharedPreferencesUtils.getString(GameApplication.getInstance(), "wx_open_id", "").equals("")) {
            return true;
        }
        return false;
    }


    /**
     * Sends an empty string when nothing is stored and a parsed JSONObject otherwise. If the
     * stored text is not valid JSON, the exception is caught and no event is sent.
     */
    public void getUserInfo() {
        String data  = SharedPreferencesUtils.getString(GameApplication.getInstance(),"user_info","");
        try {
            YTBridge.getInstance().toCUinty("user_info", data.equals("") ? data : new JSONObject(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the raw saved user info string, or an empty string if WXData has never succeeded.
     */
    public String userInfo(){
        return SharedPreferencesUtils.getString(GameApplication.getInstance(), "user_info", "");
    }

    /**
     * The request body is an empty JSON object; the context is used only to build the request.
     */
    public void wxShare(final Context context){
        JSONObject jsonObject = new JSONObject();
        OkhttpManager manager = new OkhttpManager();
        manager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.
                        setJSonObject(context,DecodeUtils.WXSHARE,jsonObject)
                , new OkhttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.log(DecodeUtils.WXSHARE+"="+result);
                        // Any nonzero code is reported as a share failure, and no success event is
                        // sent.
                        if (new Gson().fromJson(result, BussiData.class).getCode() != 0) {
                            wxShareFail();
                            return;
                        }
                        try {
                            // The success event carries a JSON object whose "text" field holds a
                            // fixed message.
                            JSONObject jsonObject = new JSONObject().put("text", "分享成功");
                            YTBridge.getInstance().toCUinty("wxshare_success",jsonObject);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        super.onError(result);
                        wxShareFail();
                    }

                });

    }

    /**
     * Also called by WxHandler's receiver when a share-fail broadcast arrives; the event carries a
     * fixed "text" message.
     */
    public void wxShareFail() {
        try {
            JSONObject jsonObject = new JSONObject().put("text", "分享失败");
            YTBridge.getInstance().toCUinty("wxshare_fail", jsonObject);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
