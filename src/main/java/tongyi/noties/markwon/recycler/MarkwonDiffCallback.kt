/*
 * Lets DiffUtil compare two lists of block nodes by position. Item identity comes from
 * MarkwonRecyclerUtil.canMergeBlocks, and content equality comes from canJoinBlocks.
 * getChangePayload turns those two answers into a Payload value that tells the adapter how much of
 * a row to rebind.
 */
package tongyi.noties.markwon.recycler

import androidx.recyclerview.widget.DiffUtil
import tongyi.commonmark.node.Block
import tongyi.commonmark.node.Node

class MarkwonDiffCallback(private val oldNodes: List<Node>, private val newNodes: List<Node>) : DiffUtil.Callback() {
    /**
     * ITEM_NEED_UPDATE is returned only when the items are not the same. Otherwise the content
     * check picks between the other two values.
     */
    enum class Payload {
        ITEM_NEED_UPDATE,
        CONTENT_NEED_UPDATE,
        CONTENT_NOT_NEED_UPDATE
    }

    override fun getOldListSize(): Int {
        return this.oldNodes.size
    }

    override fun getNewListSize(): Int {
        return this.newNodes.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldBlock = this.oldNodes[oldItemPosition]
        val newBlock = this.newNodes[newItemPosition]
        return MarkwonRecyclerUtil.canMergeBlocks(oldBlock, newBlock)
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldBlock = this.oldNodes[oldItemPosition]
        val newBlock = this.newNodes[newItemPosition]
        return MarkwonRecyclerUtil.canJoinBlocks(oldBlock, newBlock)
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldBlock = this.oldNodes[oldItemPosition]
        val newBlock = this.newNodes[newItemPosition]
        // The decision runs through areItemsTheSame and areContentsTheSame rather than separate
        // logic, so the payload always agrees with DiffUtil's own answers.
        return if (areItemsTheSame(oldItemPosition, newItemPosition)) {
            if (oldBlock is Block && newBlock is Block) {
            }
            if (areContentsTheSame(oldItemPosition, newItemPosition)) {
                Payload.CONTENT_NOT_NEED_UPDATE
            } else {
                Payload.CONTENT_NEED_UPDATE
            }
        } else {
            Payload.ITEM_NEED_UPDATE
        }
    }
}
