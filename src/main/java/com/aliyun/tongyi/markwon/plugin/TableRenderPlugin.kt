/*
 * Renders streamed Markdown table text into Android views, adding one TableRow per call. skip
 * reports how many leading characters make up a complete pipe-terminated line. typing posts work
 * to the container that finds or creates a block tagged "table", appends a row, and fills it with
 * one centred TextView cell per pipe-separated segment, each rendered through the shared Markwon
 * instance. Border, colour and padding come from the TableEntryPlugin theme when present, with
 * fixed fallbacks otherwise.
 */
package com.aliyun.tongyi.markwon.plugin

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

import androidx.annotation.GravityInt
import androidx.annotation.NonNull

import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.markwon.BubbleRender
import com.aliyun.tongyi.markwon.MarkDownManager
import com.aliyun.tongyi.markwon.RenderPlugin
import com.aliyun.tongyi.markwon.table.TableBlockManager
import io.noties.markwon.recycler.table.TableEntryPlugin
import com.aliyun.tongyi.kit.utils.UiKitUtils

import io.noties.markwon.Markwon
import io.noties.markwon.ext.tables.Table
import io.noties.markwon.utils.NoCopySpannableFactory

class TableRenderPlugin(render: BubbleRender) : RenderPlugin(render) {
    private val fullString = StringBuilder()
    /**
     * Returns 0 when the text is empty or does not start with '|'. Otherwise end is set to just
     * past the first "|\n": for "|a|b|\nrest" indexOf gives 4, so 6 is returned. With no "|\n"
     * yet, -1 is returned while isMore is true, and 0 when it is false.
     */
    override fun skip(preTyping: String, isMore: Boolean): Int {
        if (preTyping.isNotEmpty() && preTyping[0] != '|') {
            return 0
        }
        val sb = StringBuilder(preTyping)
        var end = 0
        for (i in 0 until sb.length) {
            if (sb[i] == '|') {
                val e = sb.indexOf("|\n")
                end = if (e != -1) {
                    e + 2
                } else {
                    -1
                }
            }
        }
        if (end == -1) {
            return if (isMore) {
                end
            } else {
                0
            }
        }
        return end
    }

    override fun typing(
        ctx: Context,
        container: LinearLayout,
        string: String,
        typedIndex: Int,
        bean: MsgBeanV2
    ) {
        // Posting defers all view changes to the container's message queue, and each posted run
        // appends exactly one row.
        container.post(Runnable {
            val tableView: View
            // Rows go into the last child only when createTableView tagged it "table"; any other
            // last child starts a new block.
            if (container.childCount > 0 && "table" == container.getChildAt(container.childCount - 1)
                    .tag
            ) {
                tableView = container.getChildAt(container.childCount - 1)
            } else {
                tableView = createTableView(ctx)
                container.addView(tableView)
            }
            val tableBlock = tableView.findViewById<TableLayout>(R.id.table_block)
            val row = TableRow(ctx)
            tableBlock.addView(row)
            val markwon: Markwon = MarkDownManager.getInstance()
            // The whole string decides header styling, which makes the cells fake-bold and picks
            // the header background below.
            val isHeaderRow = MarkDownManager.containsMarkdownTable(string)
            val theme = markwon.getPlugin(
                TableEntryPlugin::class.java
            )?.theme()
            val paintForMeasure = Paint()
            // Fallbacks apply when no TableEntryPlugin theme is found: a 1 px black border and 6
            // dp padding.
            val borderWidth = theme?.tableBorderWidth(paintForMeasure) ?: 1
            val borderColor = theme?.tableBorderColor(paintForMeasure)
                ?: Color.BLACK
            val cellPadding = theme?.tableCellPadding() ?: UiKitUtils.dp2px(ctx,6f)
            TableBlockManager.ensureTableBorderBackground(tableBlock, borderWidth, borderColor)

            // Only text from typedIndex onward is split; if typedIndex is at or past the end, the
            // whole string is used.
            val striped = string.substring(if (typedIndex >= string.length) 0 else typedIndex)
            val strings =
                striped.split('|')
            // Skipping the first and last segments drops the text outside the outer pipes: "|a|b|"
            // splits into ["", "a", "b", ""], so n is 3 and cells a and b are made.
            val n = strings.size - 1
            for (i in 1 until n) {
                val cell = ensureSubView(ctx, row)
                cell.gravity = textGravity(Table.Alignment.CENTER)
                cell.paint.isFakeBoldText = isHeaderRow
                if (cellPadding > 0) {
                    // Horizontal padding is twice the vertical padding, e.g. 12, 6, 12, 6 for a
                    // padding of 6.
                    cell.setPadding(cellPadding * 2, cellPadding, cellPadding * 2, cellPadding)
                }
                TableBlockManager.ensureTableBorderBackground(cell, borderWidth, borderColor)
                row.addView(cell)
                markwon.setMarkdown(cell, strings[i])
            }

            //判断是否为表格头，设置不同背景
            if (isHeaderRow) {
                theme?.let {
                    row.setBackgroundColor(
                        it.tableHeaderRowBackgroundColor()
                    )
                }
            } else {
                theme?.let {
                    row.setBackgroundColor(
                        it.tableEvenRowBackgroundColor()
                    )
                }
            }
        })
    }

    /**
     * Inflating with the row as parent gives TableRow layout params without attaching the cell;
     * the caller adds it. MATCH_PARENT makes the cell fill the row height.
     */
    fun ensureSubView(ctx: Context, tableRow: TableRow): TextView {
        val cell = LayoutInflater.from(ctx).inflate(
            R.layout.view_table_entry_cell,
            tableRow, false
        ) as TextView
        cell.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        cell.setSpannableFactory(NoCopySpannableFactory.getInstance())
        return cell
    }

    private fun createTableView(ctx: Context): View {
        val tableBlock =
            LayoutInflater.from(ctx).inflate(R.layout.block_answer_table, null)
        tableBlock.setBackgroundColor(Color.TRANSPARENT)
        // typing checks this tag to add later rows to the same block.
        tableBlock.tag = "table"
        return tableBlock
    }

    @GravityInt
    fun textGravity(@NonNull alignment: Table.Alignment): Int {
        @GravityInt val gravity: Int
        when (alignment) {
            Table.Alignment.LEFT -> gravity = Gravity.START
            Table.Alignment.CENTER -> gravity = Gravity.CENTER_HORIZONTAL
            Table.Alignment.RIGHT -> gravity = Gravity.END
            else -> throw IllegalStateException("Unknown table alignment: $alignment")
        }
        // Vertical centring is always added, so CENTER gives CENTER_HORIZONTAL or CENTER_VERTICAL.
        return gravity or Gravity.CENTER_VERTICAL
    }

    override fun reset() {
        fullString.clear()
    }

}
