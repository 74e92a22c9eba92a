/*
 * Finds out whether a prefix of the text ends inside an unfinished XML-like tag, and widens a cut
 * point until it does not. adjustStepForClosedTags grows the step in increments of 5 and asks
 * hasIncompleteXmlTagSuffix about each candidate end, stopping at a closed tag or at the end of
 * the text. It returns the widened step, the new index and the prefix to show.
 */
package com.aliyun.tongyi.hybridfeed

object XmlTagSafeTruncator {
    /**
     * 判断在 end 处是否在 XML 标签中断。
     * 逻辑：找到最后一个 "<"，然后在 end 前扫描“粗略标签完整性”：
     * - 若存在 '<' 且其后没有 '>'，视为标签内部中断
     * - 处理引号：出现未闭合的引号也认为中断
     * - 结束标签 </ 开头也视为不完整直到遇到 '>'
     */
    private fun hasIncompleteXmlTagSuffix(s: CharSequence, endIndex: Int): Boolean {
        if (endIndex == 0) return false
        var lt = -1
        // 找到最近的 '<'
        for (i in endIndex - 1 downTo 0) {
            if (s[i] == '<') { lt = i; break }
        }
        if (lt == -1) return false // 前面没有 <
        // 如果 < 后直到 endIndex 之间没有 '>' 则中断
        var i = lt + 1
        // A '<' as the final visible character counts as an unfinished tag.
        if (i >= endIndex) return true
        // 处理结束标签或普通标签名称
        // 简化：解析开始符号 '/'、字母、组成的标签名，然后检查属性区是否出现未闭合引号
        if (s[i] == '/') {
            i++
            // 标签名
            if (i >= endIndex) return true
            // A "</" followed by something that is not a name start, such as "</ ", is not treated
            // as a tag.
            if (!isNameStart(s[i])) return false // 非预期结构，保守忽略
            i++
        } else {
            if (i < endIndex && isNameStart(s[i])) {
                i++
            } else {
                // A '<' not followed by a name start, as in "a < b", is taken as plain text and
                // the prefix is accepted.
                return false // 非预期
            }
        }
        // 标签名剩余
        while (i < endIndex && isNameChar(s[i])) i++
        // 扫描至 endIndex，若中间有引号打开后在 endIndex 前未闭合或出现 '>' 说明完成
        var quote: Char? = null
        // A '>' inside an open quote does not end the tag. For example, `<a href="x>y` reaching
        // endIndex returns true, while "<b>x" returns false at its '>'.
        while (i < endIndex) {
            val c = s[i]
            if (quote != null) {
                if (c == quote) quote = null
            } else {
                if (c == '"' || c == '\'') quote = c
                else if (c == '>') {
                    // 标签自然结束
                    return false
                }
            }
            i++
        }
        // 走到这里说明没有 '>'，认为在标签内部结束 → 不完整
        return true
    }

    private fun isNameStart(c: Char) = c in 'A'..'Z' || c in 'a'..'z' || c == '_' || c == ':'
    private fun isNameChar(c: Char) = isNameStart(c) || c in '0'..'9' || c == '-' || c == '.'

    // 处理可能出现的后缀未完整情况（例如字母 / 数字正在形成但下一批字符尚未到达）
    // 若最后一个 '[(' 之后是标识符（字母 / 下划线开头），且其后尚未出现 ')]'，视为尚未完成。
    private fun hasIncompleteBracketParenIdentifierSuffix(s: CharSequence, endIndex: Int): Boolean {
        if (endIndex == 0) return false
        // 找到最近的 '[' 且紧跟 '('
        var lastOpen = -1
        for (i in endIndex - 1 downTo 0) {
            if (s[i] == '[' && i + 1 < endIndex && s[i + 1] == '(') { lastOpen = i; break }
        }
        if (lastOpen == -1) return false
        var i = lastOpen + 2
        if (i >= endIndex) return true // '[(' 之后缺少内容
        // 标识符：首字符字母
        if (!isIdentifierStart(s[i])) return false
        i++
        while (i < endIndex && isIdentifierPart(s[i])) i++
        // 检查标识符之后的范围中是否出现了 ')]'
        while (i < endIndex - 1) {
            if (s[i] == ')' && s[i + 1] == ']') return false // 若已出现，则认为完整
            i++
        }
        return true // 尚未看到 ')]', 认为不完整
    }
    private fun isIdentifierStart(c: Char) = c.isLetter() || c == '_'
    private fun isIdentifierPart(c: Char) = c.isLetterOrDigit() || c == '_'

    /**
     * 计算避开未闭合 XML 标签的安全索引。
     * 若直接输出到 index + step 会处于标签中部，则每次将 step 增加 5 向后推进，
     * 直到标签闭合或到达文本末尾。
     */
    fun adjustStepForClosedTags(
        fullText: String,
        step: Int,
        index: Int
    ): TruncatedResult {
        // Example: "ab<br/>cd", index 0, step 3 gives the prefix "ab<", which is incomplete. The
        // step then becomes 8 and the prefix "ab<br/>c" passes, so the result is (8, 8,
        // "ab<br/>c").
        var adjustStep = step
        var candidateEnd = (index + adjustStep).coerceAtMost(fullText.length)
        while (hasIncompleteXmlTagSuffix(fullText, candidateEnd)) {
            // Once the candidate end reaches the text's end, the loop stops even if the tag is
            // still open, so the returned text may end inside a tag.
            if (candidateEnd >= fullText.length) break
            adjustStep = adjustStep + 5
            val test = (index + adjustStep).coerceAtMost(fullText.length)
            if (test == candidateEnd) break
            candidateEnd = test
        }
        val substring = fullText.substring(0, candidateEnd)
        return TruncatedResult(adjustStep, candidateEnd, substring)
    }

    /**
     * step is never smaller than the requested step, and nextIndex equals index plus step, capped
     * at the text length.
     */
    data class TruncatedResult(val step: Int, val nextIndex: Int, val text: String)
}
