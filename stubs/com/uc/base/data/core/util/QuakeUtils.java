// Stand-in for the UC data SDK's time helper (com.uc.base.data.core.util.QuakeUtils): the time
// now, in seconds, from the device's clock.
package com.uc.base.data.core.util;

public final class QuakeUtils {
    private QuakeUtils() {
    }

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }
}
