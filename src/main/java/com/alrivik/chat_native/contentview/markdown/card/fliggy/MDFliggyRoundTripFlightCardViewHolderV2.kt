/*
 * Renders a round-trip flight card and keeps it reachable for later updates. onBind takes the
 * first item of the view model's card data, hides the container when there is none, passes the
 * item to the multi-segment transport card view and wires its card and book clicks to
 * FliggyCardClickHelper. The holder registers itself in CardHolderMapper under the request id
 * joined with sourceSeq, so onUpdate can reach it with a JSON payload. recycle removes that key
 * before clearing the view model. An update whose auth check passes opens a jump URL, or refreshes
 * the message as the fallback.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bririlin.chat_native.databinding.ChatFliggyMultiTransCardContainerBinding
import com.uc.platform.base.util.ThreadUtils
import com.alrivik.chat_native.contentview.markdown.MarkdownConfig
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.alrivik.chat_native.contentview.markdown.card.ChatCardDef
import com.alrivik.chat_native.contentview.markdown.card.ChatCardEntryHolder
import com.alrivik.chat_native.contentview.markdown.utils.CardHolderMapper
import com.alrivik.chat_native.contentview.markdown.utils.IUpdateCardHolder
import com.alrivik.ui.resource.ResHelper
import io.noties.markwon.recycler.opt.MarkwonAdapter
import org.json.JSONObject

class MDFliggyRoundTripFlightCardViewHolderV2(rootView: FrameLayout, quarkCustomBlockHandler: QuarkCustomBlockHandler) :
    ChatCardEntryHolder<MDFliggyRoundTripFlightCardViewModelV2>(rootView, quarkCustomBlockHandler), IUpdateCardHolder {

    companion object {
        private const val tagName = "MDFliggyRoundTripFlightCardV2"
    }

    private lateinit var binding: ChatFliggyMultiTransCardContainerBinding

    private var viewModel: MDFliggyRoundTripFlightCardViewModelV2? = null

    private fun getCustomCardId(): String {
        val chatQA = blockHandler.getMessageViewModel().getChatMessage()
        val requestId = chatQA.qcChatQA.requestId
        // With no view model the key is the request id alone; requestId "r1" with sourceSeq "3"
        // gives "r13".
        val sourceSeq = viewModel?.sourceSeq.orEmpty()
        return "$requestId$sourceSeq"
    }

    override fun onBind(viewModel: MDFliggyRoundTripFlightCardViewModelV2) {
        val cardData = viewModel.getCardData()
        val cardItem = cardData?.list?.firstOrNull()
        // Null when the card data, its list, or the first list entry is missing, including an
        // empty list.
        if (cardItem == null) {
            binding.root.visibility = View.GONE
            return
        } else {
            binding.root.visibility = View.VISIBLE
        }

        // Must be set before register, because getCustomCardId reads sourceSeq from this field.
        this.viewModel = viewModel
        CardHolderMapper.register(getCustomCardId(), this)

        // 设置卡片数据
        val success = binding.multiTransCard.setData(cardItem, ChatCardDef.FliggyRoundTripFlightCard.type)
        // When setData reports failure the root stays visible, but no click listeners are set and
        // no impression is reported.
        if (!success) {
            binding.multiTransCard.visibility = View.GONE
            return
        }

        binding.multiTransCard.visibility = View.VISIBLE

        // 设置多段交通卡片点击事件
        binding.multiTransCard.setOnCardClickListener {
            // Despite its name, reportCardExpose sends a click report with area "card".
            reportCardExpose(viewModel)
            FliggyCardClickHelper.onFlightCardDetailClick(true, blockHandler, getCustomCardId(), cardItem, ChatCardDef.FliggyRoundTripFlightCard.type)
        }

        // 设置"去预订"点击事件
        binding.multiTransCard.setOnBookClickListener {
            reportCardExpose(viewModel)
            FliggyCardClickHelper.onFlightCardClick(true, blockHandler, getCustomCardId(), cardItem, ChatCardDef.FliggyRoundTripFlightCard.type)
        }
        // Reported at most once while the rendered flag stays set.
        reportCardImpression(viewModel)
    }

    override fun createContentView(rootView: FrameLayout) {
        val inflater = LayoutInflater.from(rootView.context)
        binding = ChatFliggyMultiTransCardContainerBinding.inflate(inflater, rootView, true)
        // 20dp of horizontal padding; the bottom padding comes from the shared MarkdownConfig.
        binding.root.setPadding(ResHelper.dpToPx(20f), 0, ResHelper.dpToPx(20f), MarkdownConfig.instance.cardBottomPadding)
    }

    override fun recycle() {
        super.recycle()
        // Must run before viewModel is cleared, so the key matches the one registered in onBind.
        CardHolderMapper.unregister(getCustomCardId())
        viewModel = null
    }

    override fun onThemeChanged(theme: MarkwonAdapter.Holder.Theme) {
        binding.multiTransCard.onThemeChanged()
    }

    // region========== IUpdateCardHolder actions ==========
    override fun onUpdate(data: JSONObject) {
        // The result is posted through ThreadUtils.runOnUiThread before handleUpdate reads the
        // view model or opens a page.
        FliggyCardHelper.checkOauthCallback(data) { isAuthed ->
            ThreadUtils.runOnUiThread {
                handleUpdate(isAuthed, this)
            }
        }
    }
    // endregion

    private fun reportCardImpression(viewModel: MDFliggyRoundTripFlightCardViewModelV2) {
        // isRendered and setRendered keep the impression from being sent again on later binds.
        if (!isRendered()) {
            blockHandler.getMessageViewModel().chatContext.resultCardReporter.reportCardExpose(
                requestId = blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId,
                cardType = ChatCardDef.FliggyRoundTripFlightCard.type,
                cardId = viewModel.sourceSeq,
            )
            setRendered(true)
        }
    }

    private fun reportCardExpose(viewModel: MDFliggyRoundTripFlightCardViewModelV2) {
        val reporter = blockHandler.getMessageViewModel().chatContext.resultCardReporter
        reporter.reportCardClick(
            requestId = blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId,
            area = "card",
            cardId = viewModel.sourceSeq,
            cardType = ChatCardDef.FliggyRoundTripFlightCard.type
        )
    }

    // 优先使用 qwenJumpOtaUrl，为空时按卡片类型生成跳转链接
    private fun handleUpdate(isAuthed: Boolean, holder: MDFliggyRoundTripFlightCardViewHolderV2) {
        // A failed auth check does nothing.
        if (isAuthed) {
            val qwenJumpOtaUrl = holder.viewModel?.getCardData()?.list?.firstOrNull()?.navigateInfo?.qwenJumpOtaUrl
            var url = holder.viewModel?.getCardData()?.list?.firstOrNull()?.jumpUrl
            // With the switch off, jumpUrl is used as it is and qwenJumpOtaUrl is ignored.
            if (FliggyCardClickHelper.isA2aEnabled()) {
                url = if (qwenJumpOtaUrl.isNullOrEmpty()) {
                    FliggyCardClickHelper.buildWebDialogUrl(url, ChatCardDef.FliggyRoundTripFlightCard.type)
                } else {
                    qwenJumpOtaUrl
                }
            }

            // The fallback lambda refreshes the message through onAuthChecked.
            FliggyCardHelper.openWebOrRunDefault(url) {
                onAuthChecked(holder)
            }
        }
    }

    /**
     * Does nothing once recycle has cleared the view model.
     */
    private fun onAuthChecked(holder: MDFliggyRoundTripFlightCardViewHolderV2) {
        holder.viewModel?.refreshMessage()
    }
}
