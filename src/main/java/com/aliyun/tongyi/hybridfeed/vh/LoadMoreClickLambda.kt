/*
 * Handles a load-more click by asking the holder to load more items for the clicked block's
 * parent.
 */
package com.aliyun.tongyi.hybridfeed.vh

import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryLoadMoreBlock
import com.aliyun.tongyi.uikit.brv.BindingAdapter
import kotlin.Unit
import kotlin.jvm.functions.Function2

object LoadMoreClickLambda : Function2<BindingAdapter.BindingViewHolder, Int, Unit> {

    override fun invoke(holder: BindingAdapter.BindingViewHolder, position: Int) {
        // The !! throws when getModel returns null, while a block with no parent does nothing.
        holder.getModel<FlatDictionaryLoadMoreBlock>()!!.parent?.let {
            // Loads relative to the parent's itemPosition rather than this block's own position.
            holder.loadMore(it.itemPosition, 3)
        }
    }
}
