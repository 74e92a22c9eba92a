/*
 * Sizes the surface four units tall for every three of its given width and ignores the height
 * spec, for a portrait 4:3 preview.
 */
package com.bririlin.takephoto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * SurfaceView 4:3
 */
public class SurfaceView4_3 extends SurfaceView {
    public SurfaceView4_3(Context context) {
        this(context, null);
    }

    public SurfaceView4_3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SurfaceView4_3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获得宽度
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);
        // 根据设定的比例，设定高度
        int mHeight = mWidth / 3 * 4;
        // Width is divided by 3 before multiplying: 1080 gives exactly 1440, while 1000 gives 333
        // * 4 = 1332.
        setMeasuredDimension(mWidth, mHeight);
    }
}
