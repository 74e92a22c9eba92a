// Stand-in for the object storage SDK's stream helper (common.utils.IOUtils): reads a given number
// of bytes from a stream.
package com.bririlin.sdk.android.oss.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class IOUtils {
    private IOUtils() {
    }

    /** Up to length bytes of the stream, fewer when it ends first. */
    public static byte[] b(InputStream in, int length) throws IOException {
        byte[] buffer = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(buffer, read, length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        return read == length ? buffer : Arrays.copyOf(buffer, read);
    }
}
