package com.alrivik.feature.pagetranslate.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * The wheel of one side's languages in the language panel: the system's number picker showing the
 * language names for its values, the chosen one in its own size, colour and typeface.
 */
public class LanguagePicker extends FrameLayout {
    /** Told of each change of the chosen value. */
    public interface OnValueChangeListener {
        void onValueChange(LanguagePicker picker, int oldVal, int newVal);
    }

    private final NumberPicker mPicker;
    private int mItemHeight;
    private int mWheelItemCount = 3;

    public LanguagePicker(Context context) {
        super(context);
        mPicker = new NumberPicker(context);
        mPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(mPicker, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    public void setMinValue(int value) {
        mPicker.setMinValue(value);
    }

    public void setMaxValue(int value) {
        mPicker.setMaxValue(value);
    }

    public void setValue(int value) {
        mPicker.setValue(value);
    }

    public int getValue() {
        return mPicker.getValue();
    }

    public void setWrapSelectorWheel(boolean wrap) {
        mPicker.setWrapSelectorWheel(wrap);
    }

    public void setDisplayedValues(String[] values) {
        mPicker.setDisplayedValues(values);
    }

    /** How many rows the wheel shows; the chosen one is at the given row. */
    public void setWheelItemCount(int count, int selectedIndex) {
        mWheelItemCount = count;
        applyHeight();
    }

    public void setItemHeight(int height) {
        mItemHeight = height;
        applyHeight();
    }

    public void setTextSize(float size) {
        mPicker.setTextSize(size);
    }

    public void setTextColor(int color) {
        mPicker.setTextColor(color);
    }

    /** The chosen row is the wheel's text field. */
    public void setSelectedTextSize(float size) {
        TextView selected = selectedRow();
        if (selected != null) {
            selected.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setSelectedTextColor(int color) {
        TextView selected = selectedRow();
        if (selected != null) {
            selected.setTextColor(color);
        }
    }

    public void setSelectedTypeface(Typeface typeface) {
        TextView selected = selectedRow();
        if (selected != null) {
            selected.setTypeface(typeface);
        }
    }

    /** A transparent colour hides the lines around the chosen row. */
    public void setDividerColor(int color) {
        mPicker.setSelectionDividerHeight(Color.alpha(color) == 0 ? 0 : 1);
    }

    private TextView selectedRow() {
        for (int i = 0; i < mPicker.getChildCount(); i++) {
            if (mPicker.getChildAt(i) instanceof TextView) {
                return (TextView) mPicker.getChildAt(i);
            }
        }
        return null;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mPicker.setOnValueChangedListener(listener == null ? null
                : (picker, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }

    private void applyHeight() {
        if (mItemHeight > 0) {
            mPicker.setMinimumHeight(mItemHeight * mWheelItemCount);
        }
    }
}
