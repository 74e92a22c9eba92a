/*
 * Stand-in for the hybrid web container SDK's display unit helper: dp to pixels at the screen's
 * density.
 */
package android.taobao.windvane.util;

import android.content.res.Resources;

public final class DPUtil {
    private DPUtil() {
    }

    public static int px2dip(float px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
