/*
 * Hashes text for ResourceManager's file names; %032x puts back the leading zeros that BigInteger
 * drops, and failures are rethrown unchecked.
 */
package com.mxz.westwu.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Rsa {
    // 32位小写MD5，文本按UTF-8
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
