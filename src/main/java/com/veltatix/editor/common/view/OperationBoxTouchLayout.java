package com.veltatix.editor.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The layer over the picture that takes touches meant for the caption's operation box and hands
 * them to its listener (which forwards them to the box); without a listener it takes none.
 */
public class OperationBoxTouchLayout extends FrameLayout {

    public interface OnEventChangedListener {
        boolean onTouchEvent(MotionEvent event);
    }

    private OnEventChangedListener listener;

    public OperationBoxTouchLayout(@NonNull Context context) {
        this(context, null);
    }

    public OperationBoxTouchLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnEventChangedListener(OnEventChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return listener != null && listener.onTouchEvent(event);
    }
}
