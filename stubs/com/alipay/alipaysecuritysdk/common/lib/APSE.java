// Stand-in for the security SDK's native library loader (com.alipay.alipaysecuritysdk.common.lib.APSE),
// absent from the first commit. No native library ships here: a() loads nothing and says so.
package com.alipay.alipaysecuritysdk.common.lib;

public class APSE {
    public APSE(int mode) {
    }

    /** Loads the library for this mode; with none on this machine it returns false. */
    public boolean a() {
        return false;
    }
}
