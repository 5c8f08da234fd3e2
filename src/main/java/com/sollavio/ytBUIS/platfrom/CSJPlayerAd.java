/*
 * Static entry points that forward ad requests to singleton handlers without keeping any state of
 * their own. There are two groups of methods. The first group takes an Activity and a slot letter.
 * Each of these posts its work to the UI thread with Utilities.runOnUiThread and chooses among the
 * cached A/B/C handler instances. The second group takes no Activity and passes
 * UnityPlayer.currentActivity to handlers that are not split into slots. All of that group except
 * playFullScreen run on the caller's thread.
 */
package com.sollavio.ytBUIS.platfrom;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.unity3d.splash.services.core.misc.Utilities;
import com.sollavio.unity.sdk.totiaoad.BannerVideoHandler;
import com.sollavio.unity.sdk.totiaoad.FullVideoAdHandler;
import com.sollavio.unity.sdk.totiaoad.InsertVideoHandler;
import com.sollavio.unity.sdk.totiaoad.RewardVideoAdHandler;
import com.sollavio.unity.sdk.totiaoad.cache.banner.BannerVideoHandler_A;
import com.sollavio.unity.sdk.totiaoad.cache.banner.BannerVideoHandler_B;
import com.sollavio.unity.sdk.totiaoad.cache.full.FullVideoAdHandler_A;
import com.sollavio.unity.sdk.totiaoad.cache.insert.InsertVideoHandler_A;
import com.sollavio.unity.sdk.totiaoad.cache.insert.InsertVideoHandler_B;
import com.sollavio.unity.sdk.totiaoad.cache.reward.RewardVideoAdHandler_A;
import com.sollavio.unity.sdk.totiaoad.cache.reward.RewardVideoAdHandler_B;
import com.sollavio.unity.sdk.totiaoad.cache.reward.RewardVideoAdHandler_C;
import com.sollavio.ytBUIS.Constants;

public class CSJPlayerAd {
    /**
     * Starts loading all seven slotted handlers in order: reward A–C, insert A–B, then banner A–B,
     * each with the flag false. FullVideoAdHandler_A is not loaded here.
     */
    public static void loadAllAdVideo(Activity activity){
        Utilities.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardVideoAdHandler_A.getInstance().loadRewardAd(activity,false);
                RewardVideoAdHandler_B.getInstance().loadRewardAd(activity,false);
                RewardVideoAdHandler_C.getInstance().loadRewardAd(activity,false);
                InsertVideoHandler_A.getInstance().loadAdInsert(activity,false);
                InsertVideoHandler_B.getInstance().loadAdInsert(activity,false);
                BannerVideoHandler_A.getInstance().loadAdBanner(activity,false);
                BannerVideoHandler_B.getInstance().loadAdBanner(activity,false);
            }
        });
    }

    // sign picks the cached handler slot: "A", "B", anything else uses the last slot
    public static void playRewardAD(Activity activity,String type,String sign){
        Utilities.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The comparison is exact and case-sensitive, so "a" or "C" both fall through to
                // slot C. The sign must be non-null, or equals throws a NullPointerException
                // inside the posted Runnable.
                if(sign.equals("A"))
                    RewardVideoAdHandler_A.getInstance().showAd(activity,type);
                else if(sign.equals("B"))
                    RewardVideoAdHandler_B.getInstance().showAd(activity,type);
                else
                    RewardVideoAdHandler_C.getInstance().showAd(activity,type);

            }
        });
    }

    /**
     * Only two insert slots exist, so any sign other than "A" (including "C") shows slot B.
     */
    public static void playInsertExpressAD(Activity activity,String name,String sign){
        Utilities.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(sign.equals("A"))
                    InsertVideoHandler_A.getInstance().showInsert(activity,name);
                else
                    InsertVideoHandler_B.getInstance().showInsert(activity,name);
            }
        });
    }
    /**
     * There is a single full-screen slot, so no sign is taken.
     */
    public static void playInsertFullAD(Activity activity,String name){
        Utilities.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FullVideoAdHandler_A.getInstance().FullAdShow(activity,name);
            }
        });
    }

    /**
     * As with inserts, any sign other than "A" shows banner slot B.
     */
    public static void playNativeAD(Activity activity,String name,String sign){
        Utilities.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(sign.equals("A"))
                    BannerVideoHandler_A.getInstance().showBanner(activity,name);
                else
                    BannerVideoHandler_B.getInstance().showBanner(activity,name);
            }
        });
    }

    /**
     * Closes both banner slots whichever one was shown, so a caller does not need to remember the
     * sign it used.
     */
    public static void closeNativeAD(Activity activity){
        Utilities.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BannerVideoHandler_A.getInstance().closeNative(activity);
                BannerVideoHandler_B.getInstance().closeNative(activity);
            }
        });
    }

    /**
     * Unlike the slotted methods, this is not posted to the UI thread. It passes the fixed string
     * "location" as the last argument.
     */
    public static void loadRewardVideo(boolean isRit){
        RewardVideoAdHandler.getInstance().REWARD_styleAd(isRit,UnityPlayer.currentActivity,"location");
    }

    /**
     * This overload is told apart from the slotted playRewardAD by its boolean first parameter. It
     * passes the caller's location through unchanged.
     */
    public static void playRewardAD(boolean isRit, String location){
        RewardVideoAdHandler.getInstance().REWARD_styleAdNow(isRit, UnityPlayer.currentActivity,location);
    }

    /**
     * Runs on the caller's thread and passes the fixed "location" string, matching
     * loadRewardVideo.
     */
    public static void loadFullScreen(boolean isRit){
        FullVideoAdHandler.getInstance().FULL_styleAd(isRit,UnityPlayer.currentActivity,"location");
    }

    public static void playNowFullScreen(boolean isRit, String location){
        FullVideoAdHandler.getInstance().FULL_styleAdNow(isRit, UnityPlayer.currentActivity,location);
    }

    /**
     * This is the only method using UnityPlayer.currentActivity that is posted to the UI thread.
     */
    public static void playFullScreen(boolean isRit){
        Utilities.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FullVideoAdHandler.getInstance().FullAdShow(UnityPlayer.currentActivity);
            }
        });
    }

    /**
     * The three insert variants differ only in their two numeric arguments: (300,300), (450,300)
     * and (300,450). All three use Constants.INSERT_rit and an empty last argument.
     */
    public static void playInsertScreenOne(){
        InsertVideoHandler.getInstance().INSERT_styleAd(Constants.INSERT_rit,300,300,UnityPlayer.currentActivity,"");

    }
    public static void playInsertScreenTwo(){
        InsertVideoHandler.getInstance().INSERT_styleAd(Constants.INSERT_rit,450,300,UnityPlayer.currentActivity,"");
    }
    public static void playInsertScreenThree(){
        InsertVideoHandler.getInstance().INSERT_styleAd(Constants.INSERT_rit,300,450,UnityPlayer.currentActivity,"");
    }
    public static void playBannerScreen(){

        // Uses Constants.BANNER_rit with the fixed arguments 375 and 75.
        BannerVideoHandler.getInstance().BANNER_styleAd(Constants.BANNER_rit,375,75,UnityPlayer.currentActivity);
    }



}
