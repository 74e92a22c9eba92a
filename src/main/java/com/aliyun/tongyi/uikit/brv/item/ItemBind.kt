package com.aliyun.tongyi.uikit.brv.item

import com.aliyun.tongyi.uikit.brv.BindingAdapter

/**
 * A model that binds its own row: the adapter calls onBind each time the row is bound to it.
 */
interface ItemBind {
    fun onBind(vh: BindingAdapter.BindingViewHolder)
}
