// Stand-in for the UC network SDK's stream helpers (com.uc.base.net.unet.impl): read a stream
// whole, as bytes or text, and close quietly.
package com.uc.base.net.unet.impl;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public final class UnetUtils {
    private UnetUtils() {
    }

    /** The stream's bytes to its end; an absent stream has none. */
    public static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static String toString(InputStream in, String charset) throws IOException {
        return new String(readAll(in), charset);
    }

    public static void safeClose(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing left to release
        }
    }
}
