package com.alrivik.brivanix.picspace;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Encodes the camera's pictures as JPEG (Android's encoder). */
public class JpegTurboHelper {

    /**
     * The bitmap as JPEG bytes at the quality given from 0 to 1; the bitmap is recycled afterwards
     * when asked. Null for no bitmap or one already recycled.
     */
    public static byte[] compressToJpeg(Bitmap bitmap, float quality, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, Math.round(Math.max(0f, Math.min(1f, quality)) * 100), out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
