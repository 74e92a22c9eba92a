/*
 * Reads a whole file into a String, returning an empty string when the file is absent or any read
 * fails.
 */
package com.renvino.media.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class StringUtils {
    public static String getStringFromFile(String filename) {
        String output = "";

        InputStream is = null;
        ByteArrayOutputStream bos = null;
        try {
            final File file = new File(filename);
            if(!file.exists())
                return output;

            is = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            int byteCount = 0;
            byte[] buffer = new byte[1024];
            while((byteCount = is.read(buffer)) != -1) {
                bos.write(buffer, 0, byteCount);
            }
            // Decoded with the platform default charset only after the full read, so a failure
            // midway still returns the empty string.
            output = new String(bos.toByteArray());
        } catch (Exception e) {
        } finally {
            // Both streams are closed here whatever happened above, and any close failure is
            // swallowed.
            try {
                if(is != null)
                    is.close();

                if(bos != null)
                    bos.close();
            } catch (Exception e) {
            }
        }

        return output;
    }
}
