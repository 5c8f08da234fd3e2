/*
 * Runs the startup sequence that leads to the game screen. onCreate registers a receiver and an
 * init listener with UCGameUtils, then starts the identifier SDK with this activity as its
 * IIdentifierListener. OnSupport stores the OAID and asks UCGameUtils to initialize, and the
 * toInitSucc callback registered in onCreate starts the login request through GetOAID and
 * initUserInfo. On a response with code 0 the user fields are cached in SharedPreferences and
 * YTHLActivity is started; on another code or a network error a toast is shown and the activity
 * finishes. The stored user_info_id links launches: absent means registration, present means
 * returning login.
 */
package com.sollavio.unity.sdk.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bytedance.hume.readapk.HumeSDK;
import com.google.gson.Gson;
import com.sollavio.sdk.R;
import com.sollavio.unity.sdk.YTHLActivity;
import com.sollavio.unity.sdk.helper.shop.ShopDataHandler;
import com.sollavio.unity.sdk.model.BussiData;
import com.sollavio.unity.sdk.net.OkhttpManager;
import com.sollavio.unity.sdk.splash.jiugame.UCGameUtils;
import com.sollavio.unity.sdk.totiaoad.SplashVideoHandler;
import com.sollavio.unity.sdk.utils.DecodeUtils;
import com.sollavio.unity.sdk.utils.DevicesInfo;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.unity.sdk.utils.UnityNative;
import com.sollavio.ytBUIS.YTBusiSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页：获取OAID、初始化SDK后登录用户并进入游戏
 */
public class SplashGame001Activity extends Activity implements IIdentifierListener {
    private String oaid;
    private FrameLayout mSplashContainer;
    public static final int REQUEST_READ_PHONE_STATE = 0x1a;
    private OkhttpManager okhttpManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        // The listener is set before MdidSdkHelper.InitSdk runs below, so it is in place before
        // OnSupport asks UCGameUtils to initialize.
        UCGameUtils.getInstance().initReceiver(SplashGame001Activity.this);
        UCGameUtils.getInstance().setListener(new UCGameUtils.onInitListener() {
            @Override
            public void toInitSucc() {
                GetOAID();
            }
        });
        okhttpManager = new OkhttpManager();
        mSplashContainer = findViewById(R.id.splash_container);
        // No stored user_info_id marks a first launch, and the two branches post different event
        // ids.
        if (SharedPreferencesUtils.getString(SplashGame001Activity.this,
                "user_info_id", "").equals("")) {
            YTBusiSdk.eventRidPost("124");
        } else {
            YTBusiSdk.eventRidPost("118");
        }

