/*
 * Click handler that calls expandOrCollapse on the clicked holder; it holds no state, so one
 * object serves every row.
 */
package com.aliyun.tongyi.hybridfeed.vh

import com.aliyun.tongyi.uikit.brv.BindingAdapter

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

object ExpandOrCollapseClick: Lambda<Unit>(2), Function2<BindingAdapter.BindingViewHolder, Int, Unit> {
    override fun invoke(holder: BindingAdapter.BindingViewHolder, position: Int) {
        holder.expandOrCollapse()
    }
}
