// Stand-in for the UC game SDK: init and exit succeed at once and fire their events (1: init
// succeeded, 15: exit confirmed) on the main thread to the receiver's @Subscribe methods.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.param.SDKParams;

public class UCGameSdk {
    private static final UCGameSdk SDK = new UCGameSdk();
    private SDKEventReceiver receiver;

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        this.receiver = receiver;
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        // The params argument is ignored here, unlike the real SDK, which reads the game
        // parameters from it before reporting init success.
        fire(1, "");
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        fire(15, "");
    }

    private void fire(int event, String message) {
        final SDKEventReceiver target = receiver;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Method method : target.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe != null && subscribe.event() == event) {
                    try {
                        method.setAccessible(true);
                        method.invoke(target, method.getParameterCount() == 0 ? new Object[0] : new Object[]{message});
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        });
    }
}
