// Stand-in for PictureSelector's screen helper (com.luck.picture.lib.util.ScreenUtil) of its older
// releases; the served PictureSelector (v3) no longer has this class. The screen size in pixels,
// from the context's display metrics.
package com.luck.picture.lib.util;

import android.content.Context;

public class ScreenUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
