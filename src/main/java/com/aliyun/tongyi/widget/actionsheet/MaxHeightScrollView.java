/*
 * A ScrollView whose height can be capped at a pixel value through setMaxHeight. When the cap is
 * positive, onMeasure swaps the parent's height spec for AT_MOST the cap, so short content wraps
 * and taller content scrolls.
 */
package com.aliyun.tongyi.widget.actionsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MaxHeightScrollView extends ScrollView {
    /**
     * 0 or below means no cap, and the parent's spec is used unchanged.
     */
    private int maxHeight = 0;

    public MaxHeightScrollView (Context context, AttributeSet attrs,
                                int defStyle) {
        super (context, attrs, defStyle);
    }

    public MaxHeightScrollView (Context context) {
        this (context, null);
    }

    public MaxHeightScrollView (Context context, AttributeSet attrs) {
        this (context, attrs, 0);
    }

    /**
     * 设置最大高度
     * @param height
     */
    public void setMaxHeight (int height) {
        maxHeight = height;
    }

    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            try{
                // The parent's own limit is dropped: with a cap of 600 and a parent offering
                // exactly 1000, the view is measured with at most 600.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec (maxHeight,
                        MeasureSpec.AT_MOST);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        super.onMeasure (widthMeasureSpec, heightMeasureSpec);
    }
}
