// Stand-in for the PHA container's CommonUtils (com.taobao.pha.core.utils): its dp to pixel
// conversion, at the screen's density.
package com.taobao.pha.core.utils;

import android.content.res.Resources;

public final class CommonUtils {
    private CommonUtils() {
    }

    public static int dp2px(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
