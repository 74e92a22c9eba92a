/*
 * Draws a rounded card background with a soft shadow. Each frame first strokes a transparent
 * rounded rectangle that carries a shadow layer, then fills a second rounded rectangle on top. The
 * fill covers the inside of the stroke, so only the outer glow stays visible. Both rectangles are
 * cached and rebuilt when the size changes. Software rendering is used because older Android
 * versions do not draw setShadowLayer on shapes under hardware acceleration.
 */
package com.alrivik.feature.navigation.folder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.alrivik.ui.resource.ResHelper;

public class FolderBgView extends View {

    private RectF mRectF;
    private RectF mShadowRectF;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * ARGB color: black with an alpha of 0x08 out of 0xFF, which is about 3% opacity.
     */
    private int mShadowColor = 0x08000000;

    private float mShadowRadius = 20f;

    private final int mRadius = ResHelper.dpToPx(16f);

    private int mMarginLeft;
    private int mMarginTop;

    private int mBottomSpace;
    public FolderBgView(Context context) {
        super(context);
        init();
    }

    private void init(){
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mPaint.setAntiAlias(true);
        mMarginLeft = ResHelper.dpToPx(20f);
        mMarginTop = ResHelper.dpToPx(10f);
        mBottomSpace = ResHelper.dpToPx(8f);
    }


    private void setCommonStyle(){
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ResHelper.getColor("default_background_white2"));
        mPaint.clearShadowLayer();
    }

    private void setShadowStyle(){
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ResHelper.dpToPx(10f));
        mPaint.setColor(Color.TRANSPARENT);
        mPaint.setShadowLayer(mShadowRadius, 0f, 0f, mShadowColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangles are built here only if onSizeChanged has not built them yet. For example,
        // with margins of 40px left and 20px top, a bottom space of 16px and a 400x200 view, the
        // fill rectangle is (40,20,360,180) and the shadow rectangle is (40,20,360,184).
        if (mRectF == null || mShadowRectF == null){
            int width = getWidth();
            int height = getHeight();
            if (mRectF == null){
                mRectF = new RectF(mMarginLeft, mMarginTop, width - mMarginLeft - 0, height - mMarginTop);
            }
            if (mShadowRectF == null){
                mShadowRectF = new RectF(mMarginLeft, mMarginTop, width - mMarginLeft - 0, height - mBottomSpace);
            }
        }
        // Both passes share one Paint, so the style must be reset before each draw. setCommonStyle
        // clears the shadow layer, which keeps the fill from casting its own shadow.
        setShadowStyle();
        canvas.drawRoundRect(mShadowRectF, mRadius, mRadius, mPaint);
        setCommonStyle();
        canvas.drawRoundRect(mRectF, mRadius, mRadius, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Rebuilds both rectangles whenever either dimension changes, so they always match the
        // current size.
        if (w != oldw || h != oldh){
            int width = getWidth();
            int height = getHeight();
            mRectF = new RectF(mMarginLeft, mMarginTop, width - mMarginLeft - 0, height - mMarginTop);
            mShadowRectF = new RectF(mMarginLeft, mMarginTop, width - mMarginLeft - 0, height - mBottomSpace);
        }
    }
}
