package com.aliyun.tongyi.voicechat2;

import java.io.File;

/** File helpers of the voice chat pages. */
public final class Utils {
    private Utils() {
    }

    /** Makes the directory and its parents; true when it exists afterwards. */
    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
