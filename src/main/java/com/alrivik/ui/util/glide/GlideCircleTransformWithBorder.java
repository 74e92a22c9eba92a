/*
 * A Glide bitmap transformation that crops an image to a centered circle and, when built with a
 * border width and color, strokes a ring just inside the circle's edge. The three-argument
 * constructor converts the width from dp to pixels and prepares a stroke paint; the one-argument
 * constructor leaves that paint null, so no ring is drawn. transform ignores the requested output
 * size and passes the source to cropToCircle, which reads both border fields. Every method first
 * offers its arguments to the surgeon hook.
 */
package com.alrivik.ui.util.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.security.MessageDigest;

/**
 * Glide的圆形转换,支持边框的包裹圈
 *
 */

public class GlideCircleTransformWithBorder extends BitmapTransformation {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null when the one-argument constructor is used; cropToCircle tests it before drawing the
     * ring.
     */
    private Paint borderPaint;
    /**
     * Border width in pixels; it stays 0 without a border, which leaves the crop size unchanged.
     */
    private float borderWidth;

    static {
        ReportUtil.addClassCallTime(771448060);
    }

    public GlideCircleTransformWithBorder(Context context) {

    }

    /**
     * Multiplies borderDp by the system display density rather than the given context's, e.g. 2 dp
     * at density 3.0 gives a 6 px stroke.
     */
    public GlideCircleTransformWithBorder(Context context, int borderDp, int borderColor) {
        // Border
        borderWidth = Resources.getSystem().getDisplayMetrics().density * borderDp;
        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Bitmap) surgeon.surgeon$dispatch("1", new Object[]{this, pool, toTransform, outWidth, outHeight});
        }
        return cropToCircle(pool, toTransform);
    }

    /**
     * An instance method, unlike the plain circle transform, because it reads borderWidth and
     * borderPaint; the dispatch therefore passes this.
     */
    private Bitmap cropToCircle(BitmapPool pool, Bitmap source) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Bitmap) surgeon.surgeon$dispatch("2", new Object[]{this, pool, source});
        }
        if (source == null) {
            return null;
        }

        // Shrinks the square by half the border width and truncates, e.g. a 200x300 source with a
        // 6 px border gives size (int) 197.0 = 197, then x = 1 and y = 51.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (borderWidth / 2));

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // Falls back to a fresh ARGB_8888 bitmap when the pool returns null.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        // 绘制边框
        if (borderPaint != null) {
            // A stroke is centred on its path, so shrinking the radius by half the width keeps the
            // ring inside the bitmap; with r = 98.5 and width 6 the path sits at 95.5 and the ring
            // spans 92.5 to 98.5.
            canvas.drawCircle(r, r, r - (borderWidth / 2), borderPaint);
        }

        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, messageDigest});
        }
    }

    /**
     * Returns the runtime class name, so a subclass reports its own name.
     */
    public String getClassName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return getClass().getName();
    }
}
