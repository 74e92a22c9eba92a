package com.alrivik.chat_native.contentview.chatlist.chat_message_view

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.alrivik.chat_native.contentview.chatlist.BaseChatMessageView
import com.alrivik.chat_native.contentview.chatlist.card_viewmodel.MarkDownMessageViewModel
import com.alrivik.chat_native.contentview.markdown.QuarkCardBlock
import com.alrivik.chat_native.contentview.markdown.QuarkCardEntry
import com.bririlin.browser.R
import com.bririlin.kmp.base.markdown.QuarkCardPreprocessor
import io.noties.markwon.Markwon
import io.noties.markwon.core.quark.QuarkCommonCardPlugin
import io.noties.markwon.core.quark.QuarkMetaData
import io.noties.markwon.core.quark.block.QuarkCommonCardBlock
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin

/**
 * The row of an answer: its markdown rendered as it streams in; while nothing has come it says
 * the answer is coming, and a failed answer says so. A card tag "[(seq)]" standing on its own line
 * shows the card of that multi-load item in its place, made by its type's factory (a card whose
 * data has not come yet shows nothing); the text between cards is rendered in runs.
 */
class MarkDownMessageView(context: Context, lifecycle: Lifecycle) :
    BaseChatMessageView<MarkDownMessageViewModel>(context, lifecycle) {

    private val markwon = Markwon.builder(context)
        .usePlugin(MarkwonInlineParserPlugin.create())
        .usePlugin(QuarkCommonCardPlugin(object : QuarkCommonCardPlugin.QuarkMultiDataHandler {
            override fun getMetaDataByKey(key: String): QuarkMetaData? =
                getViewModel()?.modelHandler?.getMetaDataByKey(key)
        }))
        .build()
    private val blocksView = LinearLayout(context)
    private val answerView = TextView(context)
    private val cardHolders = HashMap<String, QuarkCardEntry.Holder>()

    init {
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
        blocksView.orientation = LinearLayout.VERTICAL
        addView(blocksView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun getAnswerView(): TextView = answerView

    /** The holder showing the card of that sequence, once the answer placed it. */
    fun getCardHolder(seq: String): QuarkCardEntry.Holder? = cardHolders[seq]

    override fun onBind(vm: MarkDownMessageViewModel) {
        cardHolders.clear()
        watch(vm.getMessageData()) { data ->
            val content = data.content
            if (content.isNullOrEmpty()) {
                showText(R.string.chat_native_answer_loading)
            } else {
                render(vm, content)
            }
        }
        watch(vm.getRequestStatus()) { status ->
            if (status.isFailure) {
                showText(R.string.chat_native_answer_failed)
            }
        }
    }

    private fun showText(text: Int) {
        blocksView.removeAllViews()
        blocksView.addView(answerView)
        answerView.setText(text)
    }

    private fun render(vm: MarkDownMessageViewModel, content: String) {
        val entry = QuarkCardEntry(vm.modelHandler)
        val document = markwon.parse(QuarkCardPreprocessor.normalizeCardTags(content))
        blocksView.removeAllViews()
        val run = SpannableStringBuilder()
        var position = 0
        var node = document.firstChild
        while (node != null) {
            val next = node.next
            if (node is QuarkCommonCardBlock) {
                addRun(run)
                val metaData = node.metaData
                if (metaData != null) {
                    val block = QuarkCardBlock(metaData.type, node.tag)
                    val holder = cardHolders[node.tag] ?: entry.createHolder(blocksView, block)?.also { cardHolders[node.tag] = it }
                    if (holder != null) {
                        (holder.itemView.parent as? ViewGroup)?.removeView(holder.itemView)
                        blocksView.addView(holder.itemView)
                        holder.bindBlock(block, position)
                    }
                }
            } else {
                run.append(markwon.render(node))
            }
            position++
            node = next
        }
        addRun(run)
        if (blocksView.childCount == 0) {
            blocksView.addView(answerView)
            answerView.text = ""
        }
        vm.getChatMessage().qcChatQA.requestRecord.markRendered()
    }

    /** Shows the text gathered since the last card (the first run in the answer view), then starts a new run. */
    private fun addRun(run: SpannableStringBuilder) {
        while (run.isNotEmpty() && run[run.length - 1].isWhitespace()) {
            run.delete(run.length - 1, run.length)
        }
        if (run.isEmpty()) {
            return
        }
        val textView = if (answerView.parent == null) answerView else TextView(context)
        blocksView.addView(textView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        markwon.setParsedMarkdown(textView, SpannableStringBuilder(run))
        run.clear()
    }
}
