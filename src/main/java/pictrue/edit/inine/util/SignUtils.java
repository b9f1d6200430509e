/*
 * Hashing helpers for request signing. Strings are encoded as UTF-8 before SHA-256 or HMAC-SHA256,
 * and digests are rendered as lower-case hex with two characters per byte.
 */
package pictrue.edit.inine.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * SHA-256, HMAC-SHA256 and lower-case hex, for signing requests.
 */
public class SignUtils {

    public static String sha256Hex(String s) throws GeneralSecurityException {
        return toHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    public static byte[] hmacSha256(byte[] key, String msg) throws GeneralSecurityException {
        // A new Mac is made on each call, so calls share no state.
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(msg.getBytes(StandardCharsets.UTF_8));
    }

    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // %02x pads to two digits and formats a negative byte as its unsigned value: (byte) -1
            // gives ff, and 10 gives 0a.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
