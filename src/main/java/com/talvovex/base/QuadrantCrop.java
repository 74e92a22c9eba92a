/*
 * Provides a Glide bitmap transformation that cuts one piece out of the loaded image and ignores
 * the requested output size. Column mode slices the image into count equal-width, full-height
 * strips and returns strip part. Grid mode scales the image to cover a canvas two cells wide and
 * two cells high, centres the overflow, and returns quadrant part: 0 is top-left, 1 top-right, 2
 * bottom-left and 3 bottom-right. All five constructor values go into the disk cache key.
 */
package com.talvovex.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.security.MessageDigest;

public class QuadrantCrop extends BitmapTransformation {
    private static transient ISurgeon $surgeonFlag;

    public static final int MODE_COLUMN = 0;
    public static final int MODE_GRID = 1;

    /**
     * Any value other than the two mode constants returns the input unchanged.
     */
    private final int mode;

    private final int cellWidth;
    private final int cellHeight;
    private final int part;
    /**
     * Used only in column mode, as the divisor of the width, so a count of zero throws
     * ArithmeticException there.
     */
    private final int count;

    static {
        ReportUtil.addClassCallTime(1612719181);
    }

    public QuadrantCrop(int mode, int cellWidth, int cellHeight, int part, int count) {
        this.mode = mode;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.part = part;
        this.count = count;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap inputBitmap, int outWidth, int outHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Bitmap) surgeon.surgeon$dispatch("1", new Object[]{this, pool, inputBitmap, outWidth, outHeight});
        }
        if (inputBitmap == null || inputBitmap.getWidth() == 0 || inputBitmap.getHeight() == 0) {
            return inputBitmap;
        }

        // Unknown modes or parts fall back to the input bitmap
        Bitmap outputBitmap = inputBitmap;
        if (mode == MODE_COLUMN) {
            // Integer division drops the remainder. With width 1000 and count 3, each strip is 333
            // wide and part 2 starts at 666, so the last pixel column is never returned.
            int partWidth = inputBitmap.getWidth() / count;
            int offsetX = part * partWidth;
            outputBitmap = Bitmap.createBitmap(inputBitmap, offsetX, 0, partWidth, inputBitmap.getHeight());
        } else if (mode == MODE_GRID) {
            int composeWidth = cellWidth * 2;
            int composeHeight = cellHeight * 2;
            Bitmap composeImage = Bitmap.createBitmap(composeWidth, composeHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(composeImage);

            float scaleX = composeWidth / (float) inputBitmap.getWidth();
            float scaleY = composeHeight / (float) inputBitmap.getHeight();
            // Taking the larger factor makes the image cover both axes and overflow one of them.
            // For a 400x200 input and 100x100 cells the canvas is 200x200, scale is 1.0 and dx is
            // -100, so the middle 200 pixels of width are kept.
            float scale = Math.max(scaleX, scaleY);

            float scaledWidth = inputBitmap.getWidth() * scale;
            float scaledHeight = inputBitmap.getHeight() * scale;
            float dx = (composeWidth - scaledWidth) / 2;
            float dy = (composeHeight - scaledHeight) / 2;

            canvas.drawBitmap(inputBitmap,
                    new Rect(0, 0, inputBitmap.getWidth(), inputBitmap.getHeight()),
                    new Rect((int) dx, (int) dy, (int) (dx + scaledWidth), (int) (dy + scaledHeight)),
                    null);

            int midX = composeWidth / 2;
            int midY = composeHeight / 2;
            // The doubled cell sizes are always even, so these equal midX and midY.
            int remainingW = composeWidth - midX;
            int remainingH = composeHeight - midY;

            // A part outside 0 to 3 skips the crop and returns the input bitmap.
            if (part == 0) outputBitmap = Bitmap.createBitmap(composeImage, 0, 0, midX, midY);
            else if (part == 1)
                outputBitmap = Bitmap.createBitmap(composeImage, midX, 0, remainingW, midY);
            else if (part == 2)
                outputBitmap = Bitmap.createBitmap(composeImage, 0, midY, midX, remainingH);
            else if (part == 3)
                outputBitmap = Bitmap.createBitmap(composeImage, midX, midY, remainingW, remainingH);

            // The composed canvas came from Bitmap.createBitmap rather than the pool and is freed
            // here, after the quadrant has been copied out of it.
            composeImage.recycle();
        }
        return outputBitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, messageDigest});
            return;
        }
        // For example, grid mode with count 4, part 2 and 100x100 cells yields
        // QuadrantCrop-1-4-2-100x100.
        messageDigest.update(String.format("QuadrantCrop-%s-%s-%s-%sx%s", mode, count, part, cellWidth, cellHeight).getBytes());
    }
}
