/*
 * Converts between points in an ImageView and positions relative to an image file, taking the
 * file's EXIF orientation into account, and shows a file rotated and downsampled in a view.
 * getScaledCoordinate and getScaledPoints undo each other. Both read the file's bounds without
 * decoding pixels, turn them by the EXIF angle, and fit that size centred inside the view with its
 * aspect ratio kept. Then they either divide view points into fractions or multiply fractions back
 * into view points. Smaller helpers map EXIF orientation codes to degrees and quarter-turn counts
 * to and from strings such as "90". Every method first asks the shared $surgeonFlag whether its
 * key is supported and, if so, returns that dispatch's result instead of running its own body.
 */
package com.aliyun.tongyi.camerax.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.luck.picture.lib.obj.Coordinate;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtils {
    /**
     * Each method passes its own string key to InstrumentAPI.support, and the keys used in this
     * class are all different, so a new method needs a key not already taken here.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "ImageUtils";
    /**
     * Both reference ratios are long side over short side, the same form classifyAspectRatio
     * computes, so portrait and landscape sizes are compared on one scale.
     */
    private static final double RATIO_4_3 = 4.0 / 3;
    private static final double RATIO_16_9 = 16.0 / 9;

    static {
        ReportUtil.addClassCallTime(2036855182);
    }

    // Returns 0 when the aspect ratio is closer to 4:3, 1 when closer to 16:9.
    private int classifyAspectRatio(int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this, width, height});
        }
        // Dividing the longer side by the shorter gives 1.333 for both 3000x4000 and 4000x3000.
        double ratio = (double) Math.max(width, height) / Math.min(width, height);
        // A ratio exactly halfway between the two goes to 4:3 because of <=. For example,
        // 1920x1080 gives 1.778, which is 0.444 from 4:3 and 0 from 16:9, so the result is 1.
        if (Math.abs(ratio - RATIO_4_3) <= Math.abs(ratio - RATIO_16_9)) {
            return 0;
        } else {
            return 1;
        }
    }
    /**
     * Turns "90", "180" and "270" into quarter-turn counts 1, 2 and 3, the reverse of
     * getRotationString. Null, empty, "0" and any other text, such as "-90" or " 90", give 0.
     */
    public static int rotationStringToIndex(String rotationStr) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Integer) surgeon.surgeon$dispatch("9", new Object[]{rotationStr});
        }
        if (rotationStr == null || rotationStr.isEmpty()) {
            return 0;
        }
        switch (rotationStr) {
            case "90":
                return 1;
            case "180":
                return 2;
            case "270":
                return 3;
            default:
                return 0;
        }
    }
    /**
     * Turns two view points, start in points[0..1] and end in points[2..3], into fractions of the
     * image as a fit-centred view shows it with its EXIF turn applied. Returns null if anything
     * throws, including an array shorter than four.
     */
    public static Coordinate getScaledCoordinate(ImageView imageView, String path, float[] points) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Coordinate) surgeon.surgeon$dispatch("7", new Object[]{imageView, path, points});
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only the width and height are read into options; no
            // pixels are decoded, so even large files cost little memory.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int exifDegrees = 0;
            try {
                ExifInterface exifInterface = new ExifInterface(path);
                // An unreadable EXIF block leaves exifDegrees at 0, so the file is treated as
                // upright.
                exifDegrees = exifOrientationToDegrees(exifInterface.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }
            // 90 and 270 degrees swap width and height, matching the upright displayed image.
            boolean swapped = exifDegrees == 90 || exifDegrees == 270;
            int originalWidth = swapped ? options.outHeight : options.outWidth;
            int originalHeight = swapped ? options.outWidth : options.outHeight;
            int viewWidth = imageView.getWidth();
            int viewHeight = imageView.getHeight();
            // The smaller of the two ratios makes the whole image fit, leaving empty bars on one
            // axis. For example, a 4000x3000 image in a 1000x1000 view gives min(0.25, 0.333) =
            // 0.25, a 1000x750 displayed image, dx 0 and dy 125.
            float scaleFactor = Math.min(
                    (float) viewWidth / originalWidth,
                    (float) viewHeight / originalHeight
            );
            float scaledImageWidth = originalWidth * scaleFactor;
            float scaledImageHeight = originalHeight * scaleFactor;
            float dx = (viewWidth - scaledImageWidth) / 2;
            float dy = (viewHeight - scaledImageHeight) / 2;
            // Continuing the example, a touch at (500, 500) becomes (0.5, 0.5). Points inside the
            // empty bars give values below 0 or above 1, and these are not clamped.
            float relativeStartX = (points[0] - dx) / scaledImageWidth;
            float relativeStartY = (points[1] - dy) / scaledImageHeight;
            float relativeEndX = (points[2] - dx) / scaledImageWidth;
            float relativeEndY = (points[3] - dy) / scaledImageHeight;
            return new Coordinate(relativeStartX, relativeStartY, relativeEndX, relativeEndY);
        } catch (Exception e) {
            TLogger.debug(TAG, "getScaledDimensionsCoordinate: " + Log.getStackTraceString(e));
            return null;
        }
    }
    /**
     * Maps a quarter-turn count to degrees modulo four, so 5 gives "90". Java's % keeps the sign,
     * so negative counts such as -1 leave a negative remainder and return "0".
     */
    public static String getRotationString(int rotationNumber) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{rotationNumber});
        }
        String rotationString;
        switch (rotationNumber % 4) {
            case 1:
                rotationString = "90";
                break;
            case 2:
                rotationString = "180";
                break;
            case 3:
                rotationString = "270";
                break;
            default:
                rotationString = "0";
        }
        return rotationString;
    }
    /**
     * Shows the file rotated by its EXIF angle plus the extra rotation in degrees, decoded with an
     * inSampleSize that BitmapUtils.calculateSampleSize derives from the bounds and the two
     * limits. Returns true once the bitmap is set, and false when the bounds are not positive or
     * any step throws.
     */
    public static boolean displayRotatedImage(ImageView imageView, String imagePath, float rotation, int maxWidth, int maxHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3",
                    new Object[]{imageView, imagePath, rotation, maxWidth, maxHeight});
        }
        int exifOrientation;
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            exifOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
            Log.getStackTraceString(e);
            // Missing or unreadable EXIF counts as upright, so only the caller's rotation is
            // applied.
            exifOrientation = ExifInterface.ORIENTATION_NORMAL;
        }
        try {
            int exifDegrees = exifOrientationToDegrees(exifOrientation);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            // Sizes that are not positive mean BitmapFactory could not read the file as an image,
            // so it stops before the full decode.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return false;
            }
            options.inSampleSize = com.aliyun.tongyi.kit.utils.BitmapUtils.INSTANCE.calculateSampleSize(options,
                    maxHeight, maxWidth);
            // The same options object is reused, so the second decode keeps inSampleSize and now
            // returns real pixels.
            options.inJustDecodeBounds = false;
            Matrix matrix = new Matrix();
            // The EXIF angle and the caller's rotation are summed into one matrix. A file tagged
            // 90 with a rotation of 90 is therefore turned 180 degrees.
            matrix.postRotate(exifDegrees + rotation);
            Bitmap originalBitmap = BitmapFactory.decodeFile(imagePath, options);
            // createBitmap with the matrix builds a new bitmap sized to the rotated bounds; the
            // final true asks for filtering while it is transformed.
            Bitmap rotatedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(),
                    originalBitmap.getHeight(), matrix, true);
            // FIT_CENTER is the layout that getScaledCoordinate and getScaledPoints assume when
            // they map between view and image coordinates.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(rotatedBitmap);
            return true;
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return false;
    }
    /**
     * Takes fractions of the displayed image and returns view pixels as {x0, y0, x1, y1}, the
     * reverse of getScaledCoordinate. Returns null if anything throws, for instance a null
     * coordinate.
     */
    public static float[] getScaledPoints(ImageView imageView, String imagePath, Coordinate coordinate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (float[]) surgeon.surgeon$dispatch("6", new Object[]{imageView, imagePath, coordinate});
        }
        try {
            int exifOrientation = ExifInterface.ORIENTATION_NORMAL;
            try {
                ExifInterface exifInterface = new ExifInterface(imagePath);
                exifOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }
            int exifDegrees = exifOrientationToDegrees(exifOrientation);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            int realWidth = options.outWidth;
            int realHeight = options.outHeight;
            Matrix matrix = new Matrix();
            // Rotating the bounds rectangle and measuring the mapped rect gives the upright size.
            // At 90 or 270 degrees width and height swap, which matches the swapped flag in
            // getScaledCoordinate.
            matrix.postRotate(exifDegrees);
            RectF rect = new RectF(0, 0, realWidth, realHeight);
            matrix.mapRect(rect);
            int rotatedWidth = (int) rect.width();
            int rotatedHeight = (int) rect.height();
            int viewWidth = imageView.getWidth();
            int viewHeight = imageView.getHeight();
            float scaleFactor = Math.min(
                    (float) viewWidth / rotatedWidth,
                    (float) viewHeight / rotatedHeight
            );
            float scaledImageWidth = rotatedWidth * scaleFactor;
            float scaledImageHeight = rotatedHeight * scaleFactor;
            float dx = (viewWidth - scaledImageWidth) / 2;
            float dy = (viewHeight - scaledImageHeight) / 2;
            // With the 4000x3000 image in a 1000x1000 view from above, a left fraction of 0.5
            // gives 0.5*1000+0 = 500, and a top fraction of 0.5 gives 0.5*750+125 = 500.
            float x0 = coordinate.getLeftX() * scaledImageWidth + dx;
            float y0 = coordinate.getTopY() * scaledImageHeight + dy;
            float x1 = coordinate.getRightX() * scaledImageWidth + dx;
            float y1 = coordinate.getBottomY() * scaledImageHeight + dy;
            return new float[]{x0, y0, x1, y1};
        } catch (Exception e) {
            TLogger.debug(TAG, "getScaledDimensionsCoordinate: " + Log.getStackTraceString(e));
        }
        return null;
    }
    /**
     * Only the three plain rotation codes map to degrees. Every other value, including the
     * mirrored and transposed codes and ORIENTATION_NORMAL, gives 0.
     */
    public static int exifOrientationToDegrees(int exifOrientation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{exifOrientation});
        }
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
        }
        return 0;
    }
    /**
     * Downloads and decodes the image synchronously, blocking the calling thread. Any exception,
     * including Android's refusal of network calls on the main thread, returns null, and
     * decodeStream may itself return null for data it cannot decode.
     */
    public static Bitmap getBitmapFromUrl(String imgUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Bitmap) surgeon.surgeon$dispatch("1", new Object[]{imgUrl});
        }
        try {
            URL url = new URL(imgUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setDoInput(true);
                connection.connect();
                // try-with-resources closes the stream before the finally block disconnects the
                // connection.
                try (InputStream input = connection.getInputStream()) {
                    return BitmapFactory.decodeStream(input);
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            TLogger.debug(TAG, "getBitmapFromURL: " + Log.getStackTraceString(e));
            return null;
        }
    }
    /**
     * Returns 1 when the image appears landscape once upright: stored wider than tall with a 0 or
     * 180 degree turn, or taller than wide with a 90 or 270 degree turn. For example, 3000x4000
     * tagged 90 gives 1. Square images, empty paths and any exception give 0.
     */
    public static int isDimensionSwappedByExif(String croppedImagePath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{croppedImagePath});
        }
        if (croppedImagePath == null || croppedImagePath.isEmpty()) {
            return 0;
        }
        try {
            ExifInterface exifInterface = new ExifInterface(croppedImagePath);
            int exifOrientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
            );
            int rotationDegree = exifOrientationToDegrees(exifOrientation);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(croppedImagePath, options);
            int realWidth = options.outWidth;
            int realHeight = options.outHeight;
            // Equal sizes fail both comparisons, so any image that BitmapFactory reports as square
            // returns 0.
            boolean isDimensionSwapped = (realWidth > realHeight && (rotationDegree == 0 || rotationDegree == 180))
                    || (realWidth < realHeight && (rotationDegree == 90 || rotationDegree == 270));
            return isDimensionSwapped ? 1 : 0;
        } catch (Exception e) {
            Log.getStackTraceString(e);
            return 0;
        }
    }
}
