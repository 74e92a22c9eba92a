/*
 * A frame that stacks an optional selected view and an optional unselected view, and switches
 * between them by alpha. Both views stay attached and laid out the whole time. setSelected stores
 * its own flag and sets the alphas, and isSelected reads that same flag back.
 */
package com.taobao.android.dinamicx.widget.viewpager.tab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * A single tab item.
 */
public class DXTabItem extends FrameLayout {

    private View tabView;

    private View selectView;

    private View unSelectView;

    /**
     * Read by isSelected in place of the View's own selected state.
     */
    private boolean selected;

    static {
        ReportUtil.addClassCallTime(983239407);
    }

    public View getSelectView() {
        return selectView;
    }

    public View getUnSelectView() {
        return unSelectView;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setSelectView(View selectView) {
        // Skips re-adding the same view, since addView throws if the child already has a parent. A
        // new view is added on top without removing the earlier one. It gets no alpha until the
        // next setSelected call, so call setSelected after setting either view.
        if (this.selectView == selectView) {
            return;
        }
        this.selectView = selectView;
        this.addView(selectView);
    }

    @Override
    public void setSelected(boolean selected) {
        // Only this field and the two alphas change; super.setSelected is not called. Either view
        // may be null and is then skipped.
        this.selected = selected;

        if (selected) {
            if (selectView != null) {
                selectView.setAlpha(1);
            }

            if (unSelectView != null) {
                unSelectView.setAlpha(0);
            }
        } else {
            if (selectView != null) {
                selectView.setAlpha(0);
            }

            if (unSelectView != null) {
                unSelectView.setAlpha(1);
            }
        }
    }

    public void setUnSelectView(View unSelectView) {
        if (this.unSelectView == unSelectView) {
            return;
        }
        this.unSelectView = unSelectView;
        this.addView(unSelectView);
    }

    public DXTabItem(@NonNull Context context) {
        this(context, null);
    }

    public DXTabItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DXTabItem(@NonNull Context context,
                     @Nullable AttributeSet attrs,
                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Default params are wrap-content width and full parent height, typed as LinearLayout
        // params.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
    }
}
