/*
 * Draws one palette swatch: a filled circle in the item's color, a border, and, when selected, a
 * shadow beneath and a check bitmap on top. The bitmaps are decoded once per view in the
 * constructor. update stores the item, sets the fill color and picks which check bitmap to use
 * from the light flag. onDraw reads the item's flags on every frame, and draws nothing until
 * update has been called.
 */
package com.bririlin.qieditorui.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bririlin.browser.R;
import com.bririlin.qieditorui.utils.QIResHelper;

public class ColorItemView extends View {
    private ColorItem mItem;
    private final Paint mCirclePaint = new Paint();
    private final Paint mBorderPaint = new Paint();
    /**
     * The circle is toPixel(24) across inside a toPixel(40) view.
     */
    private final int mRadius = QIResHelper.toPixel(12);

    /**
     * Assigned in update together with mItem, so the mItem null check in onDraw also covers it.
     */
    private Bitmap mSelectDrawable;
    private final RectF mSelectDrawRectF;
    private final Bitmap mShadowBm;
    private final Bitmap mSelectedBm;
    private final Bitmap mSelectedDarkBm;
    private final Rect mShadowDrawRect;


    public ColorItemView(Context context) {
        super(context);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(QIResHelper.toPixel(1));
        mBorderPaint.setAntiAlias(true);
        mCirclePaint.setAntiAlias(true);
        mSelectDrawRectF = new RectF();

        mShadowBm = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.color_item_shadow);
        mSelectedBm = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.color_item_selected_dark);
        mSelectedDarkBm = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.color_item_selected);
        mShadowDrawRect = new Rect();

        // Fixes each swatch at toPixel(40) by toPixel(40) regardless of the parent.
        setLayoutParams(new LinearLayout.LayoutParams(
                QIResHelper.toPixel(40),
                QIResHelper.toPixel(40)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mItem == null) return;
        final int centerX = getMeasuredWidth() / 2;
        final int centerY = getMeasuredHeight() / 2;
        if (mItem.isSelected()) {
            // The shadow square reaches toPixel(20) each side of the center, filling the view. It
            // is drawn before the circle so the circle covers its middle.
            mShadowDrawRect.set(centerX - QIResHelper.toPixel(20), centerY - QIResHelper.toPixel(20), centerX + QIResHelper.toPixel(20), centerY + QIResHelper.toPixel(20));
            canvas.drawBitmap(mShadowBm, null, mShadowDrawRect, null);
        }
        canvas.drawCircle(centerX, centerY, mRadius, mCirclePaint);
        // Light items get a white border only when selected, while all other items always get a
        // #E5E5EA border.
        if (mItem.isLight()) {
            if (mItem.isSelected()) {
                mBorderPaint.setColor(0xFFFFFFFF);
                canvas.drawCircle(centerX, centerY, mRadius, mBorderPaint);
            }
        } else {
            mBorderPaint.setColor(Color.parseColor("#E5E5EA"));
            canvas.drawCircle(centerX, centerY, mRadius, mBorderPaint);
        }
        if (mItem.isSelected()) {
            // The check bitmap is scaled into a toPixel(16) square centered on the circle.
            mSelectDrawRectF.set(centerX - QIResHelper.toPixel(8), centerY - QIResHelper.toPixel(8), centerX + QIResHelper.toPixel(8), centerY + QIResHelper.toPixel(8));
            canvas.drawBitmap(mSelectDrawable, null, mSelectDrawRectF, null);
        }
    }

    public void update(@NonNull ColorItem item) {
        // Rebinding the same instance returns here, without resetting the paint or invalidating.
        if (mItem == item)
            return;
        mItem = item;
        mCirclePaint.setColor(mItem.getColor());

        if (mItem.isLight())
            mSelectDrawable = mSelectedBm;
        else
            mSelectDrawable = mSelectedDarkBm;

        invalidate();
    }
}
