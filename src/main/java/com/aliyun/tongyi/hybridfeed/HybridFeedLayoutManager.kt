/*
 * A linear layout manager that lays out extra rows off screen, sized from a base screen height and
 * two ratios. It also declines requests to scroll a child rectangle into view.
 */
package com.aliyun.tongyi.hybridfeed

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class HybridFeedLayoutManager(
    val context: Context,
    val baseScreenHeight: Int,
    val extraLayoutSpaceTopRatio: Float,
    val extraLayoutSpaceBottomRatio: Float
) : LinearLayoutManager(context) {

     override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        // Index 0 is space before the visible area, index 1 after it. With baseScreenHeight 2000
        // and a top ratio of 4.0, 8000 px are laid out above.
        extraLayoutSpace[0] = (baseScreenHeight * extraLayoutSpaceTopRatio).toInt()
        extraLayoutSpace[1] = (baseScreenHeight * extraLayoutSpaceBottomRatio).toInt()
    }

    override fun requestChildRectangleOnScreen(
        parent: RecyclerView,
        child: View,
        rect: Rect,
        immediate: Boolean,
        focusedChildVisible: Boolean
    ): Boolean {
        // Returning false means focus or rectangle requests never scroll the list.
        return false
    }
}
