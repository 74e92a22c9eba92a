package com.taobao.android.dinamicx.util;

import android.graphics.Typeface;

/**
 * Typefaces of the rich text: the default face at a weight (100 to 900), upright or italic.
 * Needs API 28.
 */
public class FontUtil {
    private static final FontUtil INSTANCE = new FontUtil();

    public static FontUtil getInstance() {
        return INSTANCE;
    }

    public Typeface getWeightTypeface(int weight, boolean italic) {
        return Typeface.create(Typeface.DEFAULT, weight, italic);
    }
}
