/*
 * Draws an ImageView's drawable clipped to a rounded rectangle with configurable radii, and can
 * leave chosen corners square. Each draw turns the drawable into a fresh bitmap, wraps it in a
 * BitmapShader scaled to cover the view, and fills the view rectangle with rounded corners. Any
 * corner whose flag is cleared is then painted again as a square quarter. The rectangles come from
 * onSizeChanged, while setRadius and setRoundMode only store values and invalidate.
 */
package com.uc.miniprogram.game.gameloading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class RoundImageView extends ImageView {

    /*Default round radius.*/
    private static final int DEFAULT_RADIUS_WIDTH = 6;
    private static final int DEFAULT_RADIUS_HEIGHT = 6;

    /**
     * Round mode flag for each corner.*/
    public static final int ROUND_TOPLEFT = 1;
    public static final int ROUND_TOPRIGHT = 2;
    public static final int ROUND_BOTTOMLEFT = 4;
    public static final int ROUND_BOTTOMRIGHT = 8;
    /**
     * All four bits are set, value 15, so every corner is rounded by default.
     */
    public static final int DEFAULT_ROUND_MODE =
            ROUND_TOPLEFT | ROUND_TOPRIGHT | ROUND_BOTTOMLEFT | ROUND_BOTTOMRIGHT;

    /*Used to save round radius.*/
    private int mRadiusWidth = DEFAULT_RADIUS_WIDTH;
    private int mRadiusHeight = DEFAULT_RADIUS_HEIGHT;

    /*Round mode, which save the corner which need to round.*/
    private int mRoundMode = DEFAULT_ROUND_MODE;

    /*The matrix which used to zoom the icon.*/
    private Matrix mMatrix = new Matrix();

    /*The Paint which used to draw icon.*/
    private Paint mBitmapPaint = new Paint();

    /*The shader to draw round rect.*/
    private BitmapShader mBitmapShader;

    /*The drawable rect for whole image*/
    private RectF mRoundRect;

    /**
     * The quarter rect for each corner, drawn square when that corner is not rounded.
     */
    private RectF mTopLeftRect;
    private RectF mTopRightRect;
    private RectF mBottomLeftRect;
    private RectF mBottomRightRect;

    static {
        ReportUtil.addClassCallTime(1587663256);
    }

    public RoundImageView(Context context) {
        super(context);
        // Anti-aliasing smooths the curved edges of the rounded corners.
        mBitmapPaint.setAntiAlias(true);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBitmapPaint.setAntiAlias(true);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mBitmapPaint.setAntiAlias(true);
    }

    /**
     * Scales by the larger of the two ratios so the bitmap covers the whole view from its top-left
     * corner. E.g. a 48x64 bitmap in a 96x96 view gives ratios 2 and 1.5, so the scale is 2, and
     * the lower 32px of the now 128px-tall image fall outside the view.
     */
    private void setupShader() {
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            return;
        }
        mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Multiplying by 1.0f forces float division, so a view smaller than the bitmap gives a
        // fraction below 1 instead of 0.
        float scaleX = getWidth() * 1.0f / bitmap.getWidth();
        float scaleY = getHeight() * 1.0f / bitmap.getHeight();
        float scale = scaleX > scaleY ? scaleX : scaleY;
        mMatrix.setScale(scale, scale);
        mBitmapShader.setLocalMatrix(mMatrix);
        mBitmapPaint.setShader(mBitmapShader);
    }

    /**
     * Returns a new ARGB_8888 copy of the current drawable, or null when there is no drawable or
     * no usable size.
     */
    protected Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }

        // createBitmap rejects zero or negative dimensions, so a drawable without an intrinsic size
        // is drawn at the view size, and nothing is drawn before the view has one.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            width = getWidth();
            height = getHeight();
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no drawable, the plain ImageView drawing runs and the rounded path is skipped.
        if (getDrawable() == null) {
            super.onDraw(canvas);
            return;
        }
        setupShader();
        // Rounds all four corners first; the flag checks below can only undo rounding.
        canvas.drawRoundRect(mRoundRect, mRadiusWidth, mRadiusHeight, mBitmapPaint);
        if ((mRoundMode & ROUND_TOPLEFT) != ROUND_TOPLEFT) {
            /* Top left corner is not rounded: cover it with a square quarter.*/
            canvas.drawRect(mTopLeftRect, mBitmapPaint);
        }
        if ((mRoundMode & ROUND_TOPRIGHT) != ROUND_TOPRIGHT) {
            canvas.drawRect(mTopRightRect, mBitmapPaint);
        }
        if ((mRoundMode & ROUND_BOTTOMLEFT) != ROUND_BOTTOMLEFT) {
            canvas.drawRect(mBottomLeftRect, mBitmapPaint);
        }
        if ((mRoundMode & ROUND_BOTTOMRIGHT) != ROUND_BOTTOMRIGHT) {
            canvas.drawRect(mBottomRightRect, mBitmapPaint);
        }
    }

    /**
     * The rectangles are allocated once and updated on each size change. Each quarter is half the
     * width by half the height, e.g. a 96x96 view gives a top-left quarter from 0,0 to 48,48.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mRoundRect == null) {
            mRoundRect = new RectF();
            mTopLeftRect = new RectF();
            mTopRightRect = new RectF();
            mBottomLeftRect = new RectF();
            mBottomRightRect = new RectF();
        }
        mRoundRect.left = 0;
        mRoundRect.top = 0;
        mRoundRect.right = getWidth();
        mRoundRect.bottom = getHeight();

        mTopLeftRect.left = mRoundRect.left;
        mTopLeftRect.top = mRoundRect.top;
        mTopLeftRect.right = mRoundRect.right / 2.0f;
        mTopLeftRect.bottom = mRoundRect.bottom / 2.0f;

        mTopRightRect.left = mRoundRect.right / 2.0f;
        mTopRightRect.top = mRoundRect.top;
        mTopRightRect.right = mRoundRect.right;
        mTopRightRect.bottom = mRoundRect.bottom / 2.0f;

        mBottomLeftRect.left = mRoundRect.left;
        mBottomLeftRect.top = mRoundRect.bottom / 2.0f;
        mBottomLeftRect.right = mRoundRect.right / 2.0f;
        mBottomLeftRect.bottom = mRoundRect.bottom;

        mBottomRightRect.left = mRoundRect.right / 2.0f;
        mBottomRightRect.top = mRoundRect.bottom / 2.0f;
        mBottomRightRect.right = mRoundRect.right;
        mBottomRightRect.bottom = mRoundRect.bottom;
    }

    /**
     * Radii are in pixels, not dp, so callers convert first, as the loading widget does with 10dp.
     */
    public void setRadius(int radiusWidth, int radiusHeight) {
        mRadiusWidth = radiusWidth;
        mRadiusHeight = radiusHeight;
        invalidate();
    }

    /**
     * Set the round mode
     */
    public void setRoundMode(int mode) {
        // Takes an OR of the ROUND_ flags; e.g. ROUND_TOPLEFT | ROUND_TOPRIGHT gives 3 and leaves
        // both bottom corners square.
        mRoundMode = mode;
        invalidate();
    }
}
