/*
 * Drives CSJPlayerAd and the toutiao ad handlers against the test server. The tests check which
 * code slot each call plays on, what Unity hears (show, close, coupon or error, with the caller's
 * location) and which reports reach the server. After loadAllAdVideo the server sees seven
 * TUNEUPAD load requests; a play call for a cached slot then shows at once, while an empty slot is
 * loaded first behind the loading dialog. Direct load-and-play calls, rewards closed early, the
 * splash hand-off and an empty code id are covered too.
 */
package com.sollavio.ytBUIS.platfrom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sollavio.stubs.AdStandIn;
import com.sollavio.unity.sdk.SdkTestCase;
import com.sollavio.unity.sdk.YTHLActivity;
import com.sollavio.unity.sdk.tencentad.BaseDialog;
import com.sollavio.unity.sdk.totiaoad.InsertVideoHandler;
import com.sollavio.unity.sdk.totiaoad.SplashVideoHandler;
import com.sollavio.unity.sdk.utils.DecodeUtils;
import com.sollavio.ytBUIS.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class CSJPlayerAdTest extends SdkTestCase {

    @Test
    public void cachedSlotsPlayTheirAdsAndReportShowAndCloseWithTheLocation() throws Exception {
        YTHLActivity game = signIn();
        CSJPlayerAd.loadAllAdVideo(game);
        // Playing only after all seven preload requests means each play below hits a cached slot,
        // not the loading path.
        idleUntil("seven loads", () -> requests(DecodeUtils.TUNEUPAD).size() == 7);

        CSJPlayerAd.playRewardAD(game, "sign_in", "A");
        closed("reward", "sign_in");
        // A reward watched to the end also grants a coupon.
        unity("coupon_success");
        CSJPlayerAd.playInsertExpressAD(game, "level_end", "A");
        closed("insert", "level_end");
        CSJPlayerAd.playInsertFullAD(game, "shop");
        closed("full", "shop");

        CSJPlayerAd.playNativeAD(game, "home", "A");
        unity("banner_show");
        ViewGroup container = (ViewGroup) game.findViewById(android.R.id.content);
        // The banner view sits inside the last child added to the content view, wrapped in its own
        // container.
        View banner = ((ViewGroup) container.getChildAt(container.getChildCount() - 1)).getChildAt(0);
        assertTrue(banner.isAttachedToWindow());
        CSJPlayerAd.closeNativeAD(game);
        closed("banner", "home");
        // Closing reports banner_close with the location and also detaches the banner view.
        assertFalse(banner.isAttachedToWindow());
        // Each play also sent its show event, not only its close.
        assertTrue(unityTypes().containsAll(List.of("reward_show", "insert_show", "full_show")));
    }

    @Test
    public void signPicksTheSlot() throws Exception {
        Activity game = signIn();
        // The sign letter picks the reward slot, and an empty sign plays on slot C.
        String[][] rewards = {{"A", Constants.REWARD_vertical_rit_A}, {"B", Constants.REWARD_vertical_rit_B},
                {"C", Constants.REWARD_vertical_rit_C}, {"", Constants.REWARD_vertical_rit_C}};
        // There are only two insert slots, so sign C plays on slot B.
        String[][] inserts = {{"A", Constants.INSERT_rit_A}, {"B", Constants.INSERT_rit_B}, {"C", Constants.INSERT_rit_B}};
        String[][] banners = {{"A", Constants.BANNER_rit_A}, {"B", Constants.BANNER_rit_B}};
        for (String[] reward : rewards) {
            CSJPlayerAd.playRewardAD(game, "x", reward[0]);
            idleUntil("reward on " + reward[1], () -> played().contains(reward[1]));
        }
        for (String[] insert : inserts) {
            int before = played().size();
            CSJPlayerAd.playInsertExpressAD(game, "x", insert[0]);
            // Checks the first play report after this call, so a row that repeats an earlier slot
            // id still passes.
            idleUntil("insert on " + insert[1], () -> played().size() > before);
            assertEquals(insert[1], played().get(before));
        }
        for (String[] banner : banners) {
            CSJPlayerAd.playNativeAD(game, "x", banner[0]);
            idleUntil("banner on " + banner[1], () -> played().contains(banner[1]));
            CSJPlayerAd.closeNativeAD(game);
        }
    }

    @Test
    public void aCachedAdPlaysAtOnceWhileAnEmptySlotLoadsBehindTheLoadingDialog() {
        Activity game = signIn();
        CSJPlayerAd.loadAllAdVideo(game);
        idleUntil("preloads", () -> requests(DecodeUtils.TUNEUPAD).size() == 7);

        CSJPlayerAd.playRewardAD(game, "cached", "B");
        unity("reward_show");
        // A cached ad needs no loading dialog, so none has been created.
        assertEquals(null, ShadowDialog.getLatestDialog());

        CSJPlayerAd.playInsertFullAD(game, "loading");
        unity("full_show");
        // The full-screen slot was empty, so a dialog was shown while a FULL_ID load was
        // requested, and the dialog is hidden once the ad shows.
        assertTrue(ShadowDialog.getLatestDialog() != null);
        assertTrue(requests(DecodeUtils.TUNEUPAD).stream().anyMatch(r -> r.get("ad_type_id").getAsString().equals(Constants.FULL_ID)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void directAdsLoadAndPlay() throws Exception {
        YTHLActivity game = signIn();
        CSJPlayerAd.loadRewardVideo(false);
        CSJPlayerAd.playRewardAD(false, "daily");
        closed("reward", "daily");

        CSJPlayerAd.loadFullScreen(false);
        // Lets the full-screen load run before it is played.
        idleFor(50);
        CSJPlayerAd.playFullScreen(false);
        // playFullScreen takes no location, and its close reports the fixed text location.
        closed("full", "location");
        CSJPlayerAd.playNowFullScreen(true, "now");
        // Waits for a second full_close, found later in the list than the first.
        idleUntil("second full", () -> unityTypes().lastIndexOf("full_close") > unityTypes().indexOf("full_close"));

        CSJPlayerAd.playInsertScreenOne();
        // playInsertScreenOne reports an empty location.
        closed("insert", "");
        CSJPlayerAd.playInsertScreenTwo();
        CSJPlayerAd.playInsertScreenThree();
        // The two further insert plays bring the insert_close count to three.
        idleUntil("three inserts", () -> unityTypes().stream().filter("insert_close"::equals).count() == 3);

        ViewGroup content = game.findViewById(android.R.id.content);
        int before = content.getChildCount();
        CSJPlayerAd.playBannerScreen();
        CSJPlayerAd.playBannerScreen();
        unity("banner_show");
        idleUntil("banner play report", () -> played().contains(Constants.BANNER_rit));
        // Two playBannerScreen calls leave just one new container in the content view.
        assertEquals(before + 1, content.getChildCount());
    }

    @Test
    public void aRewardClosedBeforeItsRewardStillReportsTheCloseAndLoadsTheNext() throws Exception {
        Activity game = signIn();
        // Makes each rewarded ad close before its reward is granted.
        AdStandIn.closeRewardEarly = true;
        CSJPlayerAd.playRewardAD(false, "direct");
        closed("reward", "direct");
        for (String sign : new String[]{"A", "B", "C"}) {
            CSJPlayerAd.playRewardAD(game, "slot " + sign, sign);
            // The newest reward close must carry this slot's location.
            closedLast("reward", "slot " + sign);
        }
        // One load for the direct ad, then a load and a preload after the close for each slot.
        idleUntil("preloads", () -> requests(DecodeUtils.TUNEUPAD).stream()
                .filter(r -> r.get("ad_type_id").getAsString().equals(Constants.REWAD_ID)).count() == 7);
        // With every reward closed early, no coupon is ever granted.
        assertFalse(unityTypes().contains("coupon_success"));
    }

    @Test
    public void splashAdShowsInItsContainerThenOpensTheUnityActivity() {
        // Runs the splash once at full size and once at half size, and both must behave the same.
        for (boolean halfSize : new boolean[]{false, true}) {
            Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout container = new FrameLayout(splash);
            splash.setContentView(container);

            SplashVideoHandler.getInstance().SPLASH_styleAd(halfSize, splash, container);
            // The game activity is started after the splash, and the splash activity then
            // finishes.
            started(YTHLActivity.class);

            assertEquals(1, container.getChildCount());
            // The STATEAD report names the splash slot.
            assertEquals(Constants.SPLASH_rit, request(DecodeUtils.STATEAD).get("placement_id").getAsString());
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void anEmptyCodeIdEndsInAdError() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty code id fails at load time with an insert_error to Unity and a toast with the
        // same text.
        InsertVideoHandler.getInstance().INSERT_styleAd("", 300, 300, game, "x");

        assertEquals("代码位ID不合法", unity("insert_error").getJSONObject("jsonData").getString("text"));
        assertEquals(ShadowToast.getTextOfLatestToast(), "代码位ID不合法");
        // Two TUNEUPAD requests are expected, and the second one carries the FAIL_AD status.
        idleUntil("fail report", () -> requests(DecodeUtils.TUNEUPAD).size() == 2);
        assertEquals(Constants.FAIL_AD, requests(DecodeUtils.TUNEUPAD).get(1).get("status").getAsString());
    }
}
