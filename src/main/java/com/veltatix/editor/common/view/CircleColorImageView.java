package com.veltatix.editor.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/** The colour picker's swatch: the picked colour in a circle, ringed while the picker is on. */
public class CircleColorImageView extends SelectCircleColorImageView {

    public CircleColorImageView(Context context) {
        super(context);
    }

    public CircleColorImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
