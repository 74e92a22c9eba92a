/*
 * Turns data into lower-case hex digests: strings (as UTF-8) and byte arrays are hashed with MD5
 * in one pass, and files are streamed in chunks into MD5 or SHA-256. Every path shares the same
 * algorithm lookup and hex encoder.
 */
package com.ucweb.common.util.string;

import com.ucweb.common.util.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 (and SHA-256) digests as lower-case hex. */
public class Md5Utils {
    /** The text's MD5 over its UTF-8 bytes; "" for null. */
    public static String getMD5(String text) {
        if (text == null) {
            return "";
        }
        return getMD5(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The bytes' MD5. */
    public static String getMD5(byte[] bytes) {
        return hex(digest("MD5").digest(bytes));
    }

    public static String getMd5(String text) {
        return getMD5(text);
    }

    public static String md5(String text) {
        return getMD5(text);
    }

    public static String getFileMd5(File file) {
        return fileDigest(file, "MD5");
    }

    public static String getFileSha256(File file) {
        return fileDigest(file, "SHA-256");
    }

    private static String fileDigest(File file, String algorithm) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = digest(algorithm);
            byte[] buffer = new byte[8192];
            int n;
            // Each read adds up to 8192 bytes to the digest, so a large file is never held in
            // memory as a whole.
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest());
        } catch (IOException e) {
            // A missing or unreadable file gives null, not an exception.
            return null;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    private static MessageDigest digest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must supply MD5 and SHA-256, so this branch is not expected to
            // be reached.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The high nibble comes first: byte 0xA5 gives 10 then 5, so "a5"; the 0xf mask drops
            // the sign bits that >> copies in.
            builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return builder.toString();
    }
}
