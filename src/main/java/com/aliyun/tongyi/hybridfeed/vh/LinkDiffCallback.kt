/*
 * Tells DiffUtil how an old and a new list of reference links differ. Both the item check and the
 * content check compare only titles. So a link whose URL changes while its title stays the same
 * counts as unchanged and is not rebound.
 */
package com.aliyun.tongyi.hybridfeed.vh

import androidx.recyclerview.widget.DiffUtil
import com.aliyun.tongyi.hybridfeed.bean.link.ReferenceLink

internal class LinkDiffCallback(private val oldList: List<ReferenceLink>, private val newList: List<ReferenceLink>) :
    DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].title == newList[newItemPosition].title
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].title == newList[newItemPosition].title
    }
}
