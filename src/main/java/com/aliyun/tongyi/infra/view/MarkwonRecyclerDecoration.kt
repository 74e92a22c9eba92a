/*
 * Gives each Markdown block shown in a RecyclerView vertical spacing chosen by its node type, and
 * gives list items a left indent by nesting level. The node is looked up by the child's adapter
 * position in the MarkwonAdapter's node list. Any failure during that lookup falls back to a small
 * uniform spacing.
 */
package com.aliyun.tongyi.infra.view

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
            val position = parent.getChildAdapterPosition(view)
            val adapter = parent.adapter as MarkwonAdapter
            // Any exception here, such as a failed cast when the adapter is not a MarkwonAdapter,
            // is handled by the catch below.
            val node: Node? = adapter.obtainNodes()[position]

            // 代码块添加额外的padding
            if (node is TableBlock || node is FencedCodeBlock || node is IndentedTableBlockItem || node is IndentedFencedBlockCodeItem) {
                outRect.top = 8.dp2px(view.context)
                outRect.bottom = 8.dp2px(view.context)
            } else if (node is ThematicBreak) {
                // 分割线，去掉除开所有的Padding
                outRect.top = 0.dp2px(view.context)
                outRect.bottom = 0.dp2px(view.context)
            } else {
                outRect.top = 6.dp2px(view.context)
                outRect.bottom = 6.dp2px(view.context)
            }

            // 列表添加左缩进
            if (node is AbsIndentedItem) {
                // Indent level 1 gets no offset. For example, indent 3 gives 2 × 16dp = 32dp on
                // the left.
                val indent = maxOf(node.indent - 1, 0)
                outRect.left = indent * 16.dp2px(view.context)
            }
        } catch (t: Throwable) {
            // Fallback when the lookup fails: 4dp top and bottom, with no indent.
            outRect.top = 4.dp2px(view.context)
            outRect.bottom = 4.dp2px(view.context)
        }

    }

    /**
     * Helpers converting dp values to pixels for the given context.
     */
    fun Float.dp2px(context: Context): Int = UIKitUtils.dp2px(context, this)
    fun Int.dp2px(context: Context): Int = UIKitUtils.dp2px(context, this)
}
