/*
 * Spaces the items of a horizontal RecyclerView, with outer gaps as wide as the gaps between
 * items. When the companion surgeonFlag claims the key, the offsets call is forwarded to it
 * instead.
 */
package com.aliyun.tongyi.uikit.widget.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.kit.extension.dp2px

class ListItemHorizontalDecoration(
        private val spaceSize: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
    ) {
        if (InstrumentAPI.support(surgeonFlag, "-1862915930")) {
            surgeonFlag!!.`surgeon$dispatch`("-1862915930", arrayOf<Any?>(this, outRect, view, parent, state))
            return
        }
        val context = parent.context ?: return
        // Example: if px is 16, inner items get 8 on each side, so neighbours sit 16 apart. The
        // first item gets 16 on its left and the last item gets 16 on its right.
        val px = dp2px(context, 1.0f * spaceSize)
        // Half the spacing on each side between items, full spacing at the list edges.
        outRect.left = px / 2
        outRect.right = outRect.left
        val itemPosition = parent.getChildAdapterPosition(view)
        if (itemPosition == 0) {
            outRect.left = px
        }
        // With a null adapter the right side of the comparison is null and never matches. A
        // single-item list gets full spacing on both sides. A view with no adapter position (-1)
        // keeps the half spacing.
        if (itemPosition == parent.adapter?.itemCount?.minus(1)) {
            outRect.right = px
        }
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
