/*
 * Parses markdown table text that arrives in pieces and draws it as a growing table inside a chat
 * bubble. Each `parse` call feeds the remaining input through a character state machine held in
 * `tableStatus`. The machine fills header cells, separator cells and body rows, and records every
 * consumed character in `tableBuffer`. `getData` exposes the header once the separator line ends,
 * plus the rows that are already complete. `getTag` and `typing` let repeated renders reuse one
 * open table view and append only new rows. `reset` clears all parser state and creates a new view
 * id before the next table.
 */
package com.aliyun.tongyi.agent.markwon.plugin

import android.content.Context
import android.graphics.Paint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.R
import com.aliyun.tongyi.agent.markwon.BlockRenderPlugin
import com.aliyun.tongyi.agent.markwon.BubbleRender
import com.aliyun.tongyi.agent.markwon.MarkDownManager
import com.aliyun.tongyi.agent.markwon.ViewTag
import com.aliyun.tongyi.agent.markwon.table.TableBlockManager
import com.aliyun.tongyi.agent.markwon.table.TableEntryPlugin
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import io.noties.markwon.ext.tables.Table
import io.noties.markwon.utils.NoCopySpannableFactory
import java.io.Serializable

/**
 * markdown典型格式
 *
 * | col 1 | col 2 | col 3 |
 * |-------|-------|-------|
 * | item 1| item 2| item 3|
 * | item 1| item 2| item 3|
 *
 */
