/*
 * Click handler for a text-sound row: it takes the row's bound FlatDictionaryTextSoundBlock and
 * asks the card to play or stop that block's sound URL, passing the row binding.
 */
package com.aliyun.tongyi.hybridfeed.vh

import com.aliyun.tongyi.chatfeeds.databinding.LayoutDictionaryTextSoundBinding
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryTextSoundBlock
import com.aliyun.tongyi.uikit.brv.BindingAdapter

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class PlaySoundClick(private val vh: NativeDictionaryCardVH): Lambda<Unit>(2), Function2<BindingAdapter.BindingViewHolder, Int, Unit> {
    override fun invoke(holder: BindingAdapter.BindingViewHolder, position: Int) {
        val binding = holder.getBinding<LayoutDictionaryTextSoundBinding>()
        val textSound: FlatDictionaryTextSoundBlock = holder.getModel()
        // A null soundUrl makes the click do nothing.
        textSound.soundUrl?.run {
            vh.playOrStopAudioUrl(this, binding)
        }
    }
}
