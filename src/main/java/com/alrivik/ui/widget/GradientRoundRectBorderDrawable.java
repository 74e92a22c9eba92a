/*
 * Draws a rounded rectangle filled with one solid color and outlined by a three-color linear
 * gradient along one of eight fixed directions. Stroke width and corner radius are given in dp and
 * converted once in the constructor, and every setting is held in a final field. onBoundsChange
 * copies the bounds and rebuilds the shader for them, and draw() paints the fill over the full
 * bounds before stroking a path inset by half the stroke width.
 */
package com.alrivik.ui.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.resource.ResHelper;

public class GradientRoundRectBorderDrawable extends Drawable {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Direction codes read by updateGradient; any value outside 0 to 7 falls back to left to
     * right.
     */
    public static final int DIRECTION_LEFT_RIGHT = 0;
    public static final int DIRECTION_RIGHT_LEFT = 1;
    public static final int DIRECTION_TOP_BOTTOM = 2;
    public static final int DIRECTION_BOTTOM_TOP = 3;
    public static final int DIRECTION_TL_BR = 4;
    public static final int DIRECTION_BR_TL = 5;
    public static final int DIRECTION_BL_TR = 6;
    public static final int DIRECTION_TR_BL = 7;
    private final Paint paint;
    private final Path path;
    private final RectF bounds;
    private final int[] colors;
    private final int fillColor;
    private final float strokeWidth;
    private final float cornerRadius;
    private final int direction;

    static {
        ReportUtil.addClassCallTime(2063400777);
    }

    /**
     * @param startColor    渐变色起始颜色
     * @param middleColor   渐变色中间颜色，渐变色由起始颜色和结束颜色构成，如果想要渐变色中间出现某个颜色值，可设置此颜色
     * @param endColor      渐变色结束颜色
     * @param strokeWidthDp 边框宽度，单位dp
     * @param cornerRadiusDp     圆角半径，单位dp
     * @param fillColor     边框内填充颜色值
     * @param direction 渐变方向，参考DIRECTION_ 开头的常量，本工具类已定义以下枚举值：
     *
     *                 * 从左到右：DIRECTION_LEFT_RIGHT
     *                 * 从右到左：DIRECTION_RIGHT_LEFT
     *                 * 从上到下：DIRECTION_TOP_BOTTOM
     *                 * 从下到上：DIRECTION_BOTTOM_TOP
     *                 * 从左上到右下：DIRECTION_TL_BR
     *                 * 从右下到左上：DIRECTION_BR_TL
     *                 * 从左下到右上：DIRECTION_BL_TR
     *                 * 从右上到左下：DIRECTION_TR_BL
     *
     */
    public GradientRoundRectBorderDrawable(int startColor, int middleColor, int endColor, float strokeWidthDp,
                                           float cornerRadiusDp, int fillColor, int direction) {
        this.strokeWidth = toPx(strokeWidthDp);
        this.cornerRadius = toPx(cornerRadiusDp);
        // With null positions in LinearGradient, these three colors sit at the start, the middle
        // and the end of the gradient line.
        this.colors = new int[]{startColor, middleColor, endColor};
        this.fillColor = fillColor;
        this.direction = direction;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        path = new Path();
        bounds = new RectF();
        // bounds has no size yet, so this first shader spans no distance; onBoundsChange replaces
        // it once real bounds arrive.
        updateGradient(bounds);
    }

