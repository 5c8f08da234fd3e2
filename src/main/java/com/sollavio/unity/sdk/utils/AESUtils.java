/*
 * Converts strings to and from AES ciphertext carried as Base64 text with no padding or line
 * breaks. Both methods build the same 16-byte key from a fixed string, so output from encrypt can
 * be read back by decrypt. Every failure is caught and turned into an empty string, whether it is
 * bad Base64, a wrong key or a padding error. Callers therefore cannot tell an error apart from
 * empty input.
 */
package com.sollavio.unity.sdk.utils;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    public static String decrypt(String strData, String userKey) {
        if (TextUtils.isEmpty(strData)) {
            return "";
        } else {
            try {
                // The flags match those used in encrypt, so text produced there decodes here
                // without changes.
                byte[] encryptByte = Base64.decode(strData, Base64.NO_WRAP | Base64.NO_PADDING);
                if (null == encryptByte || 0 == encryptByte.length) {
                    return "";
                }
                // The key is the first 16 UTF-8 bytes of the fixed string; a shorter string leaves
                // the remaining bytes zero, so the key is 128 bits either way.
                byte[] rawKey = new byte[16];
                byte[] kk = "AES_KEY_PLACEHOLDER".getBytes("UTF-8");
                System.arraycopy(kk, 0, rawKey, 0, Math.min(kk.length, rawKey.length));
                SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec);
                // doFinal throws on a wrong key or corrupt data, which falls to the catch below
                // and yields an empty string.
                byte[] original = cipher.doFinal(encryptByte);
                if (null == original || 0 == original.length) {
                    return "";
                }
                return new String(original, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    public static String encrypt(String strData, String userKey) {
        if (TextUtils.isEmpty(strData)) {
            return "";
        }
        try {
            byte[] rawKey = new byte[16];
            byte[] kk = "AES_KEY_PLACEHOLDER".getBytes("UTF-8");
            System.arraycopy(kk, 0, rawKey, 0, Math.min(kk.length, rawKey.length));
            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            // Plaintext is encoded as UTF-8 and decrypt decodes with UTF-8, so non-ASCII text
            // survives the round trip.
            byte[] encrypted = cipher.doFinal(strData.getBytes("UTF-8"));
            if (null == encrypted || 0 == encrypted.length) {
                return "";
            }
            byte[] encryptData = Base64.encode(encrypted, Base64.NO_WRAP | Base64.NO_PADDING);
            if (null == encryptData || 0 == encryptData.length) {
                return "";
            }
            return new String(encryptData, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
