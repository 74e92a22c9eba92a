/*
 * Handles a click on a dictionary sound row. It gets the row's LayoutDictionaryTextSoundBinding,
 * reads the FlatDictionaryTextSoundBlock model bound to the holder, and passes that block's
 * soundUrl with the binding to the owning NativeDictionaryCardVH's playOrStopAudioUrl.
 */
package com.aliyun.tongyi.hybridfeed.vh

import com.aliyun.tongyi.chatfeeds.databinding.LayoutDictionaryTextSoundBinding
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryTextSoundBlock
import com.aliyun.tongyi.uikit.brv.BindingAdapter
import kotlin.jvm.functions.Function2

class NativeDictionaryCardVHClickLambda9 internal constructor(
    private val owner: NativeDictionaryCardVH
) : Function2<BindingAdapter.BindingViewHolder, Int, Unit> {
    override fun invoke(holder: BindingAdapter.BindingViewHolder, viewId: Int) {
        // Reuse the cached binding, or bind the item view once and cache it on the holder
        val viewBinding = holder.viewBinding as LayoutDictionaryTextSoundBinding? ?: LayoutDictionaryTextSoundBinding.bind(holder.itemView).also {
            holder.viewBinding = it
        }
        // The holder's model must be a FlatDictionaryTextSoundBlock. If soundUrl is null, the
        // method returns before this call, so the binding stays cached but no audio method runs.
        owner.playOrStopAudioUrl(
            holder.getModel<FlatDictionaryTextSoundBlock>().soundUrl ?: return,
            viewBinding
        )
    }
}
