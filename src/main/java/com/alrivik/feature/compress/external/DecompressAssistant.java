/*
 * Helpers for archive handling: a case-insensitive check that a format string names RAR or ZIP,
 * and two ways of dropping a file's suffix through FileUtils. Both suffix helpers return an empty
 * string when the split gives null.
 */
package com.alrivik.feature.compress.external;

import com.uc.util.base.file.FileUtils;

import java.io.File;

public class DecompressAssistant {

    public static boolean isSupportedFormat(String format) {
        return DecompressConstants.FORMAT_RAR.equalsIgnoreCase(format) || DecompressConstants.FORMAT_ZIP.equalsIgnoreCase(format);
    }

    public static final String getPathWithoutExtension(String fileFullName) {
        String[] nameAndPath = FileUtils.splitFileName(fileFullName);
        return nameAndPath != null ? nameAndPath[0] + File.separator + FileUtils.removeSuffix(nameAndPath[1]) : "";
    }

    public static final String getBaseName(String fileFullName) {
        String[] nameAndPath = FileUtils.splitFileName(fileFullName);
        return nameAndPath != null ? FileUtils.removeSuffix(nameAndPath[1]) : "";
    }

}
