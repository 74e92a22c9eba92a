package io.noties.markwon.core.quark.block

import io.noties.markwon.core.quark.QuarkMetaData
import org.commonmark.node.Block
import org.commonmark.node.CustomBlock
import org.commonmark.node.Node

/**
 * 代码块，卡片
 */
open class QuarkCommonCardBlock(val tag: String, val metaData: QuarkMetaData?) :
    CustomBlock() {
    private var isComplete = false

    init {
        // The tag is kept as the literal, so cards compare equal only when their tags match.
        literal = tag
    }

    override fun areContentTheSame(otherBlock: Block?): Boolean {
        if (otherBlock is QuarkCommonCardBlock) {
            // Equality also needs equal metadata and completion state; any block of another type
            // never matches.
            return this.literal == otherBlock.literal && metaData == otherBlock.metaData && isComplete == otherBlock.isComplete
        }
        return false
    }

    /**
     * Puts target in this block's place in the document (same parent and siblings); this block
     * leaves the tree.
     */
    fun replaceRelationalShip(target: Node) {
        insertAfter(target)
        unlink()
    }
}
