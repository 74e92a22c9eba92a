/*
 * Builds a two-dimensional color picker from two stacked full-size views: Panel paints a gradient
 * and Dot draws a white ring on top and turns touches into a hand position. That position lives in
 * the outer class, so Dot writes it and Panel reads it when asked for a color. Panel.getColor
 * renders the panel into a bitmap and reads the pixel under the hand, so the result mixes the base
 * color from setColor with white away from the top-right corner and with black along the bottom.
 * Drags and setColor report onColorChanged to the single listener, and lifting the finger reports
 * onColorChangedFinish.
 */
package com.veltatix.editor.common.view.colorpick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.veltatix.base.utils.SizeUtils;

/**
 * 二维画布面板，用于拾取吸收颜色
 */
public class ColorPanel extends FrameLayout {

    // 手圆环的尺寸
    private int mRingSize;
    /**
     * Radius of the filled center dot; mRingSize is the radius of the stroked outer ring and
     * mRingStrokeWidth its line width, all set in init through SizeUtils.dp2px.
     */
    private int mRingDotSize;
    private int mRingStrokeWidth;

    // 色块面板
    private Panel mPanel;

    // 手圆环的位置
    private float mHandPositionX;
    /**
     * Written by Dot's touch handling and read by both Panel.getColor and Dot.drawRing, so the
     * drawn ring and the sampled pixel refer to the same point.
     */
    private float mHandPositionY;

    /**
     * Called from Panel.setColor and from Dot's move and up events; while null, no notifications
     * are sent.
     */
    private OnColorChangedListener mOnColorChangedListener;

    public ColorPanel(Context context) {
        this(context, null);
    }

    public ColorPanel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        mRingSize = SizeUtils.dp2px(12);
        mRingDotSize = SizeUtils.dp2px(4);
        mRingStrokeWidth = SizeUtils.dp2px(2);

