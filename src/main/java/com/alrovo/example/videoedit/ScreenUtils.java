package com.alrovo.example.videoedit;

import android.content.Context;

import com.luck.picture.lib.util.ScreenUtil;

/** Screen sizes for the video cut screen. */
class ScreenUtils {
    static int getScreenWidth(Context context) {
        return ScreenUtil.getScreenWidth(context);
    }

    static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
