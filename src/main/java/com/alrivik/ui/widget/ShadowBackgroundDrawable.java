/*
 * Draws a box configured through its Builder: the constructor puts the fill colour, shadow layer
 * and stroke width on two paints, onBoundsChange works out the box rectangle and the border's
 * shader, and draw paints the fill and then the border. Sizes pass through ResHelper.dpToPxF where
 * they are used. The Builder itself is kept as the spec, so radius, stroke flags, stroke colours
 * and padding are read again at bounds change or draw time, while the colours and shadow already
 * set on the paints stay as built.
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

import com.alrivik.ui.resource.ResHelper;

/**
 * A rounded box (sizes in dp): a solid fill, an optional border whose colour runs from the first
 * to the last of its colours left to right, and an optional shadow under it, offset and blurred,
 * kept inside the drawable's bounds by the shadow padding.
 */
public class ShadowBackgroundDrawable extends Drawable {
    private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final Builder mSpec;

    private ShadowBackgroundDrawable(Builder spec) {
        mSpec = spec;
        mFill.setColor(spec.solidColor);
        if (spec.shadowEnabled) {
            // The shadow is a layer on the fill paint, so it is drawn with the fill and follows
            // its rounded shape.
            mFill.setShadowLayer(ResHelper.dpToPxF(spec.shadowRadius), ResHelper.dpToPxF(spec.shadowDx),
                    ResHelper.dpToPxF(spec.shadowDy), spec.shadowColor);
        }
        mStroke.setStyle(Paint.Style.STROKE);
        mStroke.setStrokeWidth(ResHelper.dpToPxF(spec.strokeWidth));
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // With the shadow off, the padding is ignored and the box fills the bounds.
        int[] pad = mSpec.shadowEnabled ? mSpec.shadowPadding : new int[4];
        // Each side is pulled in by its padding: at density 2, padding 4,2,4,6 on a 200 px square
        // gives the rect 8,4 to 192,188.
        mRect.set(bounds.left + ResHelper.dpToPxF(pad[0]), bounds.top + ResHelper.dpToPxF(pad[1]),
                bounds.right - ResHelper.dpToPxF(pad[2]), bounds.bottom - ResHelper.dpToPxF(pad[3]));
        int[] colors = mSpec.strokeColors;
        if (colors != null && colors.length > 1) {
            // The gradient runs horizontally from the box's left edge to its right edge, so it is
            // rebuilt here whenever the bounds move; beyond the ends the end colours are clamped.
            mStroke.setShader(new LinearGradient(mRect.left, 0, mRect.right, 0, colors, null, Shader.TileMode.CLAMP));
        } else if (colors != null && colors.length == 1) {
            // One colour gives a plain stroke; with null the border stays off, as draw checks.
            mStroke.setColor(colors[0]);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        float radius = ResHelper.dpToPxF(mSpec.radius);
        canvas.drawRoundRect(mRect, radius, radius, mFill);
        // The border needs all three: enabled, a positive width and colours.
        if (mSpec.strokeEnabled && mSpec.strokeWidth > 0 && mSpec.strokeColors != null) {
            float inset = mStroke.getStrokeWidth() / 2;
            // Insetting by half the stroke keeps the border inside the filled box.
            RectF border = new RectF(mRect.left + inset, mRect.top + inset, mRect.right - inset, mRect.bottom - inset);
            canvas.drawRoundRect(border, radius, radius, mStroke);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mFill.setAlpha(alpha);
        mStroke.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mFill.setColorFilter(colorFilter);
        mStroke.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** The box's look, set piece by piece; build() makes the drawable. */
    public static class Builder {
        int solidColor;
        float radius;
        float strokeWidth;
        /**
         * Both the stroke and the shadow default to on; the shadow padding starts at zero on each
         * side.
         */
        boolean strokeEnabled = true;
        int[] strokeColors;
        boolean shadowEnabled = true;
        int shadowColor;
        float shadowRadius;
        float shadowDx;
        float shadowDy;
        int[] shadowPadding = new int[4];

        public Builder setSolidColor(int color) {
            solidColor = color;
            return this;
        }

        /** The same as setSolidColor. */
        public Builder setBgColor(int color) {
            return setSolidColor(color);
        }

        public Builder setRadius(float radiusDp) {
            radius = radiusDp;
            return this;
        }

        /** The same as setRadius. */
        public Builder setCornerRadius(float radiusDp) {
            return setRadius(radiusDp);
        }

        public Builder setStrokeWidth(float widthDp) {
            strokeWidth = widthDp;
            return this;
        }

        public Builder setStrokeEnabled(boolean enabled) {
            strokeEnabled = enabled;
            return this;
        }

        public Builder setStrokeColors(int[] colors) {
            strokeColors = colors;
            return this;
        }

        public Builder setShadowEnabled(boolean enabled) {
            shadowEnabled = enabled;
            return this;
        }

        public Builder setShadowColor(int color) {
            shadowColor = color;
            return this;
        }

        public Builder setShadowRadius(float radiusDp) {
            shadowRadius = radiusDp;
            return this;
        }

        public Builder setShadowOffset(float dxDp, float dyDp) {
            shadowDx = dxDp;
            shadowDy = dyDp;
            return this;
        }

        /** The room (left, top, right, bottom) left around the box for its shadow. */
        public Builder setShadowPadding(int left, int top, int right, int bottom) {
            // Values are in dp, converted when the bounds change.
            shadowPadding = new int[]{left, top, right, bottom};
            return this;
        }

        /**
         * Each call builds a new drawable over this same builder.
         */
        public ShadowBackgroundDrawable build() {
            return new ShadowBackgroundDrawable(this);
        }
    }
}
