/*
 * Shows a square indicator view followed by a text label in one horizontal row; the indicator's
 * selected state is the checked state. Clicking anywhere on the row flips the indicator and then
 * reports the new state to the registered listener. setSelected is overridden to forward to the
 * indicator, so isChecked and setSelected both act only on the indicator and never on the row.
 */
package com.alrivik.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bririlin.browser.R;
import com.uc.framework.resources.StateListDrawable;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.auto.theme.ATTextView;

public class TextCheckBox extends LinearLayout {

    private View            mView;
    private ATTextView      mTextView;
    private OnSelectClick   mOnSelectClick;
    public interface OnSelectClick {
        void onSelectClick(boolean isChecked);
    }


    /**
     * Children are created right after super returns, so the widget is complete once constructed.
     */
    public TextCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        setOrientation(HORIZONTAL);
        mView = new View(getContext());
        // Width and height use the same dimension, keeping the indicator square.
        int checkBoxWidth = getResources().getDimensionPixelSize(R.dimen.dialog_selection_box_width);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(checkBoxWidth, checkBoxWidth);
        layoutParams.rightMargin = ResHelper.dpToPx(12f);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(mView, layoutParams);
        // The state-based background is what makes the selected state visible as on or off.
        mView.setBackgroundDrawable(getCheckboxBackground());

        mTextView = new ATTextView(getContext());
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.getDimension(R.dimen.common_dialog_small_text_size));
        mTextView.setTextColor(ResHelper.getColor("default_maintext_gray"));
        LinearLayout.LayoutParams textViewParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewParams.gravity = Gravity.CENTER_VERTICAL;
        addView(mTextView, textViewParams);

        // The toggle happens before the callback, so the listener receives the new state, e.g. an
        // unchecked row reports true.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mView.isSelected()) {
                    mView.setSelected(false);
                } else {
                    mView.setSelected(true);
                }

                // With no listener the click still toggles the state silently.
                if (mOnSelectClick != null) {
                    mOnSelectClick.onSelectClick(isChecked());
                }
            }
        });

    }


    /**
     * Maps the selected state to the on drawable and the empty state set to the off drawable.
     */
    private Drawable getCheckboxBackground() {
        Drawable on = ResHelper.getDrawable("setting_item_checkbox_on.svg");
        Drawable off = ResHelper.getDrawable("setting_item_checkbox_off.svg");
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{android.R.attr.state_selected}, on);
        sd.addState(new int[0], off);
        return sd;
    }


    public boolean isChecked() {
        return mView.isSelected();
    }

    /**
     * Passing null disables the callback; the check in the click handler allows it.
     */
    public void setOnSelectClick(OnSelectClick onSelectClick) {
        mOnSelectClick = onSelectClick;
    }

    /**
     * Does not call super, so the row itself keeps its own selected state; setting the state here
     * does not notify the listener.
     */
    @Override
    public void setSelected(boolean isSelected) {
        mView.setSelected(isSelected);
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    public void setTextDesc(String text) {
        mTextView.setText(text);
    }

    public void setTextSize(int unit, float size) {
        mTextView.setTextSize(unit, size);
    }


}
