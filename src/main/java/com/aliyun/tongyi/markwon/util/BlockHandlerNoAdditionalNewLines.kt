package com.aliyun.tongyi.markwon.util

import io.noties.markwon.MarkwonVisitor
import org.commonmark.node.Node

/**
 * Only ensures a line break before and between blocks, so the last block ends without a trailing
 * newline.
 */
class BlockHandlerNoAdditionalNewLines : MarkwonVisitor.BlockHandler {

  override fun blockStart(visitor: MarkwonVisitor, node: Node) {
    visitor.ensureNewLine()
  }

  override fun blockEnd(visitor: MarkwonVisitor, node: Node) {
    // when next node is known -> use `ensureNewLine` without `forceNewLine`

    if (visitor.hasNext(node)) {
      visitor.ensureNewLine()
    }
  }
}
