/*
 * Renders a single tappable "more attractions" panel inside a chat answer and ties it to its
 * parsed card data. createContentView inflates the layout and caches both views, onThemeChanged
 * styles them, and onBind wires the click and reports exposure. While bound, the holder is
 * registered in CardHolderMapper under a key built from the request id and card id, so onUpdate
 * can receive JSON pushed back to it. A successful check there closes the web dialog and asks the
 * view model to redraw its message. recycle removes the same key before it drops the view model.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bririlin.browser.R
import com.uc.platform.base.util.ThreadUtils
import com.alrivik.chat_native.contentview.markdown.MarkdownConfig
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.alrivik.chat_native.contentview.markdown.card.ChatCardDef
import com.alrivik.chat_native.contentview.markdown.card.ChatCardEntryHolder
import com.alrivik.chat_native.contentview.markdown.utils.CardHolderMapper
import com.alrivik.chat_native.contentview.markdown.utils.IUpdateCardHolder
import com.alrivik.chat_native.contentview.utils.ViewUtil
import com.alrivik.ui.resource.ResHelper
import io.noties.markwon.recycler.opt.MarkwonAdapter
import org.json.JSONObject

/**
 * 场景化-全部更多卡片
 */
class MDFliggySceneMoreCardViewHolder(rootView: FrameLayout, quarkCustomBlockHandler: QuarkCustomBlockHandler) :
    ChatCardEntryHolder<MDFliggySceneMoreCardViewModel>(rootView, quarkCustomBlockHandler), IUpdateCardHolder {
    /**
     * Both views are set only in createContentView, so onBind and onThemeChanged must run after
     * it.
     */
    private lateinit var clFliggyMoreCard: ConstraintLayout
    private lateinit var tvFindMore: TextView
    private var viewModel: MDFliggySceneMoreCardViewModel? = null

    /**
     * 卡片标识：请求 id + 内容 id
     */
    private fun getCustomCardId(): String {
        // Plain concatenation: request id "r1" and card id "c9" give "r1c9"; with no view model
        // the key is just the request id.
        return blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId + (viewModel?.cardId ?: "")
    }

    private fun reportCard(viewModel: MDFliggySceneMoreCardViewModel) {
        blockHandler.getMessageViewModel().chatContext.resultCardReporter.reportCardClick(
            blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId,
            "card",
            cardId = viewModel.cardId,
            cardType = ChatCardDef.FliggySceneMoreCard.type
        )
    }

    private fun reportCardIfNeeded(viewModel: MDFliggySceneMoreCardViewModel) {
        // The rendered flag makes exposure report once, until something clears it, however often
        // the holder is rebound.
        if (!isRendered()) {
            blockHandler.getMessageViewModel().chatContext.resultCardReporter.reportCardExpose(
                blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId,
                ChatCardDef.FliggySceneMoreCard.type,
                cardId = viewModel.cardId
            )
            setRendered(true)
        }
    }

    override fun onBind(viewModel: MDFliggySceneMoreCardViewModel) {
        // Content that failed to parse leaves jsonData null, so binding stops here: no
        // registration, no new click listener and no exposure, and the old text and listener stay.
        val data = viewModel.jsonData ?: return
        // Must be stored before getCustomCardId, because the key reads this field.
        this.viewModel = viewModel
        CardHolderMapper.register(getCustomCardId(), this)
        tvFindMore.text = "查看更多景点"
        // The listener captures this bind's view model and data, but rebuilds the id at click time
        // from the current field.
        clFliggyMoreCard.setOnClickListener(object : ViewUtil.NoDoubleClickListener(1500) {
            override fun onNoDoubleClick(v: View?) {
                reportCard(viewModel)
                FliggyCardClickHelper.onFlightListClick(
                    blockHandler, getCustomCardId(), data, ChatCardDef.FliggySceneMoreCard.type
                )
            }
        })
        reportCardIfNeeded(viewModel)
    }

    override fun createContentView(rootView: FrameLayout) {
        val inflate = LayoutInflater.from(rootView.context)
            .inflate(R.layout.chat_fliggy_more_card_layout, rootView, false)
        // Bottom padding comes from the shared markdown config, while the side insets are fixed
        // 20dp margins on the inflated card.
        rootView.setPadding(0, 0, 0, MarkdownConfig.instance.cardBottomPadding)
        rootView.addView(
            inflate,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                marginStart = ResHelper.dpToPxI(20f)
                marginEnd = ResHelper.dpToPxI(20f)
            })
        clFliggyMoreCard = inflate.findViewById(R.id.cl_fliggy_more_card)
        tvFindMore = inflate.findViewById(R.id.tv_find_more)
    }

    override fun recycle() {
        super.recycle()
        // Runs while viewModel is still set, so the key matches the one registered in onBind;
        // clearing the field first would leave the entry mapped.
        CardHolderMapper.unregister(getCustomCardId())
        viewModel = null
    }

    override fun onThemeChanged(theme: MarkwonAdapter.Holder.Theme) {
        clFliggyMoreCard.background = ResHelper.getRoundRectDrawable(ResHelper.dpToPxI(10f), ResHelper.getColor("Panel_Bg_Grey"))
        tvFindMore.setTextColor(ResHelper.getColor("Default_Black100"))
    }

    override fun onUpdate(data: JSONObject) {
        // The result is posted to the UI thread, since the dialog and the redraw touch views; a
        // failed check changes nothing.
        FliggyCardHelper.checkOauthCallback(data) { success ->
            ThreadUtils.runOnUiThread {
                // 是否要刷新卡片
                if (success) {
                    FliggyCardHelper.dismissWebDialog()
                    viewModel?.refreshMessage()
                }
            }
        }
    }
}
