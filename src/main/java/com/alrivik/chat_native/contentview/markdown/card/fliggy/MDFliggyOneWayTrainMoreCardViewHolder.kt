/*
 * Renders a "more trains" chat card and reports its clicks and exposure. createContentView
 * inflates the layout into the root frame with side margins, onThemeChanged paints it, and onBind
 * sets the text, the click handler and the exposure report. onBind also registers the holder in
 * CardHolderMapper under the request id plus the card id, so onUpdate can later receive JSON for
 * this card. recycle removes the same key. When FliggyCardHelper reports that a refresh is needed,
 * onUpdate closes the web dialog and asks the view model to re-render.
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

class MDFliggyOneWayTrainMoreCardViewHolder(
    rootView: FrameLayout,
    quarkCustomBlockHandler: QuarkCustomBlockHandler
) : ChatCardEntryHolder<MDFliggyOneWayTrainMoreCardViewModel>(rootView, quarkCustomBlockHandler), IUpdateCardHolder {

    private lateinit var clFliggyMoreCard: ConstraintLayout
    private lateinit var tvFindMore: TextView

    private var cardViewModel: MDFliggyOneWayTrainMoreCardViewModel? = null

    /**
     * Builds the key as the message request id followed by the card id, e.g. request "r1" and card
     * "c2" give "r1c2". With no view model bound, the suffix is empty and the key is just the
     * request id.
     */
    private fun getCustomCardId(): String {
        val originId = blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId
        val suffix = cardViewModel?.cardId ?: ""
        return (originId + suffix).also {
            StringBuilder().append("getCustomCardId: ").append(it)
        }
    }

    /**
     * Sends a click event with the fixed "card" label, the card id and the card type, keyed by the
     * message's request id.
     */
    private fun reportCard(viewModel: MDFliggyOneWayTrainMoreCardViewModel) {
        blockHandler.getMessageViewModel().chatContext.resultCardReporter.reportCardClick(
            blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId,
            "card",
            cardId = viewModel.cardId,
            cardType = ChatCardDef.FliggyOneWayTrainMoreCard.type
        )
    }

    /**
     * Reports exposure once; after setRendered(true), later binds skip the report while isRendered
     * stays true.
     */
    private fun reportCardIfNew(viewModel: MDFliggyOneWayTrainMoreCardViewModel) {
        if (!isRendered()) {
            blockHandler.getMessageViewModel().chatContext.resultCardReporter.reportCardExpose(
                blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId,
                ChatCardDef.FliggyOneWayTrainMoreCard.type,
                viewModel.cardId
            )
            setRendered(true)
        }
    }

    override fun onBind(viewModel: MDFliggyOneWayTrainMoreCardViewModel) {
        // If the content did not parse into JSON, nothing is stored, registered, wired or
        // reported.
        val jsonData = viewModel.data ?: return
        // Must be set before getCustomCardId runs, or the registered key would lack the card id.
        cardViewModel = viewModel
        CardHolderMapper.register(getCustomCardId(), this)

        tvFindMore.text = "查看更多车次"

        // Taps within 1500 ms of an accepted tap are ignored, so one gesture cannot report twice
        // or open the target twice.
        clFliggyMoreCard.setOnClickListener(object : ViewUtil.NoDoubleClickListener(1500L) {
            override fun onNoDoubleClick(v: View) {
                reportCard(viewModel)
                FliggyCardClickHelper.onFlightMoreClick(
                    blockHandler, getCustomCardId(), jsonData,
                    ChatCardDef.FliggyOneWayTrainMoreCard.type
                )
            }
        })
        reportCardIfNew(viewModel)
    }

    override fun createContentView(rootView: FrameLayout) {
        val view = LayoutInflater.from(rootView.context).inflate(
            R.layout.chat_fliggy_more_card_layout,
            rootView,
            false
        )
        // Bottom padding keeps the configured gap between this card and the next markdown block.
        rootView.setPadding(0, 0, 0, MarkdownConfig.instance.blockSpacing)
        rootView.addView(
            view,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = ResHelper.dpToPx(20f)
                marginEnd = ResHelper.dpToPx(20f)
            })

        // These lateinit views must be found here, before onBind or onThemeChanged touch them.
        clFliggyMoreCard = view.findViewById(R.id.cl_fliggy_more_card)
        tvFindMore = view.findViewById(R.id.tv_find_more)
    }

    override fun recycle() {
        super.recycle()
        // The key is computed before cardViewModel is cleared. In the other order, the key would
        // lose the card id and the registered entry would stay behind.
        CardHolderMapper.unregister(getCustomCardId())
        cardViewModel = null
    }

    override fun onThemeChanged(theme: MarkwonAdapter.Holder.Theme) {
        clFliggyMoreCard.background = ResHelper.createRoundRectDrawable(ResHelper.dpToPxF(10f), ResHelper.getColor("Panel_Bg_Grey"))
        tvFindMore.setTextColor(ResHelper.getColor("Default_Black100"))
    }

    override fun onUpdate(data: JSONObject) {
        FliggyCardHelper.checkOauthCallback(data) { needRefresh ->
            ThreadUtils.runOnUiThread {
                if (needRefresh) {
                    FliggyCardHelper.dismissWebDialog()
                    cardViewModel?.refreshMessage()
                }
            }
        }
    }
}
