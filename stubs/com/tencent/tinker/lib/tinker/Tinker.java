// Stand-in for the Tinker hot-fix SDK's entry (com.tencent.tinker.lib.tinker.Tinker), an outside SDK that
// this build does not hold: no patch service is installed here, so none is enabled or loaded and there is
// no load result.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

public class Tinker {
    private static volatile Tinker sInstance;

    private Tinker() {
    }

    public static Tinker with(Context context) {
        if (sInstance == null) {
            synchronized (Tinker.class) {
                if (sInstance == null) {
                    sInstance = new Tinker();
                }
            }
        }
        return sInstance;
    }

    public boolean isEnabledForNativeLib() {
        return false;
    }

    public boolean isTinkerLoaded() {
        return false;
    }

    public TinkerLoadResult getTinkerLoadResultIfPresent() {
        return null;
    }
}
