package com.alrovo.example.videoedit;

import android.content.Context;

/** Screen sizes for the video cut screen. */
class ScreenUtils {
    static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
