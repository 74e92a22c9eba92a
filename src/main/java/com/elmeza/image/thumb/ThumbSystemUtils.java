/*
 * Platform-based thumbnail helpers built on ExifInterface, ImageDecoder and
 * android.media.ThumbnailUtils. On Q and later, embedded EXIF thumbnails are decoded with
 * ImageDecoder, and Resizer picks the sample size and color space from the decoded header. Older
 * releases use the MINI_KIND thumbnail API. Each path rotates the result to match the EXIF
 * orientation tag. createSystemThumbnail is the entry point ThumbImageTask uses, and it throws
 * rather than return null, so the caller has one failure path.
 */
package com.elmeza.image.thumb;

import android.graphics.Bitmap;
import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.CancellationSignal;
import android.provider.MediaStore;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.exifinterface.media.ExifInterface;

import com.elmeza.image.BassImageConfig;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ThumbSystemUtils {
    private static final String LOG_TAG = "ThumbImageUtils";


    /**
     * Get an EXIF thumbnail from the given image.
     */
    public static Bitmap getExifThumbnail(@NonNull ExifInterface exif,
                                          int requestWidth, int requestHeight, @Nullable CancellationSignal signal)
            throws Exception {
        // Below Q the method returns null, which callers treat as having no thumbnail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return decodeExifThumbnail(exif, new Size(requestWidth, requestHeight), signal);
        }
        return null;
    }

    public static Bitmap createThumbnail(@NonNull File file,
                                         @NonNull Size size, @Nullable CancellationSignal signal) throws Exception {
        // Below Q the requested size is ignored and the fixed MINI_KIND thumbnail is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return decodeFileThumbnail(file, size, signal);
        } else {
            return getFileThumbnail(file);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static Bitmap decodeExifThumbnail(
            @NonNull ExifInterface exif, @NonNull Size size,
            @Nullable CancellationSignal signal) throws IOException {
        // Cancellation is checked before and after the decode, and Resizer also checks it once the
        // header is read.
        if (signal != null) {
            signal.throwIfCanceled();
        }
        Bitmap thumbnail = null;
        Resizer resizer = new Resizer(size, signal);
        // A file with no embedded thumbnail yields null bytes, so the method returns null without
        // decoding.
        byte[] bytes = exif.getThumbnailBytes();
        if (bytes != null) {
            try {
                ImageDecoder.Source source = ImageDecoder.createSource(ByteBuffer.wrap(bytes));
                thumbnail = ImageDecoder.decodeBitmap(source, resizer);
            } catch (ImageDecoder.DecodeException e) {
                thumbnail = null;
            }
        }
        if (signal != null) {
            signal.throwIfCanceled();
        }
        // Check if the thumbnail has to be rotated.
        if (thumbnail != null) {
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            int rotation = 0;
            // Only the three pure rotations are handled; mirrored, transposed and undefined
            // orientations keep rotation 0, so the bitmap is returned as decoded.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
            }
            if (rotation != 0) {
                final int w = thumbnail.getWidth();
                final int h = thumbnail.getHeight();

                // Rotate the bitmap
                Matrix matrix = new Matrix();
                // Rotation is about the center, and createBitmap sizes the output to the rotated
                // bounds, so a 160x120 thumbnail turned 90 degrees becomes 120x160.
                matrix.setRotate(rotation, w / 2f, h / 2f);
                thumbnail = Bitmap.createBitmap(thumbnail, 0, 0, w, h, matrix, false);
            }
        }
        return thumbnail;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static Bitmap decodeFileThumbnail(
            @NonNull File file, @NonNull Size size, @Nullable CancellationSignal signal)
            throws IOException {
        // Reading the EXIF header can throw IOException, which propagates to the caller.
        ExifInterface exif = new ExifInterface(file);
        return decodeExifThumbnail(exif, size, signal);
    }

    public static Bitmap createSystemThumbnail(File file, int preferredWidth,
                                               int preferredHeight, CancellationSignal cancelSignal) throws Exception {
        // A missing, non-regular, unreadable or zero-length file fails here before any decoder
        // runs.
        if (ThumbUtils.isFileInvalid(file)) {
            throw new Exception("system-file is invalid");
        }
        Bitmap bitmap = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // When either preferred dimension is 0 or negative, the platform gets a fixed 512x384
            // target instead.
            if (preferredWidth > 0 && preferredHeight > 0) {
                bitmap = ThumbnailUtils.createImageThumbnail(file, new Size(preferredWidth, preferredHeight), cancelSignal);
            } else {
                bitmap = ThumbnailUtils.createImageThumbnail(file, new Size(512, 384), cancelSignal);
            }
        } else {
            // The pre-Q API takes no size or cancellation signal, so the orientation fix below has
            // to be done by hand.
            bitmap = ThumbnailUtils.createImageThumbnail(file.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
            if (bitmap != null) {
                ExifInterface exifInterface = new ExifInterface(file);
                // Check if the thumbnail has to be rotated.
                int orientation = exifInterface.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                int rotation = 0;
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                }
                if (rotation != 0) {
                    final int w = bitmap.getWidth();
                    final int h = bitmap.getHeight();
                    // Rotate the bitmap
                    Matrix matrix = new Matrix();
                    matrix.setRotate(rotation, w / 2f, h / 2f);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
                }
            }
        }
        // A null result becomes an exception, so ThumbImageTask handles it in the same catch as
        // other platform failures and falls back to Glide.
        if (bitmap == null) {
            throw new Exception("system create bitmap == null");
        }
        return bitmap;
    }

    public static Bitmap getFileThumbnail(@NonNull File file) throws Exception {
        ExifInterface exif = new ExifInterface(file);
        // Files with no embedded EXIF thumbnail return null before the platform thumbnail API is
        // called.
        if (exif.getThumbnail() == null) {
            return null;
        }
        Bitmap thumbnail = ThumbnailUtils.createImageThumbnail(file.getAbsolutePath(),
                MediaStore.Images.Thumbnails.MINI_KIND);
        if (thumbnail != null) {
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            int rotation = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
            }
            if (rotation != 0) {
                final int w = thumbnail.getWidth();
                final int h = thumbnail.getHeight();

                // Rotate the bitmap
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation, w / 2f, h / 2f);
                thumbnail = Bitmap.createBitmap(thumbnail, 0, 0, w, h, matrix, false);
            }
        }
        return thumbnail;
    }

    /**
     * Header callback for ImageDecoder that shrinks large images and normalizes wide color spaces
     * before pixels are decoded.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public static class Resizer implements ImageDecoder.OnHeaderDecodedListener {
        private final Size targetSize;
        private final CancellationSignal cancelSignal;

        public Resizer(Size targetSize, CancellationSignal cancelSignal) {
            this.targetSize = targetSize;
            this.cancelSignal = cancelSignal;
        }

        @Override
        public void onHeaderDecoded(ImageDecoder decoder,
                                    ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
            if (cancelSignal != null) {
                cancelSignal.throwIfCanceled();
            }
            ColorSpace cs = info.getColorSpace();
            // Only wide-gamut sources are remapped, to Display P3 or sRGB depending on config;
            // narrower spaces keep their own.
            if (cs != null && cs.isWideGamut()) {
                if (BassImageConfig.sRequestColorSpaceDisplayP3) {
                    decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.DISPLAY_P3));
                } else {
                    decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
                }
            }
            // Forces a software bitmap in ordinary memory instead of a hardware one, so later
            // copies and matrix transforms can read its pixels.
            decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
            // Integer division floors each ratio, and the larger one wins: 4000x3000 to 512x384
            // gives 7 and 7, so the sample size is 7; a source smaller than the target gives 0 and
            // no sampling.
            final int widthSample = info.getSize().getWidth() / targetSize.getWidth();
            final int heightSample = info.getSize().getHeight() / targetSize.getHeight();
            int sampleSize = Math.max(widthSample, heightSample);
            if (sampleSize > 1) {
                decoder.setTargetSampleSize(sampleSize);
            }
        }
    }
}
