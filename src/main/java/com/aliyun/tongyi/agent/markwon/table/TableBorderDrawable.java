/*
 * Draws a rectangular outline around the drawable's bounds with one anti-aliased stroke paint, for
 * use as a table border background. The width and colour are set only through update, which also
 * asks the host to redraw. A new instance draws nothing until update gives it a positive width.
 * Every method first checks InstrumentAPI.support for $surgeonFlag and, when supported, returns
 * the dispatched result instead of running its own body.
 */
package com.aliyun.tongyi.agent.markwon.table;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * Background (border) drawable for tables
 */
public class TableBorderDrawable extends Drawable {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Shared by draw and update; the STROKE style set in the constructor makes drawRect outline
     * the bounds rather than fill them.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TableBorderDrawable() {
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        if (InstrumentAPI.support($surgeonFlag, "427940178")) {
            $surgeonFlag.surgeon$dispatch("427940178",new Object[]{this,canvas});
            return;
        }

        // A stroke width of zero would draw a hairline on Android, so this check keeps a fresh or
        // zero-width drawable invisible.
        if (paint.getStrokeWidth() > 0F) {
            canvas.drawRect(getBounds(), paint);
        }
    }

    public void update(@Px int borderWidth, @ColorInt int borderColor) {

        if (InstrumentAPI.support($surgeonFlag, "-1580007890")) {
            $surgeonFlag.surgeon$dispatch("-1580007890",new Object[]{this,borderWidth,borderColor});
            return;
        }

        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {

        if (InstrumentAPI.support($surgeonFlag, "1421079496")) {
            $surgeonFlag.surgeon$dispatch("1421079496",new Object[]{this,alpha});
            return;
        }

        // ignored
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

        if (InstrumentAPI.support($surgeonFlag, "280463606")) {
            $surgeonFlag.surgeon$dispatch("280463606",new Object[]{this,colorFilter});
            return;
        }

        // ignored
    }

    @Override
    public int getOpacity() {

        if (InstrumentAPI.support($surgeonFlag, "-1275665995")) {
            return (int)$surgeonFlag.surgeon$dispatch("-1275665995",new Object[]{this});
        }

        return PixelFormat.TRANSLUCENT;
    }
}
