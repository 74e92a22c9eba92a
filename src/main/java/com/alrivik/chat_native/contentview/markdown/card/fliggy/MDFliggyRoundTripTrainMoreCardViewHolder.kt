/*
 * Renders a tappable card for more round-trip train options inside a chat message and keeps it
 * reachable for later JSON updates. createContentView inflates the layout and fills the lateinit
 * view fields, so it must run before onThemeChanged or onBind touch them. onBind stores the model,
 * registers the holder in CardHolderMapper under a key made of the message request id and card id,
 * wires the click and reports exposure. onUpdate hands incoming JSON to FliggyCardHelper and may
 * trigger a redraw, and recycle removes the registration.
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

class MDFliggyRoundTripTrainMoreCardViewHolder(
    rootView: FrameLayout,
    quarkCustomBlockHandler: QuarkCustomBlockHandler
) : ChatCardEntryHolder<MDFliggyRoundTripTrainMoreCardViewModel>(rootView, quarkCustomBlockHandler),
    IUpdateCardHolder {

    private lateinit var clFliggyMoreCard: ConstraintLayout
    private lateinit var tvFindMore: TextView

    private var cardModel: MDFliggyRoundTripTrainMoreCardViewModel? = null

    override fun onBind(viewModel: MDFliggyRoundTripTrainMoreCardViewModel) {
        // Content that did not parse as JSON leaves a null payload, so the card gets no model, no
        // registration, no click handler and no exposure report.
        val payload = viewModel.payload ?: return
        // The model must be stored before register, because customCardId reads cardModel?.cardId
        // and would otherwise build the key without the card id.
        this.cardModel = viewModel
        CardHolderMapper.register(customCardId, this)
        tvFindMore.text = "查看更多车次"
        clFliggyMoreCard.setOnClickListener(object : ViewUtil.NoDoubleClickListener(1500) {
            override fun onNoDoubleClick(view: View) {
                reportClick(viewModel)
                // Passes the registry key, the parsed payload and this card's type to the shared
                // click helper, after the click has been reported.
                FliggyCardClickHelper.onFlightMoreClick(
                    blockHandler,
                    customCardId,
                    payload,
                    ChatCardDef.FliggyRoundTripTrainMoreCard.type
                )
            }
        })
        reportExposure(viewModel)
    }

    override fun createContentView(rootView: FrameLayout) {
        val view = LayoutInflater.from(rootView.context).inflate(
            R.layout.chat_fliggy_more_card_layout,
            rootView,
            false
        )
        // Bottom spacing comes from the shared MarkdownConfig rather than the layout file.
        rootView.setPadding(0, 0, 0, MarkdownConfig.instance.cardBottomPadding)
        // Full width and content height, inset 20dp on each side.
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMarginStart(ResHelper.dpToPx(20f))
        layoutParams.setMarginEnd(ResHelper.dpToPx(20f))
        rootView.addView(view, layoutParams)
        clFliggyMoreCard = view.findViewById(R.id.cl_fliggy_more_card)
        tvFindMore = view.findViewById(R.id.tv_find_more)
    }

    override fun recycle() {
        super.recycle()
        // Unregistering before clearing cardModel keeps the key identical to the one used in
        // onBind; in the reverse order the key would lose its card id and miss the entry.
        CardHolderMapper.unregister(customCardId)
        cardModel = null
    }

    override fun onThemeChanged(theme: MarkwonAdapter.Holder.Theme) {
        // Background and text colors are looked up by name on every theme change, so they follow
        // the current theme instead of fixed layout values.
        clFliggyMoreCard.setBackground(
            ResHelper.getRoundRectDrawable(
                ResHelper.dpToPx(10f),
                ResHelper.getColor("Panel_Bg_Grey")
            )
        )
        tvFindMore.setTextColor(ResHelper.getColor("Default_Black100"))
    }

    // Key under which this holder is registered in CardHolderMapper
    private val customCardId: String
        get() {
            val requestId = blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId
            val jobId = cardModel?.cardId ?: ""
            // Plain concatenation: request id "r1" and card id "c9" give "r1c9", and with no model
            // the key is just "r1".
            return requestId + jobId
        }

    private fun reportClick(viewModel: MDFliggyRoundTripTrainMoreCardViewModel) {
        blockHandler.getMessageViewModel().chatContext.resultCardReporter.reportCardClick(
            blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId,
            "card",
            cardId = viewModel.cardId,
            cardType = ChatCardDef.FliggyRoundTripTrainMoreCard.type
        )
    }

    private fun reportExposure(viewModel: MDFliggyRoundTripTrainMoreCardViewModel) {
        // The rendered flag stops a repeated bind of the same holder from reporting a second
        // exposure.
        if (!isRendered()) {
            blockHandler.getMessageViewModel().chatContext.resultCardReporter.reportCardExpose(
                blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId,
                ChatCardDef.FliggyRoundTripTrainMoreCard.type,
                viewModel.cardId
            )
            setRendered(true)
        }
    }

    // Reloads the message on the UI thread when the helper reports that a refresh is needed
    override fun onUpdate(data: JSONObject) {
        FliggyCardHelper.checkOauthCallback(data) { isNeedRefresh ->
            ThreadUtils.runOnUiThread {
                // When no refresh is needed nothing happens; after recycle cardModel is null, so a
                // late callback dismisses the dialog but redraws nothing.
                if (isNeedRefresh) {
                    FliggyCardHelper.dismissWebDialog()
                    cardModel?.refreshMessage()
                }
            }
        }
    }
}
