/*
 * Stream helpers for the diagnostics code: reading raw bytes with a size cap, collecting text
 * output line by line, and closing while swallowing errors. readAll closes its stream itself,
 * while readToBuffer leaves closing to the caller.
 */
package com.uc.base.net.unet.diag;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DiagnosticUtils {
    static {
        ReportUtil.addClassCallTime(452290683);
    }

    /**
     * Returns null for a null stream. Reading stops after the first chunk that pushes the total
     * past maxLen, so the result can exceed maxLen by up to one 32 KB chunk; for example, maxLen
     * 1000 with 5000 bytes returned by a single read gives all 5000 bytes.
     */
    public static byte[] readAll(InputStream inputStream, int maxLen) throws IOException {
        if (inputStream == null) {
            return null;
        }
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] byteArray = new byte[1024*32];
            int len = 0;
            int totalReadLen = 0;

            while ((len = inputStream.read(byteArray)) != -1) {
                byteArrayOutputStream.write(byteArray, 0, len);
                totalReadLen += len;
                if (totalReadLen > maxLen) {
                    break;
                }
            }
            return byteArrayOutputStream.toByteArray();
        } finally {
            // Runs on success and on an exception alike, so the caller never has to close the
            // stream.
            safeClose(inputStream);
        }
    }

    /**
     * Blocks until end of stream. Each line gets a trailing newline even if the source's last line
     * had none, and bytes are decoded with the platform default charset.
     */
    public static void readToBuffer(StringBuilder buf, InputStream inputStream) throws IOException {
        BufferedReader bis = new BufferedReader(new InputStreamReader(inputStream));
        while (true) {
            String line = bis.readLine();
            if (line == null) {
                break;
            }
            buf.append(line);
            buf.append("\n");
        }
    }

    public static void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
