/*
 * Works on picture files named by path. getBitmap decodes one, getImageType names its format from
 * up to its first 12 bytes, getRotateDegree turns its EXIF orientation into degrees, and save
 * compresses a bitmap into a file. A missing file gives null, and read failures give null, 0 or
 * false rather than an exception.
 */
package com.veltatix.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Pictures on disk: reading, their kind from the first bytes, their EXIF rotation and saving. */
public final class ImageUtils {

    public enum ImageType {
        TYPE_JPG, TYPE_PNG, TYPE_GIF, TYPE_WEBP, TYPE_BMP, TYPE_UNKNOWN
    }

    private ImageUtils() {
    }

    public static Bitmap getBitmap(String filePath) {
        if (!FileUtils.isFileExists(filePath)) {
            return null;
        }
        // decodeFile itself gives null when the content is not a picture it can decode.
        return BitmapFactory.decodeFile(filePath);
    }

    /** The kind that the file's first bytes name, null when it cannot be read. */
    public static ImageType getImageType(String filePath) {
        if (!FileUtils.isFileExists(filePath)) {
            return null;
        }
        // Twelve bytes is the longest signature compared below. A shorter file fills fewer bytes
        // and an empty one returns -1, so each test checks read first and never looks at bytes
        // that were not filled.
        byte[] head = new byte[12];
        int read;
        try (InputStream in = new FileInputStream(filePath)) {
            read = in.read(head);
        } catch (IOException e) {
            return null;
        }
        // Java bytes are signed, so a byte 0xFF reads as -1. Masking with 0xFF turns it back into
        // 255 before it is compared with the int literal; the letter tests need no mask.
        if (read >= 3 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8 && (head[2] & 0xFF) == 0xFF) {
            return ImageType.TYPE_JPG;
        }
        if (read >= 4 && (head[0] & 0xFF) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return ImageType.TYPE_PNG;
        }
        if (read >= 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
            return ImageType.TYPE_GIF;
        }
        // Bytes 4 to 7 are not compared; only the first four and the last four must match.
        if (read >= 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
            return ImageType.TYPE_WEBP;
        }
        if (read >= 2 && head[0] == 'B' && head[1] == 'M') {
            return ImageType.TYPE_BMP;
        }
        return ImageType.TYPE_UNKNOWN;
    }

    /** The rotation in degrees that the picture's EXIF orientation asks for, 0 when it has none. */
    public static int getRotateDegree(String filePath) {
        try {
            int orientation = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored orientations also land here and give 0.
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /** Writes the bitmap to the file in the format; false when it cannot. */
    public static boolean save(Bitmap bitmap, String filePath, Bitmap.CompressFormat format) {
        if (bitmap == null || bitmap.isRecycled() || !FileUtils.createOrExistsFile(filePath)) {
            return false;
        }
        // FileOutputStream replaces any earlier content of the file.
        try (OutputStream out = new FileOutputStream(new File(filePath))) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
