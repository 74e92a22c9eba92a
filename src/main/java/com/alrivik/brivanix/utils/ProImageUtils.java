package com.alrivik.brivanix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decoding of the camera's picture files. */
public class ProImageUtils {

    /**
     * Whether the picture is of one tone (a covered lens, a blank frame): the brightness of a grid of
     * its pixels spreads over less than threshold (0 to 255).
     */
    public static boolean isInvalidImage(Bitmap bitmap, int threshold) {
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return true;
        }
        int min = 255, max = 0;
        for (int gy = 0; gy < 16; gy++) {
            for (int gx = 0; gx < 16; gx++) {
                int pixel = bitmap.getPixel(gx * (bitmap.getWidth() - 1) / 15, gy * (bitmap.getHeight() - 1) / 15);
                int luma = (299 * ((pixel >> 16) & 0xff) + 587 * ((pixel >> 8) & 0xff) + 114 * (pixel & 0xff)) / 1000;
                min = Math.min(min, luma);
                max = Math.max(max, luma);
            }
        }
        return max - min < threshold;
    }

    /** A copy of the bitmap in ARGB_8888 (the form the image algorithms take); null when it can't be copied. */
    public static Bitmap convertToArgb8888(Bitmap bitmap) {
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * The picture file decoded with neither side longer than maxSize (sampled down by powers of two,
     * then scaled); null when the file is no picture.
     */
    public static Bitmap decodeScaledBitmap(String path, int maxSize) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        while (longest / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || Math.max(bitmap.getWidth(), bitmap.getHeight()) <= maxSize) {
            return bitmap;
        }
        float scale = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
