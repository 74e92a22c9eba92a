package com.aliyun.tongyi.dictionary

import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryPromptBlock
import com.aliyun.tongyi.uikit.brv.BindingAdapter

/**
 * Lambda: closes the page and prompts with the block's third prompt text, if present.
 */
internal class PromptCloseClick(
    private val activity: DictionaryDetailActivity
) : Function2<BindingAdapter.BindingViewHolder, Int, Unit> {
    override fun invoke(holder: BindingAdapter.BindingViewHolder, position: Int) {
        // Assumes this listener is only on rows whose model is a FlatDictionaryPromptBlock; any
        // other model makes the cast throw.
        val promptTextBlock = holder.model as FlatDictionaryPromptBlock
        // Without a third prompt text the click does nothing and the page stays open.
        promptTextBlock.promptText3?.let { promptKey ->
            activity.closeAndPrompt(promptKey)
        }
    }
}
