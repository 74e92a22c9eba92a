/*
 * Sets the horizontal gaps between items in a RecyclerView by comparing each view's adapter
 * position with the state's item count. The first item gets firstLeft on its left, the last gets
 * lastRight on its right, and every other edge gets innerLeft or innerRight.
 */
package com.veltatix.editor.common.view.colorpick;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class PaddingItemDecoration extends RecyclerView.ItemDecoration{

    private int innerLeft;
    private int innerRight;

    private int lastRight;
    private int firstLeft;

    /**
     * The argument order puts the two outer margins last, after the inner ones.
     */
    public PaddingItemDecoration(int innerLeft,int innerRight,int firstLeft,int lastRight) {
        this.innerLeft = innerLeft;
        this.innerRight = innerRight;
        this.lastRight = lastRight;
        this.firstLeft = firstLeft;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        // This is the last index. With a single item, position 0 takes the first branch and gets
        // lastRight on its right.
        int size = state.getItemCount() - 1;
        if (pos == 0) {
            outRect.left = firstLeft;
            outRect.right = pos == size ? lastRight : innerRight;
        } else if (pos == size){
            outRect.left = innerLeft;
            outRect.right = lastRight;
        }else {
            outRect.left = innerLeft;
            outRect.right = innerRight;
        }
    }
}
