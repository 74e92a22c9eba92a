package com.aliyun.tongyi.infra.util

import io.noties.markwon.MarkwonVisitor
import org.commonmark.node.Node

// 块级节点只保证换行，不额外追加空行
class BlockHandlerNoAdditionalNewLines : MarkwonVisitor.BlockHandler {
    /**
     * Each block starts on a fresh line, and no blank line is ever added before it.
     */
    override fun blockStart(visitor: MarkwonVisitor, node: Node) {
        visitor.ensureNewLine()
    }

    override fun blockEnd(visitor: MarkwonVisitor, node: Node) {
        // only break the line when another node follows; the last child gets nothing
        if (visitor.hasNext(node)) {
            visitor.ensureNewLine()
        }
    }
}
