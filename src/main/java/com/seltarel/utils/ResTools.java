package com.seltarel.utils;

import com.alrivik.ui.resource.ResHelper;

/**
 * The resource helpers under the name the AI studio's views use: sizes in dp to pixels, as the
 * browser's ResHelper gives them.
 */
public class ResTools {
    public static int dpToPx(float dp) {
        return ResHelper.dpToPx(dp);
    }

    public static int dpToPxI(float dp) {
        return ResHelper.dpToPxI(dp);
    }
}
