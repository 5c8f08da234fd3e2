/*
 * Wraps the UC game SDK for one Activity. initReceiver stores the Activity and registers the event
 * receiver, then ucNetworkAndInitUCGameSDK sends portrait init parameters. SDK results come back
 * as @Subscribe events. Init success and login success both post onInitListener.toInitSucc to the
 * UI thread, so setListener has to be called before those events arrive. exit asks the SDK to
 * exit; a confirmed exit event, or an exception from that call, ends the app through exitApp,
 * which uses the stored Activity.
 */
package com.sollavio.unity.sdk.splash.jiugame;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.unity3d.splash.services.core.misc.Utilities;
import com.sollavio.unity.sdk.utils.LogUtils;

public class UCGameUtils {
    private static UCGameUtils instance;

    public static UCGameUtils getInstance() {
        if (instance == null) {
            synchronized (UCGameUtils.class) {
                if (instance == null) {
                    instance = new UCGameUtils();
                }
            }
        }
        return instance;
    }

    public interface onInitListener {
        void toInitSucc();
    }

    private Activity mContext;
    private onInitListener listener;

    /**
     * Must run before ucNetworkAndInitUCGameSDK and exit, because both pass the Activity stored
     * here to the SDK.
     */
    public void initReceiver(Activity mContext) {
        this.mContext = mContext;
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
    }

    /**
     * 初始化sdk
     */
    public void ucNetworkAndInitUCGameSDK() {
        ucSdkInit();
    }
    /**
     * SDK事件广播接收器
     **/
    SDKEventReceiver receiver = new SDKEventReceiver() {
        /**注册广播接收初始化成功*/
        @Subscribe(event = 1)
        private void onInitSucc() {
            // The callback is posted to the UI thread, and listener is dereferenced without a
            // check, so a missing setListener call throws there.
            Utilities.runOnUiThread(new Runnable( ) {
                @Override
                public void run() {
                    listener.toInitSucc();
                }
            });
        }
        /**注册广播接收初始化失败事件*/
        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
        }

        /**注册广播接收登录成功*/
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            Utilities.runOnUiThread(new Runnable( ) {
                @Override
                public void run() {
                    // Both branches make the same call, so an empty sid and a present one reach
                    // the listener the same way.
                    if (TextUtils.isEmpty(sid)) {
                        listener.toInitSucc();
                    } else {
                        listener.toInitSucc();
                    }
                }
            });
        }

        /**注册广播接收登录失败*/
        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
        }
        /**注册广播接收退出确定*/
        @Subscribe(event = 15)
        private void onExit(String  msg){
            LogUtils.log("receiver"+msg);
            // Event 15 is the confirmed exit, so the app is shut down here; event 16 below only
            // logs and the game keeps running.
            exitApp();
        }
        /**注册广播接收退出取消*/
        @Subscribe(event = 16)
        private void onExitCanceled(String signFail) {
            Utilities.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    LogUtils.log("继续游戏");
                }

            });
        }
    };
    /**
     * Portrait orientation is passed to the SDK with the fixed game id; initSdk needs the Activity
     * stored by initReceiver.
     */
    private void ucSdkInit() {
        ParamInfo gameParamInfo = new ParamInfo();
        gameParamInfo.setGameId(1225838);
        gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        try {
            UCGameSdk.defaultSdk().initSdk(mContext, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }
    public void exit(View v){
        LogUtils.log("exit");
        try{
            LogUtils.log("exit1111");
            // The SDK's answer comes back to the receiver as event 15 or 16; if this call throws,
            // the app is closed directly instead.
            UCGameSdk.defaultSdk().exit(mContext , null);
        }catch(Exception e){
            LogUtils.log("exit2222");
            e.printStackTrace();
            exitApp();
        }
    }
    private void exitApp() {
        // Finishes the Activity, sends the user to the home screen, then kills this process; the
        // kill comes last so that the home Intent is issued first.
        mContext.finish();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void setListener(onInitListener listener) {
        this.listener = listener;
    }
}
