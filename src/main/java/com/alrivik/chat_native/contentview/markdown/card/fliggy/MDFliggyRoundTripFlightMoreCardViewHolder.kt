/*
 * Binds a tappable card in the chat's markdown list that leads to more round-trip flights.
 * createContentView inflates the card and caches its two views, which onThemeChanged and onBind
 * then style and fill, so it must run first. onBind keeps the view model, sets the label and wires
 * a click that reports the tap and hands the parsed card JSON to FliggyCardClickHelper, then
 * reports exposure. recycle drops the kept view model.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bririlin.browser.R
import com.alrivik.chat_native.contentview.markdown.MarkdownConfig
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.alrivik.chat_native.contentview.markdown.card.ChatCardDef
import com.alrivik.chat_native.contentview.markdown.card.ChatCardEntryHolder
import com.alrivik.chat_native.contentview.utils.ViewUtil
import com.alrivik.ui.resource.ResHelper
import io.noties.markwon.recycler.opt.MarkwonAdapter

class MDFliggyRoundTripFlightMoreCardViewHolder(
    rootView: FrameLayout,
    quarkCustomBlockHandler: QuarkCustomBlockHandler
) : ChatCardEntryHolder<MDFliggyRoundTripFlightMoreCardViewModel>(rootView, quarkCustomBlockHandler) {

    private lateinit var clFliggyMoreCard: ConstraintLayout
    private lateinit var tvFindMore: TextView
    /**
     * Set in onBind and cleared in recycle; customCardId reads it when a tap happens, so a cleared
     * model yields the request id alone.
     */
    private var viewModel: MDFliggyRoundTripFlightMoreCardViewModel? = null

    // Request id of the current answer followed by the card's own id.
    private val customCardId: String
        get() {
            val sourceId = blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId
            return sourceId + (viewModel?.cardId ?: "")
        }

    /**
     * Sends a click event with area "card", the current answer's request id, this card's id and
     * the flight-more card type.
     */
    private fun reportCard(viewModel: MDFliggyRoundTripFlightMoreCardViewModel) {
        val customReporter = blockHandler.getMessageViewModel().chatContext.resultCardReporter
        val requestId = blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId
        customReporter.reportCardClick(
            requestId = requestId,
            area = "card",
            cardId = viewModel.cardId,
            cardType = ChatCardDef.FliggyRoundTripFlightMoreCard.type
        )
    }

    // The exposure is reported only once per holder.
    private fun reportCardExposure(viewModel: MDFliggyRoundTripFlightMoreCardViewModel) {
        if (!isRendered()) {
            blockHandler.getMessageViewModel().chatContext.resultCardReporter.reportCardExpose(
                requestId = blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId,
                cardType = ChatCardDef.FliggyRoundTripFlightMoreCard.type,
                cardId = viewModel.cardId
            )
            // Marks the holder so that later binds of it skip the exposure report.
            setRendered(true)
        }
    }

    override fun onBind(viewModel: MDFliggyRoundTripFlightMoreCardViewModel) {
        // Content that failed to parse into JSON leaves the card unbound: no label, listener,
        // stored model or exposure report.
        val cardJson = viewModel.cardData ?: return
        this.viewModel = viewModel
        
        tvFindMore.text = "查看更多航班"
        
        // The listener is given 1500 and runs onNoDoubleClick for the tap, which reports the click
        // before handing navigation to FliggyCardClickHelper with the card's JSON.
        clFliggyMoreCard.setOnClickListener(object : ViewUtil.NoDoubleClickListener(1500) {
            override fun onNoDoubleClick(clickedView: View) {
                reportCard(viewModel)
                FliggyCardClickHelper.onFlightMoreClick(
                    quarkCustomBlockHandler = blockHandler,
                    customCardId = this@MDFliggyRoundTripFlightMoreCardViewHolder.customCardId,
                    data = cardJson,
                    cardType = ChatCardDef.FliggyRoundTripFlightMoreCard.type
                )
            }
        })
        
        reportCardExposure(viewModel)
    }

    override fun createContentView(layout: FrameLayout) {
        // Inflated without attaching so it can be added below with full width, wrapped height and
        // 20dp side margins.
        val view = LayoutInflater.from(layout.context).inflate(R.layout.chat_fliggy_more_card_layout, layout, false)
        layout.setPadding(0, 0, 0, MarkdownConfig.instance.cardBottomPadding)
        layout.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
            marginStart = ResHelper.dpToPx(20f)
            marginEnd = ResHelper.dpToPx(20f)
        })
        
        clFliggyMoreCard = view.findViewById(R.id.cl_fliggy_more_card)
        tvFindMore = view.findViewById(R.id.tv_find_more)
    }

    override fun recycle() {
        super.recycle()
        viewModel = null
    }

    override fun onThemeChanged(theme: MarkwonAdapter.Holder.Theme) {
        // Colours are looked up by name on each theme change, and the card gets a grey panel
        // background with 10dp rounded corners.
        clFliggyMoreCard.background = ResHelper.getRoundRectDrawable(ResHelper.dpToPx(10f), ResHelper.getColor("Panel_Bg_Grey"))
        tvFindMore.setTextColor(ResHelper.getColor("Default_Black100"))
    }
}