    /**
     * The int result means stroke width and corner radius are whole pixel counts, whatever
     * rounding ResHelper.dpToPxInt applies.
     */
    private static int toPx(float dpValue) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("7", new Object[]{Float.valueOf(dpValue)})).intValue();
        }
        return ResHelper.dpToPxInt(dpValue);
    }

    private void updateGradient(RectF rect) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, rect});
            return;
        }
        // 获取每个方向的起始点和结束点
        float startX, startY, endX, endY;
        // Horizontal cases use rect.top for both y values and vertical cases use rect.left for
        // both x values, so only one axis changes along the gradient; diagonal cases run corner to
        // corner. For bounds 0,0 to 200,100 with DIRECTION_TL_BR the line runs from (0,0) to
        // (200,100), so the middle color falls at (100,50).
        switch (direction) {
            case DIRECTION_RIGHT_LEFT: // 从右到左
                startX = rect.right;
                startY = rect.top;
                endX = rect.left;
                endY = rect.top;
                break;
            case DIRECTION_TOP_BOTTOM: // 从上到下
                startX = rect.left;
                startY = rect.top;
                endX = rect.left;
                endY = rect.bottom;
                break;
            case DIRECTION_BOTTOM_TOP: // 从下到上
                startX = rect.left;
                startY = rect.bottom;
                endX = rect.left;
                endY = rect.top;
                break;
            case DIRECTION_TL_BR: // 从左上到右下
                startX = rect.left;
                startY = rect.top;
                endX = rect.right;
                endY = rect.bottom;
                break;
            case DIRECTION_BR_TL: // 从右下到左上
                startX = rect.right;
                startY = rect.bottom;
                endX = rect.left;
                endY = rect.top;
                break;
            case DIRECTION_BL_TR: // 从左下到右上
                startX = rect.left;
                startY = rect.bottom;
                endX = rect.right;
                endY = rect.top;
                break;
            case DIRECTION_TR_BL: // 从右上到左下
                startX = rect.right;
                startY = rect.top;
                endX = rect.left;
                endY = rect.bottom;
                break;
            case DIRECTION_LEFT_RIGHT: // 从左到右
            default:
                startX = rect.left;
                startY = rect.top;
                endX = rect.right;
                endY = rect.top;
                break;
        }

        LinearGradient gradient = new LinearGradient(
                startX, startY,
                endX, endY,
                colors,
                null,
                Shader.TileMode.CLAMP
        );
        paint.setShader(gradient);
    }

    /**
     * The fill is drawn first, over the full bounds, so the gradient stroke covers its edge. The
     * fill paint is made on each call and carries only fillColor, so alpha and color filter set on
     * this drawable do not reach it.
     */
    @Override
    public void draw(Canvas canvas) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, canvas});
            return;
        }
        // 绘制填充色
        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);

        // 绘制带渐变色的边框
        path.reset();
        // 计算内边框的位置，使描边完全在bounds内
        // 需要考虑描边宽度的一半，因为描边是以path为中心的
        path.addRoundRect(
                bounds.left + strokeWidth / 2,
                bounds.top + strokeWidth / 2,
                bounds.right - strokeWidth / 2,
                bounds.bottom - strokeWidth / 2,
                cornerRadius,
                cornerRadius,
                Path.Direction.CW
        );

        // The path is rebuilt on every draw; with a 2 px stroke it sits 1 px in, so the outer edge
        // of the stroke meets the bounds.
        canvas.drawPath(path, paint);
    }

    /**
     * The Rect is copied into the RectF field because draw() and updateGradient work in floats,
     * and the shader end points must follow the new bounds.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, bounds});
            return;
        }
        super.onBoundsChange(bounds);
        this.bounds.set(bounds);
        updateGradient(this.bounds);
    }

    /**
     * Only the border paint takes the alpha, and no invalidate is requested here.
     */
    @Override
    public void setAlpha(int alpha) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(alpha)});
        } else {
            paint.setAlpha(alpha);
        }
    }

    /**
     * As with alpha, the filter applies to the gradient border only.
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, colorFilter});
        } else {
            paint.setColorFilter(colorFilter);
        }
    }

    /**
     * Reported as TRANSLUCENT because the corners outside the rounded fill stay undrawn and
     * fillColor may carry alpha.
     */
    @Override
    public int getOpacity() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("6", new Object[]{this})).intValue();
        }
        return PixelFormat.TRANSLUCENT;
    }
}
