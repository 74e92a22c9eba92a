/*
 * Stream helpers: copy pumps bytes between streams through a buffer, readBytes loads a file or
 * stream fully into memory, and safeClose closes a stream while swallowing errors. The read
 * helpers report failures by returning null rather than throwing.
 */
package com.uc.miniprogram.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    static {
        ReportUtil.addClassCallTime(1562512420);
    }

    /**
     * 拷贝文件流
     *
     * @param in
     * @param out
     * @return bytes
     * @throws IOException
     */
    public static long copy(InputStream in, OutputStream out, int buffer) throws IOException {
        // Returns -1 for a null stream, otherwise the total number of bytes copied. out is
        // flushed, but neither stream is closed.
        if (null == in || null == out) {
            return -1;
        }

        byte[] bytes = new byte[buffer];
        long count = 0;
        // in.read returns -1 only at end of stream, so the loop ends there.
        for (int n = 0; -1 != (n = in.read(bytes));) {
            out.write(bytes, 0, n);
            count += n;
        }

        out.flush();

        return count;
    }

    /**
     * 读取文件
     *
     * @param file
     * @return byte[]
     */
    public static byte[] readBytes(File file) {
        InputStream in = null;
        try {
            // A missing file yields null. The stream opened here is closed in finally, even after
            // a read error.
            if (file.exists()) {
                in = new FileInputStream(file);
                return readBytes(in);
            }
        } catch (Exception e) {
        } finally {
            safeClose(in);
        }

        return null;
    }


    /**
     * The caller keeps ownership of in, which is not closed here. Data is read in 4096-byte
     * chunks.
     */
    public static byte[] readBytes(InputStream in) {
        if (null == in) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream(0x1000);
        try {
            copy(in, out, 0x1000);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            safeClose(out);
        }
    }


    /**
     * 安全释放
     *
     * @param c
     */
    public static void safeClose(Closeable c) {
        if (null != c) {
            try {
                c.close();
            } catch (Exception e) {
            }
        }
    }
}
