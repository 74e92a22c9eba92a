package com.ucweb.common.util.temp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;

/** Small helpers: view ids, preference writes and density conversion. */
public class Utilities {
    /** A view id unique in this run, from the framework's own counter. */
    public static int generateViewId() {
        return View.generateViewId();
    }

    /** Saves the edits in the background. */
    public static void applyEditor(SharedPreferences.Editor editor) {
        editor.apply();
    }

    public static int convertDipToPixels(Context context, float dip) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics()));
    }
}
