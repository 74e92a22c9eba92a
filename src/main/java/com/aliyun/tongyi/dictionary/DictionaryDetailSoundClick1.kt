/*
 * Text-with-sound row click handler: it binds the row view, then calls the activity's ttsClick and
 * playOrStopAudioUrl with that binding when the sound URL is not null; a null URL does nothing.
 */
package com.aliyun.tongyi.dictionary

import com.aliyun.tongyi.chatfeeds.databinding.LayoutDictionaryTextSoundBinding
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryTextSoundBlock
import com.aliyun.tongyi.uikit.brv.BindingAdapter

class `DictionaryDetailActivity$initView$4$5` internal constructor(
	private val activity: DictionaryDetailActivity
) : Function2<BindingAdapter.BindingViewHolder, Int, Unit> {
	
	override fun invoke(holder: BindingAdapter.BindingViewHolder, index: Int) {
		// The binding is cached on the holder, so bind runs only once per holder.
		holder.viewBinding ?: run {
			holder.viewBinding = LayoutDictionaryTextSoundBinding.bind(holder.itemView)
		}
		val binding = holder.viewBinding as LayoutDictionaryTextSoundBinding
		val model = holder.getModel<FlatDictionaryTextSoundBlock>()
		model.soundUrl?.let { soundUrl ->
			activity.ttsClick(binding)
			activity.playOrStopAudioUrl(soundUrl, binding)
		}
	}
}
