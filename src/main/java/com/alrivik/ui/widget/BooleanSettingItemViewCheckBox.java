package com.alrivik.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The on/off box at the end of a settings row: checked is the setting on.
 */
public class BooleanSettingItemViewCheckBox extends CheckBox {
    public BooleanSettingItemViewCheckBox(Context context) {
        super(context);
    }

    public BooleanSettingItemViewCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
