/*
 * Adds a fixed gap of x pixels after the right edge of every RecyclerView item.
 */
package com.alrivik.chat_native.contentview.markdown.card

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(private val x: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Only the right offset is set. For x = 8, each item, the last one included, gets 8 px of
        // space on its right.
        outRect.right = x
    }
}
