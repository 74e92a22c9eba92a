package com.alrivik.feature.inputenhance.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * The part of the screen that the window shows above the soft keyboard.
 */
public class InputEnhanceUtil {

    /** The visible frame of the activity's window: its height drops while the keyboard is shown. */
    public static Rect getVisibleFrame(Activity activity) {
        Rect rect = new Rect();
        if (activity == null || activity.getWindow() == null) {
            return rect;
        }
        View decor = activity.getWindow().getDecorView();
        decor.getWindowVisibleDisplayFrame(rect);
        return rect;
    }

    public static Rect getVisibleFrameRect(Activity activity) {
        return getVisibleFrame(activity);
    }

    public static Rect getVisibleDisplayRect(Context context) {
        if (context instanceof Activity) {
            return getVisibleFrame((Activity) context);
        }
        return new Rect();
    }
}
