/*
 * A BaseWheelView of plain Object items with a second listener of its own type and an optional
 * formatter. Each hook override calls the base first, so a listener set through the base setter
 * fires, then the one set here; each event reaches both.
 */
package com.aliyun.tongyi.camerax.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.aliyun.tongyi.camerax.wheelview.contract.OnWheelChangedListener;
import com.aliyun.tongyi.camerax.wheelview.contract.WheelFormatter;

/**
 * The wheel of plain items (numbers, texts): BaseWheelView with its own listener type and an
 * optional formatter for the items' text.
 */
public class WheelView extends BaseWheelView<Object> {
    private OnWheelChangedListener onWheelChangedListener;
    private WheelFormatter formatter;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.onWheelChangedListener = listener;
    }

    public void setFormatter(WheelFormatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    /**
     * The formatter applies only to non-null items; null items, or no formatter, fall back to the
     * base text, which is empty for null.
     */
    public String formatItem(Object item) {
        if (item != null && formatter != null) {
            return formatter.formatItem(item);
        }
        return super.formatSubItem(item);
    }

    @Override
    public String formatSubItem(Object item) {
        return formatItem(item);
    }

    @Override
    protected void onSelected(int position) {
        super.onSelected(position);
        if (onWheelChangedListener != null) {
            onWheelChangedListener.onWheelSelected(this, position);
        }
    }

    @Override
    protected void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (onWheelChangedListener != null) {
            onWheelChangedListener.onWheelScrollStateChanged(this, state);
        }
    }

    @Override
    protected void onScrolled(int offset) {
        super.onScrolled(offset);
        if (onWheelChangedListener != null) {
            onWheelChangedListener.onWheelScrolled(this, offset);
        }
    }
}
