package com.ucweb.materialedittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for the maker's copy of the Material Design edit text (no registry serves it): a plain
 * edit text that takes the calls the login dialog makes. Its text and hint colours are the edit
 * text's own; the base colour draws the underline, which can be hidden; the primary colour draws it
 * while the field has focus. The floating label is kept as the field's description.
 */
public class MaterialEditText extends EditText {
    private final Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hideUnderline;
    private boolean showClearButton;
    private int primaryColor;
    private int baseColor;

    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFloatingLabelText(CharSequence label) {
        setContentDescription(label);
    }

    public void setShowClearButton(boolean show) {
        showClearButton = show;
    }

    public void setHideUnderline(boolean hide) {
        hideUnderline = hide;
        invalidate();
    }

    public void setMetTextColor(int color) {
        setTextColor(color);
    }

    public void setMetHintTextColor(int color) {
        setHintTextColor(ColorStateList.valueOf(color));
    }

    public void setPrimaryColor(int color) {
        primaryColor = color;
        invalidate();
    }

    public void setBaseColor(int color) {
        baseColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hideUnderline) {
            return;
        }
        underlinePaint.setColor(isFocused() ? primaryColor : baseColor);
        int y = getHeight() - getPaddingBottom() / 2;
        canvas.drawRect(getScrollX() + getPaddingLeft(), y - 1, getScrollX() + getWidth() - getPaddingRight(), y + 1,
                underlinePaint);
    }
}
