package com.alrivik.ui.util;

import android.content.Context;

/** Sizes on the screen of a context. */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    /** The pixels of that many density-independent pixels, rounded. */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
