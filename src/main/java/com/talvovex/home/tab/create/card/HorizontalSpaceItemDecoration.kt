/*
 * Adds a fixed gap of x pixels to the right of every RecyclerView item and none on the other
 * sides.
 */
package com.talvovex.home.tab.create.card

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HorizontalSpaceItemDecoration(
    private val x: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = 0
        // The last item gets the gap too, so the row ends with x pixels of trailing space.
        outRect.right = x
        outRect.top = 0
        outRect.bottom = 0
    }

}
