/*
 * Builds the table views anew on each bind. The table layout is emptied, then the block's
 * sections, their rows and each row's cells are walked in order, giving one TableRow per row and
 * one inflated text view per cell. Each cell's child nodes are rendered one by one and joined into
 * the cell text. The row texts are collected into the holder's copyText for the long-click
 * listener. Theme values apply only when the plugin is present, and header cells fall back to bold
 * without a theme typeface. The builder must be given both layouts before build().
 */
package io.noties.markwon.recycler.table

import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter
import io.noties.markwon.recycler.MarkwonDiffCallback
import io.noties.markwon.recycler.MarkwonRecyclerEntry
import io.noties.markwon.recycler.OnItemLongClickListener
import org.commonmark.ext.gfm.tables.TableBlock
import org.commonmark.ext.gfm.tables.TableCell
import org.commonmark.ext.gfm.tables.TableRow as TableRowNode
import org.commonmark.node.Node

/**
 * Renders a table block into a TableLayout: a row view per table row, a cell text view (the root of
 * the text layout) per cell, each cell's content rendered by Markwon. Padding and colours come from
 * the TableEntryPlugin's theme when the Markwon instance uses it. Other nodes leave the holder as it
 * is.
 */
class TableEntry private constructor(private val builder: Builder) :
    MarkwonRecyclerEntry<Node, TableEntry.Holder>() {

    companion object {
        @JvmStatic
        fun create(configure: (Builder) -> Unit): TableEntry {
            return Builder().also(configure).build()
        }
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val itemView = inflater.inflate(builder.tableLayoutResId, parent, false)
        // The holder finds the TableLayout by the given id when it is created.
        return Holder(itemView, builder.tableIdRes)
    }

    override fun bindHolder(markwon: Markwon, holder: Holder, node: Node) {
        if (node !is TableBlock) {
            return
        }
        // Null when the Markwon instance has no TableEntryPlugin.
        val theme = markwon.getPlugin(TableEntryPlugin::class.java)?.theme()
        val tableLayout = holder.tableLayout
        val inflater = LayoutInflater.from(tableLayout.context)
        val copyText = StringBuilder()
        // A reused holder still holds the previous table's rows.
        tableLayout.removeAllViews()
        // Counts every row across all sections, header rows included.
        var rowIndex = 0
        forEachChild(node) { section ->
            forEachChild(section) { row ->
                if (row is TableRowNode) {
                    val rowView = TableRow(tableLayout.context)
                    var header = false
                    var cellPaint: Paint? = null
                    val rowText = mutableListOf<String>()
                    forEachChild(row) { cell ->
                        if (cell is TableCell) {
                            // Each cell sets the flag for its own styling. After the loop, the
                            // last cell's value picks the row background.
                            header = cell.isHeader
                            val textView =
                                inflater.inflate(builder.textLayoutResId, rowView, false) as TextView
                            // A left or unset alignment gives START, and every cell is also
                            // centred vertically.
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
                                val textColor =
                                    if (header) theme.tableHeaderTextColor() else theme.tableRowTextColor()
                                // A colour of 0 keeps the colour from the text layout.
                                if (textColor != 0) {
                                    textView.setTextColor(textColor)
                                }
                            }
                            if (header) {
                                textView.typeface = theme?.tableHeaderTextTypeface() ?: Typeface.DEFAULT_BOLD
                            }
                            val content = SpannableStringBuilder()
                            // Each child renders separately and the results are appended in order.
                            forEachChild(cell) { content.append(markwon.render(it)) }
                            markwon.setParsedMarkdown(textView, content)
                            rowText += content.toString()
                            // Kept so the odd-row colour can be computed from the last cell's
                            // paint; a row without cells passes a new Paint instead.
                            cellPaint = textView.paint
                            rowView.addView(textView)
                        }
                    }
                    if (theme != null) {
                        // With one header row, that row has index 0, so the first body row has
                        // index 1 and gets the odd colour, and the second gets the even colour.
                        val background = when {
                            header -> theme.tableHeaderRowBackgroundColor()
                            rowIndex % 2 == 0 -> theme.tableEvenRowBackgroundColor()
                            else -> theme.tableOddRowBackgroundColor(cellPaint ?: Paint())
                        }
                        rowView.setBackgroundColor(background)
                    }
                    tableLayout.addView(rowView)
                    // Cells are joined by tabs and each row ends with a newline, so a 2 × 2 table
                    // gives "a\tb\nc\td\n" before the trim.
                    copyText.append(rowText.joinToString("\t")).append('\n')
                    rowIndex++
                }
            }
        }
        // Only trailing newlines are dropped, so the last row has no line end.
        holder.copyText = copyText.toString().trimEnd('\n')
    }

    override fun updateHolder(
        markwon: Markwon,
        holder: Holder,
        node: Node,
        payload: MarkwonDiffCallback.Payload
    ) {
        // The payload is not read, and the whole table is rebuilt.
        bindHolder(markwon, holder, node)
    }

    private inline fun forEachChild(parent: Node, action: (Node) -> Unit) {
        var child = parent.firstChild
        while (child != null) {
            // next is read before the action, so the walk continues even if the action detaches
            // the child.
            val next = child.next
            action(child)
            child = next
        }
    }

    class Holder(itemView: View, @IdRes tableIdRes: Int) : MarkwonAdapter.Holder(itemView) {

        val tableLayout: TableLayout = requireView(tableIdRes)

        /**
         * The table's text, a line a row and a tab between cells, given to a long-click listener
         * as "copyText".
         */
        var copyText: String = ""

        override fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
            // Long clicks report "TableEntry" with copyText under the key "copyText". copyText is
            // read at click time, so it follows the last bind.
            itemView.setOnLongClickListener(listener?.let {
                View.OnLongClickListener { v ->
                    it.onLongClick(v, TableEntry::class.java.simpleName, mapOf("copyText" to copyText))
                }
            })
        }
    }

    class Builder {
        @LayoutRes
        internal var tableLayoutResId = 0

        @IdRes
        internal var tableIdRes = 0

        @LayoutRes
        internal var textLayoutResId = 0

        fun tableLayout(@LayoutRes tableLayoutResId: Int, @IdRes tableIdRes: Int): Builder {
            this.tableLayoutResId = tableLayoutResId
            this.tableIdRes = tableIdRes
            return this
        }

        fun textLayoutIsRoot(@LayoutRes textLayoutResId: Int): Builder {
            this.textLayoutResId = textLayoutResId
            return this
        }

        fun build(): TableEntry {
            // The table id is not checked here; if the layout lacks that id, requireView fails
            // when a holder is made.
            require(tableLayoutResId != 0) { "tableLayout is not set" }
            require(textLayoutResId != 0) { "textLayout is not set" }
            return TableEntry(this)
        }
    }
}
