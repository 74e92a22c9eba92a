/*
 * Static helpers that turn a content URI, a file path or a USB handle into a thumbnail Bitmap by
 * one of several routes: a thumbnail from ThumbSystemUtils, a Glide load at a fixed size, or a
 * two-pass BitmapFactory decode of the original image. The decode routes first read only the
 * bounds and swap width and height when the EXIF orientation is 90 or 270 degrees. They then pick
 * an inSampleSize with computeSampleSize and computeSampleSizeForSize, decode the pixels, and
 * rotate the result by the EXIF angle with rotateBitmap. createThumbnail tries the EXIF-file route
 * first, then either Glide or the system thumbnailer, chosen by BassImageConfig.sImageThumbType.
 * Every method first offers the call to the instrumentation flag and returns its result when the
 * flag handles the call.
 */
package com.elmeza.image.thumb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.OperationCanceledException;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;

import androidx.exifinterface.media.ExifInterface;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.elmeza.image.BassImageConfig;
import com.elmeza.image.utils.IOUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.InputStream;

/**
 * 创建uri/file/exif-thumbnail/usb-lib thumbnail.
 */
public class ImageHelper {
    /**
     * Read at the start of each method. When InstrumentAPI.support accepts it for that method's
     * id, surgeon$dispatch runs instead of the code below and its result is returned.
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String LOG_TAG = "ImageHelper";

    static {
        ReportUtil.addClassCallTime(892564724);
    }

    /**
     * 把输入的宽、高映射到标准分辨率档位，返回对应的采样率
     *
     * @param width 原图宽
     * @param height 原图高
     * @return 采样率
     */
    private static int computeSampleSizeForSize(int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Integer) surgeon.surgeon$dispatch("10", new Object[]{width, height});
        }

        // Odd dimensions are rounded up to the next even value before the ratio is taken.
        if (width % 2 == 1) {
            width += 1;
        }

        if (height % 2 == 1) {
            height += 1;
        }

        int max = Math.max(width, height);
        int min = Math.min(width, height);
        // ratio is the short side over the long side, so it lies in (0, 1] for positive sizes.
        // 0.5625 is 9/16.
        float ratio = ((float) min) / ((float) max);
        if (ratio <= 1.0f && ratio > 0.5625) {
            // Near-square images (ratio above 0.5625) use fixed steps by long side. For 4000x3000
            // the ratio is 0.75 and max is 4000, which gives 2. A long side of exactly 4990
            // matches neither middle test and falls through to max / 1280 = 3.
            if (max < 1664) {
                return 1;
            } else if (max < 4990) {
                return 2;
            } else if (max > 4990
                    && max < 10240) {
                return 4;
            } else {
                // From 10240 up, the long side is divided by 1280, so 12000x9000 gives 9. The zero
                // guard keeps the result at least 1.
                int notSmallerSize = 1280;
                int sample = max / notSmallerSize;
                return sample == 0 ? 1 : sample;
            }
        } else if (ratio <= 0.5625 &&
                ratio > 0.5) {
            // Ratios in (0.5, 0.5625] divide the long side by 1280 with no fixed steps. 1920x1080
            // (ratio exactly 0.5625) gives 1, 3840x2160 gives 3, and anything under 1280 gives 1.
            int notSmallerSize = 1280;
            int sample = max / notSmallerSize;
            return sample == 0 ? 1 : sample;
        } else {
            // For a ratio of 0.5 and below, max / (1280 / ratio) is about min / 1280 rounded up,
            // so the short side drives the rate. For 6000x2000 the limit is 3840, and ceil(1.5625)
            // gives 2.
            double lengthLimit = 1280.0 / ratio;
            double sampleSize = Math.ceil(max / lengthLimit);
            return (int) sampleSize;
        }
    }

    private static int computeSampleSize(int width, int height, int reWidth, int reHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Integer) surgeon.surgeon$dispatch("9", new Object[]{width, height, reWidth, reHeight});
        }

        // An image that already fits inside the requested box needs no subsampling, whatever the
        // requested values are.
        if (width <= reWidth && height <= reHeight) {
            return 1;
        } else if (reWidth > 0 && reHeight > 0) {
            // Each axis uses integer division, and the larger quotient wins: 4000x3000 into
            // 1080x1920 gives max(3, 1) = 3. BitmapFactory rounds a non-power-of-two inSampleSize
            // down, so 3 decodes at half size.
            return Math.max(width / reWidth, height / reHeight);
        } else if (reWidth == 0 && reHeight == 0) {
            // When both requested sizes are zero there is no target, and the tiered rule picks the
            // rate from the image alone.
            return computeSampleSizeForSize(width, height);
        }
        // Any other mix, such as one requested side zero or a negative value, decodes at full
        // size.
        return 1;
    }

    /**
     * 加载exif缩略图
     * @param uri exif缩略图uri
     * @param preferredWidth 期望的缩略图宽
     * @param preferredHeight 期望的缩略图高
     * @param cancellationSignal 用于取消缩略图加载任务
     * @return Bitmap
     */
    public static Bitmap createThumbnailFromExif(Context context, Uri uri, int preferredWidth, int preferredHeight, CancellationSignal cancellationSignal) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Bitmap) surgeon.surgeon$dispatch("3", new Object[]{context, uri, preferredWidth, preferredHeight, cancellationSignal});
        }
        // An invalid URI fails at once with an exception rather than a null result.
        if (ThumbUtils.isUriInvalid(context, uri)) {
            throw new Exception("exif-uri is invalid");
        }
        // A non-positive width or height replaces both with 512x384.
        if (preferredWidth <= 0 || preferredHeight <= 0) {
            preferredWidth = 512;
            preferredHeight = 384;
        }
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            // If the resolver returns a null stream, the attempt is skipped and the method returns
            // null.
            if (inputStream != null) {
                ExifInterface exifInterface = new ExifInterface(inputStream);
                return ThumbSystemUtils.getExifThumbnail(exifInterface, preferredWidth, preferredHeight, cancellationSignal);
            }
        } catch (Exception e) {
            // Cancellation is rethrown so callers can tell it apart from a miss. Any other failure
            // is logged and reported as a null Bitmap.
            if (e instanceof OperationCanceledException) {
                throw e;
            } else {
                Log.e(LOG_TAG, "createThumbnailFromExif error: " + e.getLocalizedMessage());
            }
        } finally {
            // Closes the stream on every exit path, including the rethrow.
            IOUtil.closeQuietly(inputStream);
        }
        return null;
    }

    /**
     * 获取exif-uri信息
     * @param uri exif-uri
     * @return 旋转角度
     */
    private static int getExifRotation(Context context, Uri uri) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Integer) surgeon.surgeon$dispatch("13", new Object[]{context, uri});
        }
        // Returns 0 when the stream cannot be opened, when the tag is missing or unreadable, or
        // when anything throws.
        int exifRotation = 0;
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            if (inputStream != null) {
                ExifInterface exifInterface = new ExifInterface(inputStream);
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                switch (orientation) {
                    // Mirrored orientations are reduced to their rotation angle only: transpose
                    // counts as 90, vertical flip as 180 and transverse as 270. No flip is
                    // reported.
                    case ExifInterface.ORIENTATION_ROTATE_90:
                    case ExifInterface.ORIENTATION_TRANSPOSE:
                        exifRotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                        exifRotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                    case ExifInterface.ORIENTATION_TRANSVERSE:
                        exifRotation = 270;
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
        } finally {
            IOUtil.closeQuietly(inputStream);
        }
        return exifRotation;
    }

    /**
     * 获取exif-file信息
     * @param file exif file
     * @return 旋转角度
     */
    private static int getExifRotationFromFile(File file) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Integer) surgeon.surgeon$dispatch("12", new Object[]{file});
        }
        // Uses the same mapping as getExifRotation but reads the file directly. Any failure yields
        // 0.
        int exifRotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(file);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    exifRotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    exifRotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    exifRotation = 270;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
        return exifRotation;
    }

    /**
     * 根据Exif读取的角度旋转bitmap
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Bitmap) surgeon.surgeon$dispatch("11", new Object[]{bitmap, rotation});
        }
        // A rotation of 0 returns the same instance. Otherwise a new bitmap is built through the
        // matrix, and for 90 and 270 its width and height come out swapped.
        if (rotation != 0) {
            try {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                Matrix m = new Matrix();
                m.setRotate(rotation, ((float) w / 2), ((float) h / 2));
                return Bitmap.createBitmap(bitmap, 0, 0, w, h, m, false);

            } catch (Exception e) {
            }
        }
        // Reached for rotation 0 and also when rotation fails, for example on a null bitmap whose
        // getWidth throws. In that case the input, possibly null, is returned unchanged.
        return bitmap;
    }

    /**
     * 加载origin缩略图
     * @param uri origin-uri
     * @param preferredWidth 期望的缩略图宽
     * @param preferredHeight 期望的缩略图高
     */
    public static Bitmap createThumbnailFromOrigin(Context context, Uri uri, int preferredWidth, int preferredHeight) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Bitmap) surgeon.surgeon$dispatch("7", new Object[]{context, uri, preferredWidth, preferredHeight});
        }
        // Unlike the EXIF route, failures here propagate as exceptions, and no null is returned.
        if (ThumbUtils.isUriInvalid(context, uri)) {
            throw new Exception("origin-uri is invalid");
        }
        int sampleSize = 1;
        ParcelFileDescriptor fd = null;
        Bitmap bitmap = null;
        try {
            // The descriptor is read twice, once for bounds and once for pixels. A null descriptor
            // skips both reads and ends in the null-bitmap exception.
            fd = context.getContentResolver().openFileDescriptor(uri, "r");
            if (fd != null && fd.getFileDescriptor() != null) {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // This bounds-only pass fills outWidth and outHeight without allocating pixels.
                options.inJustDecodeBounds = true;
                options.inSampleSize = sampleSize;

                if (BassImageConfig.sRequestColorSpaceDisplayP3) {
                    options.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.DISPLAY_P3);
                } else {
                    options.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
                }

                BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, options);

                int w, h;
                // The decoder leaves -1 in outWidth or outHeight when it cannot read the header.
                if (options.outWidth != -1 && options.outHeight != -1) {
                    w = options.outWidth;
                    h = options.outHeight;
                } else {
                    throw new Exception("origin-image width or height is -1");
                }


                // Orientation is read through a separate stream from the same URI. For 90 and 270
                // the sides are swapped so sampling matches the upright shape: a stored 4000x3000
                // image at 90 degrees into 1080x1920 becomes 3000x4000, giving max(2, 2) = 2
                // instead of 3.
                int exifRotation = getExifRotation(context, uri);
                if (exifRotation == 90 || exifRotation == 270) {
                    int offset = w;
                    w = h;
                    h = offset;
                }

                // Both options fields must be reset for the second pass, or decodeFileDescriptor
                // would again return only bounds.
                sampleSize = computeSampleSize(w, h, preferredWidth, preferredHeight);
                options.inSampleSize = sampleSize;
                options.inJustDecodeBounds = false;
                options.inDither = false;

                // The colour space is set again before the real decode and follows
                // BassImageConfig.sRequestColorSpaceDisplayP3.
                if (BassImageConfig.sRequestColorSpaceDisplayP3) {
                    options.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.DISPLAY_P3);
                } else {
                    options.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
                }

                bitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, options);

                // Rotation is applied after sampling, so it works on the smaller bitmap.
                bitmap = rotateBitmap(bitmap, exifRotation);
            }
            if (bitmap == null) {
                throw new Exception("origin-bitmap is null!");
            }
        } finally {
            // The descriptor is closed whether decoding succeeded or threw.
            IOUtil.closeQuietly(fd);
        }
        return bitmap;
    }

    /**
     * 加载origin缩略图
     * @param filePath origin path
     * @param preferredWidth 期望的缩略图宽
     * @param preferredHeight 期望的缩略图高
     * @param cancellationSignal 用于取消缩略图加载任务
     */
    public static Bitmap createThumbnail(Context context, String filePath, int preferredWidth, int preferredHeight, CancellationSignal cancellationSignal) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Bitmap) surgeon.surgeon$dispatch("1", new Object[]{context, filePath, preferredWidth, preferredHeight, cancellationSignal});
        }
        Bitmap bitmap = null;
        // The first attempt goes through createThumbnailFromExifFile. An invalid file makes that
        // call throw, which ends this method before either fallback runs.
        File file = new File(filePath);
        // 尝试从exif读取
        bitmap = ImageHelper.createThumbnailFromExifFile(file, preferredWidth, preferredHeight, cancellationSignal);
        if (bitmap != null) {
            return bitmap;
        }
        // The fallback runs only when that attempt returns null. Type 1 loads through Glide, which
        // receives no cancellation signal, and any other value loads through ThumbSystemUtils with
        // the signal.
        if (BassImageConfig.sImageThumbType == 1) {
            // glide
            bitmap = ImageHelper.createThumbnailFromGlideFile(context, file, preferredWidth, preferredHeight);
        } else {
            // 系统
            bitmap = ThumbSystemUtils.createSystemThumbnail(file, preferredWidth, preferredHeight, cancellationSignal);
        }
        return bitmap;
    }

    /**
     * 通过glide加载uri缩略图
     * @param uri origin-uri
     * @param preferredWidth 期望的缩略图宽
     * @param preferredHeight 期望的缩略图高
     */
    public static Bitmap createThumbnailFromGlideUri(Context context, Uri uri, int preferredWidth, int preferredHeight) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Bitmap) surgeon.surgeon$dispatch("5", new Object[]{context, uri, preferredWidth, preferredHeight});
        }
        if (ThumbUtils.isUriInvalid(context, uri)) {
            throw new Exception("glide-uri is invalid");
        }
        Bitmap bitmap;
        try {
            // Both caches are skipped, so every call decodes from the source. override and submit
            // ask Glide for a bitmap at the preferred size.
            RequestOptions requestOptions = new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(preferredWidth, preferredHeight);
            FutureTarget<Bitmap> future = Glide.with(context)
                    .asBitmap()
                    .load(uri)
                    .apply(requestOptions)
                    .submit(preferredWidth, preferredHeight);
            // Blocks the calling thread until Glide finishes or fails.
            bitmap = future.get();
        } catch (Throwable e) {
            Log.e(LOG_TAG, "createThumbnailBitmapWithGlide error: " + e.getMessage());
            // Any Throwable, including errors, is rethrown as a plain Exception that carries only
            // the message.
            throw new Exception(e.getMessage());
        }
        if (bitmap == null) {
            throw new Exception("glide-uri-bitmap is null!");
        }
        return bitmap;
    }

    /**
     * 通过glide加载文件缩略图
     * @param file origin-file
     * @param preferredWidth 期望的缩略图宽
     * @param preferredHeight 期望的缩略图高
     */
    public static Bitmap createThumbnailFromGlideFile(Context context, File file, int preferredWidth, int preferredHeight) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Bitmap) surgeon.surgeon$dispatch("4", new Object[]{context, file, preferredWidth, preferredHeight});
        }
        if (ThumbUtils.isFileInvalid(file)) {
            throw new Exception("glide-file is invalid");
        }
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(preferredWidth, preferredHeight);
        // Loads by absolute path. Unlike the URI variant, exceptions from get propagate unwrapped.
        FutureTarget<Bitmap> future = Glide.with(context)
                .asBitmap()
                .load(file.getAbsolutePath())
                .apply(requestOptions)
                .submit(preferredWidth, preferredHeight);
        Bitmap bitmap = future.get();
        if (bitmap == null) {
            throw new Exception("glide-bitmap is null!");
        }
        return bitmap;
    }

    /**
     * 加载usb缩略图
     * @param handId usb设备句柄
     * @param preferredWidth 期望的缩略图宽
     * @param preferredHeight 期望的缩略图高
     */
    public static Bitmap createThumbnailFromUsb(Context context, String handId, int preferredWidth, int preferredHeight) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Bitmap) surgeon.surgeon$dispatch("8", new Object[]{context, handId, preferredWidth, preferredHeight});
        }
        // A null or empty handle fails. The preferred size is not passed to loadUsbThumbnail.
        if (TextUtils.isEmpty(handId)) {
            throw new Exception("usb-device handId is empty");
        }
        return ThumbUtils.loadUsbThumbnail(handId);
    }

    /**
     * Asks ThumbSystemUtils.createThumbnail for a thumbnail at the preferred size, defaulting to
     * 512x384 when either side is non-positive. An invalid file throws before the try, and
     * cancellation is rethrown. Any other failure is logged and returns null, which lets
     * createThumbnail fall back.
     */
    public static Bitmap createThumbnailFromExifFile(File file, int preferredWidth, int preferredHeight, CancellationSignal cancellationSignal) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Bitmap) surgeon.surgeon$dispatch("2", new Object[]{file, preferredWidth, preferredHeight, cancellationSignal});
        }
        if (ThumbUtils.isFileInvalid(file)) {
            throw new Exception("exif-file is invalid");
        }
        try {
            Size target = null;
            if (preferredWidth <= 0 || preferredHeight <= 0) {
                preferredWidth = 512;
                preferredHeight = 384;
            }
            target = new Size(preferredWidth, preferredHeight);
            return ThumbSystemUtils.createThumbnail(file, target, cancellationSignal);
        } catch (Exception e) {
            if (e instanceof OperationCanceledException) {
                throw e;
            } else {
                Log.e(LOG_TAG, "createThumbnailFromExif error: " + e.getLocalizedMessage());
            }
        }
        return null;
    }

    /**
     * File counterpart of createThumbnailFromOrigin: a bounds pass by path, EXIF rotation read
     * from the file, a sample size from computeSampleSize, a full decode, then rotateBitmap. Any
     * failure or null result throws.
     */
    public static Bitmap createThumbnailFromOriginFile(Context context, File file, int preferredWidth, int preferredHeight) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Bitmap) surgeon.surgeon$dispatch("6", new Object[]{context, file, preferredWidth, preferredHeight});
        }
        if (ThumbUtils.isFileInvalid(file)) {
            throw new Exception("origin-file is invalid");
        }
        String filePath = file.getAbsolutePath();
        int sampleSize = 1;
        Bitmap bitmap = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = sampleSize;

        if (BassImageConfig.sRequestColorSpaceDisplayP3) {
            options.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.DISPLAY_P3);
        } else {
            options.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
        }

        BitmapFactory.decodeFile(filePath, options);

        int w, h;
        if (options.outWidth != -1 && options.outHeight != -1) {
            w = options.outWidth;
            h = options.outHeight;
        } else {
            throw new Exception("origin-image width or height is -1");
        }


        // The sides are swapped as in the URI variant, so the sample size is computed against the
        // upright shape.
        int exifRotation = getExifRotationFromFile(file);
        if (exifRotation == 90 || exifRotation == 270) {
            int offset = w;
            w = h;
            h = offset;
        }

        sampleSize = computeSampleSize(w, h, preferredWidth, preferredHeight);
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        options.inDither = false;

        if (BassImageConfig.sRequestColorSpaceDisplayP3) {
            options.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.DISPLAY_P3);
        } else {
            options.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
        }

        bitmap = BitmapFactory.decodeFile(filePath, options);

        bitmap = rotateBitmap(bitmap, exifRotation);

        // Also catches a failed decode, since rotateBitmap passes a null input through unchanged.
        if (bitmap == null) {
            throw new Exception("origin-bitmap is null!");
        }
        return bitmap;
    }
}
