/*
 * Overlays a camera preview with a rule-of-thirds grid and a white hint text centered near the
 * bottom. The grid child is added with FrameLayout's default match-parent params, so it covers the
 * whole frame and draws two vertical and two horizontal lines. The hint's size and margin scale
 * with the density cached in HardwareUtil.
 */
package com.bririlin.takephoto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririlin.takephoto.utils.HardwareUtil;

public class PreviewTipView extends FrameLayout {
    public PreviewTipView(@NonNull Context context) {
        super(context);
        init();
    }

    public PreviewTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addView(new SuppotLine(getContext()));

        TextView textView = new TextView(getContext());
        textView.setText("请让文字与参考线平行哦～");
        textView.setTextColor(Color.WHITE);
        // The size is in raw pixels, 14 times density, so it equals 14 sp only when the user's
        // font scale is 1.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX , 14 * HardwareUtil.density);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        // A 40 dp gap from the bottom edge; at density 2.75 this is 110 pixels.
        params.bottomMargin = (int)(40 * HardwareUtil.density);
        addView(textView, params);
    }

    /**
     * A non-static inner class, so each line view holds a reference to its enclosing
     * PreviewTipView.
     */
    public class SuppotLine extends View {

        private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        public SuppotLine(Context context) {
            super(context);
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(1f);
            mPaint.setStyle(Paint.Style.STROKE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.save();
            // Integer division drops the remainder: a width of 1000 puts lines at 333 and 666,
            // leaving a right column 334 pixels wide.
            int splitwidth = getMeasuredWidth()/3;
            int splitHeight = getMeasuredHeight()/3;
            canvas.drawLine(splitwidth, 0, splitwidth, getMeasuredHeight(), mPaint);
            canvas.drawLine(splitwidth * 2, 0, splitwidth * 2, getMeasuredHeight(), mPaint);
            canvas.drawLine(0, splitHeight, getMeasuredWidth(), splitHeight, mPaint);
            canvas.drawLine(0, splitHeight * 2, getMeasuredWidth(), splitHeight * 2, mPaint);
            canvas.restore();
        }
    }
}
