/*
 * Drives the SDK's server-backed jobs after a sign-in: events and levels, the shop, red packets
 * and coupons, ad reports and withdrawals. Each test calls a singleton handler. It then waits on
 * the base class's record of what the stub server received or what Unity was sent, while the main
 * looper runs so that answers get delivered. Failure paths are covered by a refusal from the stub,
 * a bare server's answer and a stopped server. Query calls that block are run from a separate
 * thread.
 */
package com.sollavio.unity.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.sollavio.unity.sdk.GameApplication;
import com.sollavio.unity.sdk.SdkTestCase;
import com.sollavio.unity.sdk.event.EventHandler;
import com.sollavio.unity.sdk.event.LevelHandler;
import com.sollavio.unity.sdk.event.RecordMoneyHandler;
import com.sollavio.unity.sdk.helper.shop.RedMoneyRequest;
import com.sollavio.unity.sdk.helper.shop.ShopDataHandler;
import com.sollavio.unity.sdk.helper.time.OnlineHandler;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.utils.DecodeUtils;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;
import com.sollavio.unity.sdk.wx.WXAuthRequest;
import com.sollavio.unity.sdk.wx.WxMoneyRequest;
import com.sollavio.ytBUIS.Constants;
import com.sollavio.ytBUIS.YTBusiSdk;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

public class ServerJobsTest extends SdkTestCase {

    /**
     * Waits for the first Unity message of this type and returns its jsonData object; fail
     * messages carry a plain string there, so they are read with getString instead.
     */
    private JSONObject data(String type) throws Exception {
        return unity(type).getJSONObject("jsonData");
    }

    @Test
    public void eventsLevelAndOnlineTimeReachTheServer() {
        signIn();
        YTBusiSdk.eventRidPost("200");
        EventHandler.getInstance().EventRid("201", 5);
        LevelHandler.getInstance().LevelPost("3");
        LevelHandler.getInstance().LevelInfoPost("4", "1.5", "900");
        OnlineHandler.getInstance().toTimeOver(GameApplication.getInstance(), 120);

        // Four, because sign-in itself reports events 124 and 121 before this test's 200 and 201.
        idleUntil("events", () -> requests(DecodeUtils.EVENTRID).size() == 4);
        // Requests go out asynchronously, so the valued event is found by app_rid rather than by
        // position; 1000 is the user id the stub gave at sign-in.
        JsonObject valued = requests(DecodeUtils.EVENTRID).stream()
                .filter(e -> e.get("app_rid").getAsString().equals("201")).findFirst().get();
        assertEquals(5, valued.get("value").getAsInt());
        assertEquals("1000", valued.get("user_info_id").getAsString());
        // LevelPost and LevelInfoPost both use the LEVELPOST request type.
        idleUntil("levels", () -> requests(DecodeUtils.LEVELPOST).size() == 2);
        assertEquals(120, request(DecodeUtils.TOTIMEOVER).get("online_time").getAsInt());
    }

    @Test
    public void shopBuysSellsAndAnswersItsQueries() throws Exception {
        signIn();
        ShopDataHandler shop = ShopDataHandler.getInstance();
        // The stub keeps the item count between calls: buying 3 gives 3, then selling 1 leaves 2.
        shop.buyGoods("seed_apple", 3);
        assertEquals(3, data("buy_success").getInt("item_count"));
        shop.ShopSale("seed_apple", 1);
        assertEquals(2, data("sale_success").getInt("item_count"));
        shop.GetRedNumber();
        assertEquals(1, data("redNum_success").getInt("rp_num"));
        // Unity asks these from its own thread and waits for the server's answer.
        assertTrue(fromUnityThread(shop::IsShowRed));
        assertEquals(1, data("showRed_success").getInt("is_show"));
        assertEquals(0, new JSONObject(fromUnityThread(shop::RedMoneyShow)).getInt("red_package_amount"));
        shop.GetMoneyConfig();
        // Two, because sign-in already sent one config_success; the second one confirms the
        // withdraw config was also saved to preferences.
        idleUntil("config", () -> unityTypes().stream().filter("config_success"::equals).count() == 2);
        assertTrue(SharedPreferencesUtils.getString(GameApplication.getInstance(), "withdrawConfigs", "").contains("with_draw_id"));

        // The time is in seconds, so it is compared with the wall clock divided by 1000, and the
        // same value must reach Unity.
        long time = fromUnityThread(shop::GetCurrentTime);
        assertTrue(Math.abs(time - System.currentTimeMillis() / 1000) < 60);
        assertEquals(time, data("time_success").getLong("current_time"));
    }

