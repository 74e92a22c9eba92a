package com.ucweb.common.util.codec;

import com.ucweb.common.util.string.Md5Utils;

/**
 * MD5 digests in lower-case hex.
 */
public class DigestUtil {

    public static String digestBytes(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        return Md5Utils.getMD5(bytes);
    }

    /** The text's MD5 over its UTF-8 bytes. */
    public static String digestString(String text) {
        return Md5Utils.getMD5(text);
    }
}