        // Passes this activity as the listener, so the result arrives in OnSupport.
        MdidSdkHelper.InitSdk(getApplicationContext(),true,this);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    //用来实现接口，获取OAID
    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        // idSupplier may be null, in which case oaid stays null. UCGameUtils is initialized either
        // way, so the login still runs without an OAID.
        if (idSupplier != null) {
            oaid = idSupplier.getOAID();
            String support = "support: ";
            support += (isSupport ? "true" : "false");
            support += "\n";
            support += "OAID: ";
            support += oaid;
            support += "\n";

            Log.d("SdkDemo: ", support);
        }
        UCGameUtils.getInstance().ucNetworkAndInitUCGameSDK();//获取完oaid后再初始化SDK
    }

    public void getDeviceId(Context context) {
    }

    /**
     * Passes an empty string as the device id, so imei_id is always sent empty.
     */
    public void GetOAID() {
        initUserInfo("");
    }


    @Override
    public void onBackPressed() {
        // Back is handed to UCGameUtils.exit instead of closing the splash directly.
        UCGameUtils.getInstance().exit(null); // 退出游戏
    }

    /**
     * Builds the request body from device identifiers, a fixed sdk_type, the channel and model,
     * and then either registration values or the saved user_info_id. A JSONException skips the
     * remaining puts, but the request is still sent with what was added.
     */
    private void initUserInfo(String imei) {
        LogUtils.log("OAID=" + oaid);
        LogUtils.log("OAID=" + Build.MODEL);
        JSONObject cacheJson = new JSONObject();
        try {
            cacheJson.put("user_uuid", UnityNative.getUdid(SplashGame001Activity.this));
            cacheJson.put("imei_id", imei);
            cacheJson.put("android_id", DevicesInfo.androidID(SplashGame001Activity.this));
            cacheJson.put("sdk_type", "1");
            // HumeSDK.getChannel is preferred, with DecodeUtils.getChannel as the fallback when it
            // is null or empty. Whichever value wins is also saved as channel_id.
            if (!TextUtils.isEmpty(HumeSDK.getChannel(this))) {
                cacheJson.put("user_source", HumeSDK.getChannel(this));//渠道
                SharedPreferencesUtils.saveString(SplashGame001Activity.this, "channel_id", HumeSDK.getChannel(this));
            } else {
                cacheJson.put("user_source", DecodeUtils.getChannel(this));//渠道
                SharedPreferencesUtils.saveString(SplashGame001Activity.this, "channel_id", DecodeUtils.getChannel(this));
            }

            cacheJson.put("model_number", Build.MODEL);
            // Registration sends starting balances, gold_amount 3000 with red_package_amount and
            // piggy_bank_amount at 0, while a returning user sends only user_info_id.
            if (SharedPreferencesUtils.getString(SplashGame001Activity.this,
                    "user_info_id", "").equals("")) {
                cacheJson.put("gold_amount", 3000);//注册填写
                cacheJson.put("red_package_amount", 0);
                cacheJson.put("piggy_bank_amount", 0);
            } else {
                cacheJson.put("user_info_id", SharedPreferencesUtils.getString(SplashGame001Activity.this,
                        "user_info_id", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is wrapped by DecodeUtils.setJSonUserObject under the INITUSER request name
        // before posting.
        okhttpManager.postNew("http://203.0.113.10:9100/transfer/api",
                DecodeUtils.setJSonUserObject(SplashGame001Activity.this,
                        DecodeUtils.INITUSER, cacheJson), new OkhttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.replog(DecodeUtils.INITUSER + "=" + response);
                        Gson gson = new Gson();
                        // A malformed body throws here, and a null body makes fromJson return
                        // null; both happen before code is checked.
                        BussiData bussiData = gson.fromJson(response, BussiData.class);
                        if (bussiData.getCode() == 0) {
                            try {
                                // The data object is also stored whole as a JSON string under
                                // user_info, which keeps fields such as config that are not saved
                                // one by one.
                                JSONObject jso = new JSONObject(response);
                                SharedPreferencesUtils.saveString(SplashGame001Activity.this, "user_info",
                                        jso.get("data").toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Each field goes to its own preferences key, and the saved
                            // user_info_id is what the next launch reads to skip registration.
                            SharedPreferencesUtils.saveString(SplashGame001Activity.this, "login_time",
                                    bussiData.getData().getLogin_time());
                            SharedPreferencesUtils.saveString(SplashGame001Activity.this, "wx_open_id",
                                    bussiData.getData().getWx_open_id());
                            SharedPreferencesUtils.saveString(SplashGame001Activity.this, "user_info_id",
                                    bussiData.getData().getUser_info_id());
                            SharedPreferencesUtils.saveInt(SplashGame001Activity.this, "is_new",
                                    bussiData.getData().getIs_new());
                            SharedPreferencesUtils.saveInt(SplashGame001Activity.this, "csj_play_ratio",
                                    bussiData.getData().getCsj_play_ratio());
                            SharedPreferencesUtils.saveInt(SplashGame001Activity.this, "is_record",
                                    bussiData.getData().getIs_record());
                            SharedPreferencesUtils.saveInt(SplashGame001Activity.this, "is_pre_ad",
                                    bussiData.getData().getIs_pre_ad());
                            // Runs only after every value above is saved, so they are already in
                            // preferences when the next activity starts.
                            toADSplash();
                        } else {
                            TToast.show(SplashGame001Activity.this, "登录异常");
                            SplashGame001Activity.this.finish();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // On failure the splash closes with the error text shown, leaving no
                        // fallback screen.
                        super.onError(msg);
                        TToast.show(SplashGame001Activity.this, msg);
                        SplashGame001Activity.this.finish();
                    }
                });

    }

    /**
     * Posts an event, asks ShopDataHandler to fetch the money configuration, starts YTHLActivity
     * and finishes the splash so back does not return to it.
     */
    private void toADSplash() {
        YTBusiSdk.eventRidPost("121");
        ShopDataHandler.getInstance().GetMoneyConfig(); //游戏开启获取金币数据
        Intent intent = new Intent(this, YTHLActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases SplashVideoHandler's state on destroy, including when finish follows a failed
        // login.
        SplashVideoHandler.getInstance().onDestroy();
    }
}
