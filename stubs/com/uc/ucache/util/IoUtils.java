// Stand-in for the UCache bundle SDK's IoUtils (com.uc.ucache.util), absent from the first commit:
// whole-file reads and writes of the bundle caches. A read that fails gives null.
package com.uc.ucache.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class IoUtils {
    private IoUtils() {
    }

    public static byte[] readBytes(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static String loadFile(String path) {
        byte[] bytes = readBytes(new File(path));
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /** Writes the data to the file (appended when append is set), making its folder; false on failure. */
    public static boolean saveFile(String path, byte[] data, boolean append) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
