/*
 * Handles a click on a dictionary sound row. It gets the row's text-sound binding, then hands the
 * block's sound address and that binding to the owning card view holder to play or stop audio.
 */
package com.aliyun.tongyi.hybridfeed.vh

import com.aliyun.tongyi.chatfeeds.databinding.LayoutDictionaryTextSoundBinding
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryTextSoundBlock
import com.aliyun.tongyi.uikit.brv.BindingAdapter
import kotlin.Unit
import kotlin.jvm.functions.Function2

class PlaySoundClickLambda(val vh: NativeDictionaryCardVH) :
    Function2<BindingAdapter.BindingViewHolder, Int, Unit> {

    override fun invoke(holder: BindingAdapter.BindingViewHolder, position: Int) {
        // Reuse the holder's cached binding, or bind and cache it on first click
        val vb = (holder.viewBinding ?: LayoutDictionaryTextSoundBinding.bind(holder.itemView)
            .apply {
                holder.viewBinding = this
            }) as LayoutDictionaryTextSoundBinding
        holder.getModel<FlatDictionaryTextSoundBlock>()!!.let {
            // Rows without a sound address are ignored.
            it.soundUrl?.let { soundUrl ->
                vh.playOrStopAudioUrl(
                    soundUrl,
                    vb
                )
            }
        }
    }
}
