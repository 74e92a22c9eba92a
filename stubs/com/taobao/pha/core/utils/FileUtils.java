// Stand-in for the PHA container's FileUtils (com.taobao.pha.core.utils): a file name made safe to
// store, with path separators and characters that file systems refuse replaced by '_'.
package com.taobao.pha.core.utils;

public final class FileUtils {
    private FileUtils() {
    }

    public static String sanitizeFilename(String name) {
        if (name == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            sb.append(c < 0x20 || "/\\:*?\"<>|".indexOf(c) >= 0 ? '_' : c);
        }
        return sb.toString();
    }
}
