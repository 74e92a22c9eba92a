/*
 * Click handler for a prompt block's second prompt: a non-null promptText2 goes to the activity's
 * closeAndPrompt, and a null one leaves the click without effect.
 */
package com.aliyun.tongyi.dictionary

import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryPromptBlock
import com.aliyun.tongyi.uikit.brv.BindingAdapter

class `DictionaryDetailActivity$initView$4$9` internal constructor(
	private val activity: DictionaryDetailActivity
) : Function2<BindingAdapter.BindingViewHolder, Int, Unit> {
	override fun invoke(holder: BindingAdapter.BindingViewHolder, index: Int) {
		holder.getModel<FlatDictionaryPromptBlock>().promptText2?.let {
			activity.closeAndPrompt(it)
		}
	}
}
