/*
 * Exercises the SDK's static helpers. These are the signed request envelopes from DecodeUtils, AES
 * string encryption, bounded file reads and integer parsing in Util, device and network lookups in
 * DevicesInfo, and the saved ratio that RandomUtils.isPlayer reads. Account fields are saved
 * through SharedPreferencesUtils before any envelope is built, because the builders read them.
 * Every envelope's _sign field is checked against a signature that expectedSign recomputes on its
 * own.
 */
package com.sollavio.unity.sdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.sollavio.unity.sdk.GameApplication;
import com.sollavio.unity.sdk.SdkTestCase;
import com.sollavio.ytBUIS.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.TreeMap;

public class HelpersTest extends SdkTestCase {

    /**
     * Rebuilds the signature: content fields sorted by key, each key followed by its value, then
     * the type, random_str and timestamp pairs and a fixed suffix, hashed with MD5 and printed as
     * uppercase hex. For example, item_count sorts before item_id, so item_count2 comes before
     * item_idseed in the text.
     */
    private static String expectedSign(JSONObject envelope) throws Exception {
        JSONObject content = envelope.getJSONObject("content");
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Iterator<String> keys = content.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // optString turns non-string values such as the number 2 into text, so numbers are
            // signed as their digits.
            sorted.put(key, content.optString(key));
        }
        StringBuilder text = new StringBuilder();
        sorted.forEach((key, value) -> text.append(key).append(value));
        text.append("type").append(envelope.getInt("type")).append("random_str").append(envelope.getString("random_str"))
                .append("timestamp").append(envelope.getString("timestamp")).append("SIGN_SECRET_PLACEHOLDER");
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        // Signum 1 keeps a digest with its high bit set from turning negative, and %032X pads with
        // zeros so the result is always 32 characters.
        return String.format("%032X", new BigInteger(1, md5));
    }

    @Test
    public void requestEnvelopesAddTheAccountFieldsAndSignTheSortedContent() throws Exception {
        GameApplication app = GameApplication.getInstance();
        // Saved before building because the envelope builders copy these values into content.
        SharedPreferencesUtils.saveString(app, "user_info_id", "77");
        SharedPreferencesUtils.saveString(app, "channel_id", "ch1");

        JSONObject signed = new JSONObject(DecodeUtils.setJSonObject(app, DecodeUtils.BUYGOODS,
                new JSONObject().put("item_id", "seed").put("item_count", 2)));
        JSONObject content = signed.getJSONObject("content");
        assertEquals(Constants.APP_ID, content.getString("app_id"));
        assertEquals(Constants.PART_NO, content.getString("part_no"));
        assertEquals("77", content.getString("user_info_id"));
        assertEquals("ch1", content.getString("channel_id"));
        // The random string is always 16 characters long.
        assertEquals(16, signed.getString("random_str").length());
        assertEquals(expectedSign(signed), signed.getString("_sign"));
        // Building an envelope also saves its timestamp under the timeStup key.
        assertEquals(signed.getString("timestamp"), SharedPreferencesUtils.getString(app, "timeStup", ""));

        JSONObject user = new JSONObject(DecodeUtils.setJSonUserObject(app, DecodeUtils.INITUSER, new JSONObject()));
        // The user variant leaves user_info_id out of content even though one is saved, and it is
        // still signed the same way.
        assertFalse(user.getJSONObject("content").has("user_info_id"));
        assertEquals(expectedSign(user), user.getString("_sign"));

        JSONObject other = new JSONObject(DecodeUtils.setOtherJSonObject(app, DecodeUtils.WXDATA,
                new JSONObject(), new JSONObject().put("openid", "o1")));
        // Extra data goes into other_content, which expectedSign never reads, so it is not part of
        // the signature.
        assertEquals("o1", other.getJSONObject("other_content").getString("openid"));
        assertEquals(expectedSign(other), other.getString("_sign"));

        // With user_info_id cleared, the event variant fills that field from the saved udid
        // instead.
        SharedPreferencesUtils.saveString(app, "user_info_id", "");
        SharedPreferencesUtils.saveString(app, "udid", "device-1");
        JSONObject event = new JSONObject(DecodeUtils.setJSonEventObject(app, DecodeUtils.EVENTRID, new JSONObject()));
        assertEquals("device-1", event.getJSONObject("content").getString("user_info_id"));
        // The channel does not come from the channel_id value ch1 saved above.
        assertEquals("game001_0", DecodeUtils.getChannel(app));
    }

    @Test
    public void aesRoundTripsAndRejectsWhatItCannotDecrypt() {
        // Round-trips text with Chinese characters, spaces and a decimal point, and the ciphertext
        // differs from the plain text.
        String secret = AESUtils.encrypt("红包 0.3 元", "key");
        assertNotEquals("红包 0.3 元", secret);
        assertEquals("红包 0.3 元", AESUtils.decrypt(secret, "key"));
        // Empty input gives empty output in both directions rather than ciphertext of nothing.
        assertEquals("", AESUtils.encrypt("", "key"));
        assertEquals("", AESUtils.decrypt("", "key"));
        // Input that does not decrypt under the key gives an empty string instead of throwing.
        assertEquals("", AESUtils.decrypt("bm90IGFlcw", "key"));
    }

    @Test
    public void readFromFileKeepsWithinTheFile() throws Exception {
        File file = File.createTempFile("util", ".bin");
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4, 5});
        String path = file.getPath();

        // The arguments are an offset and a length. Over the bytes 1 to 5, offset 1 with length 3
        // returns 2, 3 and 4.
        assertArrayEquals(new byte[]{2, 3, 4}, Util.readFromFile(path, 1, 3));
        // A length of -1 reads the whole file.
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, Util.readFromFile(path, 0, -1));
        // Each of these cases returns null: a negative offset, a zero length, a range past the end
        // (3 + 3 > 5), a missing file and a null path.
        assertNull(Util.readFromFile(path, -1, 2));
        assertNull(Util.readFromFile(path, 0, 0));
        assertNull(Util.readFromFile(path, 3, 3));
        assertNull(Util.readFromFile(path + ".missing", 0, 1));
        assertNull(Util.readFromFile(null, 0, 1));
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, Util.inputStreamToByte(new FileInputStream(file)));
        // parseInt returns the fallback when the text is not a number.
        assertEquals(7, Util.parseInt("x", 7));
        assertEquals(12, Util.parseInt("12", 7));
    }

    @Test
    public void deviceInfoAndTheCsjShareOfAds() throws Exception {
        GameApplication app = GameApplication.getInstance();
        // androidID reads the ANDROID_ID secure setting.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", DevicesInfo.androidID(app));
        // The int is read low byte first, so 0x01 becomes the first octet and the result is
        // 1.2.3.4.
        assertEquals("1.2.3.4", DevicesInfo.intToIp(0x04030201));
        String local = DevicesInfo.getLocalIpAddress();
        // The local address depends on the host machine, so the test checks only that it is absent
        // or shaped like a dotted IPv4 address.
        assertTrue(local, local == null || local.matches("\\d+(\\.\\d+){3}"));

        // A Wi-Fi-only device has no mobile network at all.
        ShadowConnectivityManager connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));
        // With no mobile entry, getIP takes the Wi-Fi path and returns the address set on the
        // WifiInfo below.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        wifi.setInetAddress(InetAddress.getByName("192.168.1.7"));
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        assertEquals("192.168.1.7", DevicesInfo.getIP(app));

        // Ratios of 100 and 0 fix the outcome at either end, so neither assertion depends on a
        // random draw.
        SharedPreferencesUtils.saveInt(app, "csj_play_ratio", 100);
        assertTrue(RandomUtils.isPlayer());
        SharedPreferencesUtils.saveInt(app, "csj_play_ratio", 0);
        assertFalse(RandomUtils.isPlayer());
    }
}
