/*
 * Sizes a frame for a portrait 4:3 preview: height is four thirds of the screen width. When that
 * would not fit the screen height, or the screen is landscape, height comes from the screen
 * instead. In that case 120 dp is subtracted if a view with id ll_bottom is found, and width
 * becomes three quarters of the height. Screen size is read at construction and again on each
 * configuration change.
 */
package com.bririlin.takephoto.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririlin.browser.R;

public class PreviewContainer4_3 extends FrameLayout {
    private int mHeightPixels;
    private int mWidthPixels;

    public PreviewContainer4_3(@NonNull Context context) {
        super(context);
        getScreenInfo();
    }

    public PreviewContainer4_3(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        getScreenInfo();
    }

    private void getScreenInfo()
    {
        mHeightPixels = getContext().getResources().getDisplayMetrics().heightPixels;
        mWidthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public float dpToPxF(float dpValue)
    {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adds 0.5 so that a later cast to int rounds: 120 dp at density 2 gives 240.5, which
        // casts to 240.
        return dpValue * scale + 0.5f;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout pass that requestLayout queues runs later, so onMeasure still sees the
        // metrics refreshed on the next line.
        this.requestLayout();
        getScreenInfo();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // height for a 4:3 preview at full screen width
        int height = (int) (((float) mWidthPixels) / 3.0f * 4.0f);
        int width = mWidthPixels;

        //need fix height
        if (mHeightPixels < height || (mWidthPixels > mHeightPixels))
        {
            // findViewById on the parent searches all its descendants, including this view's own
            // subtree.
            View bottomView = getParent() == null? null:((ViewGroup)getParent()).findViewById(R.id.ll_bottom);
            if (bottomView != null)
            {
                height = (int)(mHeightPixels - dpToPxF(120.0f));
            }
            else
            {
                height = mHeightPixels;
            }
            //resizing width
            width = (int)((float)height * 3.0f / 4.0f);

            // Only the width spec is replaced here; the height is capped with AT_MOST below in
            // both cases.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        }

        // The view needs layout params at this point; they receive the computed size so the parent
        // lays the view out at it.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        lp.width = width;
        setMeasuredDimension(width, height);
        // FrameLayout's onMeasure then measures the children within these AT_MOST bounds and
        // records its own measured size, replacing the one set just above.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }
}
