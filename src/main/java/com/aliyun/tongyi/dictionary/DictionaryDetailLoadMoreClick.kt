/*
 * Load-more row click handler: it calls the holder's loadMore with itemPosition and 3, but only
 * when the row's block has a parent.
 */
package com.aliyun.tongyi.dictionary

import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryLoadMoreBlock
import com.aliyun.tongyi.uikit.brv.BindingAdapter

object `DictionaryDetailActivity$initView$4$7` : Function2<BindingAdapter.BindingViewHolder, Int, Unit> {
	override fun invoke(holder: BindingAdapter.BindingViewHolder, pos: Int) {
		holder.getModel<FlatDictionaryLoadMoreBlock>().parent?.run {
			holder.loadMore(itemPosition, 3)
		}
	}
}
