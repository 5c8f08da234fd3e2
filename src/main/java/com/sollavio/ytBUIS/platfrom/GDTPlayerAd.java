/*
 * Gives the second set of slotted ad handlers the same static facade as the Activity-taking
 * methods of CSJPlayerAd. Every method posts its work to the UI thread with
 * Utilities.runOnUiThread and chooses a cached singleton by slot letter. Unlike that class, there
 * are no entry points based on UnityPlayer.currentActivity, and closing banners needs no Activity.
 */
package com.sollavio.ytBUIS.platfrom;

import android.app.Activity;

import com.unity3d.splash.services.core.misc.Utilities;
import com.sollavio.unity.sdk.tencentad.cache.banner.NativeExpressVideo_A;
import com.sollavio.unity.sdk.tencentad.cache.banner.NativeExpressVideo_B;
import com.sollavio.unity.sdk.tencentad.cache.full.InterstScreenVideoFull;
import com.sollavio.unity.sdk.tencentad.cache.insert.InterstExpressVideo_A;
import com.sollavio.unity.sdk.tencentad.cache.insert.InterstExpressVideo_B;
import com.sollavio.unity.sdk.tencentad.cache.reward.RewardExpressVideo_A;
import com.sollavio.unity.sdk.tencentad.cache.reward.RewardExpressVideo_B;
import com.sollavio.unity.sdk.tencentad.cache.reward.RewardExpressVideo_C;

public class GDTPlayerAd {
    /**
     * Loads seven slots: reward A–C, insert A–B and native A–B. The reward loads take only the
     * Activity, while the insert and native loads also pass false. The full-screen handler is not
     * loaded here.
     */
    public static void loadAllAdVideo(Activity activity){
        Utilities.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardExpressVideo_A.getInstance().loadRewardAd(activity);
                RewardExpressVideo_B.getInstance().loadRewardAd(activity);
                RewardExpressVideo_C.getInstance().loadRewardAd(activity);
                InterstExpressVideo_A.getInstance().loadADInsert(activity,false);
                InterstExpressVideo_B.getInstance().loadADInsert(activity,false);
                NativeExpressVideo_A.getInstance().loadAd(activity,false);
                NativeExpressVideo_B.getInstance().loadAd(activity,false);
            }
        });
    }

    // sign picks the cached handler slot: "A", "B", anything else uses the last slot
    public static void playRewardAD(Activity activity,String type,String sign){
        Utilities.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The exact, case-sensitive match sends "A" to slot A and "B" to slot B; anything
                // else, such as "b", goes to slot C. A null sign throws a NullPointerException
                // inside the posted Runnable.
                if(sign.equals("A"))
                    RewardExpressVideo_A.getInstance().showReward(activity,type);
                else if(sign.equals("B"))
                    RewardExpressVideo_B.getInstance().showReward(activity,type);
                else
                    RewardExpressVideo_C.getInstance().showReward(activity,type);

            }
        });
    }

    /**
     * Any sign other than "A" shows insert slot B.
     */
    public static void playInsertExpressAD(Activity activity,String name,String sign){
        Utilities.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(sign.equals("A"))
                    InterstExpressVideo_A.getInstance().showAD(activity,name);
                else
                    InterstExpressVideo_B.getInstance().showAD(activity,name);
            }
        });
    }
    /**
     * The single full-screen handler is shown without a slot choice.
     */
    public static void playInsertFullAD(Activity activity,String name){
        Utilities.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InterstScreenVideoFull.getInstance().showAD(activity,name);
            }
        });
    }

    /**
     * Only two native slots exist, so a sign other than "A" selects slot B.
     */
    public static void playNativeAD(Activity activity,String name,String sign){
        Utilities.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(sign.equals("A"))
                    NativeExpressVideo_A.getInstance().showADHengfu(activity,name);
                else
                    NativeExpressVideo_B.getInstance().showADHengfu(activity,name);
            }
        });
    }

    /**
     * Closes both native slots whichever was shown; the handlers are called without an Activity.
     */
    public static void closeNativeAD(){
        Utilities.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NativeExpressVideo_A.getInstance().closeNative();
                NativeExpressVideo_B.getInstance().closeNative();
            }
        });
    }


}
