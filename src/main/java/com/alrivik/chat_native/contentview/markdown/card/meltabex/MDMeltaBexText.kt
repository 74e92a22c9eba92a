/*
 * Shows the text of a scan result as a plain TextView inside a card and keeps the message's copy
 * text in step with it. attachView creates the view and stores it in a field that updateContent
 * and applyTheme later use. If updateContent runs before attachView, the text is not shown, but
 * the copy text is still stored.
 */
package com.alrivik.chat_native.contentview.markdown.card.meltabex

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.alrivik.chat_native.contentview.markdown.card.BaseMarkdownCardViewModel
import com.alrivik.chat_native.contentview.markdown.card.ChatCardEntryHolder
import com.alrivik.chat_native.contentview.markdown.card.model.MDVqaScanFuncResult
import com.alrivik.ui.resource.ResHelper

import io.noties.markwon.recycler.opt.MarkwonAdapter

/**
 * OCR 文本结果卡片
 */
class MDMeltaBexText(holder: ChatCardEntryHolder<out BaseMarkdownCardViewModel>) : MDMeltaBexCardController(holder) {
    /**
     * Stays null until attachView runs, and the safe calls below skip the view until then.
     */
    private var textView: TextView? = null

    override fun attachView(root: FrameLayout, data: MDVqaScanFuncResult) {
        val textView = TextView(root.context).apply {
            textSize = 14f
            gravity = Gravity.START
        }.also {
            this.textView = it
        }
        val textLayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        root.addView(textView, textLayoutParams)

        // The long-press result from the message view model decides whether the press is consumed.
        textView.setOnLongClickListener {
            holder.messageViewModel.handleLongClick(it, holder.messageViewModel.longClickOptions())
        }
    }

    override fun updateContent(sourceSeq: String, data: MDVqaScanFuncResult) {
        // 无识别结果时不做任何更新
        val textData = data.resInfos?.takeIf { it.isNotEmpty() }?.let {
            // Only the first entry is read, and null content becomes "" so the old text is
            // cleared. A null or empty list returns early and leaves both the view and the copy
            // text unchanged.
            it.first().content ?: ""
        } ?: return
        textView?.text = textData
        // 更新到数据模型中，供复制功能使用
        val blockViewModel = holder.blockHandler.findViewModel(sourceSeq)
        blockViewModel?.setCopyText(textData)
    }

    override fun applyTheme(theme: MarkwonAdapter.Holder.Theme) {
        super.applyTheme(theme)
        textView?.setTextColor(ResHelper.u("Text_Black"))
    }
}
