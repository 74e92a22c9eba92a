/*
 * Rebuilds a TableLayout from a commonmark table block each time it runs. The layout is emptied,
 * then each TableRow node under the block's sections becomes a TableRow view of inflated cell
 * TextViews. Cell text is the cell's child nodes rendered by Markwon and joined. Alignment and
 * header bold come from the cell, and padding and row colours come from the plugin's theme when
 * there is one. Borders are TableBorderDrawable backgrounds on the table and on every cell.
 */
package com.aliyun.tongyi.markwon.table

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.agent.markwon.table.TableBorderDrawable
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.table.TableEntryPlugin
import org.commonmark.ext.gfm.tables.TableBlock
import org.commonmark.ext.gfm.tables.TableCell
import org.commonmark.node.Node

/**
 * Fills an answer's TableLayout from a parsed table block: a row view a table row, a cell view
 * (view_table_entry_cell) a cell, each cell's content rendered by Markwon. Borders, padding and row
 * colours come from the table plugin's theme; without it a 1px black border.
 */
object TableBlockManager {

    @JvmStatic
    fun renderTableBlock(
        context: Context,
        markwon: Markwon,
        plugin: TableEntryPlugin?,
        tableBlock: TableBlock,
        tableLayout: TableLayout
    ) {
        val theme = plugin?.theme()
        val paint = Paint()
        // Without a theme the border falls back to width 1 and black. The Paint exists only
        // because the theme methods take one.
        val borderWidth = theme?.tableBorderWidth(paint) ?: 1
        val borderColor = theme?.tableBorderColor(paint) ?: Color.BLACK
        // Clearing first keeps a second render from adding another copy of the rows.
        tableLayout.removeAllViews()
        ensureTableBorderBackground(tableLayout, borderWidth, borderColor)
        val inflater = LayoutInflater.from(context)
        // Counts only the row views actually added, across all sections, and picks the even or odd
        // colour.
        var rowIndex = 0
        // Walks two levels, sections and then rows; children that are not table rows are skipped.
        forEachChild(tableBlock) { section ->
            forEachChild(section) { row ->
                if (row is org.commonmark.ext.gfm.tables.TableRow) {
                    val rowView = TableRow(context)
                    // Ends up as isHeader of the row's last cell, which decides whether the row
                    // gets the header colour.
                    var header = false
                    forEachChild(row) { cell ->
                        if (cell is TableCell) {
                            header = cell.isHeader
                            val textView = inflater.inflate(
                                R.layout.view_table_entry_cell, rowView, false
                            ) as TextView
                            // With MATCH_PARENT, every cell and its border take the full height of
                            // the row, even when a neighbour wraps to more lines.
                            textView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                            // LEFT and no alignment both map to START, and vertical centring is
                            // added in every case; for example, RIGHT gives END or
                            // CENTER_VERTICAL.
                            textView.gravity = when (cell.alignment) {
                                TableCell.Alignment.CENTER -> Gravity.CENTER_HORIZONTAL
                                TableCell.Alignment.RIGHT -> Gravity.END
                                else -> Gravity.START
                            } or Gravity.CENTER_VERTICAL
                            if (theme != null) {
                                textView.setPadding(
                                    theme.tableCellPaddingHor(), theme.tableCellPaddingVer(),
                                    theme.tableCellPaddingHor(), theme.tableCellPaddingVer()
                                )
                            }
                            textView.paint.isFakeBoldText = header
                            ensureTableBorderBackground(textView, borderWidth, borderColor)
                            val content = SpannableStringBuilder()
                            // A cell can hold several inline nodes; each is rendered and appended
                            // in order.
                            forEachChild(cell) { content.append(markwon.render(it)) }
                            markwon.setParsedMarkdown(textView, content)
                            rowView.addView(textView)
                        }
                    }
                    if (theme != null) {
                        rowView.setBackgroundColor(
                            when {
                                header -> theme.tableHeaderRowBackgroundColor()
                                rowIndex % 2 == 0 -> theme.tableEvenRowBackgroundColor()
                                else -> theme.tableOddRowBackgroundColor(paint)
                            }
                        )
                    }
                    tableLayout.addView(rowView)
                    // Advances only for rows that were added, so skipped children leave the colour
                    // pattern unbroken.
                    rowIndex++
                }
            }
        }
    }

    /** Gives the view a border background of the width and colour, reusing one it already has. */
    @JvmStatic
    fun ensureTableBorderBackground(view: View, borderWidth: Int, borderColor: Int) {
        // An existing border drawable is reused, so there is one per view; update sets the width
        // and colour either way.
        val drawable = view.background as? TableBorderDrawable
            ?: TableBorderDrawable().also { view.background = it }
        drawable.update(borderWidth, borderColor)
    }

    /**
     * next is read before action runs, so the walk goes on even if action detaches or moves the
     * current child.
     */
    private inline fun forEachChild(parent: Node, action: (Node) -> Unit) {
        var child = parent.firstChild
        while (child != null) {
            val next = child.next
            action(child)
            child = next
        }
    }
}
