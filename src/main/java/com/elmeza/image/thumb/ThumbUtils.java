/*
 * Static helpers shared by the thumbnail pipeline. They build the cache key from the path and
 * size, decode cached files, and probe image bounds without allocating pixels. They also
 * downconvert half-float bitmaps and check file and Uri readability. USB and M3U8 lookups are
 * delegated to the optional BassImageConfig adapter, with null or empty results when no adapter is
 * set.
 */
package com.elmeza.image.thumb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;

import com.MelvaLor.Apollo.ThumbnailUtils;
import com.elmeza.image.BassImageConfig;
import com.elmeza.image.utils.FileUtil;
import com.elmeza.image.utils.Md5Util;

import java.io.File;

public class ThumbUtils {
    private static final String LOG_TAG = "ThumbUtils";

    public static Bitmap createVideoThumbnail(Context context, String path) {
        // Uses the imported library ThumbnailUtils, not the android.media class used in
        // ThumbSystemUtils.
        return ThumbnailUtils.createVideoThumbnail(context, path, 1000);
    }

    public static Bitmap decodeBitmap(File file) {
        Bitmap bitmap = null;
        // A null or missing file returns null, which ThumbImageTask treats as a cache miss; a file
        // BitmapFactory cannot decode also yields null.
        if (file != null && file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            if (BassImageConfig.sRequestColorSpaceDisplayP3) {
                options.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.DISPLAY_P3);
            } else {
                options.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
            }
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        }
        return bitmap;
    }

    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header, so no pixel memory is allocated; BitmapFactory leaves outWidth
        // and outHeight at -1 when the file cannot be decoded.
        options.inJustDecodeBounds = true;
        if (BassImageConfig.sRequestColorSpaceDisplayP3) {
            options.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.DISPLAY_P3);
        } else {
            options.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
        }
        BitmapFactory.decodeFile(path, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        return new int[]{imageWidth, imageHeight};
    }

    public static Bitmap normalizeBitmap(@NonNull Bitmap bitmap) {
        // With conversion disabled, the same instance is returned unchanged.
        if (!BassImageConfig.sBitmapConvertEnable) {
            return bitmap;
        }
        Bitmap.Config config = bitmap.getConfig();
        switch (config) {
            // Half-float bitmaps are copied to immutable 8-bit ARGB_8888; every other config is
            // returned as is.
            case RGBA_F16:
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                break;
            default:
                break;
        }
        return bitmap;
    }

    public static String buildCacheKey(String path, int preferredWidth, int preferredHeight) {
        // For example, "/sdcard/a.jpg" at 200x150 hashes the string "/sdcard/a.jpg-200-150", so
        // each size of the same image gets its own cache entry.
        return Md5Util.md5(path + "-" + preferredWidth + "-" + preferredHeight);
    }

    public static Bitmap loadUsbThumbnail(String path) {
        BassImageConfig.IBassImageAdapter adapter = BassImageConfig.sAdapter;
        if (adapter != null) {
            // Without an adapter the method returns null.
            return adapter.getUsbDeviceThumbBitmap(path);
        }
        return null;
    }

    public static boolean isUriInvalid(Context context, Uri uri) {
        DocumentFile file = DocumentFile.fromSingleUri(context, uri);
        // A null DocumentFile, an exception, or a missing, non-file, unreadable or empty document
        // all count as invalid.
        if (file != null) {
            try {
                return !file.exists()
                        || !file.isFile()
                        || !file.canRead()
                        || file.length() == 0;
            } catch (Exception e) {
                Log.e(LOG_TAG, "isFileInvalid: ", e);
                return true;
            }
        }
        return true;
    }

    /**
     * 判断文件是否正常，不是0字节
     */
    public static boolean isFileInvalid(File file) {
        try {
            // A null file skips the checks and falls through to true.
            if (file != null) {
                return !file.exists()
                        || !file.isFile()
                        || !file.canRead()
                        || file.length() == 0;
            }
        } catch (Exception e) {
            // an unreadable file counts as invalid
        }
        return true;
    }

    /**
     * 是否是M3U8格式的视频
     */
    public static boolean isM3u8(String path) {
        // Null or empty paths return false; otherwise the extension must equal "m3u8" exactly,
        // case included.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return TextUtils.equals(FileUtil.getExtension(path), "m3u8");
    }

    public static String getM3u8FirstUrl(String path) {
        BassImageConfig.IBassImageAdapter adapter = BassImageConfig.sAdapter;
        if (adapter != null) {
            return adapter.getM3U8FirstElementUrl(path);
        }
        // Without an adapter the method returns an empty string rather than null.
        return "";
    }
}
