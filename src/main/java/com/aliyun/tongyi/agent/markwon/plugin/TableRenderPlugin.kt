/*
 * Renders a streamed markdown table one row at a time into a bubble container. skip measures how
 * long the first complete row of the pending text is, up to and including its "|\n". typing turns
 * that row into a new TableRow, splits the cells on '|' and renders each cell with the shared
 * Markwon instance. Rows from later calls go into the same table because typing reuses the
 * container's last child when it carries the "table" tag set by createTableView.
 */
package com.aliyun.tongyi.agent.markwon.plugin

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.agent.markwon.BubbleRender
import com.aliyun.tongyi.agent.markwon.MarkDownManager
import com.aliyun.tongyi.agent.markwon.RenderPlugin
import com.aliyun.tongyi.agent.markwon.table.TableBlockManager
import com.aliyun.tongyi.agent.markwon.table.TableEntryPlugin
import com.aliyun.tongyi.agent.markwon.table.TableEntryTheme
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.kit.utils.UiKitUtils

import io.noties.markwon.Markwon
import io.noties.markwon.ext.tables.Table
import io.noties.markwon.utils.NoCopySpannableFactory

class TableRenderPlugin(render: BubbleRender) : RenderPlugin(render) {

    private var fullString = StringBuilder()

    /**
     * Returns 0 when the pending text does not start with '|', leaving it to other plugins.
     * Otherwise it returns the row length including "|\n": for "|a|b|\nrest", indexOf gives 4 and
     * the result is 6. With no row end yet, it returns 0 when no more input will come and -1 while
     * more is expected.
     */
    override fun skip(preTyping: String, isMore: Boolean): Int {
        if (preTyping.isNotEmpty() && preTyping[0] != '|') {
            return 0
        }
        val builder = StringBuilder(preTyping)
        var leftOverIndex = 0
        // The first character is always '|' here, so the loop ends at its first step; an
        // empty input skips the loop and leaves 0.
        for (index in 0 until builder.length) {
            val c = builder[index]
            if (c == '|') {
                leftOverIndex = builder.indexOf("|\n")
                if (leftOverIndex != -1) {
                    leftOverIndex = leftOverIndex + 2
                }
                break
            }
        }
        return if (leftOverIndex == -1 && !isMore) {
            0
        } else {
            leftOverIndex
        }
    }

    override fun typing(ctx: Context, container: LinearLayout, string: String, typedIndex: Int, bean: MsgBeanV2) {
        //run on mainThread
        container.post {
            val tableView: View
            // Rows are appended only while the last child is a table. Any other view in between
            // starts a new TableLayout.
            if (container.childCount > 0 && container.getChildAt(container.childCount - 1).tag == "table") {
                tableView = container.getChildAt(container.childCount - 1)
            } else {
                tableView = createTableView(ctx)
                container.addView(tableView)
            }
            val table_block = tableView.findViewById<TableLayout>(R.id.table_block)
            val row = TableRow(ctx)
            table_block.addView(row)
            val markWon: Markwon = MarkDownManager.getInstance()
            val containsMarkdownTable = MarkDownManager.containsMarkdownTable(string)

            // Handle table theme and border width (use markwon TableEntryPlugin if available)
            val markdown = string.substring(typedIndex.takeIf { it < string.length } ?: 0)
            val tableEntryPlugin = markWon.getPlugin(TableEntryPlugin::class.java)
            val theme: TableEntryTheme? = tableEntryPlugin?.theme()
            val paint = Paint()
            // Without a theme, borders are 1px black and cell padding is 6dp.
            val borderWidth = theme?.tableBorderWidth(paint) ?: 1
            val borderColor = theme?.tableBorderColor(paint) ?: Color.BLACK
            val paddingPx = theme?.tableCellPadding() ?: UiKitUtils.dp2px(ctx, 6f)
            
            // 确保表格边框背景正确应用
            TableBlockManager.ensureTableBorderBackground(table_block, borderWidth, borderColor)
            
            // Splitting "|a|b|" gives ["", "a", "b", ""]. The loop skips the pieces before the
            // first pipe and after the last one, so two cells become two text views.
            val split = markdown.split('|').toTypedArray()
            for (i in 1 until split.size - 1) {
                val subView = ensureSubView(ctx, row)
                subView.gravity = textGravity(Table.Alignment.CENTER)
                subView.paint.isFakeBoldText = containsMarkdownTable
                if (paddingPx > 0) {
                    // Horizontal padding is twice the vertical, so a padding of 6 gives 12 on the
                    // left and right and 6 on the top and bottom.
                    subView.setPadding(paddingPx * 2, paddingPx, paddingPx * 2, paddingPx)
                }
                
                // 确保每个单元格都有边框背景
                TableBlockManager.ensureTableBorderBackground(subView, borderWidth, borderColor)
                
                row.addView(subView)
                markWon.setMarkdown(subView, split[i])
            }

            // The header colour is used when the whole string contains a markdown table, and the
            // even-row colour otherwise. Without a theme, the row background stays unchanged.
            if (containsMarkdownTable) {
                if (theme != null) {
                    row.setBackgroundColor(theme.tableHeaderRowBackgroundColor())
                }
            } else if (theme != null) {
                row.setBackgroundColor(theme.tableEvenRowBackgroundColor())
            }
        }
    }

    /**
     * Inflating against the row supplies TableRow layout params without attaching the view.
     * MATCH_PARENT height lets the cells stretch to the tallest one in the row, and the no-copy
     * factory keeps the Spannable that Markwon sets.
     */
    fun ensureSubView(ctx: Context, tableRow: TableRow): TextView {
        val textView = LayoutInflater.from(ctx).inflate(R.layout.view_table_entry_cell, tableRow, false) as TextView
        textView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        textView.setSpannableFactory(NoCopySpannableFactory.getInstance())
        return textView
    }

    private fun createTableView(ctx: Context): View {
        val view = LayoutInflater.from(ctx).inflate(R.layout.block_answer_table, null)
        view.setBackgroundColor(Color.TRANSPARENT)
        view.tag = "table"
        return view
    }

    /**
     * Adds vertical centring to the horizontal gravity, so CENTER yields CENTER_HORIZONTAL or
     * CENTER_VERTICAL.
     */
    fun textGravity(alignment: Table.Alignment): Int {
        val col: Int = when (alignment) {
            Table.Alignment.LEFT -> Gravity.START
            Table.Alignment.CENTER -> Gravity.CENTER_HORIZONTAL
            Table.Alignment.RIGHT -> Gravity.END
            else -> throw IllegalStateException("Unknown table alignment: $alignment")
        }
        return col or Gravity.CENTER_VERTICAL
    }

    override fun reset() {
        fullString.clear()
    }
}
