/*
 * Draws a rounded-rectangle outline whose stroke is painted with a linear gradient along an angle
 * given in degrees. Values can be set through the Builder or the setters. setAngle and
 * onBoundsChange rebuild the shader through updateGradient, which does nothing while the bounds
 * are empty, so a drawable made before it has bounds gets its gradient only on its first non-empty
 * bounds change. draw() insets the current bounds by half the stroke and strokes a round rect with
 * the single shared paint.
 */
package com.alrivik.ui.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class GradientBorderDrawable extends Drawable {
    /**
     * When InstrumentAPI.support returns true for a method's key, that method passes its receiver
     * and arguments to surgeon$dispatch and returns the dispatched result instead of running its
     * own body.
     */
    private static transient ISurgeon $surgeonFlag;

    private final Paint paint;
    private final RectF bounds;
    /**
     * Passed to LinearGradient with null positions, so the colors are spaced evenly along the
     * gradient line; the array is kept by reference.
     */
    private final int[] colors; //渐变颜色值数组
    private float angle; // 渐变方向（以度为单位）
    private float cornerRadius; // 圆角半径
    private float strokeWidth; // 边框宽度

    static {
        ReportUtil.addClassCallTime(1188715187);
    }

    // Builder模式的方法实现
    public static Builder createBuilder(@NonNull int[] colors) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (Builder) $surgeonFlag.surgeon$dispatch("13", new Object[]{colors});
        }
        return new Builder(colors);
    }

    /**
     * Unset builder fields stay 0, so build() overwrites the constructor's defaults of radius 20
     * and stroke 4 with 0 unless setCornerRadius and setStrokeWidth were called.
     */
    public static final class Builder {
        private static transient ISurgeon $surgeonFlag;
        private final int[] colors;
        private float angle;
        private float cornerRadius;
        private float strokeWidth;

        static {
            ReportUtil.addClassCallTime(2114248487);
        }

        private Builder(@NonNull int[] colors) {
            this.colors = colors;
        }

        public Builder setAngle(float angle) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (Builder) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, angle});
            }
            this.angle = angle;
            return this;
        }

        public Builder setStrokeWidth(float strokeWidth) {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return (Builder) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, Float.valueOf(strokeWidth)});
            }
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder setCornerRadius(float cornerRadius) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                return (Builder) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, Float.valueOf(cornerRadius)});
            }
            this.cornerRadius = cornerRadius;
            return this;
        }

        public GradientBorderDrawable build() {
            if (InstrumentAPI.support($surgeonFlag, "4")) {
                return (GradientBorderDrawable) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            }
            GradientBorderDrawable drawable = new GradientBorderDrawable(colors);
            drawable.setCornerRadius(cornerRadius);
            drawable.setStrokeWidth(strokeWidth);
            // setAngle runs last and calls updateGradient, but a new drawable still has empty
            // bounds, so no shader exists until bounds are set.
            drawable.setAngle(angle);
            return drawable;
        }
    }

    /**
     * Defaults are angle 0, corner radius 20 and stroke 4, in canvas pixels. The stroke width
     * reaches the paint here, but no shader is made until updateGradient sees non-empty bounds.
     */
    public GradientBorderDrawable(@NonNull int[] colors) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        bounds = new RectF();
        this.colors = colors;
        angle = 0f;
        cornerRadius = 20f;
        strokeWidth = 4f;
        paint.setStrokeWidth(strokeWidth);
    }

    private void updateGradient() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        // The gradient line passes through the center and spans the full diagonal, so it covers
        // the shape at any angle. For 300 by 400 bounds the diagonal is 500 and length is 250; at
        // angle 0 the start is 250 right of center and the end 250 left, so colors[0] sits at the
        // right and the gradient runs right to left. At 90 the start is below center, since canvas
        // y grows downward.
        float length = (float) Math.hypot(bounds.width(), bounds.height()) / 2f;
        float centerX = bounds.exactCenterX();
        float centerY = bounds.exactCenterY();
        double radians = Math.toRadians(angle);
        float startX = centerX + length * (float) Math.cos(radians);
        float startY = centerY + length * (float) Math.sin(radians);
        float endX = centerX - length * (float) Math.cos(radians);
        float endY = centerY - length * (float) Math.sin(radians);

        LinearGradient gradient = new LinearGradient(
                startX,
                startY,
                endX,
                endY,
                colors,
                null,
                Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        invalidateSelf();
    }

    public float getStrokeWidth() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return ((Float) $surgeonFlag.surgeon$dispatch("12", new Object[]{this})).floatValue();
        }
        return strokeWidth;
    }

    public float getCornerRadius() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return ((Float) $surgeonFlag.surgeon$dispatch("11", new Object[]{this})).floatValue();
        }
        return cornerRadius;
    }

    public float getAngle() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return ((Float) $surgeonFlag.surgeon$dispatch("10", new Object[]{this})).floatValue();
        }
        return angle;
    }

    /**
     * A stroke is centered on its outline, so insetting by half the stroke keeps the whole border
     * inside getBounds(); with stroke 4 the round rect is drawn 2 pixels in on each side. The
     * bounds field is reused on each draw.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, canvas});
            return;
        }
        // 获取绘制区域
        bounds.set(
                getBounds().left + strokeWidth / 2,
                getBounds().top + strokeWidth / 2,
                getBounds().right - strokeWidth / 2,
                getBounds().bottom - strokeWidth / 2
        );

        // 绘制圆角边框
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
    }

    /**
     * Only the paint width changes; the gradient depends on bounds and angle alone, so it is not
     * rebuilt.
     */
    public void setStrokeWidth(float strokeWidth) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, Float.valueOf(strokeWidth)});
            return;
        }
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
        invalidateSelf();
    }

    public void setCornerRadius(float cornerRadius) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, Float.valueOf(cornerRadius)});
            return;
        }
        this.cornerRadius = cornerRadius;
        invalidateSelf();
    }

    /**
     * This is the only setter that rebuilds the shader; updateGradient invalidates only when the
     * bounds are non-empty.
     */
    public void setAngle(float angle) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Float.valueOf(angle)});
            return;
        }
        this.angle = angle;
        updateGradient();
    }

    /**
     * The shader's end points are absolute coordinates, so they must be recomputed for every new
     * size.
     */
    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, bounds});
            return;
        }
        super.onBoundsChange(bounds);
        updateGradient();
    }

    /**
     * Alpha and color filter go to the single stroke paint, so they affect the whole border.
     */
    @Override
    public void setAlpha(int alpha) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(alpha)});
            return;
        }
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, colorFilter});
            return;
        }
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    /**
     * Reported as TRANSLUCENT because the interior and the corners are left undrawn.
     */
    @Override
    public int getOpacity() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("9", new Object[]{this})).intValue();
        }
        return PixelFormat.TRANSLUCENT;
    }
}
