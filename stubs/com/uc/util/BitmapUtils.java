// Stand-in for the utility SDK's bitmap helpers (com.uc.util): decoding, scaling and saving through
// Android's BitmapFactory and Bitmap.
package com.uc.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The resource's picture when {@code resId} is set, else the file's; scaled to the width and
     * height when both are positive ({@code filter} smoothing it). Null when nothing decodes.
     */
    public static Bitmap createBitmap(Resources res, int resId, String path, BitmapFactory.Options options,
                                      float width, float height, boolean filter) {
        Bitmap bitmap;
        try {
            bitmap = resId != 0 ? BitmapFactory.decodeResource(res, resId, options) : decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
        if (bitmap != null && width > 0 && height > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(width), Math.round(height), filter);
        }
        return bitmap;
    }

    /** The file's picture, mutable when asked; null when it doesn't decode. */
    public static Bitmap readBitmap(String path, boolean mutable) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = mutable;
        return path == null ? null : decodeFile(path, options);
    }

    /** The file's picture through a stream of its own; null when it can't be read or doesn't decode. */
    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | OutOfMemoryError e) {
            return null;
        }
    }

    /** Saves the bitmap as PNG to the path; true when written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
