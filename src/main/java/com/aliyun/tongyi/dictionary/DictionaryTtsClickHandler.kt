/*
 * A click handler for the TTS control of text-sound rows. It tells the activity about the TTS
 * click and then plays or stops the model's audio URL, passing the row's cached binding to both
 * calls.
 */
package com.aliyun.tongyi.dictionary

import com.aliyun.tongyi.chatfeeds.databinding.LayoutDictionaryTextSoundBinding
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryTextSoundBlock
import com.aliyun.tongyi.uikit.brv.BindingAdapter

class DictionaryTtsClickHandler(private val activity: DictionaryDetailActivity) :
    (BindingAdapter.BindingViewHolder, Int) -> Unit {
    override fun invoke(holder: BindingAdapter.BindingViewHolder, i: Int) {
        val binding = if (holder.viewBinding == null) {
            LayoutDictionaryTextSoundBinding.bind(holder.itemView).apply {
                holder.viewBinding = this
            }
        } else {
            holder.viewBinding!! as LayoutDictionaryTextSoundBinding
        }
        // Both calls are skipped when soundUrl is null, so ttsClick never fires without audio.
        // When audio is present, ttsClick runs before playOrStopAudioUrl.
        holder.getModel<FlatDictionaryTextSoundBlock>().soundUrl?.let {
            activity.ttsClick(binding)
            activity.playOrStopAudioUrl(it, binding)
        }
    }

}
