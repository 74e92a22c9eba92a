/*
 * Reads picture bounds without decoding pixels, then brings both sides within a limit in two
 * stages. The first stage is a coarse BitmapFactory inSampleSize taken from the larger
 * side-to-limit ratio. The second is an exact float factor from fitScale, applied when the sampled
 * size still exceeds the limit. readImageSizeLimited only predicts the resulting size, while
 * decodeCompressedBitmap and decodeSampledBitmapScaled produce the Bitmap itself through scaled
 * and rotated Matrix copies, with rotation taken from ImageUtils.getRotateDegree. fitSizeWithin
 * applies a similar bound to a size alone, and the entry points without a limit argument use
 * MAX_SIZE.
 */
package com.veltatix.engine.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.veltatix.base.utils.ImageUtils;
import com.veltatix.engine.core.data.NvSize;

public class CompressPictureUtils {
    /**
     * 最大的长宽不能超过多少的转换限制
     */
    public static final int MAX_SIZE = 5000;

    public static NvSize readImageSize(String path) {
        return readImageSizeLimited(path, MAX_SIZE);
    }

    /** The factor that fits both axes; -1 marks an axis already within the limit. */
    private static float fitScale(float scaleX, float scaleY) {
        // Every caller reaches this only when at least one axis exceeds the limit, so at least one
        // argument is positive. For example, 0.8 and -1 give 0.8, while 0.8 and 0.6 give 0.6, so
        // the axis that overflows more decides.
        return scaleX > 0 && scaleY > 0 ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
    }

    /**
     * 获取图片在限制大小之内的尺寸，已按旋转角度交换宽高
     *
     * @param path      图片路径
     * @param limitSize 最大长宽
     * @return 尺寸
     */
    public static NvSize readImageSizeLimited(String path, int limitSize) {
        NvSize size = new NvSize();
        int rotation = ImageUtils.getRotateDegree(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating a pixel buffer.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        StringBuilder sb = new StringBuilder();
        sb.append("w=").append(options.outWidth).append(",h=").append(options.outHeight)
                .append(",rotation=").append(rotation);
        if (options.outWidth > limitSize || options.outHeight > limitSize) {
            // The cast truncates the ratio. For a 12000x8000 picture with limit 5000, the ratios
            // are 2.4 and 1.6, which gives 2. BitmapFactory also rounds a sample size down to a
            // power of two.
            options.inSampleSize = (int) Math.max(options.outWidth * 1.0f / limitSize, options.outHeight * 1.0f / limitSize);
            // inJustDecodeBounds is still true, so this decode only reports the sampled bounds,
            // which are 6000x4000 in the example above.
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth > limitSize || options.outHeight > limitSize) {
                float scaleX = -1;
                float scaleY = -1;
                if (options.outWidth > limitSize) {
                    // In the example only the width overflows: 5000/6000 is about 0.833, which
                    // yields roughly 5000x3333. The int casts below may drop a pixel.
                    scaleX = (limitSize * 1.0f / options.outWidth);
                }
                if (options.outHeight > limitSize) {
                    scaleY = (limitSize * 1.0f / options.outHeight);
                }
                sb.append("scaleX=").append(scaleX).append(",scaleY=").append(scaleY);
                float spc = fitScale(scaleX, scaleY);
                int rWidth;
                int rHeight;
                rWidth = (int) (options.outWidth * spc);
                rHeight = (int) (options.outHeight * spc);
                size.setWidth(rWidth);
                size.setHeight(rHeight);
            } else {
                size.setWidth(options.outWidth);
                size.setHeight(options.outHeight);
            }
        } else {
            size.setWidth(options.outWidth);
            size.setHeight(options.outHeight);
        }
        // Only quarter turns swap the sides, so the result matches how the picture is shown; 180
        // degrees keeps the orientation.
        if (rotation == 90 || rotation == 270) {
            int width = size.getWidth();
            size.setWidth(size.getHeight());
            size.setHeight(width);
        }
        sb.append("size=").append(size);
        return size;
    }

