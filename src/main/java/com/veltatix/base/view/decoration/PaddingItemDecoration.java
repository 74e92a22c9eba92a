/*
 * Sets horizontal insets for a one-row list: the first item gets firstLeft, the last gets
 * lastRight, and every other side gets the inner values; top and bottom are left to the
 * superclass.
 */
package com.veltatix.base.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class PaddingItemDecoration extends RecyclerView.ItemDecoration {

    private int innerLeft;
    private int innerRight;
    private int lastRight;
    private int firstLeft;

    public PaddingItemDecoration(int innerLeft, int innerRight, int firstLeft, int lastRight) {
        this.innerLeft = innerLeft;
        this.innerRight = innerRight;
        this.lastRight = lastRight;
        this.firstLeft = firstLeft;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // The count comes from the current layout state, so the last item is judged against the
        // items being laid out.
        int totalCount = state.getItemCount();
        int lastPosition = totalCount - 1;
        // Checked before the last-position case, so a list of one item gets firstLeft and
        // innerRight, not lastRight.
        if (position == 0) {
            outRect.left = firstLeft;
            outRect.right = innerRight;
        } else if (position == lastPosition) {
            outRect.left = innerLeft;
            outRect.right = lastRight;
        } else {
            outRect.left = innerLeft;
            outRect.right = innerRight;
        }
    }
}
