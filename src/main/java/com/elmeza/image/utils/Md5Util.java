/*
 * Computes MD5 digests of strings and renders byte arrays as lowercase hex, returning null on
 * empty input or failure.
 */
package com.elmeza.image.utils;

import java.security.MessageDigest;

public class Md5Util {
    public static String toHexString(byte[] b) {
        if (b == null || b.length <= 0) {
            return null;
        }

        StringBuffer sb = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // Bytes below 0x10 get a leading zero so each byte takes two digits: 0x0A becomes "0a"
            // and 0xFF becomes "ff".
            if ((b[i] & 0xFF) < 0x10) {
                sb.append("0");
            }
            sb.append(Long.toString(b[i] & 0xFF, 16));
        }
        return sb.toString();
    }

    public static String md5(String data) {
        if (data == null) {
            return null;
        }
        try {
            // getBytes uses the platform default charset; any exception while digesting makes md5
            // return null.
            byte[] bytes = data.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            return toHexString(md.digest());
        } catch (Exception e) {
        }
        return null;
    }
}
