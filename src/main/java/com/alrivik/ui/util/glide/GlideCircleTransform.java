/*
 * A Glide bitmap transformation that cuts the centered square out of an image and paints it as a
 * filled circle. transform ignores the requested output size and passes the source to
 * cropToCircle, whose result is as wide and tall as the source's shorter side. The output bitmap
 * comes from Glide's pool when one is available, otherwise it is newly allocated. Every method
 * first offers its arguments to the surgeon hook.
 */
package com.alrivik.ui.util.glide;

import android.content.Context;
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
 * Glide的圆形转换
 *
 */

public class GlideCircleTransform extends BitmapTransformation {
    /**
     * When InstrumentAPI.support accepts it for a method's key, that method returns the dispatched
     * result instead of running its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(811084404);
    }

    /**
     * The context is accepted but not stored or used.
     */
    public GlideCircleTransform(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Bitmap) surgeon.surgeon$dispatch("1", new Object[]{this, pool, toTransform, outWidth, outHeight});
        }
        return cropToCircle(pool, toTransform);
    }

    private static Bitmap cropToCircle(BitmapPool pool, Bitmap source) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Bitmap) surgeon.surgeon$dispatch("2", new Object[]{pool, source});
        }
        if (source == null) {
            return null;
        }

        // A 300x200 source gives size 200, x = 50 and y = 0, which keeps the middle of the wider
        // side.
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // ARGB_8888 keeps an alpha channel; the pooled bitmap is used when given, and a new one is
        // created when the pool returns null.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP repeats the edge pixels outside the square, and a circle with centre and radius r
        // touches each edge of the size x size bitmap, so it is filled only from the square.
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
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