class Table2RenderPlugin(context: Context, render: BubbleRender) :
    BlockRenderPlugin<Table2RenderPlugin.TableData>(context, render) {

    /**
     * 引擎状态
     */
    private var tableStatus = 0
    private var itemLeft = 0
    private val itemMiddle = 1
    private val itemRight = 2

    /**
     * 标题
     */
    @Volatile
    private var titleEnd = false

    /**
     * 分隔线
     */
    @Volatile
    private var titleLineEnd = false

    //标题项
    private val tableTiles = ArrayList<TableItemData>()

    //分隔符
    private val tableLines = ArrayList<TableItemData>()

    //内容
    private val tableRows = ArrayList<TableRowData>()

    /**
     * Counts body rows whose closing newline has been consumed. `tableRows` can hold one more
     * entry, the row still being typed, which `getData` leaves out.
     */
    @Volatile
    private var rowCount = 0

    /**
     * Holds exactly the text consumed so far: each character taken with step 1, plus each escaped
     * "\|" pair. `backData` returns it.
     */
    private var tableBuffer = StringBuffer()

    /**
     * Used as the ViewTag id, which `typing` compares before reusing a view. It is "" until the
     * first `reset`, which sets it from the current millisecond time.
     */
    private var viewId: String = ""

    /**
     * Number of characters consumed in the failing `parse` call before it returned an error code.
     * `errorCount` reads it.
     */
    private var errorMoveCount = 0

    /**
     * Consumes characters from the start of `preTyping` and returns how many it took. It stops at
     * the first character no state accepts, returns early right after a row starts or ends, and
     * returns -3 on a bad separator line. It also passes through escape's non-zero codes. Example
     * from state 0 with "| a |\n": '|' goes to 1, ' ' is skipped, 'a' opens a title, ' ' is
     * appended so the title is "a ", '|' goes back to 1, and '\n' goes to 3. The call returns 6.
     */
    override fun parse(preTyping: String, isMore: Boolean): Int {
        // When a surgeon dispatcher is registered and supports this method's id, the whole call is
        // delegated to it and its result is returned. Every method below opens with the same
        // guard.
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1616492173")) {
            return surgeon!!.`surgeon$dispatch`("1616492173", arrayOf<Any?>(this, preTyping, isMore)) as Int
        }
        if (preTyping.isEmpty()) return 0
        var moveCount = 0
        var rowEnd = false

        // escape 转义
        val escaped = escape(preTyping, isMore)
        // An escape at the input start is settled before scanning. A positive value means a "\|"
        // pair became cell text, -1 is a lone backslash at the end of finished input, and -2 is an
        // escaped pipe outside a table. A result of 0 falls through to the loop.
        if (escaped > 0) {
            return escaped
        } else if (escaped == -1) {
            return -1
        } else if (escaped == -2) {
            return -2
        }

        // Each character sets step. A step of 1 consumes it. A step of 0 stops without consuming
        // it, leaving the character to whatever handles the text next. A step of -3 marks a
        // malformed table.
        for (index in 0 until preTyping.length) {
            var step = 0
            when (tableStatus) {
                //收到一个 |，准备进入表头接收状态
                0 -> {
                    // Only a leading '|' starts a table. Any other first character makes parse
                    // return 0.
                    if (preTyping[index] == '|') {
                        //期望 '|'
                        tableStatus = 1
                        step = 1
                    } else {
                        tableStatus = 0
                    }
                }
                //表头数据接收
                1 -> {
                    // Whitespace between header cells is skipped. A newline ends the header line,
                    // and any other character opens a new title cell.
                    if (preTyping[index] == ' ' || preTyping[index] == '\t') {
                        //期望' ' or '\t'
                        step = 1
                        tableStatus = 1
                    } else if (preTyping[index] == '\n') {
                        //期望 '\n' , 表头接收结束
                        step = 1
                        tableStatus = 3
                        this.titleEnd = true
                    } else {
                        //接收表头项，期望‘|’
                        step = 1
                        val content = StringBuilder().append(preTyping[index])
                        val tableItem = TableItemData(content)
                        tableTiles.add(tableItem)
                        tableStatus = 2
                    }
                }

                2 -> {
                    // Everything except '|' is appended, spaces included, so cell text is never
                    // trimmed here.
                    if (preTyping[index] == '|') {
                        //期望‘|’
                        step = 1
                        tableStatus = 1
                    } else {
                        //追加到当前表头项
                        tableTiles[tableTiles.size - 1].itemContent.append(preTyping[index])
                        step = 1
                        tableStatus = 2
                    }
                }

                //表头分割线接收，期望'|'
                3 -> {
                    // After the header only whitespace or '|' may follow. Anything else resets the
                    // state to 0 through `error` and makes parse return -3.
                    if (preTyping[index] == ' ' || preTyping[index] == '\t') {
                        //期望'\t' 或者 ' '
                        step = 1
                        tableStatus = 3
                    } else if (preTyping[index] == '|') {
                        step = 1
                        tableStatus = 4
                    } else {
                        error()
                        step = -3
                    }
                }

                4 -> {
                    //接收分隔符左项，期望': or -'
                    if (preTyping[index] == ' ' || preTyping[index] == '\t') {
                        //期望'\t' 或者 ' '
                        step = 1
                        tableStatus = 4
                    } else if (preTyping[index] == ':' || preTyping[index] == '-') {
                        step = 1
                        tableStatus = 5
                        val content = StringBuilder().append(preTyping[index])
                        val tableItem = TableItemData(content)
                        tableLines.add(tableItem)
                    } else if (preTyping[index] == '\n') {
                        step = 1
                        tableStatus = 6
                        this.titleLineEnd = true
                    } else {
                        error()
                        step = -3
                    }
                }

                5 -> {
                    // Colons and dashes are collected, spaces are skipped, and '|' moves on to the
                    // next cell. Example: "|:--|--:|\n" yields separator cells ":--" and "--:".
                    if (preTyping[index] == ':' || preTyping[index] == '-') {
                        //接收左项目剩余部分
                        step = 1
                        tableLines[tableLines.size - 1].itemContent.append(preTyping[index])
                        tableStatus = 5
                    } else if (preTyping[index] == ' ') {
                        //接收左项目剩余部分，并期望下个'-'
                        step = 1
                        tableStatus = 5
                    } else if (preTyping[index] == '|') {
                        //接收中间项结束，并期望下个'-'
                        step = 1
                        tableStatus = 4
                    } else if (preTyping[index] == '\n') {
                        //接收分隔线结束
                        step = 1
                        tableStatus = 6
                        this.titleLineEnd = true
                    } else {
                        error()
                        step = -3
                    }
                }
                //接收一行的头部
                6 -> {
                    // A '|' begins the first body row, and rowEnd makes parse return right after
                    // it. Any other character means the table has no body, so it is left
                    // unconsumed and the state drops to 0.
                    if (preTyping[index] == ' ' || preTyping[index] == '\t') {
                        step = 1
                        tableStatus = 6
                    } else if (preTyping[index] == '|') {
                        step = 1
                        tableRows.add(TableRowData(ArrayList()))
                        tableStatus = 7
                        rowEnd = true
                    } else {
                        step = 0
                        tableStatus = 0
                    }
                }
                //接收一行开头之后，期望‘|’
                7 -> {
                    // A newline completes the row and returns at once. When it is the last
                    // character of finished input, the table closes immediately instead of waiting
                    // in state 9. Any other character opens a new cell in the current row.
                    if (preTyping[index] == ' ' || preTyping[index] == '\t') {
                        step = 1
                        tableStatus = 7
                    } else if (preTyping[index] == '\n') {
                        step = 1
                        tableStatus = 9
                        if (!isMore && index == preTyping.length - 1) {
                            tableStatus = 0
                        }
                        ++rowCount
                        rowEnd = true
                    } else {
                        val content = StringBuilder().append(preTyping[index])
                        val tableItem = TableItemData(content)
                        tableRows[tableRows.size - 1].row.add(tableItem)
                        step = 1
                        tableStatus = 8
                    }
                }
                //收到一个数值项目，期望‘|’
                8 -> {
                    // Appends to the last cell of the last row until the next '|'.
                    if (preTyping[index] == '|') {
                        step = 1
                        tableStatus = 7
                    } else {
                        val tableRowData = tableRows[tableRows.size - 1]
                        tableRowData.row[tableRowData.row.size - 1].itemContent.append(preTyping[index])
                        step = 1
                        tableStatus = 8
                    }
                }
                //一行接收结束，期望‘|’
                9 -> {
                    // A blank line, or the last character of finished input, closes the table. A
                    // '|' starts another row without setting rowEnd, so the same call keeps
                    // parsing that row. Any other character stops the call unconsumed and closes
                    // the table.
                    if (preTyping[index] == '\n' || (index == preTyping.length - 1 && !isMore)) {
                        step = 1
                        tableStatus = 0
                    } else if (preTyping[index] == '|') {
                        step = 1
                        val newRow = TableRowData(ArrayList())
                        tableRows.add(newRow)
                        tableStatus = 7
                    } else {
                        step = 0
                        tableStatus = 0
                    }
                }
                else -> {
                    step = 0
                }
            }

            // A step of 0 returns the count so far. A negative step records `errorMoveCount` and
            // returns the code. A step of 1 records the character and returns early once a row
            // boundary was crossed.
            if (step == 0) {
                return moveCount
            } else if (step != 1) {
                errorMoveCount = moveCount
                return step
            } else {
                this.tableBuffer.append(preTyping[index])
                moveCount += step

                if (rowEnd) {
                    return moveCount
                }
            }
        }
        return moveCount
    }


    /**
     * Builds new lists that hold the same item objects, so cells shared earlier see later appends.
     * The header appears only after the separator line ends, and rows only up to `rowCount`.
     * Example: after "| a |\n|-|\n| 1 |", rowCount is 0, so no rows are returned even though one
     * is stored.
     */
    override fun getData(): TableData {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1241794555")) {
            return surgeon!!.`surgeon$dispatch`("-1241794555", arrayOf<Any?>(this)) as TableData
        }
        val tableTitle = ArrayList<TableItemData>()
        val tableLine = ArrayList<TableItemData>()
        val tableRow = ArrayList<TableRowData>()
        if (titleLineEnd) {
            tableTitle.addAll(tableTiles)
            tableLine.addAll(tableLines)
        }
        if (rowCount > 0) {
            for (index in 0 until rowCount) {
                tableRow.add(tableRows[index])
            }
        }
        return TableData(tableTitle, tableLine, tableRow)
    }

    override fun getTag(): ViewTag {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1389494643")) {
            return surgeon!!.`surgeon$dispatch`("-1389494643", arrayOf<Any?>(this)) as ViewTag
        }
        // Any non-zero state counts as open. `typing` reuses only a view tagged open with the same
        // id.
        val status = if (tableStatus == 0) "tag_status_close" else "tag_status_open"
        val type = TAG
        return ViewTag(type, status, viewId, "")
    }

    override fun backData(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-866130102")) {
            return surgeon!!.`surgeon$dispatch`("-866130102", arrayOf<Any?>(this)) as String
        }
        return tableBuffer.toString()
    }

    override fun errorCount(): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1563169517")) {
            return surgeon!!.`surgeon$dispatch`("-1563169517", arrayOf<Any?>(this)) as Int
        }
        // Only the error path sets this value, and `reset` leaves it unchanged.
        return errorMoveCount
    }

    override fun typing(
        context: Context,
        parentContainer: LinearLayout,
        data: TableData,
        tag: ViewTag,
        beanV2: MsgBeanV2
    ) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "688201927")) {
            surgeon!!.`surgeon$dispatch`(
                "688201927",
                arrayOf<Any?>(this, context, parentContainer, data, tag, beanV2)
            )
            return
        }

        // Nothing is drawn until the header and separator both exist. A mismatch in their cell
        // counts is only logged.
        if (data.lines.isEmpty() || data.titles.isEmpty()) return
        if (data.lines.size != data.titles.size) {
            TLogger.error("TableRenderPlugin", "tableTitle:${data.titles.size}, tableLines:${data.lines.size}")
        }

        val view: View
        // Reuses the last child only when it is a table view with this tag's id that is still
        // marked open. Otherwise a new block is inflated and appended.
        if (parentContainer.childCount > 0 && parentContainer.getChildAt(parentContainer.childCount - 1).tag is ViewTag && (parentContainer.getChildAt(
                parentContainer.childCount - 1
            ).tag as ViewTag).type == TAG
            && (parentContainer.getChildAt(parentContainer.childCount - 1).tag as ViewTag).status == "tag_status_open"
            && (parentContainer.getChildAt(parentContainer.childCount - 1).tag as ViewTag).id == tag.id
        ) {
            //复用仍在输出中的同一表格
            view = parentContainer.getChildAt(parentContainer.childCount - 1)
        } else {
            //表格生成
            view = createTableView(context, tag)
            parentContainer.addView(view)
        }
        // Stores the current tag on the view, so once the parser closes, the view is marked closed
        // and the next call creates a new one.
        view.tag = tag

        val markwon = MarkDownManager.getInstance()
        val tableBlock = view.findViewById<TableLayout>(R.id.table_block)
        val tableEntryPlugin = markwon.getPlugin(TableEntryPlugin::class.java)
        val tableTheme = tableEntryPlugin?.theme()
        val borderPaint = Paint()
        // Falls back to a 1-pixel width, opaque black and 6dp padding when no TableEntryPlugin
        // theme is available.
        val borderWidth = tableTheme?.tableBorderWidth(borderPaint) ?: 1
        val borderColor = tableTheme?.tableBorderColor(borderPaint) ?: 0xFF000000.toInt()
        val cellPadding = tableTheme?.tableCellPadding()
            ?: UiKitUtils.dp2px(context, 6f)
        TableBlockManager.ensureTableBorderBackground(tableBlock, borderWidth, borderColor)
        if (tableBlock != null) {
            // 增量布局
            if (tableBlock.childCount == 0) {
                // 创建标题
                val tableRow = TableRow(context)
                tableBlock.addView(tableRow)
                for (tableItemData in data.titles) {
                    // !status 标题项不支持流式
                    val subView = ensureSubView(context, tableRow)
                    subView.gravity = textGravity(Table.Alignment.CENTER)
                    subView.paint.isFakeBoldText = true
                    if (cellPadding > 0) {
                        // Horizontal padding is twice the vertical padding.
                        subView.setPadding(cellPadding * 2, cellPadding, cellPadding * 2, cellPadding)
                    }
                    TableBlockManager.ensureTableBorderBackground(subView, borderWidth, borderColor)
                    tableRow.addView(subView)
                    markwon.setMarkdown(subView, tableItemData.itemContent.toString())
                }
                if (tableTheme != null) {
                    tableRow.setBackgroundColor(tableTheme.tableHeaderRowBackgroundColor())
                }
            } else {
                // 补充内容，不要动老内容了。
                var existRowCount = tableBlock.childCount - 1
                if (data.rows.size > existRowCount) {
                    for (index in existRowCount until data.rows.size) {
                        //更新内容，inner index
                        val tableRow = TableRow(context)
                        tableBlock.addView(tableRow)
                        val tableRowData = data.rows[index]
                        // Cells beyond the header width are dropped. Rows shorter than the header
                        // get fewer cells.
                        for (rowItemIndex in 0 until Math.min(data.titles.size, data.rows[index].row.size)) {
                            val subView = ensureSubView(context, tableRow)
                            subView.gravity = textGravity(Table.Alignment.CENTER)
                            subView.paint.isFakeBoldText = false
                            if (cellPadding > 0) {
                                subView.setPadding(cellPadding * 2, cellPadding, cellPadding * 2, cellPadding)
                            }
                            TableBlockManager.ensureTableBorderBackground(subView, borderWidth, borderColor)
                            tableRow.addView(subView)
                            markwon.setMarkdown(
                                subView,
                                tableRowData.row[rowItemIndex].itemContent.toString()
                            )
                        }
                    }
                }
            }
        }
    }

    override fun reset() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1115092372")) {
            surgeon!!.`surgeon$dispatch`("1115092372", arrayOf<Any?>(this))
            return
        }
        // `reset` empties every collection, clears the flags and the buffer, and returns the state
        // to 0. The new time-based viewId makes the next table get its own view.
        tableTiles.clear()
        tableLines.clear()
        tableRows.clear()
        titleEnd = false
        titleLineEnd = false
        rowCount = 0
        tableStatus = 0
        tableBuffer.setLength(0)
        viewId = System.currentTimeMillis().toString()
    }

    /**
     *
     *  针对转义的处理
     */
    private fun escape(content: String, finished: Boolean): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1995748663")) {
            return surgeon!!.`surgeon$dispatch`("1995748663", arrayOf<Any?>(this, content, finished)) as Int
        }
        if (content.isEmpty()) return 0
        // Only a backslash as the first character is considered. A lone backslash returns -1 on
        // finished input, or 0 to wait for more.
        if (content[0] == '\\') {
            if (content.length == 1) {
                // 事先保留
                return if (finished)
                    -1
                else
                    0
            } else if (content[1] == '|') {
                var state = 0
                // In state 0 this is not a table (-2). States 1 and 7 open an empty cell and
                // states 2 and 8 reuse the current one, each returning 2. State 9 closes the table
                // and returns 0. States 3–6 leave everything unchanged and return 0.
                when (tableStatus) {
                    0 -> {
                        return -2
                    }

                    1 -> {
                        state = 2
                        tableStatus = 2
                        tableTiles.add(TableItemData(StringBuilder()))
                    }

                    2 -> {
                        state = 2
                        tableStatus = 2
                    }

                    7 -> {
                        state = 2
                        tableStatus = 8
                        tableRows[tableRows.size - 1].row.add(TableItemData(StringBuilder()))
                    }

                    8 -> {
                        state = 2
                        tableStatus = 8
                    }

                    9 -> {
                        state = 0
                        tableStatus = 0
                    }
                }
                if (state > 0) {
                    // The backslash is kept. Both characters go into the buffer and into the
                    // current cell's text.
                    tableBuffer.append(content.substring(0, 2))
                    if (tableStatus == 2) {
                        tableTiles[tableTiles.size - 1].itemContent.append(content.substring(0, 2))
                    } else {
                        val rowData = tableRows[tableRows.size - 1]
                        rowData.row[rowData.row.size - 1].itemContent.append(content.substring(0, 2))
                    }
                }
                return state
            }
        }
        return 0
    }

    private fun error() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1433413061")) {
            surgeon!!.`surgeon$dispatch`("-1433413061", arrayOf<Any?>(this))
            return
        }
        // Only the state is reset. Collected cells stay until `reset`.
        tableStatus = 0
    }

    private fun createTableView(ctx: Context, viewTag: ViewTag): View {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-226716480")) {
            return surgeon!!.`surgeon$dispatch`("-226716480", arrayOf<Any?>(this, ctx, viewTag)) as View
        }
        // Inflated without a parent, with a transparent background. The tag is set so the reuse
        // check in `typing` can match it.
        val inflate = LayoutInflater.from(ctx).inflate(R.layout.block_answer_table, null)
        inflate.setBackgroundColor(0)
        inflate.tag = viewTag
        return inflate
    }

    private fun ensureSubView(ctx: Context, tableRow: TableRow): TextView {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1896680974")) {
            return surgeon!!.`surgeon$dispatch`("-1896680974", arrayOf<Any?>(this, ctx, tableRow)) as TextView
        }
        // The row is passed only for layout params and the cell is not attached. The MATCH_PARENT
        // height makes cells in a row stretch to the tallest one.
        val inflate = LayoutInflater.from(ctx)
            .inflate(R.layout.view_table_entry_cell, tableRow, false)
        val param = inflate.layoutParams
        param.height = ViewGroup.LayoutParams.MATCH_PARENT
        val tv = inflate as TextView
        // Lets Markwon's spannable output be set on the TextView without being copied.
        tv.setSpannableFactory(NoCopySpannableFactory.getInstance())
        return tv
    }

    private fun textGravity(alignment: Table.Alignment?): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "462474859")) {
            return surgeon!!.`surgeon$dispatch`("462474859", arrayOf<Any?>(this, alignment)) as Int
        }
        val gravity: Int
        // A null alignment throws. Every result also centers vertically.
        gravity = when (alignment) {
            Table.Alignment.LEFT -> Gravity.START
            Table.Alignment.CENTER -> Gravity.CENTER_HORIZONTAL
            Table.Alignment.RIGHT -> Gravity.END
            else -> throw java.lang.IllegalStateException("Unknown table alignment: $alignment")
        }
        return Gravity.CENTER_VERTICAL or gravity
    }

    //单项数据
    data class TableItemData(
        val itemContent: StringBuilder
    ) : Serializable //一行 row

    /**
     * Each cell's StringBuilder grows in place while parsing. Data class equality compares
     * builders by identity, since StringBuilder does not override equals.
     */
    data class TableRowData(
        val row: MutableList<TableItemData>
    ) : Serializable

    //总接口
    data class TableData(
        val titles: List<TableItemData>,//标题项
        val lines: List<TableItemData>,//分割线
        val rows: List<TableRowData>   //内容部分
    )

    companion object {
        // surgeon 热修复分发入口
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        /**
         * Used as the ViewTag type and checked when deciding whether to reuse a view.
         */
        const val TAG = "table"

        /**
         * These constants name the tableStatus values 0–9 that `parse` and `escape` use as
         * literals. 0 means no table is open.
         */
        const val STATUS_NULL = 0

        //标题接收状态
        const val STATUS_TITLE = 1

        //标题项接收状态
        const val STATUS_TITLE_ITEM = 2

        //标题接收完成状态
        const val STATUS_TITLE_END = 3

        //分割线各项分割线（接收中'-'或者‘：’）
        const val STATUS_LINE = 4

        //分割线左项内容接收中（'-' 或者 ':'）
        const val STATUS_LINE_ITEM = 5

        //分割线接收结束（接收'\n'）
        const val STATUS_LINE_END = 6

        //表格行接收中,status = 6后，必须空格或者 "|", 期望'|'
        const val STATUS_ROW = 7

        //一项数值项，期望'|'
        const val STATUS_ROW_ITEM = 8

        //一行接收结束，期望‘|’（此时也是空格，根据标准判断，暂不处理）
        const val STATUS_ROW_END = 9

    }
}
