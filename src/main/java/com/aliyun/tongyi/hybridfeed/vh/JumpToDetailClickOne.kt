/*
 * Click handler that ignores the clicked holder and position and only calls jumpToDetail on the
 * card it was built with.
 */
package com.aliyun.tongyi.hybridfeed.vh

import com.aliyun.tongyi.uikit.brv.BindingAdapter

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class JumpToDetailClickOne(private val vh: NativeDictionaryCardVH): Lambda<Unit>(2), Function2<BindingAdapter.BindingViewHolder, Int, Unit> {
    override fun invoke(holder: BindingAdapter.BindingViewHolder, position: Int) {
        vh.jumpToDetail()
    }
}
