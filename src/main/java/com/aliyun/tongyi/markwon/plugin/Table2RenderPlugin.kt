/*
 * Incrementally parses a markdown pipe table from streamed text chunks and draws it into a
 * TableLayout added to a LinearLayout container. parse runs a character state machine that fills
 * the header cells, divider cells and data rows kept in this instance, and copies every consumed
 * character into a raw-text buffer. getData snapshots only the finished parts, and getTag reports
 * whether the table is still open. typing reuses the container's last view when its tag matches
 * this table's id and still says open, building the header on the first draw and appending only
 * new rows afterwards. reset has to run before a new table so the lists, the state and the view id
 * start fresh.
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

import androidx.annotation.Keep

import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.markwon.BlockRenderPlugin
import com.aliyun.tongyi.markwon.BubbleRender
import com.aliyun.tongyi.markwon.MarkDownManager
import com.aliyun.tongyi.markwon.ViewTag
import com.aliyun.tongyi.markwon.table.TableBlockManager
import io.noties.markwon.recycler.table.TableEntryPlugin
import io.noties.markwon.recycler.table.TableEntryTheme
import com.aliyun.tongyi.kit.utils.UiKitUtils

import io.noties.markwon.Markwon
import io.noties.markwon.ext.tables.Table
import io.noties.markwon.utils.NoCopySpannableFactory

import java.io.Serializable
import kotlin.math.min

/**
 * 流式解析并渲染 markdown 表格
 *
 * 表格的markdown源码样式如下
 *   | aa | bb |
 *   | -- | -- |
 *   | cc | dd |
 *
 * parse 返回值：
 *   0：非表格内容，count：0
 *   >0：本次消费的字符数
 *   -1：仅有转义符，需要更多的数据
 *   -2：表格外出现转义的 |
 *   -3：表格错误，状态重置到初始
 *  状态
 *   初始：            0
 *   标题开始：         1
 *   标题中：          2
 *   标题结束|：       3
 *   --- （即分割线开始）：4
 *   --- (中)     ：  5
 *   --- (结束)  :  6
 *       (行开始)： 7
 *       (行中)： 8
 *       (行结束)： 9
 */
