/*
 * Shows text on a single line that scrolls sideways rather than wrapping, with a scroll bar and
 * touch scrolling via ScrollingMovementMethod. All three constructors apply the same setup after
 * the superclass call, so any change must be made in each of them. The view also reports itself as
 * focused at all times.
 */
package com.aliyun.tongyi.widget;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ScrollingTextView extends AppCompatTextView {

    public ScrollingTextView(Context context) {
        super(context);
        // 设置TextView可以获取焦点，以便滚动逻辑可以触发
        setFocusable(true);
        setFocusableInTouchMode(true);
        // 禁用换行
        setHorizontallyScrolling(true);
        // 确保水平滚动条可见
        setHorizontalScrollBarEnabled(true);
        // This style draws the bar over the edge of the view without reserving padding for it, so
        // the text area is not narrowed.
        setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
        // 设置滚动方法
        setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public ScrollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 设置TextView可以获取焦点，以便滚动逻辑可以触发
        setFocusable(true);
        setFocusableInTouchMode(true);
        // 禁用换行
        setHorizontallyScrolling(true);
        // 确保水平滚动条可见
        setHorizontalScrollBarEnabled(true);
        setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
        // 设置滚动方法
        setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public ScrollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 设置TextView可以获取焦点，以便滚动逻辑可以触发
        setFocusable(true);
        setFocusableInTouchMode(true);
        // 禁用换行
        setHorizontallyScrolling(true);
        // 确保水平滚动条可见
        setHorizontalScrollBarEnabled(true);
        setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
        // 设置滚动方法
        setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Returning true whatever the real focus state is means TextView behavior that checks
     * isFocused treats this view as focused even while another view holds focus.
     */
    @Override
    public boolean isFocused() {
        // 重写isFocused方法，使TextView始终被视为已获得焦点
        return true;
    }

}
