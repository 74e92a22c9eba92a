/*
 * Reads each TableRow child in order, joining the trimmed cell texts of a row with tabs and the
 * rows with newlines. The views are only read.
 */
package io.noties.markwon.recycler.table

import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

/**
 * 将 TableLayout 转为 TSV 格式字符串，不影响原表格数据
 */
fun TableLayout.toTsvString(): String {
    // Any failure while reading the views returns an empty string.
    return try {
        val lines = mutableListOf<List<String>>()
        for (i in 0 until childCount) {
            val row = getChildAt(i) as? TableRow ?: continue
            val cells = mutableListOf<String>()
            for (j in 0 until row.childCount) {
                val cell = row.getChildAt(j)
                // A cell that is not a TextView counts as empty, which keeps later columns
                // aligned: cells "a", an image and "b" give "a\t\tb".
                val text = if (cell is TextView) cell.text.toString().trim() else ""
                cells.add(text)
            }
            // Rows whose cells are all empty are dropped.
            if (cells.any { it.isNotEmpty() }) {
                lines.add(cells)
            }
        }
        lines.joinToString("\n") { it.joinToString("\t") }
    } catch (t: Throwable) {
        ""
    }
}
