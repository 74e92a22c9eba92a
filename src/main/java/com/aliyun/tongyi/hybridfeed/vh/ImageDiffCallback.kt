/*
 * Tells DiffUtil how two image lists differ for ImageAdapter.setData: every old/new pair counts as
 * the same item, so item equality alone decides whether a row is rebound.
 */
package com.aliyun.tongyi.hybridfeed.vh

import androidx.recyclerview.widget.DiffUtil

import com.aliyun.tongyi.hybridfeed.bean.entity.NativeText2ImagePluginResultItem

class ImageDiffCallback(
    private val oldList: List<NativeText2ImagePluginResultItem>,
    private val newList: List<NativeText2ImagePluginResultItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // 按位置对应，始终视为同一项，只比较内容变化
        return true
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // 比较内容是否相同，可以根据具体需求进行比较
        return oldList[oldItemPosition] == newList[newItemPosition]
    }


}
