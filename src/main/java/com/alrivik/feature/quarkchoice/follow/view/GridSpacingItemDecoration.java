/*
 * Adds spacing for a two-column grid: half of x goes on the inner side of each item, so the gap
 * between columns is x, and items whose view type is 2 get y below them.
 */
package com.alrivik.feature.quarkchoice.follow.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int x;
    private final int y;
    private RecyclerView.Adapter adapter;

    public GridSpacingItemDecoration(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Without an adapter no offset is applied, since the view type cannot be read.
        if (adapter == null) {
            return;
        }

        int position = parent.getChildAdapterPosition(view);
        // Example: x = 20 gives position 4 a right offset of 10 and position 5 a left offset of
        // 10.
        if (position % 2 == 0) {
            outRect.right = x / 2;
        } else {
            outRect.left = x / 2;
        }

        int type = adapter.getItemViewType(position);
        // 底部添加长条形padding
        if (type == 2) {
            outRect.bottom = y;
        }
    }
}
