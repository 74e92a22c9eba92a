/*
 * Holds one markdown dictionary entry and draws it into a recycled row. Callers set the key, the
 * markdown and the generating and clear-cache flags, then onBind runs. If either string is empty,
 * onBind shows a skeleton. Otherwise it passes the text and flags to the typewriter controller,
 * whose updates are written into the markdown view.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import android.view.View
import com.aliyun.tongyi.chatfeeds.databinding.LayoutDictionaryMarkdownBinding
import com.aliyun.tongyi.hybridfeed.SimpleTypewriterController
import com.aliyun.tongyi.uikit.brv.BindingAdapter

class FlatDictionaryMarkdownBlock : BaseFlatDictionaryBlock() {

    var key: String? = null
    var markdown: String? = null

    /**
     * Only the key counts, so two blocks with the same key match even while their text or flags
     * differ, and two null keys also match.
     */
    override fun equals(other: Any?): Boolean {
        return other is FlatDictionaryMarkdownBlock && other.key == key
    }

    var typewriterController = SimpleTypewriterController {}
    private var isGenerating = false
    fun isGenerating() = isGenerating
    fun setGenerating(isGenerating:Boolean){
        this.isGenerating = isGenerating
    }
    private var clearCache = false
    fun getClearCache() = clearCache
    fun setClearCache(clearCache:Boolean){
        this.clearCache = clearCache
    }

    override fun onBind(vh: BindingAdapter.BindingViewHolder) {
        // The binding is made once per view holder and stored on it, so later binds of a recycled
        // row reuse it.
        val binding = if (vh.viewBinding == null) {
            LayoutDictionaryMarkdownBinding.bind(vh.itemView)
                .also {
                    vh.viewBinding = it
                }
        } else {
            vh.viewBinding as LayoutDictionaryMarkdownBinding
        }
        if (markdown.isNullOrEmpty() || key.isNullOrEmpty()) { // 数据为空，显示骨架屏，隐藏 feedback 和 markdown 内容
            binding.skeletonContainer.visibility = View.VISIBLE
            binding.feedbackContainer.visibility = View.GONE
            binding.markdownTextView.visibility = View.GONE
        } else {
            binding.skeletonContainer.visibility = View.GONE
            binding.markdownTextView.visibility = View.VISIBLE
            binding.feedbackContainer.visibility = if(isGenerating) View.GONE else View.VISIBLE
            typewriterController.setData(isGenerating, clearCache, markdown ?: "", object : SimpleTypewriterController.IListener {
                override fun onUpdate(text: String) {
                    binding.markdownTextView.setData(text)
                }
            })
            // The clear-cache request works once: it goes to the controller on the next non-empty
            // bind and is then reset, so later binds keep the cache.
            if(clearCache) clearCache = false
        }
    }
}
