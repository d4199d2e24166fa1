/*
 * Hashing helpers with no instances; md5 turns a string into the hex form of its digest.
 */
package com.sysavex.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtils {

    private SecurityUtils() {
    }

    /** The MD5 digest of the UTF-8 bytes as 32 lowercase hex digits; null for null. */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                // Masking turns the signed byte into 0 to 255, and %02x pads to two digits: -1
                // gives "ff", 10 gives "0a", so 16 bytes always give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
