package com.veltatix.base.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Whole files read and written as UTF-8 text. */
public final class FileIOUtils {

    private FileIOUtils() {
    }

    /** The file's text, null when it cannot be read. */
    public static String readFile2String(String filePath) {
        if (filePath == null) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(new File(filePath).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the text in place of the file's content, making its folder; false on failure. */
    public static boolean writeFileFromString(String filePath, String content) {
        if (filePath == null || content == null || !FileUtils.createOrExistsFile(filePath)) {
            return false;
        }
        try {
            Files.write(new File(filePath).toPath(), content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeFileFromString(File file, String content) {
        return file != null && writeFileFromString(file.getPath(), content);
    }
}
