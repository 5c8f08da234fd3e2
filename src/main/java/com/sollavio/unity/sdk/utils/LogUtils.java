/*
 * Writes SDK messages to Logcat at error level under Constants.TAG. The three methods behave
 * identically, and all of them go silent when isShowLog is false.
 */
package com.sollavio.unity.sdk.utils;

import android.util.Log;

import com.sollavio.ytBUIS.Constants;

public class LogUtils {

    private static boolean isShowLog = true;

    public static void reqlog(String content) {
        if (isShowLog) {
            Log.e(Constants.TAG, content);
        }
    }

    public static void replog(String content) {
        if (isShowLog) {
            Log.e(Constants.TAG, content);
        }
    }

    public static void log(String content) {
        if (isShowLog) {
            Log.e(Constants.TAG, content);
        }

    }


}
