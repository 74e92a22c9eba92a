// Stand-in for the download SDK's file utilities (com.uc.quark.utils): a download's file name made
// safe for the file system.
package com.uc.quark.utils;

public class QuarkFileUtlis {
    private static final int MAX_NAME_LENGTH = 200;

    /** The name without the characters a file name cannot hold, trimmed and cut to a usable length. */
    public static String verifyDownloadFileName(String name) {
        if (name == null) {
            return "";
        }
        String safe = name.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1f]", "_").trim();
        return safe.length() > MAX_NAME_LENGTH ? safe.substring(0, MAX_NAME_LENGTH) : safe;
    }
}
