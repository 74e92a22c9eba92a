/*
 * Decides whether a Markdown text ends inside a table that is not yet well formed, and where that
 * table starts. detectTable cuts the raw text and an HTML-masked copy at the same offsets, scans
 * from the bottom for the last pipe-led line, and extends it upward. It then checks the header,
 * separator and cell counts. The other helpers classify one trimmed line by its pipes, hyphens and
 * cells.
 */
package com.bririlin.kmp.base.markdown

/**
 * Markdown 表格检测工具类
 * 用于检测 Markdown 文本中的表格状态
 */
internal object MarkdownTableDetector {

    // 表格分隔符正则
    private val separatorRegex = Regex("^:?-+:?$")

    /**
     * 检测 Markdown 中的表格完整性
     * @param markdown 原始文本
     * @param maskedMarkdown 经过 HTML 掩码后的文本
     * @return TableCheckResult 表格检测结果
     */
    fun detectTable(markdown: String, maskedMarkdown: String? = null): TableCheckResult {
        if (markdown.isBlank()) return TableCheckResult(false)

        // The masked text is cut with the raw line offsets, so it must be at least as long as the
        // raw text or substring throws.
        val maskedText = maskedMarkdown
            ?: MarkdownHtmlTagDetector.maskHtmlTags(MarkdownHtmlTagDetector.preprocessMarkdown(markdown))

        // 按原始文本的换行位置切分行，掩码文本使用相同的偏移
        val rawLines = mutableListOf<String>()
        val maskedLines = mutableListOf<String>()
        val lineStarts = mutableListOf<Int>()
        val length = markdown.length
        var lineStart = 0
        // Using <= keeps a trailing empty line, so "| a |\n" yields the lines "| a |" and "".
        while (lineStart <= length) {
            val lineBreak = markdown.indexOf('\n', lineStart)
            val lineEnd = if (lineBreak == -1) length else lineBreak
            lineStarts.add(lineStart)
            rawLines.add(markdown.substring(lineStart, lineEnd))
            maskedLines.add(maskedText.substring(lineStart, lineEnd))
            if (lineBreak == -1) break
            lineStart = lineBreak + 1
        }

        // Find the LAST line that looks like a BEGINNING of a table
        var tableStartIndex = -1

        // Scan bottom-up to find the most recent start
        for (i in rawLines.indices.reversed()) {
            val line = maskedLines[i].trim()

            // Lines wrapped in "||", or holding any "$" or backslash, are never taken as the table
            // start, so math and escaped pipes are passed over.
            if (isMathOrEscapedLine(line)) continue

            // If it's the last line, consider it as potential partial table start (e.g. "|")
            // Or if it looks like a table row (starts with |)
            val isPotentialTable = (i == rawLines.size - 1) || isCompleteTableRow(line)
            // The final line counts even when unterminated, such as a lone "|" still being typed;
            // earlier lines need both edge pipes and three pipes.
            if (isPotentialTable && line.startsWith("|")) {
                tableStartIndex = i
                break
            }
        }

        // If no potential table start found, no table
        if (tableStartIndex == -1) {
            return TableCheckResult(false)
        }

        // 向上搜索表格起始行（找到完整表格的开始），空行跳过
        var cursor = tableStartIndex - 1
        // This walk reads raw lines and steps over blank ones, so pipe-led blocks split only by
        // blank lines join into one table.
        while (cursor >= 0) {
            val line = rawLines[cursor].trim()
            if (line.isNotEmpty()) {
                if (!line.startsWith("|")) {
                    break
                }
                tableStartIndex = cursor
            }
            cursor--
        }

        val tableStartPosition = lineStarts[tableStartIndex]

        // 提取表格行
        val tableLines = mutableListOf<String>()
        // Rows are kept while the masked line starts with a pipe; blank lines are dropped just
        // below, and any other line ends the table.
        for (j in tableStartIndex until rawLines.size) {
            val rawContent = rawLines[j].trim()
            val maskedContent = maskedLines[j].trim()

            if (rawContent.isEmpty()) {
                tableLines.add(rawContent)
                continue
            }
            if (maskedContent.startsWith("|")) {
                tableLines.add(rawContent)
            } else {
                break
            }
        }

        if (tableLines.isEmpty()) {
            return TableCheckResult(false)
        }

        val normalizedTableLines = tableLines.filter { it.trim().isNotEmpty() }

        if (normalizedTableLines.isEmpty()) {
            return TableCheckResult(false)
        }

        // 首行若以 "|" 开头，只要未以 "|" 结尾即认为未完成
        val headerLine = normalizedTableLines[0].trim()
        // An unterminated header is reported before any separator check, so "| a | b" alone is
        // incomplete.
        if (headerLine.startsWith("|") && !headerLine.endsWith("|")) {
            return TableCheckResult(true, tableStartPosition)
        }

        if (normalizedTableLines.size == 1) {
            return TableCheckResult(true, tableStartPosition)
        }

        // Example: "text\n| a | b |\n|---|" gives header cells [a, b] and separator cells [---];
        // the counts differ, so it is incomplete at offset 5.
        val separatorLine = normalizedTableLines[1].trim()
        if (!isSeparatorRow(separatorLine)) {
            return TableCheckResult(true, tableStartPosition)
        }

        val headerCells = splitCells(headerLine)
        val separatorCells = splitCells(separatorLine)
        if (headerCells.isEmpty() || separatorCells.isEmpty() || headerCells.size != separatorCells.size) {
            return TableCheckResult(true, tableStartPosition)
        }

        return TableCheckResult(false)
    }


