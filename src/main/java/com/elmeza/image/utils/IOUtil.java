/*
 * Stream helpers for reading a known number of bytes in chunks and for closing resources while
 * ignoring any error.
 */
package com.elmeza.image.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class IOUtil {
    public static byte[] readBytes(InputStream input, int total, int bufferSize)
            throws IOException {
        if (input == null || total <= 0) {
            return null;
        }
        // The result is always total bytes long; if the stream ends early the loop stops and the
        // unread tail stays zero.
        byte[] buffer = new byte[total];
        if (bufferSize <= 0) {
            bufferSize = 2048;
        }
        int totalReadBytes = 0;
        while (totalReadBytes < total) {
            int needBytes = total - totalReadBytes;
            int readBytes;
            // Each read asks for at most bufferSize bytes: a total of 5000 with the default 2048
            // asks for 2048, 2048, then 904, and a shorter read just makes the loop continue.
            if (needBytes < bufferSize) {
                readBytes = input.read(buffer, totalReadBytes, needBytes);
            } else {
                readBytes = input.read(buffer, totalReadBytes, bufferSize);
            }
            if (readBytes == -1) {
                break;
            }

            totalReadBytes += readBytes;
        }
        return buffer;
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
