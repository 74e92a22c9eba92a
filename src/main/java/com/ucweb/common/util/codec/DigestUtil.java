package com.ucweb.common.util.codec;

import com.ucweb.common.util.string.Md5Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests in lower-case hex.
 */
public class DigestUtil {

    public static String digestBytes(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** The text's MD5 over its UTF-8 bytes. */
    public static String digestString(String text) {
        return Md5Utils.getMD5(text);
    }
}
