/*
 * Adds a fixed top offset to every list row except the first.
 */
package com.alrivik.feature.searchpage.searchbar.deepthink

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DeepThinkSpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // With two rows and 6dp spacing, only the second row moves down 6dp.
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.top = spacing
        }
    }
}
