/*
 * Gives the items of an evenly split grid their left and right insets. The constructor turns
 * dimension resources and the screen width into a row width and a fixed item width. getItemOffsets
 * then makes each item's insets fill its column's share of the row, and stores each column's right
 * inset so the next column can set the gap between neighbours.
 */
package com.veltatix.base.view.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.utils.ScreenUtils;
import com.veltatix.base.utils.SizeUtils;
import com.bririlin.browser.R;

import java.util.ArrayList;
import java.util.List;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    int edgeSpacing;
    int itemSpacing;
    private int availableWidth;
    /**
     * Right inset last given to an item in each column, read back by the column after it.
     */
    private List<Integer> itemOffsets;
    private int itemWidth;

    public GridItemDecoration(Context context, int spanCount) {
        this.spanCount = spanCount;
        int edgePadding = (int) context.getResources().getDimension(R.dimen.dp_px_30);
        edgeSpacing = (int) context.getResources().getDimension(R.dimen.dp_px_9);
        itemSpacing = (int) context.getResources().getDimension(R.dimen.dp_px_15);
        availableWidth = ScreenUtils.getScreenWidth() - (edgePadding * 2);
        itemOffsets = new ArrayList<>();
        // Example: available width 1000, edge spacing 10, item spacing 20 and 4 columns give (1000
        // - 20 - 60) / 4 = 230; integer division drops any remainder.
        itemWidth = (availableWidth - (edgeSpacing * 2) - (itemSpacing * (spanCount - 1))) /spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //用于添加 间距
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION)
        {
            return;
        }
        // Skips the item when the row has no room beyond the item widths, leaving the rect as it
        // was passed in.
        if (availableWidth - spanCount * itemWidth <= 0)
        {
            return;
        }

        int off = SizeUtils.dp2px(3.0F);
        int column = position % spanCount;
        // Each column's share of the row; left plus right inset always equals share minus item
        // width, 250 - 230 = 20 in the example.
        int normalGap = availableWidth / spanCount;

        if (column == 0)
        {
            outRect.left = off;
            outRect.right = normalGap - itemWidth - off;
            // The list holds at most one entry per column.
            storeOffset(column, outRect.right);
        } else if (column == spanCount - 1)
        {
            // The previous column's right inset plus this left inset equals itemSpacing, so
            // neighbours sit itemSpacing apart; column - 1 must already have been stored.
            int leftGap = itemSpacing - itemOffsets.get(column - 1);
            outRect.left = leftGap;
            outRect.right = normalGap - itemWidth - leftGap;
            storeOffset(column, outRect.right);
        } else
        {
            int leftGap = itemSpacing - itemOffsets.get(column - 1);
            outRect.left = leftGap;
            outRect.right = normalGap - itemWidth - leftGap;
            storeOffset(column, outRect.right);
        }
    }

    private void storeOffset(int column, int value) {
        if (column < itemOffsets.size()) {
            itemOffsets.set(column, value);
        } else {
            itemOffsets.add(value);
        }
    }
}
