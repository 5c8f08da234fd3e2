/*
 * Covers the launch screen: a new player and a returning player signing in and being handed to the
 * Unity activity, the failure and back-key exits when the server is down, and the privacy web
 * page. Sign-in is checked through the stub server's INITUSER and EVENTRID requests and the values
 * stored in preferences. Exits are checked through the toast, finishing and started-intent records
 * that Robolectric keeps.
 */
package com.sollavio.unity.sdk.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.sollavio.sdk.R;
import com.sollavio.unity.sdk.SdkTestCase;
import com.sollavio.unity.sdk.YTHLActivity;
import com.sollavio.unity.sdk.utils.DecodeUtils;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class SplashGame001ActivityTest extends SdkTestCase {

    @Test
    public void launcherSignsInANewPlayerAndOpensTheUnityActivity() {
        YTHLActivity game = signIn();

        JsonObject init = request(DecodeUtils.INITUSER);
        // A first sign-in carries the starting gold of 3000 and the source tag; the stub answers
        // with user id 1000, is_new 1 and a play ratio of 50, and all of them are stored.
        assertEquals(3000, init.get("gold_amount").getAsInt());
        assertEquals("game001_0", init.get("user_source").getAsString());
        assertEquals("124", requests(DecodeUtils.EVENTRID).get(0).get("app_rid").getAsString());
        // Event 124 is reported first and 121 follows later, so the test waits for the second one.
        idleUntil("event 121", () -> requests(DecodeUtils.EVENTRID).size() == 2);
        assertEquals("121", requests(DecodeUtils.EVENTRID).get(1).get("app_rid").getAsString());
        assertEquals("1000", SharedPreferencesUtils.getString(game, "user_info_id", ""));
        assertEquals(1, SharedPreferencesUtils.getInt(game, "is_new", 0));
        assertEquals(50, SharedPreferencesUtils.getInt(game, "csj_play_ratio", 0));
        assertEquals(game, UnityPlayer.currentActivity);
        unity("config_success");
    }

    @Test
    public void aReturningPlayerSignsInWithTheStoredId() {
        signIn();
        // A second launch over the same preferences sends the stored id and no gold_amount.
        Robolectric.buildActivity(SplashGame001Activity.class).setup();
        started(YTHLActivity.class);

        JsonObject again = requests(DecodeUtils.INITUSER).get(1);
        assertEquals("1000", again.get("user_info_id").getAsString());
        assertFalse(again.has("gold_amount"));
        // At least three: two from the first sign-in, then 118 for the return.
        idleUntil("event 118", () -> requests(DecodeUtils.EVENTRID).size() >= 3);
        assertEquals("118", requests(DecodeUtils.EVENTRID).get(2).get("app_rid").getAsString());
    }

    @Test
    public void anUnreachableServerEndsTheSplashWithAMessage() {
        server.stop();
        ActivityController<SplashGame001Activity> splash = Robolectric.buildActivity(SplashGame001Activity.class).setup();

        idleUntil("error toast", () -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络异常"));
        idleUntil("splash ends", () -> splash.get().isFinishing());
        // No activity may be started; the splash only shows the network-error toast and finishes.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void backKeyExitsThroughUcToTheHomeScreenAndEndsTheProcess() {
        server.stop();
        ActivityController<SplashGame001Activity> splash = Robolectric.buildActivity(SplashGame001Activity.class).setup();
        // Cleared after setup so that wasKilled reflects only the back-key exit.
        ShadowProcess.clearKilledProcesses();

        splash.get().onBackPressed();
        idleUntil("exit", () -> splash.get().isFinishing());

        // Leaving means starting the home screen and then killing the app's own process.
        Intent home = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void privacyPageLoadsAndItsBackButtonClosesIt() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        WebView web = page.findViewById(R.id.wv_show);
        assertEquals("https://www.app-site.example/game/yszc_together", shadowOf(web).getLastLoadedUrl());
        // MIXED_CONTENT_NEVER_ALLOW keeps insecure content off the loaded page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // The page's script goes on once its alert is answered.
        boolean[] answered = new boolean[1];
        // The JsResult callback records a confirm or cancel; a true return with the flag set shows
        // the client answers the alert itself instead of leaving the script blocked.
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, shadowOf(web).getLastLoadedUrl(), "提示",
                new JsResult(result -> answered[0] = true)));
        assertTrue(answered[0]);

        ((Button) page.findViewById(R.id.bt_back)).performClick();
        assertTrue(page.isFinishing());
    }
}
