/*
 * Adds horizontal gaps between items in a RecyclerView row. Each item except the one at adapter
 * position 0 gets a left gap of x, and the last item also gets a right gap. With 3 items and x =
 * 8, this gives left/right gaps of 0/0, 8/0 and 8/8.
 */
package com.alrivik.feature.navigation.edit.custom;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class IconBgItemDecoration extends RecyclerView.ItemDecoration {
    private int x;

    public IconBgItemDecoration(int x) {
        this.x = x;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        if (childAdapterPosition != 0) {
            outRect.left = x;
        }
        // The right gap is applied only when an adapter is attached, because the item count comes
        // from that adapter.
        if (parent.getAdapter() != null && childAdapterPosition == parent.getAdapter().getItemCount() - 1) {
            outRect.right = x;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
