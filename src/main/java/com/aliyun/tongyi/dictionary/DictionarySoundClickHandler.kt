/*
 * A click handler for text-sound rows. It reads the row's FlatDictionaryTextSoundBlock model and
 * asks the activity to play or stop that audio, passing along the row's binding.
 */
package com.aliyun.tongyi.dictionary

import com.aliyun.tongyi.chatfeeds.databinding.LayoutDictionaryTextSoundBinding
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryTextSoundBlock
import com.aliyun.tongyi.uikit.brv.BindingAdapter

class DictionarySoundClickHandler(
    private val activity: DictionaryDetailActivity
) : (BindingAdapter.BindingViewHolder, Int) -> Unit {
    override fun invoke(holder: BindingAdapter.BindingViewHolder, i: Int) {
        val binding = if (holder.viewBinding == null) {
            LayoutDictionaryTextSoundBinding.bind(holder.itemView).apply {
                holder.viewBinding = this
            }
        } else {
            holder.viewBinding!! as LayoutDictionaryTextSoundBinding
        }
        // A model without a soundUrl does nothing on click. The binding is still created and
        // cached first, so the activity gets the same instance the item binder stores on the
        // holder.
        holder.getModel<FlatDictionaryTextSoundBlock>().soundUrl?.let {
            activity.playOrStopAudioUrl(it, binding)
        }
    }

}
