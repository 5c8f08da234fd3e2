/*
 * Shows a short toast from any thread: on the main thread it shows at once, otherwise the same
 * Runnable is posted to a main-looper Handler.
 */
package com.sollavio.unity.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class TToast {

    // 短提示，任意线程可调用
    public static void show(final Context context, final String msg) {
        Runnable toast = new Runnable() {
            @Override
            public void run() {
                // The application context is used, so the toast holds no reference to a passed
                // activity.
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
