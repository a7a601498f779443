// Replacement of the maker's library cn.melvirio.aframework, written from the app's callers:
// AES (ECB, PKCS5 padding) with the key given to init, as Base64 text; an encoding of the protocol only.
package cn.melvirio.aframework.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    private static byte[] key;

    /** The key string's UTF-8 bytes, padded with zeros or cut to 16 bytes. */
    public static void init(String keyText) {
        key = Arrays.copyOf(keyText.getBytes(StandardCharsets.UTF_8), 16);
    }

    public static String encode(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
