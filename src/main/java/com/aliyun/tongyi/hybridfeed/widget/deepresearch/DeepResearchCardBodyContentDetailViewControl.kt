/*
 * Shows a deep research card body's content as Markdown by overriding two content hooks of the
 * parent. The add hook inflates a markdown view straight into the container and fills it. The
 * update hook rebinds a view that already exists and swaps in the new text. Both do nothing for
 * null or empty content.
 */
package com.aliyun.tongyi.hybridfeed.widget.deepresearch

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.aliyun.midware.mainchat.deepresearch.CardBodyData
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeDeepResearchCardInnerCodeMarkdownBinding

import io.noties.markwon.Markwon

/**
 * 深度研究卡片body内容区域
 */
class DeepResearchCardBodyContentDetailViewControl(
    cardBodyData: CardBodyData,
    markwon: Markwon,
    viewContainer: LinearLayout,
) : DeepResearchCardBodyContentViewControl(cardBodyData, markwon, viewContainer) {

    override fun LinearLayout.addTextTagFloatCardContent(
        markwon: Markwon,
        layoutInflater: LayoutInflater,
        content: String?,
        cardTagIconName: Pair<Int, String>?
    ): View? {
        if (content.isNullOrEmpty()) {
            return null
        }

        // attachToRoot is true, so the view is already inside this layout when it is returned, and
        // callers must not add it again.
        val contentBinding =
            ItemNativeDeepResearchCardInnerCodeMarkdownBinding.inflate(
                layoutInflater,
                this@addTextTagFloatCardContent,
                true
            )
        val recyclerView = contentBinding.markdownTextView
        recyclerView.setMarkwon(markwon)
        recyclerView.setData(content)
        return contentBinding.root
    }

    override fun View.updateTextTagFloatCardContent(markwon: Markwon, content: String?): View {
        // Empty content leaves the view showing its previous text.
        if (content.isNullOrEmpty()) {
            return this
        }

        ItemNativeDeepResearchCardInnerCodeMarkdownBinding.bind(this).apply {
            val recyclerView = this.markdownTextView
            recyclerView.setMarkwon(markwon)
            recyclerView.setData(content)
        }
        return this
    }
}
