/*
 * Holds one WeChat API handle and links it to the request classes in this package. registerWx must
 * run first: it creates and registers the API handle once, keeps the application context, and
 * registers a receiver for four bind and share actions. wxLogin and wxShare rely on that stored
 * handle and context to send requests to the WeChat app. Bind and share outcomes arrive as
 * broadcasts of those actions, and the receiver routes them to WXAuthRequest for the server call
 * and the Unity notification. The withdraw callback reports bind results through UnityNative
 * events.
 */
package com.sollavio.unity.sdk.wx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sollavio.sdk.R;
import com.sollavio.unity.sdk.model.WxBindResult;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.unity.sdk.utils.UnityNative;
import com.sollavio.unity.sdk.utils.Util;
import com.sollavio.ytBUIS.Constants;

public class WxHandler {
    /**
     * Public and static; in this class it is assigned only by getInstance.
     */
    public static WxHandler wxHandler;
    /**
     * Senders must use these exact action strings. On Android 13 and later the receiver is
     * registered as not exported, so broadcasts from other apps do not reach it.
     */
    public static final String ACTION_WX_BIND = "action_wx_bind";
    public static final String ACTION_WX_BIND_FAIL = "action_wx_bind_fail";
    public static final String ACTION_WX_SHARE = "action_wx_share";
    public static final String ACTION_WX_SHARE_FAIL = "action_wx_share_fail";
    private IWXAPI curIwxapi;
    /**
     * Set by each wxLogin call. In this class it is only checked for null, to decide whether bind
     * failures are forwarded.
     */
    public WXLoginResultCallback mCallback;
    private Context mContext;
    /**
     * Always the chat session scene; nothing in this class changes it.
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneSession;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception thrown while handling a broadcast, such as a bad stored profile, is
            // caught and dropped.
            try {
                if (ACTION_WX_BIND.equals(intent.getAction())) {
                    WXAuthRequest.getInstance().WXData(context);
                } else if (ACTION_WX_BIND_FAIL.equals(intent.getAction()) && mCallback != null) {
                    WXAuthRequest.getInstance().WXFailData(context);
                } else if (ACTION_WX_SHARE.equals(intent.getAction())) {
                    WXAuthRequest.getInstance().wxShare(context);
                } else if (ACTION_WX_SHARE_FAIL.equals(intent.getAction())) {
                    WXAuthRequest.getInstance().wxShareFail();
                }
            } catch (Exception e) {

            }
        }
    };
    /**
     * The callback used by wxLoginWithdraw: success becomes result code 0 with a fixed message,
     * and an error becomes -1 with the given description.
     */
    private WXLoginResultCallback mWithdrawWXBindResultCallback = new WXLoginResultCallback() {
        @Override
        public void onWxBindSuccess() {
            sendWxBindResultBridge(new WxBindResult(0, "微信绑定成功"));
        }

        @Override
        public void onWxBindError(String des) {
            sendWxBindResultBridge(new WxBindResult(-1, des));
        }
    };


    public interface WXLoginResultCallback {
        void onWxBindSuccess();

        void onWxBindError(String des);
    }

    /**
     * Takes the lock on every call, not just the first.
     */
    public static WxHandler getInstance() {
        synchronized (WxHandler.class) {
            if (wxHandler == null) {
                wxHandler = new WxHandler();
            }
        }
        return wxHandler;
    }

    /**
     * Keeps the application context rather than the caller's context, so the stored handle and
     * receiver do not hold on to an Activity.
     */
    public IWXAPI registerWx(Context context) {
        mContext = context.getApplicationContext();
        // The API handle is created and registered only on the first call; later calls reuse it.
        if (curIwxapi == null) {
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", true);
            iwxapi.registerApp("YOUR_WX_APP_ID");
            curIwxapi = iwxapi;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_WX_BIND);
        intentFilter.addAction(ACTION_WX_BIND_FAIL);
        intentFilter.addAction(ACTION_WX_SHARE_FAIL);
        intentFilter.addAction(ACTION_WX_SHARE);
        // Android 13 (TIRAMISU) and later require an explicit export flag when registering a
        // runtime receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, intentFilter);
        }
        return curIwxapi;
    }

    public void wxLoginWithdraw() {
        wxLogin(mWithdrawWXBindResultCallback);
    }

    /**
     * Requires registerWx to have run first, because curIwxapi is null until then.
     */
    public void wxLogin(WXLoginResultCallback callback) {
        mCallback = callback;
        // If WeChat is missing or below the support level checked here, the user sees an install
        // toast, and no request or callback follows.
        if (curIwxapi.isWXAppInstalled() && curIwxapi.getWXAppSupportAPI() >= 570425345) {
            SendAuth.Req req = new SendAuth.Req();
            // The user info scope asks for profile access, and the state string is fixed.
            req.scope = "snsapi_userinfo";
            req.state = "none";
            curIwxapi.sendReq(req);
        } else {
            TToast.show(mContext, "请安装微信客户端");
        }
    }

    public void wxShare(){
        WXWebpageObject webPage = new WXWebpageObject();
        // The link carries the app id and the stored user_info_id, which is empty until
        // WXAuthRequest.WXData has succeeded.
        webPage.webpageUrl = "http://203.0.113.10/jupyter_share/game001/index.html#/?app_id="+ Constants.APP_ID+"&user_info_id="+ SharedPreferencesUtils.getString(mContext,"user_info_id","");
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = "全民种果树，一起来浇水！";
        msg.description = "你的水滴准备好了吗？";
        Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.app_logo);
        // The logo is scaled to 150×150 for the thumbnail, and the full-size bitmap is recycled
        // once the scaled copy exists.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150,
                true);
        thumb.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction label is "webpage" followed by the current milliseconds, for example
        // "webpage1700000000000".
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = mTargetScene;
        curIwxapi.sendReq(req);
    }

    /**
     * With a null type the label is just the millisecond timestamp.
     */
    private static String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System
                .currentTimeMillis()) : (type + System.currentTimeMillis());
    }

    public IWXAPI getIWXAPI() {
        return curIwxapi;
    }

    /**
     * Code 0 sends WXBIND_SUCCESS, and any other code sends WXBIND_ERROR followed by the message.
     * If sending throws, one exception event is sent instead.
     */
    public void sendWxBindResultBridge(WxBindResult result) {
        try {
            if (result.code == 0) {
                UnityNative.OnEvent("WXBIND_SUCCESS");
            } else {
                UnityNative.OnEvent("WXBIND_ERROR:" + result.msg);
            }

        } catch (Exception e) {
            UnityNative.OnEvent("WXBIND_CALLBACK_EXCEPTION");
        }
    }

}
