/*
 * Draws a selection marker: a stroked rounded-rectangle outline inset by half its stroke, plus a
 * 24dp filled badge in the bottom-right corner with a tinted icon on it. Every constructor funnels
 * into init, which builds the three drawables; onMeasure then sizes them from the measured size,
 * and onDraw paints them as outline, badge, icon.
 */
package com.alrivik.feature.setting.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririlin.browser.R;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.RoundRectDrawable;

public class UI4SelectBorderView extends View {
    /**
     * Stroke width in pixels, converted from 2dp; onMeasure also uses half of it as the outline's
     * inset.
     */
    private int mSelectedBorderStrokeWidth;

    private RoundRectDrawable mSelectedBorder;
    private RoundRectDrawable mSelectedSubscriptBg;
    private Drawable mSelectedSubscriptIcon;

    public UI4SelectBorderView(Context context) {
        this(context, null);
    }

    public UI4SelectBorderView(Context context, float roundRectRadius, float selectedSubscriptRadius) {
        super(context);
        init(roundRectRadius, selectedSubscriptRadius);
    }

    public UI4SelectBorderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Both radii are read as dimensions. When an attribute is absent, or attrs is null from
        // the one-argument constructor, the fallback 12 is used as raw pixels.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.UI4SelectBorderView);
        float roundRectRadius = attributes.getDimension(R.styleable.UI4SelectBorderView_corner_radius, 12);
        float selectedSubscriptRadius = attributes.getDimension(R.styleable.UI4SelectBorderView_subscript_radius, 12);
        attributes.recycle();
        init(roundRectRadius, selectedSubscriptRadius);
    }

    public void init(float roundRectRadius, float selectedSubscriptRadius) {
        // Only the first and third pairs of the eight-value radius array get the subscript radius;
        // the second and fourth pairs stay 0, so the badge mixes rounded and square corners.
        float[] rids = new float[8];
        rids[0] = selectedSubscriptRadius;
        rids[1] = selectedSubscriptRadius;

        rids[2] = 0;
        rids[3] = 0;

        rids[4] = selectedSubscriptRadius;
        rids[5] = selectedSubscriptRadius;

        rids[6] = 0;
        rids[7] = 0;

        mSelectedBorderStrokeWidth = ResHelper.dpToPxI(2);
        // The (int) cast drops the fraction, so a 12.7px radius becomes 12.
        mSelectedBorder = new RoundRectDrawable((int) roundRectRadius, ResHelper.getColor("default_maintext_gray"), mSelectedBorderStrokeWidth);     // 设置圆角、描边
        mSelectedSubscriptBg = new RoundRectDrawable(rids, ResHelper.getColor("default_maintext_gray"));       // 设置圆角
        mSelectedSubscriptIcon = ResHelper.getTintedDrawable("selected_dialog_subscript.svg", "default_background_white", 320);

        // Clears the will-not-draw flag so the framework calls onDraw for this view.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (mSelectedBorder.getPaint() != null) {
            mSelectedBorder.getPaint().setAntiAlias(true);
        }
        if (mSelectedSubscriptBg.getPaint() != null) {
            mSelectedSubscriptBg.getPaint().setAntiAlias(true);
        }
        // The call order sets the stacking: the badge covers the outline's corner and the icon
        // sits on the badge.
        mSelectedBorder.draw(canvas);
        mSelectedSubscriptBg.draw(canvas);
        mSelectedSubscriptIcon.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The stroke is centred on the bounds, so a half-stroke inset keeps it inside the view. At
        // density 3 the stroke is 6px, so a 300px-wide view gets bounds from 3 to 297.
        mSelectedBorder.setBounds(
            mSelectedBorderStrokeWidth / 2,
            mSelectedBorderStrokeWidth / 2,
            getMeasuredWidth() - mSelectedBorderStrokeWidth / 2,
            getMeasuredHeight() - mSelectedBorderStrokeWidth / 2);
        // A 24dp square flush with the bottom-right corner; at density 3 in a 300x200 view it
        // spans 228,128 to 300,200.
        mSelectedSubscriptBg.setBounds(
            getMeasuredWidth() - ResHelper.dpToPxI(24),
            getMeasuredHeight() - ResHelper.dpToPxI(24),
            getMeasuredWidth(),
            getMeasuredHeight());
        mSelectedSubscriptIcon.setBounds(
            getMeasuredWidth() - ResHelper.dpToPxI(24),
            getMeasuredHeight() - ResHelper.dpToPxI(24),
            getMeasuredWidth(),
            getMeasuredHeight());
    }
}
