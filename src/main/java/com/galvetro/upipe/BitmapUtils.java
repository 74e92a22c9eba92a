/*
 * Converts between Android Bitmaps and raw pixel data, and applies simple edits. Packed RGB or
 * RGBA bytes come from arrays, ImageFrame protos or a buffer with a width/height header. They
 * become ARGB ints, which Bitmap.createBitmap turns into ARGB_8888 bitmaps, optionally with alpha
 * flattened onto white or a chosen color. The byte converters share one layout rule: they return
 * null for empty input, and add an extra opaque black pixel when the length is not a whole number
 * of pixels. Other helpers scale, crop, blend onto a background and join two bitmaps on a Canvas.
 * All methods are static and keep no state.
 */
package com.galvetro.upipe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.bririlin.quarkit.formats.proto.ImageFrameProto;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class BitmapUtils {
    /**
     * Returns the raw pixel bytes in the bitmap's own config layout, with no size header; the
     * array backing the buffer is returned directly.
     */
    public static byte[] toByteArray2(Bitmap bitmap) {
        ByteBuffer dst = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(dst);
        return dst.array();
    }

    /**
     * Rows are taken as tightly packed, so the stride equals the width; empty input returns null,
     * and the int array must hold at least width*height pixels.
     */
    public static Bitmap createBitmapFromRgb(byte[] rgbBytes, int width, int height) {
        int[] pixels = rgbBytesToArgb(rgbBytes);
        if (pixels == null) return null;
        int stride = width;
        return Bitmap.createBitmap(pixels, 0, stride, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Reads the frame's pixel data as RGBA bytes and uses the frame width as the row stride; alpha
     * is kept as given except in the padding case of bytesToArgbInts.
     */
    public static Bitmap frameToBitmap(ImageFrameProto.ImageFrame frame) {
        int[] pixels = bytesToArgbInts(frame.getPixelData().toByteArray());
        if (pixels == null) return null;
        int stride = frame.getWidth();
        return Bitmap.createBitmap(pixels, 0, stride, frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /**
     * Expects two little-endian ints, width then height, followed by RGBA bytes; after the two
     * getInt calls the position is 8, so pixels start at byte 8. Example: a 2x1 image is 8 header
     * bytes plus 8 pixel bytes, and a buffer holding only the header returns null.
     */
    public static Bitmap bitmapFromBuffer(byte[] buffer) {
        ByteBuffer wrapped = ByteBuffer.wrap(buffer);
        wrapped.order(ByteOrder.LITTLE_ENDIAN);
        int width = wrapped.getInt();
        int height = wrapped.getInt();
        int[] pixels = bytesToArgbInts(Arrays.copyOfRange(buffer, wrapped.position(), buffer.length));
        if (pixels == null) return null;
        int stride = width;
        return Bitmap.createBitmap(pixels, 0, stride, width, height, Bitmap.Config.ARGB_8888);
    }
    /**
     * Caps the width at 480 through scaleToWidth; narrower bitmaps are not enlarged.
     */
    public static Bitmap scaleDownToMaxWidth(Bitmap bitmap) {
        final int MAX_WIDTH = 480;
        return scaleToWidth(bitmap, MAX_WIDTH);
    }
    public static Bitmap scaleToWidth(Bitmap bitmap, int targetWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width < targetWidth) { // Don't upscale; round the width down to a multiple of 32.
            targetWidth = width / 32*32;
        }
        // Height keeps the aspect ratio, multiplying before dividing to keep integer precision,
        // and is then rounded down to a multiple of 32. Example: 1000x750 with target 480 gives
        // height 360, then 352; 400x300 gives width 384 and height 288. The last
        // createScaledBitmap argument turns on filtering.
        int targetHeight = (height * targetWidth) / width;
        targetHeight = targetHeight / 32*32;
        return Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
    }

    /**
     * Produces an opaque bitmap in which each pixel is blended onto the color r,g,b by its alpha.
     */
    public static Bitmap frameToBitmapOnColor(ImageFrameProto.ImageFrame frame, int r, int g, int b) {
        int[] pixels = flattenAlphaOntoColor(frame.getPixelData().toByteArray(), r, g, b);
        if (pixels == null) return null;
        int stride = frame.getWidth();
        return Bitmap.createBitmap(pixels, 0, stride, frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /**
     * Builds an opaque bitmap by flattening each pixel onto white through unpremultiplyAlpha.
     */
    public static Bitmap frameToBitmapUnpremultiplied(ImageFrameProto.ImageFrame frame) {
        int[] pixels = unpremultiplyAlpha(frame.getPixelData().toByteArray());
        if (pixels == null) return null;
        int stride = frame.getWidth();
        return Bitmap.createBitmap(pixels, 0, stride, frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /**
     * Converts an RGB byte array into an ARGB integer array. Alpha is set to opaque (255).
     * @param bytes a byte array with 3 bytes per pixel
     * @return an integer array with 1 integer per pixel
     */
    public static int[] rgbBytesToArgb(byte[] bytes) {
        int nPixels = bytes.length;
        if (nPixels == 0) return null;
        int stride = 3;
        boolean pad = nPixels % stride != 0;
        // nPixels counts bytes, not pixels. A length that is not a multiple of 3 adds one slot for
        // the leftover bytes: 10 bytes give 3 real pixels plus 1, so 4 ints.
        int[] pixels = new int[nPixels / stride + (pad ? 1 : 0)];
        int alpha = 0xFF;
        // In the padded case the leftover 1 or 2 bytes are dropped and the last slot becomes
        // opaque black.
        if (pad) {
            for (int i = 0; i < pixels.length - 1; i++) {
                int r = toUnsignedInt(bytes[i * stride]);
                int g = toUnsignedInt(bytes[i * stride + 1]);
                int b = toUnsignedInt(bytes[i * stride + 2]);
                // Packs as 0xAARRGGBB; toUnsignedInt keeps bytes above 127 from sign-extending
                // into the higher channels.
                pixels[i] = (alpha << 24) | (r << 16) | (g << 8) | b;
            }
            // 补齐
            pixels[pixels.length - 1] = 0xFF000000;
        } else {
            for (int i = 0; i < pixels.length; i++) {
                int r = toUnsignedInt(bytes[i * stride]);
                int g = toUnsignedInt(bytes[i * stride + 1]);
                int b = toUnsignedInt(bytes[i * stride + 2]);
                pixels[i] = (alpha << 24) | (r << 16) | (g << 8) | b;
            }
        }
        return pixels;
    }

    public static int toUnsignedInt(byte x) {
        // Masks to the low 8 bits, so byte -1 becomes 255 rather than -1.
        return ((int) x) & 0xff;
    }

    /**
     * Blends an ARGB Bitmap with a background RGB color.
     *
     * @param src the source Bitmap with ARGB format
     * @param backgroundR the red component of the background color (0-255)
     * @param backgroundG the green component of the background color (0-255)
     * @param backgroundB the blue component of the background color (0-255)
     * @return a Bitmap with the source image blended onto the background, fully opaque
     */
    public static Bitmap blendWithBackground(Bitmap src, int backgroundR, int backgroundG, int backgroundB) {
        int width = src.getWidth();
        int height = src.getHeight();
        // The copy is a mutable ARGB_8888 bitmap of the same size, which is then fully overwritten
        // with one getPixel/setPixel call per pixel.
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int pixel = src.getPixel(x, y);

                int srcRed = Color.red(pixel);
                int srcGreen = Color.green(pixel);
                int srcBlue = Color.blue(pixel);
                int srcAlpha = Color.alpha(pixel);

                float alpha = srcAlpha / 255.0f;

                // Blends the source over the background, truncated by the int cast. Source red 200
                // at alpha 128 on background 0 gives about 100; alpha 0 yields the background and
                // 255 the source.
                int blendedRed = (int) (srcRed * alpha + backgroundR * (1 - alpha));
                int blendedGreen = (int) (srcGreen * alpha + backgroundG * (1 - alpha));
                int blendedBlue = (int) (srcBlue * alpha + backgroundB * (1 - alpha));

                result.setPixel(x, y, Color.argb(255, blendedRed, blendedGreen, blendedBlue));
            }
        }

        return result;
    }

    /**
     * Converts a byte array into an ARGB integer array.
     *
     * @param argbBytes a byte array with 4 bytes per pixel (RGBA order)
     * @return an integer array with 1 integer per pixel
     */
    public static int[] bytesToArgbInts(byte[] argbBytes) {
        int nPixels = argbBytes.length;
        if (nPixels == 0) return null;
        int stride = 4;
        boolean pad = nPixels % stride != 0;
        int[] pixels = new int[nPixels / stride + (pad ? 1 : 0)];
        // When the length is not divisible by 4, every full pixel is written with alpha 255, and
        // the trailing partial bytes become one opaque black pixel; only exact multiples keep the
        // input alpha.
        if (pad) {
            for (int i = 0; i < pixels.length - 1; i++) {
                int r = toUnsignedInt(argbBytes[i * stride]);
                int g = toUnsignedInt(argbBytes[i * stride + 1]);
                int b = toUnsignedInt(argbBytes[i * stride + 2]);
                int a = 0xFF;
                pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
            }
            pixels[pixels.length - 1] = 0xFF000000;
        } else {
            for (int i = 0; i < pixels.length; i++) {
                int r = toUnsignedInt(argbBytes[i * stride]);
                int g = toUnsignedInt(argbBytes[i * stride + 1]);
                int b = toUnsignedInt(argbBytes[i * stride + 2]);
                // Input is RGBA, so alpha is read from the fourth byte and moved to the top byte;
                // bytes 10,20,30,40 give 0x280A141E.
                int a = toUnsignedInt(argbBytes[i * stride + 3]);
                pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
            }
        }
        return pixels;
    }

    /**
     * Flattens pixels onto a white background, producing a fully opaque image.
     *
     * @param argbBytes byte array with 4 bytes per pixel (RGBA order)
     * @return integer array with 1 integer per pixel as opaque ARGB ints
     */
    public static int[] unpremultiplyAlpha(byte[] argbBytes) {
        int nPixels = argbBytes.length;
        if (nPixels == 0) return null;
        int stride = 4;
        boolean pad = nPixels % stride != 0;
        int[] pixels = new int[nPixels / stride + (pad ? 1 : 0)];
        // Same padding rule as bytesToArgbInts: partial input keeps the raw colors with alpha 255
        // and is not flattened.
        if (pad) {
            for (int i = 0; i < pixels.length - 1; i++) {
                int r = toUnsignedInt(argbBytes[i * stride]);
                int g = toUnsignedInt(argbBytes[i * stride + 1]);
                int b = toUnsignedInt(argbBytes[i * stride + 2]);
                int a = 0xFF;
                pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
            }
            pixels[pixels.length - 1] = 0xFF000000;
        } else {
            for (int i = 0; i < pixels.length; i++) {
                float a = toUnsignedInt(argbBytes[i * stride + 3]) / 255f;
                int r = toUnsignedInt(argbBytes[i * stride]);
                int g = toUnsignedInt(argbBytes[i * stride + 1]);
                int b = toUnsignedInt(argbBytes[i * stride + 2]);
                // Each channel is c*a + (1-a)*255, a blend over white. Red 200 with alpha byte 128
                // gives about 227; alpha 0 gives white and 255 the raw color. Results stay within
                // 0-255, so the shifted channels don't overlap.
                pixels[i] = 0xFF000000 | ((int) (r * a + (1 - a) * 255f) << 16) | ((int) (g * a + (1 - a) * 255f) << 8) | (int) (b * a + (1 - a) * 255f);
            }
        }
        return pixels;
    }

    /**
     * Flattens alpha channel onto a background color, producing a fully opaque image.
     *
     * @param argbBytes byte array with 4 bytes per pixel (RGBA order)
     * @param r default background red component (0-255)
     * @param g default background green component (0-255)
     * @param b default background blue component (0-255)
     * @return integer array with 1 integer per pixel as ARGB ints, with color flattened onto the background
     */
    public static int[] flattenAlphaOntoColor(byte[] argbBytes, int r, int g, int b) {
        int nPixels = argbBytes.length;
        if (nPixels == 0) return null;
        int stride = 4;
        boolean pad = nPixels % stride != 0;
        int[] pixels = new int[nPixels / stride + (pad ? 1 : 0)];
        // Partial input skips blending, as in the other RGBA converters.
        if (pad) {
            for (int i = 0; i < pixels.length - 1; i++) {
                int pr = toUnsignedInt(argbBytes[i * stride]);
                int pg = toUnsignedInt(argbBytes[i * stride + 1]);
                int pb = toUnsignedInt(argbBytes[i * stride + 2]);
                int a = 0xFF;
                pixels[i] = (a << 24) | (pr << 16) | (pg << 8) | pb;
            }
            pixels[pixels.length - 1] = 0xFF000000;
        } else {
            for (int i = 0; i < pixels.length; i++) {
                float a = toUnsignedInt(argbBytes[i * stride + 3]) / 255f;
                int pr = toUnsignedInt(argbBytes[i * stride]);
                int pg = toUnsignedInt(argbBytes[i * stride + 1]);
                int pb = toUnsignedInt(argbBytes[i * stride + 2]);
                // Same blend as unpremultiplyAlpha, but toward r,g,b instead of 255; with
                // background components in 0-255 each channel stays within one byte. Alpha 0
                // yields exactly the background color.
                pixels[i] = 0xFF000000 | ((int) (pr * a + r * (1 - a)) << 16) | ((int) (pg * a + g * (1 - a)) << 8) | (int) (pb * a + b * (1 - a));
            }
        }
        return pixels;
    }


    /**
     * A null rect returns null. The rect is in 0..1 units; it is scaled by the bitmap size and
     * then truncated. For example, (0.25,0.5)-(0.75,1.0) on a 400x200 bitmap crops x=100, y=100,
     * 200 wide and 100 high. A region reaching outside the bitmap, or one with a truncated width
     * or height of 0, makes createBitmap throw IllegalArgumentException.
     */
    public static Bitmap cropBitmap(RectF normalizedRect, Bitmap sourceBitmap){
      if(normalizedRect == null){
          return null;
      }
      Matrix normalizedToBitmapTransform = new Matrix();
      RectF rectInTargetImage = new RectF(normalizedRect);
      normalizedToBitmapTransform.postScale(sourceBitmap.getWidth(), sourceBitmap.getHeight());
      normalizedToBitmapTransform.mapRect(rectInTargetImage);
      // 从bitmap中裁剪出目标区域
      Bitmap croppedBitmap = Bitmap.createBitmap(sourceBitmap,
              (int) rectInTargetImage.left,
              (int) rectInTargetImage.top,
              (int) rectInTargetImage.width(),
              (int) rectInTargetImage.height(),
              null, false);

      return croppedBitmap;
    }

    /**
     * 将两个位图合并成一个新的位图，按照较大的尺寸填充。
     *
     * @param bitmap1 第一个位图
     * @param bitmap2 第二个位图
     * @return 合并后的新的位图
     */
    public static Bitmap combineBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
        // The layout depends only on bitmap1. If it is portrait (taller than wide), bitmap2 goes
        // to its right; if it is landscape or square, bitmap2 goes below it.
        Boolean aspectRatio = true; //竖图：左右拼接
        if (bitmap1.getWidth() >= bitmap1.getHeight()) { //横图：上下拼接
            aspectRatio = false;
        }
        // 计算合并后位图的尺寸
        int combinedWidth;
        int combinedHeight;
        // Side by side, the width is the sum and the height is bitmap1's, so any part of a taller
        // bitmap2 falls outside the canvas. Stacked, the width is the larger of the two widths and
        // the height is the sum: 300x200 above 400x100 gives 400x300.
        if (bitmap1.getWidth() > bitmap2.getWidth()) {
            if (aspectRatio) {
                combinedWidth = bitmap1.getWidth() + bitmap2.getWidth();
                combinedHeight = bitmap1.getHeight();
            } else {
                combinedWidth = bitmap1.getWidth();
                combinedHeight = bitmap1.getHeight() + bitmap2.getHeight();
            }
        } else {
            if (aspectRatio) {
                combinedWidth = bitmap1.getWidth() + bitmap2.getWidth();
                combinedHeight = bitmap1.getHeight();
            } else {
                combinedWidth = bitmap2.getWidth();
                combinedHeight = bitmap1.getHeight() + bitmap2.getHeight();
            }
        }

        // 创建合并后的位图
        Bitmap combinedBitmap = Bitmap.createBitmap(combinedWidth, combinedHeight, Bitmap.Config.ARGB_8888);

        // 在新位图上绘制两个原位图
        Canvas canvas = new Canvas(combinedBitmap);
        // bitmap2 is offset by bitmap1's width or height so the two abut; areas of the new bitmap
        // that neither covers stay transparent.
        if (aspectRatio) {
            canvas.drawBitmap(bitmap1, 0, 0, null);
            canvas.drawBitmap(bitmap2, bitmap1.getWidth(), 0, null);
        } else {
            canvas.drawBitmap(bitmap1, 0, 0, null);
            canvas.drawBitmap(bitmap2, 0, bitmap1.getHeight(), null);
        }

        return combinedBitmap;
    }

    /**
     * 将两个位图合并为一个新的位图。根据目标位图的最大宽度和高度，可能会填充空白以适应合并后的位图。
     *
     * @param targetMaskBitmap 目标位图，用于确定合并后的最大宽度和高度。
     * @param cropBitmap       要合并的目标位图，将被放置在合并后的位图中。
     * @return 合并后的新位图。
     */
    public static Bitmap joinBitmapsHorizontally(Bitmap targetMaskBitmap, Bitmap cropBitmap) {
        // 计算合并后位图的尺寸
        int combinedWidth;
        int combinedHeight;
        // The height is always the mask's, and the crop is drawn at x = mask width. If the mask is
        // wider, the width is the sum; otherwise it is twice the crop width, which is at least the
        // sum. For example, mask 100x80 and crop 150x60 give 300x80 with a 50 px transparent strip
        // on the right.
        if (targetMaskBitmap.getWidth() > cropBitmap.getWidth()) {
            combinedWidth = targetMaskBitmap.getWidth() + cropBitmap.getWidth();
            combinedHeight = targetMaskBitmap.getHeight();
        } else {
            combinedWidth = cropBitmap.getWidth() + cropBitmap.getWidth();
            combinedHeight = targetMaskBitmap.getHeight();
        }

        // 创建合并后的位图
        Bitmap combinedBitmap = Bitmap.createBitmap(combinedWidth, combinedHeight, Bitmap.Config.ARGB_8888);

        // 在新位图上绘制两个原位图
        Canvas canvas = new Canvas(combinedBitmap);
        canvas.drawBitmap(targetMaskBitmap, 0, 0, null);
        canvas.drawBitmap(cropBitmap, targetMaskBitmap.getWidth(), 0, null);

        return combinedBitmap;
    }

}
