// Stand-in for the WeChat OpenSDK, playing an installed WeChat app whose user accepts: a sign-in
// request is answered with errCode 0, a fresh code and the request's state; a share with errCode 0.
// As WeChat does, the answer comes by starting the app's <package>.wxapi.WXEntryActivity with
// the answer in the intent; handleIntent reads it back for the handler.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public class WXAPIFactory {
    private static final String TYPE = "_wxapi_command_type";
    private static final String ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String TRANSACTION = "_wxapi_baseresp_transaction";
    private static final String CODE = "_wxapi_sendauth_resp_token";
    private static final String STATE = "_wxapi_sendauth_resp_state";
    private static final int TYPE_AUTH = 1;
    private static final int TYPE_SHARE = 2;

    /**
     * appId and checkSignature are ignored here, while the real factory keeps the app id and, with
     * checkSignature true, checks the WeChat app's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Any id is accepted and nothing is registered, while the real call registers the
                // app id with the installed WeChat app.
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                // This is true here even on a device without WeChat, where the real call returns
                // false.
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                return 0x28000000;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(ERR_CODE, 0)
                        .putExtra(TRANSACTION, req.transaction);
                if (req instanceof SendAuth.Req) {
                    intent.putExtra(TYPE, TYPE_AUTH)
                            .putExtra(CODE, UUID.randomUUID().toString().replace("-", ""))
                            .putExtra(STATE, ((SendAuth.Req) req).state);
                } else if (req instanceof SendMessageToWX.Req) {
                    intent.putExtra(TYPE, TYPE_SHARE);
                } else {
                    return false;
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp;
                switch (intent.getIntExtra(TYPE, 0)) {
                    case TYPE_AUTH:
                        SendAuth.Resp auth = new SendAuth.Resp();
                        auth.code = intent.getStringExtra(CODE);
                        auth.state = intent.getStringExtra(STATE);
                        resp = auth;
                        break;
                    case TYPE_SHARE:
                        resp = new SendMessageToWX.Resp();
                        break;
                    default:
                        return false;
                }
                resp.errCode = intent.getIntExtra(ERR_CODE, 0);
                resp.transaction = intent.getStringExtra(TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
