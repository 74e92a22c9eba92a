/*
 * Draws one line of text as a Drawable whose size fits that text plus padding. The constructor
 * sets up the paint and measures the intrinsic size once, and the size getters return that
 * measurement. draw centers the text in the current bounds, or in the intrinsic size when no
 * bounds are set. Alpha and color filter changes go to the paint and then request a redraw.
 */
package com.alrivik.chat_native.contentview.markdown.plugin;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LatexTextErrorDrawable extends Drawable {

    private final Paint paint;
    private final Rect intrinsicBounds;
    protected final String text;
    protected final float textSize;

    /**
     * @param text     要显示的文本
     * @param textSize 文字大小
     * @param color    文字颜色
     * @param typeface 字体
     */
    public LatexTextErrorDrawable(@NonNull String text, float textSize,
                                  @ColorInt int color, @Nullable Typeface typeface) {
        this.text = text;
        this.textSize = textSize;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setTextSize(textSize);
        this.paint.setColor(color);
        this.paint.setStyle(Paint.Style.FILL); // 设置为填充样式
        if (typeface != null) {
            this.paint.setTypeface(typeface);
        }
        this.intrinsicBounds = new Rect();
        // Measured once, since text and text size are final; a typeface set above is included in
        // the measurement.
        measureBounds();
    }


    private void measureBounds() {
        float w = paint.measureText(text);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The ascent is negative, so descent minus ascent gives the full positive line height.
        float h = fm.descent - fm.ascent;
        // Padding is 10% of the text size, truncated, on each side: textSize 40 gives 4 px, so a
        // 100 px wide text yields an intrinsic width of 108.
        int padding = (int) (textSize * 0.1f);
        intrinsicBounds.set(0, 0, (int) (w + 2 * padding), (int) (h + 2 * padding));
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect rect = getBounds();
        // With empty bounds, centering uses a local rect at the origin with the intrinsic size;
        // the drawable's own bounds stay unchanged.
        if (rect.isEmpty()) {
            rect = new Rect(0, 0, getIntrinsicWidth(),
                    getIntrinsicHeight());
        }
            Paint.FontMetrics fm = paint.getFontMetrics();
        float textWidth = paint.measureText(text);
        float startX = rect.left + (rect.width() - textWidth) / 2;
        float textHeight = fm.descent - fm.ascent;
        // Centers the ascent-to-descent box vertically, then moves up by descent to reach the
        // baseline: top 0, height 60, text height 40, descent 10 gives (60 + 40) / 2 - 10 = 40.
        float baseline = rect.top + (rect.height() + textHeight) / 2 - fm.descent;
        canvas.drawText(text, startX, baseline, paint);
    }


    @Override
    public int getIntrinsicHeight() {
        return intrinsicBounds.height();
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicBounds.width();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Only the glyphs are painted, so the area around them shows what lies beneath.
        return PixelFormat.TRANSLUCENT;
    }
}
