/*
 * Streams a file in 64 KB blocks through one MessageDigest, then encodes the result. The two
 * Base64 forms can be cancelled between blocks; the lowercase-hex MD5 cannot be cancelled.
 */
package com.uc.framework.fileupdown;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/** The transfers' file digests: MD5 and SHA-1 of a file's bytes, Base64 (no wrap), or hex. */
public class FUDUtils {
    public static String base64MD5(File file, HashDigestCancellable cancellable) throws Exception {
        return Base64.encodeToString(digest("MD5", file, cancellable), Base64.NO_WRAP);
    }

    public static String base64SHA1(File file, HashDigestCancellable cancellable) throws Exception {
        return Base64.encodeToString(digest("SHA-1", file, cancellable), Base64.NO_WRAP);
    }

    public static String hexMD5(File file) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest("MD5", file, null)) {
            // b & 0xff makes the byte unsigned, so -1 prints as "ff". The 16 MD5 bytes make 32 hex
            // characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] digest(String algorithm, File file, HashDigestCancellable cancellable) throws Exception {
        MessageDigest md = MessageDigest.getInstance(algorithm);
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[64 * 1024];
            int n;
            // Stops at end of stream (-1). An empty file feeds no bytes and yields the digest of
            // empty input.
            while ((n = in.read(buf)) > 0) {
                // Checked before each block is added, so a cancel takes effect within one block.
                // It throws ErrorCodeException with code -1, and try-with-resources still closes
                // the stream.
                if (cancellable != null && cancellable.isCancelled()) {
                    throw new ErrorCodeException(-1, "hash cancelled");
                }
                md.update(buf, 0, n);
            }
        }
        return md.digest();
    }
}
