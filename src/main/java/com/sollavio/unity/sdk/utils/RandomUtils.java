/*
 * Decides on each call which of two branches to take by comparing a fresh draw from 0 to 99 with a
 * stored percentage.
 */
package com.sollavio.unity.sdk.utils;

import com.sollavio.unity.sdk.GameApplication;

import java.util.Random;

public class RandomUtils {

    public static int getNum() {
        Random r = new Random();
        int max = 100;
        return r.nextInt(max);
    }

    public static boolean isPlayer() {
        int mRatio = getNum();

        // With csj_play_ratio at 30, draws 0 to 29 return true, a 30% chance; the default 0 never
        // returns true, and 100 or more always does.
        if (SharedPreferencesUtils.getInt(GameApplication.getInstance(), "csj_play_ratio", 0) > mRatio) {
            LogUtils.log(SharedPreferencesUtils.getInt(GameApplication.getInstance(), "csj_play_ratio", 0) + "穿山甲" + mRatio);
            return true;
        } else {
            LogUtils.log(SharedPreferencesUtils.getInt(GameApplication.getInstance(), "csj_play_ratio", 0) + "优量汇" + mRatio);
            return false;
        }
    }

}
