/*
 * Sets the vertical and left spacing of each row in a Markwon-backed RecyclerView from the type of
 * markdown node that row renders. The node is looked up by the row's adapter position in the
 * adapter's node list. Any failure in that lookup falls back to a fixed 4dp vertical gap.
 */
package com.aliyun.tongyi.markwon.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.kit.utils.UiKitUtils as UIKitUtils
import io.noties.markwon.recycler.MarkwonAdapter
import org.commonmark.ext.gfm.tables.TableBlock
import org.commonmark.ext.tongyi.list.AbsIndentedItem
import org.commonmark.ext.tongyi.list.IndentedFencedBlockCodeItem
import org.commonmark.ext.tongyi.list.IndentedTableBlockItem
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.Node
import org.commonmark.node.ThematicBreak

class MarkwonRecyclerDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        try {
            val childAdapterPosition = parent.getChildAdapterPosition(view)
            // Throws if the adapter is not a MarkwonAdapter, or if the position is
            // RecyclerView.NO_POSITION (-1) or otherwise out of range; the catch below handles
            // both.
            val node : Node = (parent.adapter as MarkwonAdapter).obtainNodes()[childAdapterPosition]
            // Tables and code blocks, whether plain or indented, get the widest gap, 8dp above and
            // below.
            if (node is TableBlock || node is FencedCodeBlock || node is IndentedTableBlockItem || node is IndentedFencedBlockCodeItem) {
                outRect.top = dp2px(8, view.context)
                outRect.bottom = dp2px(8, view.context)
            } else if (node is ThematicBreak) {
                // Thematic breaks get no vertical gap.
                outRect.top = dp2px(0, view.context)
                outRect.bottom = dp2px(0, view.context)
            } else {
                outRect.top = dp2px(6, view.context)
                outRect.bottom = dp2px(6, view.context)
            }

            if (node is AbsIndentedItem<*>) {
                // Indent levels 1 and below give no offset, so the first level stays flush; for
                // example indent 3 gives level 2 and a left offset of 2 × 16dp = 32dp.
                val indentLevel = Math.max(0, node.indent - 1)
                outRect.left = indentLevel * dp2px(16, view.context)
            }
        } catch (e: Throwable) {
            // guard for invalid index
            outRect.top = dp2px(4, view.context)
            // Only top and bottom are set here, so the left offset stays at whatever the super
            // call left.
            outRect.bottom = dp2px(4, view.context)
        }
    }

    /**
     * Both overloads defer to UiKitUtils for the dp-to-pixel conversion.
     */
    fun dp2px(dp: Float, context: Context): Int {
        return UIKitUtils.dp2px(context, dp)
    }
    fun dp2px(dp: Int, context: Context): Int {
        return UIKitUtils.dp2px(context, dp)
    }
}
