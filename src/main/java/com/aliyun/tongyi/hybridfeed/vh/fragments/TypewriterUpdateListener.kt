/*
 * Receives each typewriter text step and writes it into the card's markdown view.
 */
package com.aliyun.tongyi.hybridfeed.vh.fragments

import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeAiWriteMultiResultsCardBinding
import com.aliyun.tongyi.hybridfeed.SimpleTypewriterController

class TypewriterUpdateListener (
    private val binding: ItemNativeAiWriteMultiResultsCardBinding,
    private val fragment: AiWriteMultiResultFragment,
    private val lastCardContainerHeight: Int) : SimpleTypewriterController.IListener {

    override fun onUpdate(text: String) {
        binding.markdownTextView.text = text
        // 滚到底
        if (fragment.tabId == "1") {
            fragment.postSmoothBottom(lastCardContainerHeight)
        }
    }

}
