/*
 * Runs WeChat sign-in and sharing from start to finish against the test server. WxHandler starts
 * WXEntryActivity, and the answer it handles leads to a message to Unity and a request to the game
 * server. After sign-in, WXAuthRequest reports the player as authorised and returns the same user
 * info that Unity received. A share made before sign-in ends in failure.
 */
package com.sollavio.unity.sdk.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sollavio.sdk.wxapi.WXEntryActivity;
import com.sollavio.unity.sdk.SdkTestCase;
import com.sollavio.unity.sdk.utils.DecodeUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class WxHandlerTest extends SdkTestCase {

    @Test
    public void signInWithWeixinBindsThePlayerOnTheGameServer() throws Exception {
        signIn();
        // Before the WeChat flow the signed-in player is not yet authorised.
        assertFalse(WXAuthRequest.getInstance().isWXAuth());
        WxHandler.getInstance().wxLoginWithdraw();
        WXEntryActivity entry = started(WXEntryActivity.class);
        // The entry activity finishes itself once it has handled the answer.
        assertTrue(entry.isFinishing());

        JSONObject bound = unity("wx_success").getJSONObject("jsonData");
        assertEquals("1000", bound.getString("user_info_id"));
        assertEquals("微信用户", bound.getString("wx_nickname"));
        request(DecodeUtils.WXDATA);
        // The openid sent in other_content of the WXDATA request must match the wx_open_id that
        // Unity received.
        assertEquals(bound.getString("wx_open_id"), server.received().stream().filter(r -> r.get("type").getAsInt() == DecodeUtils.WXDATA)
                .findFirst().get().getAsJsonObject("other_content").get("openid").getAsString());

        assertTrue(WXAuthRequest.getInstance().isWXAuth());
        // userInfo returns the same JSON that was sent to Unity with wx_success.
        assertEquals(bound.toString(), new JSONObject(WXAuthRequest.getInstance().userInfo()).toString());
        WXAuthRequest.getInstance().getUserInfo();
        // getUserInfo sends the same info to Unity again under the user_info type.
        assertEquals(bound.toString(), unity("user_info").getJSONObject("jsonData").toString());
    }

    @Test
    public void weixinRefusingTheCodeEndsInWxFail() {
        signIn();
        WxHandler.getInstance().wxLoginWithdraw();
        WXEntryActivity first = started(WXEntryActivity.class);
        unity("wx_success");
        // The same answer again: WeChat's API refuses a code that has been used.
        Intent sameAnswer = first.getIntent();
        // Relaunching with the first intent replays the code that was already used.
        Robolectric.buildActivity(WXEntryActivity.class, sameAnswer).setup();
        unity("wx_fail");
    }

    @Test
    public void shareReachesWeixinAndTheGameServer() throws Exception {
        signIn();
        WxHandler.getInstance().wxShare();
        started(WXEntryActivity.class);

        assertEquals("分享成功", unity("wxshare_success").getJSONObject("jsonData").getString("text"));
        // The WXSHARE request carries the signed-in player's id.
        assertEquals("1000", request(DecodeUtils.WXSHARE).get("user_info_id").getAsString());
    }

    @Test
    public void aShareTheServerRefusesEndsInWxshareFail() {
        // Before sign-in the server knows no such player.
        WxHandler.getInstance().wxShare();
        started(WXEntryActivity.class);
        unity("wxshare_fail");
        // No success message is sent alongside the failure.
        assertFalse(unityTypes().contains("wxshare_success"));
    }
}
