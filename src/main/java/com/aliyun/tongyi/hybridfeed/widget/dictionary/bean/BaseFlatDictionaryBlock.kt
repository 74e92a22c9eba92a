/*
 * Base for flat dictionary list items that gives default values for the adapter's position,
 * grouping and expansion properties, so subclasses override only what they need.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import androidx.databinding.BaseObservable

import com.aliyun.tongyi.uikit.brv.BindingAdapter
import com.aliyun.tongyi.uikit.brv.item.ItemPosition

abstract class BaseFlatDictionaryBlock : BaseObservable(), IFlatDictionaryBlock, ItemPosition {

    override var itemPosition: Int = 0

    override var showChildCount: Int = 0

    override var itemGroupPosition: Int = 0

    var LRPadding: Int = 0

    override var itemExpand: Boolean = false

    override val itemSublist: List<Any>?
        get() = null

    /**
     * Does nothing by default, and subclasses override it to bind extra view state.
     */
    override fun onBind(vh: BindingAdapter.BindingViewHolder) {}
}
