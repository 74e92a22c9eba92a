package com.uc.picturemode.webkit.picture;

import android.content.Context;

/**
 * Stand-in for the picture mode SDK's screen helper: only the screen width that the browser's
 * navigation places its bubble by, and the height beside it (the airship window's size).
 */
public class UIUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
