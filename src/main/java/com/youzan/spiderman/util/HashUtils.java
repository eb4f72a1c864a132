/*
 * Turns text into its MD5 digest in hex.
 */
package com.youzan.spiderman.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    /**
     * 32 lowercase hex characters, safe as a file name.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, so %032x pads back to 32 digits; a digest
            // starting with 0x00 would otherwise give 30.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm that every Java platform must provide, so this is wrapped as
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
