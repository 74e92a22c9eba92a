// Stand-in for the utility SDK's MD5 helper (com.uc.util.base.endecode), handing on to the app's
// own com.ucweb.common.util.string.Md5Utils.
package com.uc.util.base.endecode;

import java.io.File;

public final class Md5Utils {
    private Md5Utils() {
    }

    /** The file's MD5 in hex; "" when it can't be read. */
    public static String getMD5(File file) {
        return com.ucweb.common.util.string.Md5Utils.getFileMd5(file);
    }

    public static String getMD5(String text) {
        return com.ucweb.common.util.string.Md5Utils.getMD5(text);
    }
}
