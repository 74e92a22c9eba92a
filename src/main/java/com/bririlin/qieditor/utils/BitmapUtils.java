package com.bririlin.qieditor.utils;

import android.graphics.Bitmap;

/** Bitmaps of the editor's surfaces and masks. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }
}