        // Panel is added before Dot, so Dot draws above it and receives touches first.
        mPanel = new Panel(context);
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mPanel, panelParams);

        Dot dot = new Dot(context);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(dot, dotParams);
    }

    /**
     * Returns the sampled pixel under the hand, not the base color passed to setColor.
     */
    public int getColor() {
        return mPanel.getColor();
    }

    public void setColor(int color) {
        mPanel.setColor(color);
    }

    public void setOnColorChangedListener(OnColorChangedListener onColorChangedListener) {
        this.mOnColorChangedListener = onColorChangedListener;
    }

    /**
     * 色块画布
     */
    public class Panel extends View {
        private Paint mPaint;

        private int mWidth;
        private int mHeight;

        private RadialGradient mBgGradient;
        private RadialGradient mFGGradient;

        // 颜色默认红色
        private int mColor = 0xFFFF0000;

        public Panel(Context context) {
            this(context, null);
        }

        public Panel(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public Panel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init() {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setAntiAlias(true);
        }

        /**
         * Draws the view into a new ARGB_8888 bitmap covering rect scaled by fbitmapScale, or
         * returns null when a scaled side is zero, as happens before layout.
         */
        private Bitmap getDownscaledBitmapForView(View view, Rect rect, float fbitmapScale) {

            // Calculate the scaled bitmap size.
            final int scaledWidth = (int) (rect.width() * fbitmapScale);
            final int scaledHeight = (int) (rect.height() * fbitmapScale);

            // Calculate how much to translate the canvas to draw the appropriate portion of the view
            // into the bitmap. This assumes that rect is relative to the view.
            final float translateX = -rect.left * fbitmapScale;
            final float translateY = -rect.top * fbitmapScale;

            // Checked before allocation because Bitmap.createBitmap throws for a width or height
            // of zero or less.
            if (scaledWidth * scaledHeight <= 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            Matrix matrix = new Matrix();
            // Scaling comes first and the offsets are already scaled, so with rect.left 10 and
            // scale 0.5 the canvas shifts by -5 and view x 10 lands at bitmap x 0.
            matrix.preScale(fbitmapScale, fbitmapScale);
            matrix.postTranslate(translateX, translateY);
            canvas.setMatrix(matrix);
            // This runs Panel's own onDraw with the current gradients, so a gradient just rebuilt
            // by setColor is captured even before the invalidated frame appears.
            view.draw(canvas);
            return bitmap;
        }

        /**
         * Allocates and fills a full-size bitmap on each call, then reads one pixel; returns 0
         * while the panel has no size.
         */
        public int getColor() {
            Rect rect = new Rect(0, 0, getWidth(), getHeight());
            Bitmap downscaledBitmapForView = getDownscaledBitmapForView(this, rect, 1);
            if (downscaledBitmapForView == null) {
                return 0;
            }

            int bitmapWidth = downscaledBitmapForView.getWidth();
            int bitmapHeight = downscaledBitmapForView.getHeight();
            // Maps view coordinates to bitmap coordinates; at scale 1 the bitmap width equals
            // getWidth(), so fr is 1 and the hand position is used unchanged on both axes.
            float fr = 1f * bitmapWidth / getWidth();
            int errX = (int) (fr * mHandPositionX);
            int errY = (int) (fr *mHandPositionY);
            // A drag can leave the hand exactly on the right or bottom edge, one past the last
            // pixel, so x 1080 on a 1080-wide bitmap reads column 1079.
            if (errX >= bitmapWidth) {
                errX = bitmapWidth - 1;
            }
            if (errY >= bitmapHeight) {
                errY = bitmapHeight - 1;
            }
            return downscaledBitmapForView.getPixel(errX, errY);
        }

        /**
         * Only the background gradient depends on the color; before measuring it is left to
         * onMeasure, which builds it from mColor. The listener fires at once, and a listener
         * calling getColor already sees the new gradient because getColor draws the panel itself.
         */
        public void setColor(int color) {
            this.mColor = color;
            if (mWidth > 0) {
                mBgGradient = new RadialGradient(mWidth, 0, mWidth, mColor, 0xFFFFFFFF,Shader.TileMode.CLAMP);
            }
            invalidate();

            if (mOnColorChangedListener != null) {
                mOnColorChangedListener.onColorChanged();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Background first, then the darkening overlay on top.
            if (mBgGradient != null) {
                mPaint.setShader(mBgGradient);
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
            }
            if (mFGGradient != null) {
                // The opaque (0xFF) layer keeps the overlay drawing separate until restore
                // composites it over the background.
                canvas.saveLayerAlpha(0, 0, mWidth, mHeight,  0xFF, Canvas.ALL_SAVE_FLAG);
                mPaint.setShader(mFGGradient);
                canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
                canvas.restore();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            mWidth = getMeasuredWidth();
            mHeight = getMeasuredHeight();
            // Transparent over the inner 95% of the radius, then ramping to opaque black at the
            // edge.
            int[] colors = {0x00000000, 0xFF000000};
            float[] positions = {0.95f, 1.0f};
            // The center sits 5.5 widths above the bottom with a 5.5-width radius, so the circle
            // touches the bottom center and the black ramp shades a shallow arc. For width 1000
            // and height 800: center (500, -4700), radius 5500, darkening begins 5225 out, at y
            // 525 in the middle column.
            mFGGradient = new RadialGradient(mWidth / 2, mHeight - mWidth * 5.5f, mWidth * 5.5f, colors, positions, Shader.TileMode.CLAMP);
            // Centered on the top-right corner with radius mWidth: the base color there fades to
            // white, and CLAMP keeps everything farther than mWidth white, such as the top-left
            // corner.
            mBgGradient = new RadialGradient(mWidth, 0, mWidth, mColor, 0xFFFFFFFF,Shader.TileMode.CLAMP);
        }
    }

    /**
     * 手圆点
     */
    public class Dot extends View {
        /**
         * Bounds for clamping the hand during drags; Dot and Panel are both added MATCH_PARENT to
         * the same frame.
         */
        private int mWidth;
        private int mHeight;

        private Paint mRingPaint;

        public Dot(Context context) {
            super(context);
            init();
        }

        private void init() {
            mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mRingPaint.setAntiAlias(true);
            mRingPaint.setColor(0xFFFFFFFF);
        }

        /**
         * One Paint serves both shapes, so its style is switched between the stroked ring and the
         * filled dot on each draw.
         */
        private void drawRing(Canvas canvas) {

            mRingPaint.setStrokeWidth(mRingStrokeWidth);
            mRingPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(mHandPositionX, mHandPositionY, mRingSize, mRingPaint);
            mRingPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(mHandPositionX, mHandPositionY, mRingDotSize, mRingPaint);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawRing(canvas);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            mWidth = getMeasuredWidth();
            mHeight = getMeasuredHeight();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float ex = event.getX();
            float ey = event.getY();

            float errX = ex;
            float errY = ey;
            switch (event.getAction()) {
                //按下
                case MotionEvent.ACTION_DOWN:
                    // A press places the hand without clamping or notifying; the listener hears of
                    // the new color on the next move.
                    mHandPositionX = ex;
                    mHandPositionY = ey;
                    invalidate();
                    break;
                //滑动中
                case MotionEvent.ACTION_MOVE:
                    // Each axis is clamped on its own to the view's bounds, so a drag to (-30,
                    // 900) in a 1000x800 view puts the hand at (0, 800).
                    if (ex < 0) {
                        errX = 0;
                    }
                    if (ey < 0) {
                        errY = 0;
                    }
                    if (ex > mWidth) {
                        errX = mWidth;
                    }
                    if (ey > mHeight) {
                        errY = mHeight;
                    }
                    mHandPositionX = errX;
                    mHandPositionY = errY;
                    invalidate();
                    if (mOnColorChangedListener != null) {
                        mOnColorChangedListener.onColorChanged();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // ACTION_CANCEL falls to default, so only a real lift sends the finish
                    // callback.
                    if (mOnColorChangedListener != null) {
                        mOnColorChangedListener.onColorChangedFinish();
                    }
                    break;
                default:
                    break;
            }
            // Returning true for every event, ACTION_DOWN included, is what keeps the following
            // MOVE and UP events coming to this view.
            return true;
        }
    }

    /**
     * onColorChanged fires on each drag move and each Panel.setColor; onColorChangedFinish only
     * when the finger lifts.
     */
    public interface OnColorChangedListener {
        void onColorChanged();
        void onColorChangedFinish();
    }
}
