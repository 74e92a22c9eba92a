package com.aliyun.tongyi.voicechat2.uitls;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap helpers of the voice chat pages: the upside-down copy the GL renderer takes (its rows
 * run bottom to top) and a box blur for the backgrounds.
 */
public final class BlurBitmapUtil {
    private static final BlurBitmapUtil INSTANCE = new BlurBitmapUtil();

    public static BlurBitmapUtil instance() {
        return INSTANCE;
    }

    private BlurBitmapUtil() {
    }

    public Bitmap flipVertically(Bitmap source) {
        Matrix matrix = new Matrix();
        matrix.preScale(1f, -1f);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
    }

    /** A copy of the bitmap blurred with a box of the given radius (twice, for a softer edge). */
    public Bitmap blur(Bitmap source, int radius) {
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, tmp, w, h, radius, true);
            boxBlur(tmp, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int v = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
                if (horizontal) {
                    out[line * w + i] = v;
                } else {
                    out[i * w + line] = v;
                }
            }
        }
    }
}
