/*
 * Reads and writes typed values in one private SharedPreferences file named by
 * Constants.USER_INFO. The instance is opened lazily by whichever method runs first and cached in
 * a static field. After that, the Context passed to later calls is not used. Every save uses
 * commit, which writes the value to disk before returning.
 */
package com.sollavio.unity.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollavio.ytBUIS.Constants;

public class SharedPreferencesUtils {
    /**
     * Shared by all methods; null until the first call, and from then on it points at the same
     * file, since nothing resets it.
     */
    private static SharedPreferences sp;

    public static void saveString(Context context, String key, String value) {
        if (sp == null) {
            sp = context.getSharedPreferences(Constants.USER_INFO, Context.MODE_PRIVATE);
        }
        // commit blocks the calling thread until the write finishes, unlike apply.
        sp.edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(Constants.USER_INFO, Context.MODE_PRIVATE);
        }
        // Returns defValue when the key is absent; if the key holds a value of another type,
        // SharedPreferences throws ClassCastException.
        return sp.getString(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        if (sp == null) {
            sp = context.getSharedPreferences(Constants.USER_INFO, Context.MODE_PRIVATE);
        }
        sp.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(Constants.USER_INFO, Context.MODE_PRIVATE);
        }
        return sp.getBoolean(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        if (sp == null) {
            sp = context.getSharedPreferences(Constants.USER_INFO, Context.MODE_PRIVATE);
        }
        sp.edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(Constants.USER_INFO, Context.MODE_PRIVATE);
        }
        return sp.getInt(key, defValue);
    }

    public static void saveFloat(Context context, String key, float value) {
        if (sp == null) {
            sp = context.getSharedPreferences(Constants.USER_INFO, Context.MODE_PRIVATE);
        }
        sp.edit().putFloat(key, value).commit();
    }

    public static float getFloat(Context context, String key, float defValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(Constants.USER_INFO, Context.MODE_PRIVATE);
        }
        return sp.getFloat(key, defValue);
    }

    /**
     * True whenever the key exists, even if its stored value has a different type from the one the
     * caller expects.
     */
    public static boolean contains(Context context, String key) {
        if (sp == null) {
            sp = context.getSharedPreferences(Constants.USER_INFO, Context.MODE_PRIVATE);
        }
        return sp.contains(key);
    }


}
