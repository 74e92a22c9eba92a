/*
 * Click handler for a dictionary card's detail row that first reports a copy event tagged with the
 * card's target language, then copies the meaning text the row shows.
 */
package com.aliyun.tongyi.hybridfeed.vh

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.kit.utils.Clipboard
import com.aliyun.tongyi.uikit.brv.BindingAdapter
import com.aliyun.tongyi.uikit.databinding.LayoutDictionaryCardDetailBinding

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class CopyMeaningClick(private val eventHandler: IViewHolder.IEventHandler, private val vh: NativeDictionaryCardVH): Lambda<Unit>(2), Function2<BindingAdapter.BindingViewHolder, Int, Unit> {
    override fun invoke(holder: BindingAdapter.BindingViewHolder, position: Int) {
        // The event carries the holder's current bindingAdapterPosition rather than the position
        // argument.
        eventHandler.handleEvent(
            Event(
                EventType.NATIVE_DICTIONARY_EVENT,
                JSONObject().apply {
                    put("language", vh.targetLanguageCode)
                    put("target", "copy")
                }
            ), holder.bindingAdapterPosition
        )
        val binding = holder.getBinding<LayoutDictionaryCardDetailBinding>()
        // tvMeaning is read at click time, so the copied text is whatever the row displays then,
        // stored under the label selectedText.
        Clipboard(holder.context).copy("selectedText", binding.tvMeaning.text.toString())
    }
}
