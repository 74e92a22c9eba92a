/*
 * Second text-with-sound click handler with the same steps: it binds the row view once, then calls
 * ttsClick and playOrStopAudioUrl on the activity when soundUrl is not null.
 */
package com.aliyun.tongyi.dictionary

import com.aliyun.tongyi.chatfeeds.databinding.LayoutDictionaryTextSoundBinding
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryTextSoundBlock
import com.aliyun.tongyi.uikit.brv.BindingAdapter

class `DictionaryDetailActivity$initView$4$6` internal constructor(
	private val activity: DictionaryDetailActivity
) : Function2<BindingAdapter.BindingViewHolder, Int, Unit> {
	override fun invoke(holder: BindingAdapter.BindingViewHolder, index: Int) {
		holder.viewBinding ?: run {
			holder.viewBinding = LayoutDictionaryTextSoundBinding.bind(holder.itemView)
		}
		// The cast expects the holder's item view to use the text-sound layout.
		val binding = holder.viewBinding as LayoutDictionaryTextSoundBinding
		holder.getModel<FlatDictionaryTextSoundBlock>().soundUrl?.let { soundUrl ->
			activity.ttsClick(binding)
			activity.playOrStopAudioUrl(soundUrl, binding)
		}
	}
	
}
