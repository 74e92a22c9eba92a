// Stand-in for the remote configuration SDK's file helper (com.uc.sdk.cms.utils): whether a file of a
// delivered resource pack is there.
package com.uc.sdk.cms.utils;

import java.io.File;

public class FileUtils {
    public static boolean isFileExist(String path) {
        return path != null && !path.isEmpty() && new File(path).isFile();
    }
}
