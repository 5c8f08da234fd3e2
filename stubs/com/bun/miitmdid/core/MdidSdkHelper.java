// Stand-in for the MSA device-id SDK: this machine has no OAID provider, so the listener hears
// OnSupport(false, null) on the main thread.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.OnSupport(false, null));
        return 0;
    }
}
