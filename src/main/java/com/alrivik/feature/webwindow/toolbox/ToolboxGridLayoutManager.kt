/*
 * A GridLayoutManager with a fixed span count that refuses vertical scrolling, so the toolbox grid
 * never scrolls vertically by itself.
 */
package com.alrivik.feature.webwindow.toolbox

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class ToolboxGridLayoutManager(context: Context, spanCount: Int) :
    GridLayoutManager(context, spanCount) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
