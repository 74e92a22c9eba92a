package com.aliyun.tongyi.dictionary

import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryBlockTitle
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.TitleFlexBox
import com.aliyun.tongyi.uikit.brv.BindingAdapter
import com.aliyun.tongyi.uikit.brv.utils.bindingAdapter

/**
 * Lambda: handles a click on a flex chip inside the header flex box.
 * Lets the header model handle the click, then applies the chosen key's markdown,
 * refreshes the list and requests an AI explanation for the key.
 */
internal class FlexTitleClick(
    private val headerModel: FlatDictionaryBlockTitle,
    private val activity: DictionaryDetailActivity
) : Function2<BindingAdapter.BindingViewHolder, Int, Unit> {
    override fun invoke(holder: BindingAdapter.BindingViewHolder, position: Int) {
        // The header model sees the click even when the chip has no key.
        headerModel.handleFlexClick(holder.model as TitleFlexBox)
        // A chip without a key stops here, before anything is posted.
        val targetKey = (holder.model as TitleFlexBox).key ?: return
        // Posted so the markdown swap, full list refresh and explain request run after the current
        // click has been handled.
        activity.binding.rv.post {
            activity.applyMarkdownKey(targetKey)
            activity.binding.rv.bindingAdapter.notifyDataSetChanged()
            activity.requestAIExplain(targetKey)
        }
    }
}
