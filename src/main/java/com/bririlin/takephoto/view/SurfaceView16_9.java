/*
 * Makes the surface 16 units tall for every 9 units of its given width and ignores the height spec
 * entirely.
 */
package com.bririlin.takephoto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * @Description : SurfaceView 16:9layout
 */
public class SurfaceView16_9 extends SurfaceView {

    public SurfaceView16_9(Context context) {
        this(context, null);
    }

    public SurfaceView16_9(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SurfaceView16_9(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获得宽度
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);
        // 根据设定的比例，设定高度
        int mHeight = mWidth / 9 * 16;
        // Width is divided by 9 before multiplying, so it truncates first: 1080 gives 120 * 16 =
        // 1920, while 1000 gives 111 * 16 = 1776.
        setMeasuredDimension(mWidth, mHeight);
    }
}
