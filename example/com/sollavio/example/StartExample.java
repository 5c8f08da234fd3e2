package com.sollavio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sollavio.stubs.GameServerStub;
import com.sollavio.unity.sdk.helper.shop.ShopDataHandler;
import com.sollavio.unity.sdk.splash.SplashGame001Activity;
import com.sollavio.unity.sdk.wx.WxHandler;
import com.sollavio.ytBUIS.platfrom.CSJPlayerAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: plays Android's part (launches the splash, builds each activity the app starts) and
 * the game's part (calls a few entry points as the C# side would). Every line Unity receives is
 * printed by the Unity stand-in as "UnitySendMessage YTSdkCallback callback {...}".
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        GameServerStub server = GameServerStub.start();
        // Set before the splash is built, because OkhttpManager reads ytsdk.server on every
        // request and sends it to the stub's scheme, host and port instead of the real host.
        System.setProperty("ytsdk.server", server.url());
        try {
            System.out.println("== launcher: SplashGame001Activity, sign-in with the game's server");
            Robolectric.buildActivity(SplashGame001Activity.class).setup();
            Activity game = runUntilStarted("com.sollavio.unity.sdk.YTHLActivity");
            System.out.println("== Unity activity is up: " + game.getClass().getName());

            System.out.println("== C#: CSJPlayerAd.playRewardAD(activity, \"sign_in\", \"A\")");
            CSJPlayerAd.playRewardAD(game, "sign_in", "A");
            run(2000);

            System.out.println("== C#: ShopDataHandler.buyGoods(\"seed_apple\", 2)");
            ShopDataHandler.getInstance().buyGoods("seed_apple", 2);
            run(1000);

            System.out.println("== C#: WxHandler.wxLoginWithdraw()");
            WxHandler.getInstance().wxLoginWithdraw();
            runUntilStarted("com.sollavio.sdk.wxapi.WXEntryActivity");
            run(2000);
        } finally {
            // Stopped even when an activity never starts, so a failed run does not leave the stub
            // server running.
            server.stop();
        }
    }

    // Runs the main looper (letting network answers arrive) until the app starts the named
    // activity, then builds it as Android would.
    private static Activity runUntilStarted(String className) throws Exception {
        // Gives up after 10 seconds of wall-clock time. The 20 ms sleep lets OkHttp's background
        // threads finish. Their answers are posted to the main looper and run on the next idle().
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            // Drains every queued start. Intents for other activities are dropped here and are not
            // kept for a later call.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(className)) {
                    Class<? extends Activity> type = Class.forName(className).asSubclass(Activity.class);
                    return Robolectric.buildActivity(type, intent).setup().get();
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError(className + " was not started");
    }

    /**
     * Runs the main looper for a fixed time so that callbacks posted from network threads during
     * that window are handled. Nothing is checked.
     */
    private static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
