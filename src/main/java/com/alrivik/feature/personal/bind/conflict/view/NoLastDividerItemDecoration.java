/*
 * Draws a divider drawable below each RecyclerView row except the row holding the adapter's last
 * item. getItemOffsets reserves the divider's intrinsic height under each such row, and onDrawOver
 * paints the drawable into that gap, so both methods must agree on which rows count as last.
 */
package com.alrivik.feature.personal.bind.conflict.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class NoLastDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;

    public NoLastDividerItemDecoration(@NonNull Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With 5 items, positions 0 to 3 get a bottom gap the height of the divider, and position
        // 4 gets a gap of zero.
        if (((RecyclerView.LayoutParams)view.getLayoutParams()).getViewAdapterPosition() < parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = divider.getIntrinsicHeight();
        } else {
            outRect.bottom = 0;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The divider spans only the content area between the parent's left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // 遍历所有 item，最后一个不画分割线
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // 如果不是最后一个 item，则画分割线
            if (params.getViewAdapterPosition() < parent.getAdapter().getItemCount() - 1) {
                // The divider starts below the child's bottom margin, so it lands in the gap
                // reserved by getItemOffsets.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
