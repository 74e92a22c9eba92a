/*
 * Gives every RecyclerView item a left spacing, and gives the item at the last adapter position a
 * right spacing as well. As a result, n items get n + 1 gaps of the same size, two of them at the
 * outer edges.
 */
package com.alrivik.feature.recent.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SectionListViewItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SectionListViewItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int checkIndex = parent.getChildAdapterPosition(view);
        // The item count is read from the adapter on every call rather than stored.
        int totalItemCount = parent.getAdapter().getItemCount();
        outRect.left = spacing;
        if (checkIndex == totalItemCount - 1) {
            // 最后一项也加上右边距
            outRect.right = spacing;
        }
    }
}
