/*
 * Draws the underlines after the normal text, one per laid-out line, from the layout's line edges
 * and baselines.
 */
package com.aliyun.tongyi.uikit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that can underline each of its lines (from the line's left to its right end), in
 * its own text colour, to show that tapping the text does something.
 */
public class UnderLineTextView extends AppCompatTextView {

    private final Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean underlineVisible = false;

    public UnderLineTextView(Context context) {
        this(context, null);
    }

    public UnderLineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public UnderLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        underlinePaint.setStyle(Paint.Style.STROKE);
        // One dp wide, for example 2px at density 2.
        underlinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public boolean isUnderlineVisible() {
        return underlineVisible;
    }

    public void setUnderlineVisible(boolean visible) {
        // Redraws only when the value actually changes.
        if (underlineVisible != visible) {
            underlineVisible = visible;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        // The layout is null until the text has been measured, and then nothing is underlined.
        if (!underlineVisible || layout == null) {
            return;
        }
        // Read on every draw so that the line follows changes of the text colour's state, such as
        // pressed or disabled.
        underlinePaint.setColor(getCurrentTextColor());
        // The line sits two stroke widths below the baseline: with a 2px stroke, it is 4px under
        // it.
        float offset = underlinePaint.getStrokeWidth() * 2;
        // Layout coordinates start inside the compound left padding and the extended top padding,
        // so both are added to place the line in view coordinates.
        int left = getCompoundPaddingLeft();
        int top = getExtendedPaddingTop();
        for (int i = 0; i < layout.getLineCount(); i++) {
            float y = top + layout.getLineBaseline(i) + offset;
            canvas.drawLine(left + layout.getLineLeft(i), y, left + layout.getLineRight(i), y, underlinePaint);
        }
    }
}
