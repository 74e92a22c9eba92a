package com.alrivik.feature.study.main.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Makes the camera's bitmaps: a picture may be large, so when memory runs out the making is tried
 * once more after a collection.
 */
public class BitmapCreateHelper {

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            System.gc();
            return Bitmap.createBitmap(width, height, config);
        }
    }

    /** A part of the source, transformed by the matrix (filtered when asked). */
    public static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix matrix, boolean filter) {
        try {
            return Bitmap.createBitmap(source, x, y, width, height, matrix, filter);
        } catch (OutOfMemoryError e) {
            System.gc();
            return Bitmap.createBitmap(source, x, y, width, height, matrix, filter);
        }
    }
}
