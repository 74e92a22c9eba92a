package com.alrivik.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Compresses a picture as JPEG: scaled down so that its short side is at most the given length,
 * turned upright by its EXIF orientation when asked, written beside the app's cache.
 */
public class JpegCompressHelper {

    /** Whether the compression worked, and the file it wrote. */
    public static class CompressResult {
        private final boolean mSuccess;
        private final String mOutputPath;

        public CompressResult(boolean success, String outputPath) {
            mSuccess = success;
            mOutputPath = outputPath;
        }

        public boolean isSuccess() {
            return mSuccess;
        }

        public String getOutputPath() {
            return mOutputPath;
        }
    }

    /**
     * Writes the picture at path to outputPath as JPEG of the quality (0..1), its short side at
     * most maxShortLength (not scaled when it is not positive).
     */
    public static CompressResult compress(String path, String outputPath, float quality, int maxShortLength, boolean upright) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return new CompressResult(false, null);
        }
        Matrix matrix = new Matrix();
        int shortSide = Math.min(bitmap.getWidth(), bitmap.getHeight());
        if (maxShortLength > 0 && shortSide > maxShortLength) {
            float scale = maxShortLength / (float) shortSide;
            matrix.postScale(scale, scale);
        }
        if (upright) {
            matrix.postRotate(rotationOf(path));
        }
        Bitmap out = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        File file = new File(outputPath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream stream = new FileOutputStream(file)) {
            int q = Math.max(1, Math.min(100, Math.round(quality * 100)));
            boolean ok = out.compress(Bitmap.CompressFormat.JPEG, q, stream);
            return new CompressResult(ok, ok ? file.getAbsolutePath() : null);
        } catch (Exception e) {
            return new CompressResult(false, null);
        }
    }

    private static int rotationOf(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
