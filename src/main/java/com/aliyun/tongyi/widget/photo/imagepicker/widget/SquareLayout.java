/*
 * A RelativeLayout measured with its width spec in both directions, so its height always equals
 * the width its parent gives it.
 */
package com.aliyun.tongyi.widget.photo.imagepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A cell of the picker grid: as tall as it is wide.
 */
public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: an exact 120 px width spec becomes an exact 120 px height too.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