    // Runs a call on a thread of its own, as Unity does, while the main looper delivers the answer.
    private static <T> T fromUnityThread(Supplier<T> call) {
        AtomicReference<T> answer = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // The call blocks until its answer arrives through the main looper, so it cannot run on
        // the test thread, which must keep idling that looper.
        Thread unityThread = new Thread(() -> {
            answer.set(call.get());
            // If the call throws, the latch is never counted down and idleUntil fails after its
            // ten-second limit.
            done.countDown();
        });
        // A daemon thread, so a call that never returns does not keep the JVM alive after the
        // timeout.
        unityThread.setDaemon(true);
        unityThread.start();
        idleUntil("answer on the Unity thread", () -> done.getCount() == 0);
        return answer.get();
    }

    @Test
    public void aSuccessWithoutItsDataStillEndsTheRequest() throws Exception {
        signIn();
        // Port 0 lets the system choose a free port, which is read back below to build the server
        // URL.
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bare.createContext("/", exchange -> {
            // A success code with no data field, a case the SDK must still bring to an end.
            byte[] body = "{\"code\":0,\"message\":\"\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        bare.start();
        // This overrides the stub URL for later requests; the next test's setup sets it again.
        System.setProperty("ytsdk.server", "http://127.0.0.1:" + bare.getAddress().getPort());
        try {
            AdVideoResquest.getInstance().StateAd("p", Constants.AD_PALAYOK_ID, Constants.REWAD_ID,
                    GameApplication.getInstance(), Constants.MEDIA_YOULH);
            // A rewarded play-through would normally be credited, but with no data it ends in
            // coupon_fail with the data-error text, and GetCurrentTime falls back to 0.
            assertTrue(unity("coupon_fail").getString("jsonData").startsWith("数据异常"));
            assertEquals(0L, (long) fromUnityThread(ShopDataHandler.getInstance()::GetCurrentTime));
        } finally {
            bare.stop(0);
        }
    }

    @Test
    public void aRefusedRequestEndsInItsFailMessage() throws Exception {
        signIn();
        ShopDataHandler.getInstance().ShopSale("seed_apple", 1);
        assertEquals("物品数量不足", unity("sale_fail").getString("jsonData"));
        ShopDataHandler.getInstance().buyGoods("gold_tree", 31);
        assertEquals("金币不足", unity("buy_fail").getString("jsonData"));
        // No account is bound in this test, so the withdrawal lacks wx_open_id.
        WxMoneyRequest.getInstance().wxMoney("1");
        assertEquals("缺少参数：wx_open_id", unity("money_fail").getString("jsonData"));
        RedMoneyRequest.getInstance().redMoney("9", "p", Constants.REWAD_ID);
        // Waiting for the first credit makes sure the second request finds the red packet already
        // taken.
        unity("coupon_success");
        RedMoneyRequest.getInstance().redMoney("9", "p", Constants.REWAD_ID);
        assertEquals("没有可领取的红包", unity("coupon_fail").getString("jsonData"));
    }

    @Test
    public void anUnreachableServerEndsInTheFailMessage() {
        signIn();
        // With the stub stopped after sign-in, requests fail to connect, and both the shop path
        // and the ad path still report a fail message to Unity.
        server.stop();
        ShopDataHandler.getInstance().buyGoods("seed_apple", 1);
        assertTrue(unity("buy_fail").optString("jsonData").startsWith("网络异常"));
        AdVideoResquest.getInstance().StateAd("p", Constants.AD_PALAYOK_ID, Constants.REWAD_ID,
                GameApplication.getInstance(), Constants.MEDIA_YOULH);
        assertTrue(unity("coupon_fail").optString("jsonData").startsWith("网络异常"));
    }

    @Test
    public void redPacketAndCouponAreCredited() throws Exception {
        signIn();
        RedMoneyRequest.getInstance().redMoney("9", Constants.YLH_REWARD_V_A, Constants.REWAD_ID);
        assertEquals(10, data("coupon_success").getInt("red_package_amount"));
        RedMoneyRequest.getInstance().redCoupon("c1", Constants.YLH_REWARD_V_A, Constants.REWAD_ID);
        idleUntil("coupon", () -> unityTypes().stream().filter("coupon_success"::equals).count() == 2);
        // lastIndexOf picks the coupon credit, because the first coupon_success came from the red
        // packet.
        assertEquals(1, unity().get(unityTypes().lastIndexOf("coupon_success")).getJSONObject("jsonData").getInt("coupon_num"));
        assertEquals(Constants.MEDIA_YOULH, request(DecodeUtils.REDMONEY).get("media_id").getAsString());
    }

    @Test
    public void adStatesAreReportedAndOnlyAWatchedRewardEarnsACoupon() throws Exception {
        signIn();
        AdVideoResquest ads = AdVideoResquest.getInstance();
        ads.TuneUpAd(Constants.REWAD_ID, Constants.LAUNCH_AD, Constants.MEDIA_SHANJA, GameApplication.getInstance());
        ads.StateAd("p1", Constants.AD_START_ID, Constants.REWAD_ID, GameApplication.getInstance(), Constants.MEDIA_SHANJA);
        ads.StateAd("p2", Constants.AD_PALAYOK_ID, Constants.INSERT_ID, GameApplication.getInstance(), Constants.MEDIA_SHANJA);
        // Waiting for both state reports, then idling 100 ms more, gives any coupon they might
        // trigger time to arrive before checking that none did.
        idleUntil("states", () -> requests(DecodeUtils.STATEAD).size() == 2);
        idleFor(100);
        assertTrue(!unityTypes().contains("coupon_success"));

        ads.StateAd("p3", Constants.AD_PALAYOK_ID, Constants.REWAD_ID, GameApplication.getInstance(), Constants.MEDIA_SHANJA);
        // Only this play-through of a reward ad earns a coupon; the stub answers with rp_num 2.
        assertEquals(2, data("coupon_success").getInt("rp_num"));
        assertEquals(Constants.LAUNCH_AD, request(DecodeUtils.TUNEUPAD).get("status").getAsString());
        assertTrue(SharedPreferencesUtils.getString(GameApplication.getInstance(), "withdrawConfigs", "").startsWith("{\"with_draw_list\""));
    }

    @Test
    public void withdrawalsAreRecordedAndListed() throws Exception {
        signIn();
        // Binding first supplies the wx_open_id that the refused test lacked.
        bindWeixin("o_player");
        WxMoneyRequest.getInstance().wxMoney("1");
        assertEquals("提现成功", unity("money_success").getString("jsonData"));
        WxMoneyRequest.getInstance().wxWithDraw("2", 100, 500);
        WxMoneyRequest.getInstance().wxGameWithDraw("3", "game");
        idleUntil("withdrawals", () -> unityTypes().stream().filter("money_success"::equals).count() == 3);
        assertTrue(unity().stream().anyMatch(m -> m.optJSONObject("jsonData") != null
                && "game".equals(m.optJSONObject("jsonData").optString("with_draw_type"))));

        RecordMoneyHandler.getInstance().moneyData();
        assertEquals(3, data("money_list").getJSONArray("list").length());
    }

    /**
     * Stores the wx_data a login would leave, then has WXData send it, and waits for wx_success so
     * that later calls run with the player bound.
     */
    private void bindWeixin(String openid) throws Exception {
        SharedPreferencesUtils.saveString(GameApplication.getInstance(), "wx_data",
                new JSONObject().put("openid", openid).put("nickname", "玩家").toString());
        WXAuthRequest.getInstance().WXData(GameApplication.getInstance());
        unity("wx_success");
    }
}
