// Stand-in for the utility SDK's stream helpers (com.uc.util.base.io).
package com.uc.util.base.io;

import java.io.Closeable;

public final class IoUtils {
    private IoUtils() {
    }

    /** Closes it when there is one; a failure to close is dropped. */
    public static void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
