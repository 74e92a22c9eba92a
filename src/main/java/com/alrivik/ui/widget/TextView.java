package com.alrivik.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The browser's text view: a plain TextView that its pages build and theme in code. */
public class TextView extends android.widget.TextView {
    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
