/*
 * Reports error messages by passing only the message string to UnityNative.OnEvent.
 */
package com.sollavio.unity.sdk.utils;

public class XSSDKDebug {
    public static void onError(final String str, final Throwable e)
    {
        UnityNative.OnEvent(str);
    }

    public static void onError(final String str)
    {

        UnityNative.OnEvent(str);
    }
}