class Table2RenderPlugin(context: Context, render: BubbleRender) :
    BlockRenderPlugin<Table2RenderPlugin.TableData>(context, render) {

    companion object {
        /**
         * Used as the ViewTag type, so typing can recognise its own table view among the
         * container's children.
         */
        const val TAG = "table"
        const val STATUS_NULL = 0
        const val STATUS_TITLE = 1
        const val STATUS_TITLE_ITEM = 2
        const val STATUS_TITLE_END = 3
        const val STATUS_LINE = 4
        const val STATUS_LINE_ITEM = 5
        const val STATUS_LINE_END = 6
        const val STATUS_ROW = 7
        const val STATUS_ROW_ITEM = 8
        const val STATUS_ROW_END = 9
    }

    private var itemLeft = 0
    private val itemMiddle = 1
    private val itemRight = 2

    /**
     * Index, within the last parse call, of the character that raised an error. This equals the
     * number of characters that call consumed before the error. It is returned by errorCount and
     * reset does not clear it.
     */
    private var errorMoveCount = 0
    /**
     * Header cells in order. The first non-blank character after a '|' starts a cell, and later
     * characters, trailing spaces included, are appended, so '| aa |' yields 'aa '.
     */
    private val tableTiles = ArrayList<TableItemData>()
    /**
     * Divider cells such as '--' or ':-:'. typing does not read them for alignment; it centers
     * every cell.
     */
    private val tableLines = ArrayList<TableItemData>()
    /**
     * May end with a row that is still being filled; only the first rowCount entries are complete.
     */
    private val tableRows = ArrayList<TableRowData>()
    /**
     * Raw text of every character this table has consumed, with an escaped '\|' kept as both
     * characters; returned by backData.
     */
    private var tableBuffer = StringBuffer()

    @Volatile
    private var titleEnd = false

    /**
     * Set once the divider line's newline is read. Until then getData returns no header or
     * divider, so typing draws nothing.
     */
    @Volatile
    private var titleLineEnd = false

    /**
     * Number of data rows whose closing newline has been read.
     */
    @Volatile
    private var rowCount = 0
    /**
     * One of the STATUS_ constants. It persists across parse calls, so a chunk boundary can fall
     * anywhere inside the table.
     */
    private var tableStatus = 0

    /**
     * Id put into ViewTag; typing reuses a view only when it carries the same id.
     */
    private var viewId = ""

    /**
     * Consumes characters from the start of preTyping and stops at a non-table character, at an
     * error, after the '|' that opens the first data row, or after each row's newline. Example
     * from a fresh state: '| aa | bb |\n| -- | -- |\n| cc | dd |\n' returns 25, which is two
     * 12-character lines plus the row's '|'. A following call on ' cc | dd |\n' returns 11 and
     * leaves rowCount at 1.
     */
    override fun parse(preTyping: String, isMore: Boolean): Int {
        if (preTyping.isEmpty()) {
            return 0
        }
        // A leading backslash is handled first. A positive count means the escape pair was
        // consumed, and the state machine is skipped for this call.
        val skipNum = escape(preTyping, isMore)
        if (skipNum == -1) {
            return -1
        }
        if (skipNum == -2) {
            return -2
        }
        if (skipNum > 0) {
            return skipNum
        }
        var number = 0
        var endParse = false
        // endParse is checked at the top of the next character, so the character that set it has
        // already been counted. The return inside forEachIndexed exits parse directly.
        preTyping.forEachIndexed { index, c ->
            if (endParse) {
                return number
            }
            // Each branch yields 1 for a consumed character, 0 for a character that is not table
            // text, or -3 for a malformed table.
            val skipCount = when (tableStatus) {
                STATUS_NULL -> {
                    if (c == '|') {
                        tableStatus = STATUS_TITLE
                        1
                    } else {
                        tableStatus = STATUS_NULL
                        0
                    }
                }

                // Blanks between cells are skipped. A newline while no cell is open ends the
                // header line.
                STATUS_TITLE -> {
                    if (c == ' ' || c == '\t') {
                        tableStatus = STATUS_TITLE
                        1
                    } else if (c == '\n') {
                        tableStatus = STATUS_TITLE_END
                        titleEnd = true
                        1
                    } else {
                        tableTiles.add(TableItemData(StringBuilder().append(c)))
                        tableStatus = STATUS_TITLE_ITEM
                        1
                    }
                }

                // Inside a header cell every character except '|' is kept.
                STATUS_TITLE_ITEM -> {
                    if (c == '|') {
                        tableStatus = STATUS_TITLE
                        1
                    } else {
                        tableTiles[tableTiles.size - 1].itemContent.append(c)
                        tableStatus = STATUS_TITLE_ITEM
                        1
                    }
                }

                // After the header, only blanks may come before the divider's opening '|';
                // anything else is treated as malformed.
                STATUS_TITLE_END -> {
                    if (c == ' ' || c == '\t') {
                        tableStatus = STATUS_TITLE_END
                        1
                    } else if (c == '|') {
                        tableStatus = STATUS_LINE
                        1
                    } else {
                        error()
                        -3
                    }
                }

                // Divider cells accept only '-' and ':'.
                STATUS_LINE -> {
                    if (c == ' ' || c == '\t') {
                        tableStatus = STATUS_LINE
                        1
                    } else if (c == ':' || c == '-') {
                        tableStatus = STATUS_LINE_ITEM
                        tableLines.add(TableItemData(StringBuilder().append(c)))
                        1
                    } else if (c == '\n') {
                        tableStatus = STATUS_LINE_END
                        titleLineEnd = true
                        1
                    } else {
                        error()
                        -3
                    }
                }

                STATUS_LINE_ITEM -> {
                    if (c == ':' || c == '-') {
                        tableLines[tableLines.size - 1].itemContent.append(c)
                        tableStatus = STATUS_LINE_ITEM
                        1
                    } else if (c == ' ') {
                        tableStatus = STATUS_LINE_ITEM
                        1
                    } else if (c == '|') {
                        tableStatus = STATUS_LINE
                        1
                    } else if (c == '\n') {
                        tableStatus = STATUS_LINE_END
                        titleLineEnd = true
                        1
                    } else {
                        error()
                        -3
                    }
                }

                // The first '|' after the divider opens the first data row, and the call stops
                // right after it. Any other character means a table with no data rows, and that
                // character is left unconsumed.
                STATUS_LINE_END -> {
                    if (c == '|') {
                        tableStatus = STATUS_ROW
                        tableRows.add(TableRowData(ArrayList()))
                        endParse = true
                        1
                    } else if (c == ' ' || c == '\t') {
                        tableStatus = STATUS_LINE_END
                        1
                    } else {
                        tableStatus = STATUS_NULL
                        0
                    }
                }

                // A newline ends the row. If it is the last character and isMore is false, the
                // state goes straight to STATUS_NULL, so getTag reports the table as closed.
                STATUS_ROW -> {
                    if (c == ' ' || c == '\t') {
                        tableStatus = STATUS_ROW
                        1
                    } else if (c == '\n') {
                        tableStatus = STATUS_ROW_END
                        if (!isMore && index == preTyping.length - 1) {
                            // 最后一行，特殊处理
                            tableStatus = STATUS_NULL
                        }
                        rowCount++
                        endParse = true
                        1
                    } else {
                        tableRows[tableRows.size - 1].row.add(TableItemData(StringBuilder().append(c)))
                        tableStatus = STATUS_ROW_ITEM
                        1
                    }
                }

                STATUS_ROW_ITEM -> {
                    if (c == '|') {
                        tableStatus = STATUS_ROW
                        1
                    } else {
                        val lastRow = tableRows[tableRows.size - 1]
                        lastRow.row[lastRow.row.size - 1].itemContent.append(c)
                        tableStatus = STATUS_ROW_ITEM
                        1
                    }
                }

                // Decides whether the table continues. Another '|' starts a new row without ending
                // the call, while any other character closes the table and is not consumed.
                STATUS_ROW_END -> {
                    // In the final chunk, a '|' as its last char closes the table, and that char
                    // is counted as consumed.
                    if (c == '\n' || (index == preTyping.length - 1 && !isMore && c == '|')) {
                        tableStatus = STATUS_NULL
                        1
                    } else if (c == '|') {
                        tableRows.add(TableRowData(ArrayList()))
                        tableStatus = STATUS_ROW
                        1
                    } else {
                        // 上一行结束，下一行Table还没开始，跳出表格
                        // 进行下一个状态的判断
                        tableStatus = STATUS_NULL
                        0
                    }
                }

                else -> 0
            }
            // 0 stops the loop and returns what was consumed so far, without counting the
            // non-table character.
            if (skipCount == 0) {
                // 下一个keyword为非table
                // 跳出
                endParse = true
            } else if (skipCount == 1) {
                number += skipCount
                tableBuffer.append(c)
            } else {
                // 解析出错，记录已消费的字符数
                errorMoveCount = index
                endParse = true
                number = skipCount
            }
        }
        return number
    }

    /**
     * Builds a snapshot in new lists. The item objects are shared with the parser, so only
     * finished parts are handed out. The header and divider are included once the divider's
     * newline was read, and rows only up to rowCount, which leaves out a row still being filled.
     */
    override fun getData(): TableData {
        val tableTitle = ArrayList<TableItemData>()
        val tableLines = ArrayList<TableItemData>()
        val tableRows = ArrayList<TableRowData>()
        if (titleLineEnd) {
            tableTitle.addAll(tableTiles)
            tableLines.addAll(this.tableLines)
        }
        if (rowCount > 0) {
            for (i in 0 until rowCount) {
                tableRows.add(this.tableRows[i])
            }
        }
        return TableData(tableTitle, tableLines, tableRows)
    }

    override fun getTag(): ViewTag {
        // Open while the state machine is anywhere inside the table. typing reuses a view only
        // while the tag stored on it says open.
        return ViewTag(TAG, if (tableStatus == STATUS_NULL) "tag_status_close" else "tag_status_open", viewId, "")
    }

    /**
     * 返回已解析的表格原文
     */
    override fun backData(): String {
        return tableBuffer.toString()
    }

    override fun errorCount(): Int = errorMoveCount

    /**
     * Draws the snapshot into parentContainer. Repeated calls extend the same table view instead
     * of redrawing it.
     */
    override fun typing(
        context: Context,
        parentContainer: LinearLayout,
        data: TableData,
        tag: ViewTag,
        beanV2: MsgBeanV2
    ) {
        // Nothing is drawn until both the header and the divider are complete.
        if (data.lines.isEmpty() || data.titles.isEmpty()) {
            return
        }
        // A count mismatch is only logged; the header still gets one cell per title.
        if (data.lines.size != data.titles.size) {
            TLogger.error("TableRenderPlugin", "tableTitle:${data.titles.size}, tableLines:${data.lines.size}")
        }
        // create container view
        val curView: View
        // The last child is reused only if it is this table's view and was still open. Once its
        // tag turns closed, a later call creates a new view.
        if (parentContainer.childCount > 0 && parentContainer.getChildAt(parentContainer.childCount - 1).tag is ViewTag) {
            val curTag = parentContainer.getChildAt(parentContainer.childCount - 1).tag as ViewTag
            if (curTag.type == TAG && curTag.status == "tag_status_open" && curTag.id == tag.id) {
                curView = parentContainer.getChildAt(parentContainer.childCount - 1)
            } else {
                curView = createTableView(context, tag)
                parentContainer.addView(curView)
            }
        } else {
            curView = createTableView(context, tag)
            parentContainer.addView(curView)
        }
        // Storing the current tag records open or closed for the next call's reuse check.
        curView.setTag(tag)
        val cacheBlockView = curView.findViewById<TableLayout>(R.id.table_block)

        val markwon = MarkDownManager.getInstance()
        // do render
        val theme = markwon.getPlugin(TableEntryPlugin::class.java)?.theme()

        // Theme sizes are queried with a fresh Paint. Without TableEntryPlugin the defaults are a
        // 1px black border and 6dp padding.
        val seedPaint = Paint()
        val borderWidthPx = theme?.tableBorderWidth(seedPaint) ?: 1
        val borderColorValue = theme?.tableBorderColor(seedPaint) ?: Color.BLACK
        val cellPaddingValue =
            theme?.tableCellPadding() ?: UiKitUtils.dp2px(context, 6f)

        // border background for the whole table
        TableBlockManager.ensureTableBorderBackground(
            cacheBlockView,
            borderWidthPx,
            borderColorValue,
        )

        if (cacheBlockView == null) {
            return
        }
        // An empty TableLayout means this is the first draw. Only the header row is built, and any
        // data rows already present in data are added on a later call.
        if (cacheBlockView.childCount == 0) {
            // table header row
            val row = TableRow(context)
            cacheBlockView.addView(row)
            data.titles.forEach {
                val view = ensureSubView(context, row)
                // Every cell is centered, whatever the divider specifies.
                val alignment = textGravity(Table.Alignment.CENTER)
                view.gravity = alignment
                view.paint.isFakeBoldText = true
                // Horizontal padding is twice the vertical padding: a padding of 6 gives 12 on the
                // left and right and 6 on the top and bottom.
                if (cellPaddingValue > 0) {
                    view.setPadding(
                        cellPaddingValue * 2,
                        cellPaddingValue,
                        cellPaddingValue * 2,
                        cellPaddingValue,
                    )
                }
                TableBlockManager.ensureTableBorderBackground(
                    view,
                    borderWidthPx,
                    borderColorValue,
                )
                row.addView(view)
                markwon.setMarkdown(view, it.itemContent.toString())
            }
            theme?.let { row.setBackgroundColor(it.tableHeaderRowBackgroundColor()) }
        } else {
            // The children are the header plus the data rows already drawn, so childCount - 1 is
            // the first row not yet drawn. For example, 3 children mean rows 0 and 1 are shown and
            // drawing resumes at data.rows[2].
            val endRow = cacheBlockView.childCount - 1
            if (data.rows.size > endRow) {
                for (i in endRow until data.rows.size) {
                    val row = TableRow(context)
                    cacheBlockView.addView(row)
                    val r = data.rows[i]
                    // Cells beyond the header's count are dropped, and short rows get fewer cells:
                    // 2 titles and a 3-cell row give 2 cells.
                    val minSize = min(data.titles.size, data.rows[i].row.size)
                    for (j in 0 until minSize){
                        val view = ensureSubView(context, row)
                        val alignment = textGravity(Table.Alignment.CENTER)
                        view.gravity = alignment
                        view.paint.isFakeBoldText = false
                        if (cellPaddingValue > 0) {
                            view.setPadding(
                                cellPaddingValue * 2,
                                cellPaddingValue,
                                cellPaddingValue * 2,
                                cellPaddingValue,
                            )
                        }
                        TableBlockManager.ensureTableBorderBackground(
                            view,
                            borderWidthPx,
                            borderColorValue,
                        )
                        row.addView(view)
                        val content = r.row[j].itemContent
                        markwon.setMarkdown(view, content.toString())
                    }
                }
            }
        }
    }

    /**
     * Clears every collected cell and the raw buffer, returns to the initial state, and takes a
     * new time-based view id so the previous table's view is not reused; errorMoveCount is kept.
     */
    override fun reset() {
        tableTiles.clear()
        tableLines.clear()
        tableRows.clear()
        titleEnd = false
        titleLineEnd = false
        rowCount = 0
        tableStatus = STATUS_NULL
        tableBuffer.setLength(0)
        viewId = System.currentTimeMillis().toString()
    }

    /**
     * Looks only at the first two characters of the chunk. A lone backslash in a chunk with more
     * to come returns -1 to ask for more data. '\|' outside a table returns -2, and inside a
     * header or row cell it adds a literal '|' to the cell and consumes 2. A backslash later in
     * the chunk reaches the state machine as an ordinary character.
     */
    private fun escape(preTyping: String, isMore: Boolean): Int {
        if (preTyping.isEmpty()) {
            return 0
        }
        if (preTyping[0] == '\\') {
            if (preTyping.length == 1) {
                if (isMore) {
                    return -1
                }
                return 0
            }
            return if (preTyping[1] == '|') {
                val skipCount = when (tableStatus) {
                    STATUS_NULL -> {
                        -2
                    }
                    STATUS_TITLE -> {
                        tableTiles.add(TableItemData(StringBuilder().append('|')))
                        tableStatus = STATUS_TITLE_ITEM
                        2
                    }
                    STATUS_TITLE_ITEM -> {
                        tableTiles[tableTiles.size - 1].itemContent.append('|')
                        tableStatus = STATUS_TITLE_ITEM
                        2
                    }
                    STATUS_ROW -> {
                        tableRows[tableRows.size - 1].row.add(TableItemData(StringBuilder().append('|')))
                        tableStatus = STATUS_ROW_ITEM
                        2
                    }
                    // Returning 0 here lets parse continue into its loop in STATUS_NULL, where the
                    // backslash is not a '|', so parse returns 0.
                    STATUS_ROW_END -> {
                        tableStatus = STATUS_NULL
                        0
                    }
                    STATUS_ROW_ITEM -> {
                        val lastRow = tableRows[tableRows.size - 1]
                        lastRow.row[lastRow.row.size - 1].itemContent.append('|')
                        tableStatus = STATUS_ROW_ITEM
                        2
                    }
                    else -> 0
                }
                // The consumed "\|" pair is kept in the raw text. A literal '|' is added to the cell.
                if (skipCount > 0) {
                    tableBuffer.append(preTyping.substring(0, 2))
                }
                skipCount
            } else {
                0
            }
        }
        return 0
    }

    /**
     * Only the state is reset. Collected cells, rowCount and the buffer stay until reset is
     * called.
     */
    private fun error() {
        tableStatus = STATUS_NULL
    }

    /**
     * Inflated without a parent. The tag set here is what typing's reuse check reads from the last
     * child.
     */
    private fun createTableView(ctx: Context, viewTag: ViewTag): View {
        val view = LayoutInflater.from(ctx).inflate(R.layout.block_answer_table, null)
        view.setBackgroundColor(Color.TRANSPARENT)
        view.tag = viewTag
        return view
    }

    /**
     * Inflated with the row as parent so it gets row layout params without being attached.
     * MATCH_PARENT height lets each cell fill the row height, and NoCopySpannableFactory lets
     * setText keep Markwon's Spannable instead of copying it.
     */
    private fun ensureSubView(ctx: Context, tableRow: TableRow): TextView {
        val view = LayoutInflater.from(ctx).inflate(R.layout.view_table_entry_cell, tableRow, false)
        val textView = view as TextView
        textView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        textView.setSpannableFactory(NoCopySpannableFactory.getInstance())
        return textView
    }

    /**
     * Combines the horizontal choice with vertical centering, so CENTER gives CENTER_HORIZONTAL or
     * CENTER_VERTICAL.
     */
    private fun textGravity(alignment: Table.Alignment): Int {
        val gravity = when (alignment) {
            Table.Alignment.LEFT -> Gravity.START
            Table.Alignment.CENTER -> Gravity.CENTER_HORIZONTAL
            Table.Alignment.RIGHT -> Gravity.END
            else -> throw IllegalStateException("Unknown table alignment: $alignment")
        }
        return gravity or Gravity.CENTER_VERTICAL
    }

    /**
     * Snapshot passed from getData to typing; titles and lines stay empty until the divider line
     * ends.
     */
    data class TableData(
        val titles: List<TableItemData>,
        val lines: List<TableItemData>,
        val rows: List<TableRowData>,
    )

    /**
     * Text of one cell, grown in place by the parser as characters arrive.
     */
    @Keep
    data class TableItemData(
        val itemContent: StringBuilder,
    ) : Serializable

    /**
     * Cells of one data row in source order; the count may differ from the header's.
     */
    @Keep
    data class TableRowData(
        val row: MutableList<TableItemData>,
    ) : Serializable

}
