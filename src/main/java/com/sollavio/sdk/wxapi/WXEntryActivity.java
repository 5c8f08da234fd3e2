/*
 * Receives the WeChat result intent, passes it to the API object from WxHandler, and finishes at
 * once. A successful login starts a two-step HTTP chain. The one-time code is exchanged for an
 * access token and openid, and those are used to fetch the user profile. The raw profile JSON is
 * then saved under "wx_data" and a bind broadcast is sent. Any failure along the chain, and any
 * failed share, ends in a fail broadcast instead.
 */
package com.sollavio.sdk.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sollavio.unity.sdk.net.OkhttpManager;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;
import com.sollavio.unity.sdk.wx.WxHandler;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信回调页：登录成功时换取 access_token 与用户信息并存为 "wx_data"，再把登录、分享结果广播给 WxHandler
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    /**
     * Common prefix of both requests; OkhttpManager replaces its scheme, host and port when the
     * ytsdk.server property is set.
     */
    private static final String WX_API = "https://api.weixin.qq.com/sns/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent dispatches the result to onReq or onResp. finish follows straight away, so
        // later network callbacks must not depend on this activity.
        WxHandler.getInstance().getIWXAPI().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The application context is used because the HTTP replies arrive after this activity has
        // finished.
        Context context = getApplicationContext();
        // Login results come as SendAuth.Resp. Every other response type is treated as a share
        // result, where errCode 0 means success.
        if (baseResp instanceof SendAuth.Resp) {
            if (baseResp.errCode == 0) {
                getAccessToken(context, ((SendAuth.Resp) baseResp).code);
            } else {
                send(context, WxHandler.ACTION_WX_BIND_FAIL);
            }
        } else {
            send(context, baseResp.errCode == 0 ? WxHandler.ACTION_WX_SHARE : WxHandler.ACTION_WX_SHARE_FAIL);
        }
    }

    private void getAccessToken(final Context context, String code) {
        new OkhttpManager().get(WX_API + "oauth2/access_token?appid=" + WX_APP_ID + "&secret=" + WX_APP_SECRET
                + "&code=" + code + "&grant_type=authorization_code", new WxCallback(context) {
            @Override
            void onWxSuccess(JSONObject json) {
                // optString yields an empty string for a missing key, so a reply lacking either
                // field still goes on to the userinfo call.
                getUserInfo(context, json.optString("access_token"), json.optString("openid"));
            }
        });
    }

    private void getUserInfo(final Context context, String accessToken, String openid) {
        new OkhttpManager().get(WX_API + "userinfo?access_token=" + accessToken + "&openid=" + openid, new WxCallback(context) {
            @Override
            void onWxSuccess(JSONObject json) {
                SharedPreferencesUtils.saveString(context, "wx_data", json.toString());
                send(context, WxHandler.ACTION_WX_BIND);
            }
        });
    }

    /**
     * setPackage limits delivery to receivers inside this app's own package.
     */
    private static void send(Context context, String action) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }

    /**
     * 微信接口回调：返回 errcode 或网络失败时广播登录失败
     */
    private abstract static class WxCallback extends OkhttpManager.HttpCallback {
        private final Context context;

        WxCallback(Context context) {
            this.context = context;
        }

        abstract void onWxSuccess(JSONObject json);

        @Override
        public void onSuccess(String result) {
            LogUtils.log("wx=" + result);
            try {
                JSONObject json = new JSONObject(result);
                // A reply that carries an errcode key counts as failure whatever its value; only a
                // reply without it reaches onWxSuccess.
                if (json.has("errcode")) {
                    send(context, WxHandler.ACTION_WX_BIND_FAIL);
                } else {
                    onWxSuccess(json);
                }
            } catch (JSONException e) {
                // A body that is not valid JSON also reports a failed login.
                send(context, WxHandler.ACTION_WX_BIND_FAIL);
            }
        }

        @Override
        public void onError(String message) {
            // The base method logs the message; the failure broadcast follows.
            super.onError(message);
            send(context, WxHandler.ACTION_WX_BIND_FAIL);
        }
    }
}