    /**
     * 计算指定行在原始文本中的起始位置
     */
    private fun calculateLineStartPosition(markdown: String, targetLine: Int): Int {
        if (targetLine <= 0) return 0
        var position = 0
        var currentLine = 0
        while (currentLine < targetLine) {
            val nextBreak = markdown.indexOf('\n', position)
            if (nextBreak == -1) return markdown.length
            position = nextBreak + 1
            currentLine++
        }
        return position
    }

    /**
     * 检查是否以 || 开头 || 结尾 (LaTeX 或 转义管道符)
     */
    fun getDoublePipeRegex() = doublePipeRegex
    private val doublePipeRegex = Regex("^\\|\\|.+\\|\\|$")

    private fun isMathOrEscapedLine(line: String): Boolean {
        if (doublePipeRegex.matches(line)) return true
        return line.contains("$") || line.contains("\\")
    }

    /**
     * 是否是弱表头（通常是不完整表格）
     */
    private fun isWeakHeaderRow(line: String): Boolean {
        // Example: "| a | b |" has three pipes, but its inner text "a   b" is only five
        // characters, so it is weak.
        if (!line.startsWith("|")) return true
        val pipeCount = line.count { it == '|' }
        if (pipeCount <= 2) return true
        val inner = line.replace("|", " ").trim()
        if (inner.length < 6) return true
        if (!inner.contains(" ") && inner.length < 20) return true
        return false
    }

    /**
     * 检查行是否不完整（不以 | 结尾）
     */
    private fun isUnterminatedPipeRow(line: String): Boolean {
        // Needs two or more pipes, so "| a | b" is unterminated while "| a" is not.
        if (!line.startsWith("|")) return false
        val pipeCount = line.count { it == '|' }
        return !line.endsWith("|") && pipeCount >= 2
    }

    /**
     * 检查表格行的单元格是否全部非空
     */
    private fun hasAllCellsFilled(line: String): Boolean {
        if (!line.startsWith("|") || !line.endsWith("|")) return false
        val cells = splitCells(line)
        if (cells.size < 2) return false
        return cells.none { it.trim().isBlank() }
    }

    /**
     * 检查是否为部分表格行（如 |- 或 |-||）
     */
    private fun isPartialTableRow(line: String): Boolean {
        // Example: "|-||" ends with a pipe, but its inner cells are "-" and "", and the empty cell
        // fails the separator pattern, so it is partial.
        if (line.isBlank() || !line.contains("|")) return false
        if (!line.contains("-")) return false
        if (!line.startsWith("|")) return false
        if (!line.endsWith("|")) return true
        return !isSeparatorRow(line)
    }

    /**
     * 检查是否为分隔行 (如 |---|---|)
     */
    private fun isSeparatorRow(line: String): Boolean {
        // Each cell between the outer pipes must be hyphens with optional edge colons, as in
        // "|:---|--:|"; an empty cell fails.
        if (!line.startsWith("|") || !line.endsWith("|")) return false
        if (line.length <= 2) return false
        val inner = line.substring(1, line.length - 1)
        val cells = inner.split("|")
        return cells.all { separatorRegex.matches(it.trim()) }
    }

    private fun isCompleteTableRow(line: String): Boolean {
        if (!line.startsWith("|") || !line.endsWith("|")) return false
        val pipeCount = line.count { it == '|' }
        return pipeCount >= 3
    }

    /**
     * Returns an empty list for lines lacking either edge pipe and for "|" or "||"; detectTable
     * treats that as incomplete.
     */
    private fun splitCells(line: String): List<String> {
        if (!line.startsWith("|") || !line.endsWith("|")) return emptyList()
        if (line.length <= 2) return emptyList()
        val inner = line.substring(1, line.length - 1)
        return inner.split("|").map { it.trim() }
    }

    /**
     * tableStartPosition keeps its default of -1 whenever hasIncompleteTable is false; each
     * incomplete result sets the table's offset.
     */
    data class TableCheckResult(
        val hasIncompleteTable: Boolean,
        val tableStartPosition: Int = -1
    )

}
