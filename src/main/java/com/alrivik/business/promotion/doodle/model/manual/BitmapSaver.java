package com.alrivik.business.promotion.doodle.model.manual;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes the doodles' images: a bitmap as PNG, and a user's picture copied into a lottie's image
 * folder at the size the lottie asks, dimmed for the night and wallpaper sets.
 */
public class BitmapSaver {
    /** How much of its brightness a night copy keeps. */
    private static final float NIGHT_SCALE = 0.6f;

    /** Saves the bitmap as PNG, making the file's folder; false when it can't. */
    public static boolean save(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Copies the image file to the target at width x height (its own size where either is not
     * positive); a night copy is drawn dimmed.
     */
    public static boolean saveBitmap(File source, File target, int width, int height, boolean night) {
        if (source == null || !source.exists()) {
            return false;
        }
        Bitmap src = BitmapFactory.decodeFile(source.getAbsolutePath());
        if (src == null) {
            return false;
        }
        int w = width > 0 ? width : src.getWidth();
        int h = height > 0 ? height : src.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (night) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setScale(NIGHT_SCALE, NIGHT_SCALE, NIGHT_SCALE, 1f);
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
        new Canvas(out).drawBitmap(src, null, new Rect(0, 0, w, h), paint);
        return save(out, target);
    }
}
