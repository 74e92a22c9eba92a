/*
 * Lets DiffUtil compare two snapshots of text-to-image results by position and by equality.
 */
package com.aliyun.tongyi.hybridfeed.vh.text2image

import androidx.recyclerview.widget.DiffUtil
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeText2ImagePluginResultItem

/**
 * DiffUtil.Callback的实现子类
 */
class Text2ImageDiffCallback(
    private val oldList: List<NativeText2ImagePluginResultItem>,
    private val newList: List<NativeText2ImagePluginResultItem>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    /**
     * Every position pair counts as the same item, so only areContentsTheSame, using the items'
     * equals, decides which rows rebind.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return true
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

}
