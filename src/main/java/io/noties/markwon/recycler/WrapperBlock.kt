/*
 * Collects consecutive rows into one block, in order, and appends each Block child's literal to
 * its own so that diffing can compare groups child by child.
 */
package io.noties.markwon.recycler

import org.commonmark.node.Block
import org.commonmark.node.CustomBlock
import org.commonmark.node.Node

class WrapperBlock : CustomBlock() {
    val children = mutableListOf<Node>()
    fun addChild(child: Node) {
        children += child
        if (child is Block) {
            // The literal is the concatenation, so children "a" and "b" give "ab".
            literal = literal + child.literal
        }
    }

    /**
     * Requires equal size and matching Block children in order. A pair where either child is not a
     * Block is not compared and counts as equal.
     */
    override fun areContentTheSame(otherBlock: Block?): Boolean {
        if (otherBlock is WrapperBlock && otherBlock.children.size == children.size) {
            for (i in 0 until children.size) {
                val child = children[i]
                val otherChild = otherBlock.children[i]
                if (child is Block && otherChild is Block) {
                    if (child.areContentTheSame(otherChild).not()) {
                        return false
                    }
                }
            }
            return true
        }
        return false
    }

    override fun areItemTheSame(otherBlock: Block?): Boolean {
        return super.areItemTheSame(otherBlock)
    }
}
