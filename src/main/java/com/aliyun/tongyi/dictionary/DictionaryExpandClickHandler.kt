/*
 * A click handler that toggles the clicked row between expanded and collapsed through its holder;
 * the position is ignored.
 */
package com.aliyun.tongyi.dictionary

import com.aliyun.tongyi.uikit.brv.BindingAdapter

object DictionaryExpandClickHandler : (BindingAdapter.BindingViewHolder, Int) -> Unit {
    override fun invoke(holder: BindingAdapter.BindingViewHolder, position: Int) {
        holder.expandOrCollapse()
    }

}
