/*
 * Serializes any object to indented, multi-line JSON, building a new Gson instance on each call.
 */
package com.sollavio.unity.sdk.utils;

import com.google.gson.GsonBuilder;

public class GsonUtil {

    public static String toJson(Object obj) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setPrettyPrinting();
        return gsonBuilder.create().toJson(obj);
    }

}
