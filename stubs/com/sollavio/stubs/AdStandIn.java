// Shared parts of the two ad SDK stand-ins (CSJ and GDT), not of either real SDK: the main thread
// that callbacks arrive on, the placeholder creative, and "once on screen".
package com.sollavio.stubs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class AdStandIn {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    // Set by a test: the viewer closes each rewarded video before it earns its reward.
    public static boolean closeRewardEarly;

    // A plain placeholder for an ad's creative: a word in white on a solid blue background.
    public static View placeholder(Context context, String word) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundColor(0xFF1565C0);
        return view;
    }

    // Runs once, on the main thread, after the view is first attached to a window.
    public static void whenShown(View view, Runnable shown) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                MAIN.post(shown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
