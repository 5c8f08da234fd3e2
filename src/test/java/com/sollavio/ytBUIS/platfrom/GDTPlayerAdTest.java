/*
 * Exercises the GDTPlayerAd entry points and the tencentad video classes against the test server.
 * After loadAllAdVideo the server sees seven TUNEUPAD requests; cached slots then play at once,
 * while an empty slot loads behind the loading dialog. Play calls pick a position id by sign
 * letter and report show and close to Unity with the caller's location. Direct init or loadAd
 * calls on each video class report the same events. Further tests cover repeat interstitials on
 * one position id, rewards closed early, banner layout, the splash hand-off and an empty position
 * id.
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
import com.sollavio.unity.sdk.tencentad.BannnerVideo;
import com.sollavio.unity.sdk.tencentad.InterstExpressVideo;
import com.sollavio.unity.sdk.tencentad.InterstScreenVideo;
import com.sollavio.unity.sdk.tencentad.NativeExpressVideo;
import com.sollavio.unity.sdk.tencentad.RewardExpressVideo;
import com.sollavio.unity.sdk.tencentad.SplashExpressVideo;
import com.sollavio.unity.sdk.utils.DecodeUtils;
import com.sollavio.ytBUIS.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class GDTPlayerAdTest extends SdkTestCase {

    @Test
    public void cachedSlotsPlayTheirAdsAndReportShowAndCloseWithTheLocation() throws Exception {
        YTHLActivity game = signIn();
        GDTPlayerAd.loadAllAdVideo(game);
        idleUntil("seven loads", () -> requests(DecodeUtils.TUNEUPAD).size() == 7);

        GDTPlayerAd.playRewardAD(game, "sign_in", "A");
        closed("reward", "sign_in");
        // A reward watched to the end also grants a coupon.
        unity("coupon_success");
        GDTPlayerAd.playInsertExpressAD(game, "level_end", "A");
        closed("insert", "level_end");
        GDTPlayerAd.playInsertFullAD(game, "shop");
        closed("full", "shop");
        GDTPlayerAd.playNativeAD(game, "home", "A");
        unity("banner_show");
        // closeNativeAD takes no activity here and still reports the close with the location used
        // when playing.
        GDTPlayerAd.closeNativeAD();
        closed("banner", "home");
        assertTrue(unityTypes().containsAll(List.of("reward_show", "insert_show", "full_show")));
    }

    @Test
    public void signPicksTheSlot() {
        Activity game = signIn();
        // Each row holds the ad kind, the sign letter and the position id it should play on;
        // insert C plays on the B position id.
        String[][] picks = {{"reward", "A", Constants.YLH_REWARD_V_A}, {"reward", "B", Constants.YLH_REWARD_V_B},
                {"reward", "C", Constants.YLH_REWARD_V_C}, {"insert", "A", Constants.YLH_INSERT_A},
                {"insert", "B", Constants.YLH_INSERT_B}, {"insert", "C", Constants.YLH_INSERT_B},
                {"native", "A", Constants.YLH_HENGFU_A}, {"native", "B", Constants.YLH_HENGFU_B}};
        for (String[] pick : picks) {
            int before = played().size();
            if (pick[0].equals("reward")) {
                GDTPlayerAd.playRewardAD(game, "x", pick[1]);
            } else if (pick[0].equals("insert")) {
                GDTPlayerAd.playInsertExpressAD(game, "x", pick[1]);
            } else {
                GDTPlayerAd.playNativeAD(game, "x", pick[1]);
            }
            // Checks the first play report after this call, so rows that repeat an earlier
            // position id still pass.
            idleUntil(pick[0] + " " + pick[1], () -> played().size() > before);
            assertEquals(pick[0] + " " + pick[1], pick[2], played().get(before));
        }
    }

    @Test
    public void aCachedRewardPlaysAtOnceWhileAnEmptySlotLoadsBehindTheLoadingDialog() {
        Activity game = signIn();
        GDTPlayerAd.loadAllAdVideo(game);
        idleUntil("preloads", () -> requests(DecodeUtils.TUNEUPAD).size() == 7);
        GDTPlayerAd.playRewardAD(game, "cached", "B");
        unity("reward_show");
        // The cached reward needs no loading dialog, so none exists yet.
        assertEquals(null, ShadowDialog.getLatestDialog());

        GDTPlayerAd.playInsertFullAD(game, "loading");
        unity("full_show");
        // The full-screen slot was empty, so it loaded behind a dialog before showing.
        assertTrue(ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void directAdsLoadAndPlay() throws Exception {
        YTHLActivity game = signIn();
        // BannnerVideo.init loads and shows a banner on the given position id, with no cache
        // involved.
        BannnerVideo.getInstance().init(Constants.YLH_HENGFU_A, game);
        unity("banner_show");
        InterstExpressVideo.getInstance().init(Constants.YLH_INSERT_A, game, "insert_here");
        closed("insert", "insert_here");
        InterstScreenVideo.getInstance().init(Constants.YLH_INSERT_VIDEO, game, "full_here");
        closed("full", "full_here");
        RewardExpressVideo.getInstance().init(false, false, game, "reward_here");
        closed("reward", "reward_here");
        NativeExpressVideo.getInstance().loadAd(Constants.YLH_HENGFU_B, game, "native_here");
        // The native ad's show is the second banner_show, following the one from BannnerVideo.
        idleUntil("native show", () -> unityTypes().stream().filter("banner_show"::equals).count() == 2);
        NativeExpressVideo.getInstance().closeNative();
        closed("banner", "native_here");
    }

    /**
     * Counts how many messages of the given type Unity has received so far.
     */
    private long count(String type) {
        return unityTypes().stream().filter(type::equals).count();
    }

    @Test
    public void interstitialsPlayAgainOnTheSamePositionId() {
        YTHLActivity game = signIn();
        // A second round checks that the same position ids play again once the first ads have
        // closed.
        for (int round = 1; round <= 2; round++) {
            // Effectively final copy of round for the lambdas below.
            int shown = round;
            InterstExpressVideo.getInstance().init(Constants.YLH_INSERT_A, game, "direct");
            GDTPlayerAd.playInsertExpressAD(game, "cached", "A");
            GDTPlayerAd.playInsertExpressAD(game, "cached", "B");
            // Each round adds three insert closes (one direct, two cached), and the counts add up
            // across rounds, so round two waits for six.
            idleUntil("insert closes, round " + round, () -> count("insert_close") == 3 * shown);
            InterstScreenVideo.getInstance().init(Constants.YLH_INSERT_VIDEO, game, "direct");
            GDTPlayerAd.playInsertFullAD(game, "cached");
            // Each round adds one direct and one cached full close, so round two waits for four.
            idleUntil("full closes, round " + round, () -> count("full_close") == 2 * shown);
        }
    }

    @Test
    public void aRewardClosedBeforeItsRewardStillReportsTheClose() throws Exception {
        YTHLActivity game = signIn();
        // Makes each rewarded ad close before its reward is granted.
        AdStandIn.closeRewardEarly = true;
        RewardExpressVideo.getInstance().init(false, false, game, "direct");
        closed("reward", "direct");
        for (String sign : new String[]{"A", "B", "C"}) {
            GDTPlayerAd.playRewardAD(game, "slot " + sign, sign);
            closedLast("reward", "slot " + sign);
        }
        // Gives any late coupon message time to arrive before asserting that none came.
        idleFor(100);
        assertFalse(unityTypes().contains("coupon_success"));
    }

    @Test
    public void bannersSitAtTheBottomAndReplaceTheirOwnContainers() throws Exception {
        YTHLActivity game = signIn();
        ViewGroup content = game.findViewById(android.R.id.content);
        int before = content.getChildCount();
        BannnerVideo.getInstance().init(Constants.YLH_HENGFU_A, game);
        BannnerVideo.getInstance().init(Constants.YLH_HENGFU_A, game);
        // Initialising the banner twice on one position id replaces its container, so the content
        // view gains only one child.
        assertEquals(before + 1, content.getChildCount());
        View root = game.getWindow().getDecorView();
        // An exact 480 by 800 layout gives the views real sizes, so their bottom edges can be
        // compared.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // The banner container's bottom edge equals the content height, so the banner sits at the
        // bottom.
        assertEquals(content.getHeight(), content.getChildAt(before).getBottom());

        GDTPlayerAd.playNativeAD(game, "home", "A");
        idleUntil("native show", () -> played().contains(Constants.YLH_HENGFU_A));
        GDTPlayerAd.closeNativeAD();
        closed("banner", "home");
        // The native banner's container is still counted after closing, so two containers remain
        // above the starting count.
        assertEquals(before + 2, content.getChildCount());
    }

    @Test
    public void splashAdShowsInItsContainerThenOpensTheUnityActivity() {
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(splash);
        splash.setContentView(container);

        SplashExpressVideo.getInstance().init(Constants.YLH_SPLASH, container, splash);
        started(YTHLActivity.class);

        // The splash ad is placed in the given container, and the splash activity finishes once
        // the game activity starts.
        assertEquals(1, container.getChildCount());
        assertTrue(splash.isFinishing());
        // The splash also sends an EVENTRID report with app_rid 120.
        assertEquals("120", request(DecodeUtils.EVENTRID).get("app_rid").getAsString());
        // Two STATEAD play reports follow the splash.
        idleUntil("play reports", () -> requests(DecodeUtils.STATEAD).size() == 2);
    }

    @Test
    public void anEmptyPositionIdEndsInAdError() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        InterstExpressVideo.getInstance().init("", game, "x");

        // An empty position id fails straight away with an insert_error to Unity.
        assertEquals("广告位ID为空", unity("insert_error").getJSONObject("jsonData").getString("text"));
        idleUntil("fail report", () -> requests(DecodeUtils.TUNEUPAD).size() == 2);
        // The second TUNEUPAD request reports the failure with FAIL_AD status.
        assertEquals(Constants.FAIL_AD, requests(DecodeUtils.TUNEUPAD).get(1).get("status").getAsString());
    }
}
