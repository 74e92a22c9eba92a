package com.alrivik.feature.picsearch.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.aliyun.tongyi.camerax.utils.ImageUtils;

import java.io.IOException;

/**
 * A photo's orientation: the rotation its EXIF data asks for, and the bitmap turned upright; and the
 * sample size that decodes it no smaller than a size.
 */
public class PictureUtils {

    /** The degrees (0, 90, 180 or 270) the photo at path is to be turned by; 0 when it can't be read. */
    public static int getRotateDegree(String path) {
        try {
            return ImageUtils.exifOrientationToDegrees(new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        } catch (IOException e) {
            return 0;
        }
    }

    /** A new bitmap of the given one turned by degrees (the given one when there is nothing to turn). */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The largest power of two by which the photo whose bounds options hold can be scaled down and
     * still be at least reqWidth x reqHeight (1 when it is not larger).
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
            int halfHeight = options.outHeight / 2;
            int halfWidth = options.outWidth / 2;
            while (halfHeight / sampleSize >= reqHeight && halfWidth / sampleSize >= reqWidth) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }
}
