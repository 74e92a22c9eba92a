/*
 * Shows its drawable with rounded corners. On every draw the drawable is rendered to a bitmap,
 * wrapped in a clamped BitmapShader scaled to cover the view, and painted as a round rectangle.
 * Corners whose flag is missing from the round mode are then overpainted with a square quarter of
 * the view using the same shader. onSizeChanged precomputes the full rectangle and its four
 * quarters, which onDraw relies on, and setRadius and setRoundMode change the corner shape and
 * redraw.
 */
package com.uc.minigame.game.gameloading;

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

    /**
     * Radii are in pixels, not dp; setRadius replaces them.
     */
    private static final int DEFAULT_RADIUS_WIDTH = 6;
    private static final int DEFAULT_RADIUS_HEIGHT = 6;

    /* 需要圆角的角，未设置的角画成直角 */
    public static final int ROUND_TOPLEFT = 1;
    public static final int ROUND_TOPRIGHT = 2;
    public static final int ROUND_BOTTOMLEFT = 4;
    public static final int ROUND_BOTTOMRIGHT = 8;
    /**
     * All four flags are set (value 15), so every corner is rounded by default.
     */
    public static final int DEFAULT_ROUND_MODE = ROUND_TOPLEFT | ROUND_TOPRIGHT | ROUND_BOTTOMLEFT
            | ROUND_BOTTOMRIGHT;

    /**
     * Horizontal and vertical corner radii, passed straight to drawRoundRect; unequal values give
     * elliptical corners.
     */
    private int mRadiusWidth;
    private int mRadiusHeight;

    private Paint mBitmapPaint;
    private Matrix mMatrix;
    private BitmapShader mBitmapShader;

    private RectF mRoundRect;

    /**
     * A bit set of ROUND_* flags; a missing bit makes that corner square.
     */
    private int mRoundMode;
    private RectF mTopLeftRect;
    private RectF mTopRightRect;
    private RectF mBottomLeftRect;
    private RectF mBottomRightRect;

    static {
        ReportUtil.addClassCallTime(1010613982);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mMatrix = new Matrix();
        mRadiusWidth = DEFAULT_RADIUS_WIDTH;
        mRadiusHeight = DEFAULT_RADIUS_HEIGHT;
        mRoundMode = DEFAULT_ROUND_MODE;
        mBitmapPaint = new Paint();
        // Antialiasing smooths the curved edges of the round rectangle.
        mBitmapPaint.setAntiAlias(true);
    }

    public RoundImageView(Context context) {
        super(context);
        mMatrix = new Matrix();
        mRadiusWidth = DEFAULT_RADIUS_WIDTH;
        mRadiusHeight = DEFAULT_RADIUS_HEIGHT;
        mRoundMode = DEFAULT_ROUND_MODE;
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMatrix = new Matrix();
        mRadiusWidth = DEFAULT_RADIUS_WIDTH;
        mRadiusHeight = DEFAULT_RADIUS_HEIGHT;
        mRoundMode = DEFAULT_ROUND_MODE;
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
    }

    private void setupShader() {
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            return;
        }

        // CLAMP would repeat edge pixels where the scaled bitmap falls short of the view, which
        // the cover scale below prevents.
        mBitmapShader = new BitmapShader(
                bitmap,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);

        // Taking the larger ratio makes the bitmap cover the whole view, cropped at the right or
        // bottom since no offset is applied. For example, a 100x150 bitmap in a 300x300 view
        // scales by max(3, 2) = 3 to 300x450, and the lower 150 px are cut off.
        float scale = Math.max(getWidth() * 1f / bitmap.getWidth(),
                getHeight() * 1f / bitmap.getHeight());
        mMatrix.setScale(scale, scale);
        mBitmapShader.setLocalMatrix(mMatrix);
        mBitmapPaint.setShader(mBitmapShader);
    }

    /**
     * Draws the drawable at its intrinsic size, or at the view size when it has no intrinsic
     * size, into a new ARGB_8888 bitmap. This runs on every
     * draw through setupShader.
     */
    protected Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        // Drawables without an intrinsic size, such as plain colours, report -1 and are drawn at
        // the view size instead.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            w = getWidth();
            h = getHeight();
        }
        // Before the first layout the view size is also 0, so no bitmap is made and setupShader
        // leaves the paint unchanged.
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a drawable the normal ImageView drawing is used; View draws the background in
        // either case.
        if (getDrawable() == null) {
            super.onDraw(canvas);
            return;
        } else {
            setupShader();

            canvas.drawRoundRect(mRoundRect, mRadiusWidth, mRadiusHeight, mBitmapPaint);
            // Each missing flag paints that quarter as a plain rectangle over the rounded one,
            // squaring that corner. The shader is in view coordinates, so the patch matches the
            // image beneath it.
            if ((mRoundMode & ROUND_TOPLEFT) != ROUND_TOPLEFT) {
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

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rects are created on the first size change and reused after that.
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
        // The quarters split the view at its centre; for example, a 300x300 view gives a top-left
        // quarter from (0,0) to (150,150).
        mTopLeftRect.right = mRoundRect.right / 2;
        mTopLeftRect.bottom = mRoundRect.bottom / 2;

        mTopRightRect.left = mRoundRect.right / 2;
        mTopRightRect.top = mRoundRect.top;
        mTopRightRect.right = mRoundRect.right;
        mTopRightRect.bottom = mRoundRect.bottom / 2;

        mBottomLeftRect.left = mRoundRect.left;
        mBottomLeftRect.top = mRoundRect.bottom / 2;
        mBottomLeftRect.right = mRoundRect.right / 2;
        mBottomLeftRect.bottom = mRoundRect.bottom;

        mBottomRightRect.left = mRoundRect.right / 2;
        mBottomRightRect.top = mRoundRect.bottom / 2;
        mBottomRightRect.right = mRoundRect.right;
        mBottomRightRect.bottom = mRoundRect.bottom;
    }

    /**
     * Takes pixels for both axes and redraws at once.
     */
    public void setRadius(int rx, int ry) {
        mRadiusWidth = rx;
        mRadiusHeight = ry;
        invalidate();
    }

    /**
     * The mode is any OR of the ROUND_* flags, and 0 squares all four corners.
     */
    public void setRoundMode(int mode) {
        mRoundMode = mode;
        invalidate();
    }

}