    /**
     * 分步骤来压缩图片，如果压缩后还是大于设置的最大值，则继续进行缩放
     * 返回Bitmap
     *
     * @param path      图片路径
     * @param limitSize 最大长宽
     * @param size      不为空时写入原图尺寸
     * @return 解码后的Bitmap，失败时为null
     */
    public static Bitmap decodeCompressedBitmap(String path, int limitSize, NvSize size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        Bitmap bitmap = null;
        int rotation = ImageUtils.getRotateDegree(path);
        // size receives the original, unsampled and unrotated dimensions, so a caller can compare
        // them with the returned bitmap to see whether decoding changed the picture. CompressUtil
        // relies on this comparison.
        if (size != null) {
            size.setWidth(options.outWidth);
            size.setHeight(options.outHeight);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("w=").append(options.outWidth).append(",h=").append(options.outHeight)
                .append(",rotation=").append(rotation);
        if (options.outWidth > limitSize || options.outHeight > limitSize) {
            options.inSampleSize = (int) Math.max(options.outWidth * 1.0f / limitSize, options.outHeight * 1.0f / limitSize);
            // From here the pixels are decoded, but already reduced by the sample size computed
            // above.
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap.getWidth() > limitSize || bitmap.getHeight() > limitSize) {
                float scaleX = -1;
                float scaleY = -1;
                if (bitmap.getWidth() > limitSize) {
                    scaleX = (limitSize * 1.0f / bitmap.getWidth());
                }
                if (bitmap.getHeight() > limitSize) {
                    scaleY = (limitSize * 1.0f / bitmap.getHeight());
                }
                sb.append("scaleX=").append(scaleX).append(",scaleY=").append(scaleY);
                float spc = fitScale(scaleX, scaleY);
                Matrix matrix = new Matrix();
                matrix.setScale(spc, spc);
                // The filtered copy lands the overflowing side at about the limit and keeps the
                // aspect ratio.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } else {
            // Within the limit the picture is decoded at full resolution with default options.
            bitmap = BitmapFactory.decodeFile(path);
        }
        if (bitmap == null) {
            sb.append("Something is error,get the bitmap failed! path=").append(path);
        } else {
            sb.append("w=").append(bitmap.getWidth()).append(",h=").append(bitmap.getHeight());
            // Rotation is applied after any scaling. For 90 or 270 degrees, the returned bitmap
            // therefore has width and height swapped relative to size, even when no scaling
            // happened.
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        }
        return bitmap;
    }

    public static Bitmap decodeBitmapWithSize(String path, NvSize size) {
        return decodeCompressedBitmap(path, MAX_SIZE, size);
    }

    public static Bitmap decodeSampledBitmap(String path, int inSampleSize) {
        return decodeSampledBitmapScaled(path, MAX_SIZE, inSampleSize);
    }

    /**
     * 根据指定的缩放尺寸来解读图片
     *
     * @param path         图片路径
     * @param limitSize    最大长宽
     * @param inSampleSize 缩放倍数
     * @return 解码后的Bitmap
     */
    public static Bitmap decodeSampledBitmapScaled(String path, int limitSize, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        Bitmap bitmap = null;
        int rotation = ImageUtils.getRotateDegree(path);
        options.inJustDecodeBounds = false;
        // spc holds the matrix scale still to apply. It stays at 1 when the decoder already did
        // all the reduction, and then, if there is also no rotation, the decoded bitmap is
        // returned as it is.
        float spc = 1.0f;
        // 原图尺寸，解码后options中的尺寸会被改写
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        float scaleLimitX = outWidth * 1.0f / limitSize;
        float scaleLimitY = outHeight * 1.0f / limitSize;
        if (outWidth <= limitSize && outHeight <= limitSize) {
            options.inSampleSize = inSampleSize;
            bitmap = BitmapFactory.decodeFile(path, options);
            // If a decoded side still equals the original, the decoder did not sample, as with
            // inSampleSize 1. The requested reduction is then applied through the matrix instead,
            // and a factor of 1 leaves spc at 1.
            if (bitmap.getWidth() == outWidth || bitmap.getHeight() == outHeight) {
                spc = 1.0f / inSampleSize;
            }
        } else {
            // For oversized pictures the limit ratio replaces the caller's sample size in the
            // decoder. The requested factor is still applied afterwards by dividing spc.
            options.inSampleSize = (int) Math.max(scaleLimitX, scaleLimitY);
            bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap.getWidth() > limitSize || bitmap.getHeight() > limitSize) {
                float scaleX = -1;
                float scaleY = -1;
                if (bitmap.getWidth() > limitSize) {
                    scaleX = (limitSize * 1.0f / bitmap.getWidth());
                }
                if (bitmap.getHeight() > limitSize) {
                    scaleY = (limitSize * 1.0f / bitmap.getHeight());
                }
                StringBuilder sb = new StringBuilder();
                sb.append("scaleX=").append(scaleX).append(",scaleY=").append(scaleY);
                // Example: a sampled 6000x4000 bitmap with limit 5000 and inSampleSize 2 gives
                // 0.833/2, about 0.417, so the result is roughly 2500x1667.
                spc = fitScale(scaleX, scaleY) / inSampleSize;
            } else {
                spc = 1.0f / inSampleSize;
            }
        }
        if (spc != 1.0f || rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.setScale(spc, spc);
            if (rotation != 0) {
                // postRotate follows setScale, so a single copy scales the bitmap and then rotates
                // it.
                matrix.postRotate(rotation);
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * 调整确定大小之内
     *
     * @param size  当前大小
     * @param limit 最大/小 大小
     */
    public static void fitSizeWithin(NvSize size, int limit) {
        int width = size.getWidth();
        int height = size.getHeight();
        if (width > limit || height > limit) {
            int rWidth, rHeight;
            // spc is the larger overflow ratio. For 6000x4000 with limit 1920, spc is 3.125, so
            // the width becomes 1920 and the height 4000/3.125 = 1280.
            float spc = Math.max(1.0f * width / limit, 1.0f * height / limit);
            // Portrait and square sizes take the else branch, where the height is set to the
            // limit.
            if (width > height) {
                rWidth = limit;
                rHeight = (int) (height / spc);
            } else {
                rHeight = limit;
                rWidth = (int) (width / spc);
            }
            size.setWidth(rWidth);
            size.setHeight(rHeight);
        } else {
            size.setWidth(width);
            size.setHeight(height);
        }
    }

    /** The picture decoded within the editor's size limit; size is set to the size decoded. */
    public static Bitmap decodeBitmap(String path, NvSize size) {
        return decodeBitmapWithSize(path, size);
    }
}
