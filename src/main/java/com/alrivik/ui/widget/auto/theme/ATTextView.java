package com.alrivik.ui.widget.auto.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The browser's themed text view: its owner sets its colours from the theme. */
public class ATTextView extends TextView {
    public ATTextView(Context context) {
        super(context);
    }

    public ATTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ATTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
