/*
 * Compares two row lists for DiffUtil by handing the identity and content checks to
 * MarkwonRecyclerUtil. Through Payload it reports how much of a matched row must be redrawn.
 */
package io.noties.markwon.recycler

import androidx.recyclerview.widget.DiffUtil
import org.commonmark.node.Block
import org.commonmark.node.Node

class MarkwonDiffCallback(
    private val oldList: List<Node>,
    private val newList: List<Node>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return MarkwonRecyclerUtil.areItemsTheSame(oldItem, newItem)
    }


    /**
     * Return false to automatically notify new item to be changed
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return MarkwonRecyclerUtil.areContentsTheSame(oldItem, newItem)
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // DiffUtil asks for a payload when items match but their contents differ, so the usual
        // result is CONTENT_NEED_UPDATE. Items only match when both are Blocks, so the Block check
        // below always holds in this branch.
        return if (areItemsTheSame(oldItemPosition, newItemPosition)) {
            if (oldItem is Block && newItem is Block) {
                if (areContentsTheSame(oldItemPosition, newItemPosition)) {
                    return Payload.CONTENT_NOT_NEED_UPDATE
                }
            }
            return Payload.CONTENT_NEED_UPDATE
        } else {
            Payload.ITEM_NEED_UPDATE
        }
    }

    /**
     * The type of the hint passed to MarkwonRecyclerEntry.updateHolder.
     */
    enum class Payload {
        ITEM_NEED_UPDATE, CONTENT_NEED_UPDATE, CONTENT_NOT_NEED_UPDATE
    }
}
