/*
 * Renders one flight from the first item of the view model's list and hides the container when
 * there is no item or the card view rejects it. On bind, the holder registers itself in
 * CardHolderMapper under a key built from the request id and the card id. That registration lets
 * onUpdate receive JSON later and open the item's jump URL after an OAuth check, and recycle
 * unregisters under the same key. Both clicks report a click before handing off to
 * FliggyCardClickHelper. createContentView must run before onBind, since reading the lateinit
 * binding earlier throws.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bririlin.chat_native.databinding.ChatFliggySingleTransCardContainerBinding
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

class MDFliggyOneWayFlightCardViewHolderV2(rootView: FrameLayout, quarkCustomBlockHandler: QuarkCustomBlockHandler) :
    ChatCardEntryHolder<MDFliggyOneWayFlightCardViewModelV2>(rootView, quarkCustomBlockHandler), IUpdateCardHolder {

    private lateinit var binding: ChatFliggySingleTransCardContainerBinding
    private var viewModel: MDFliggyOneWayFlightCardViewModelV2? = null

    /**
     * The key is a plain concatenation, so request "r1" and card "c9" give "r1c9". Without a view
     * model the card part is empty and the key is the request id alone.
     */
    private fun getCustomCardId(): String {
        val currentRequestId = blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId
        val userData = viewModel?.cardId ?: ""
        return "$currentRequestId$userData"
    }

    override fun onBind(viewModel: MDFliggyOneWayFlightCardViewModelV2) {
        // With no data or an empty list, nothing is registered or stored, and the container is
        // hidden.
        val count = viewModel.cardData?.list?.firstOrNull() ?: run {
            binding.cardContainer.visibility = View.GONE
            return
        }
        // This is stored before registering because getCustomCardId reads this field; registering
        // first would key the holder by the request id only.
        this.viewModel = viewModel
        CardHolderMapper.register(getCustomCardId(), this)
        // When setData returns false the container is hidden, but the holder stays registered and
        // keeps the view model.
        if (!binding.cardView.setData(count, "飞机")) {
            binding.cardContainer.visibility = View.GONE
            return
        }
        binding.cardContainer.visibility = View.VISIBLE
        // The key is recomputed on each click, so a recycled holder would use the request id
        // alone.
        binding.cardView.setOnCardClickListener {
            reportCardShow(viewModel)
            FliggyCardClickHelper.onFlightCardDetailClick(
                true,
                blockHandler,
                getCustomCardId(),
                count,
                ChatCardDef.FliggyOneWayFlightCard.type
            )
        }
        binding.cardView.setOnBookClickListener {
            reportCardShow(viewModel)
            FliggyCardClickHelper.onFlightCardClick(
                true,
                blockHandler,
                getCustomCardId(),
                count,
                ChatCardDef.FliggyOneWayFlightCard.type
            )
        }
        reportCardExpose(viewModel)
    }

    private fun reportCardShow(viewModel: MDFliggyOneWayFlightCardViewModelV2) {
        val reporter = blockHandler.getMessageViewModel().chatContext.resultCardReporter
        val currentRequestId = blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId
        val type = ChatCardDef.FliggyOneWayFlightCard.type
        reporter.reportCardClick(
            currentRequestId,
            "card",
            cardId = viewModel.cardId,
            cardType = type
        )
    }

    private fun reportCardExpose(viewModel: MDFliggyOneWayFlightCardViewModelV2) {
        // Exposure is reported only while the rendered flag is unset; the flag is then set so that
        // later binds skip it.
        if (!isRendered()) {
            blockHandler.getMessageViewModel().chatContext.resultCardReporter.reportCardExpose(
                blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId,
                ChatCardDef.FliggyOneWayFlightCard.type,
                viewModel.cardId
            )
            setRendered(true)
        }
    }

    /**
     * Theme changes are forwarded to the card view, which restyles itself.
     */
    override fun onThemeChanged(theme: MarkwonAdapter.Holder.Theme) {
        binding.cardView.onThemeChanged()
    }

    /**
     * The OAuth result may arrive off the main thread, so it is handled on the UI thread; on
     * failure nothing happens.
     */
    override fun onUpdate(data: JSONObject) {
        FliggyCardHelper.checkOauthCallback(data) { success ->
            ThreadUtils.runOnUiThread {
                if (success) {
                    // Both URLs come from the current view model's first item, so after recycle
                    // both are null.
                    val aiJumpUrl = viewModel?.cardData?.list?.firstOrNull()?.navigateInfo?.qwenJumpOtaUrl
                    var jumpUrl = viewModel?.cardData?.list?.firstOrNull()?.jumpUrl
                    // prefer the OTA jump url when present, else build one from the item's jump url
                    if (FliggyCardClickHelper.isA2aEnabled()) {
                        // Only a non-empty OTA URL wins; a null or empty one falls back to
                        // wrapping the item's jump URL for the card type.
                        jumpUrl = aiJumpUrl?.takeIf { it.isNotEmpty() }
                            ?: FliggyCardClickHelper.buildWebDialogUrl(
                                jumpUrl,
                                ChatCardDef.FliggyOneWayFlightCard.type
                            )
                    }
                    // The lambda asks the parent message to refresh its content.
                    FliggyCardHelper.openWebOrRunDefault(jumpUrl) {
                        viewModel?.notifyMessageChanged()
                    }
                }
            }
        }
    }

    override fun createContentView(rootView: FrameLayout) {
        // attachToRoot is true, so the inflated layout is added straight into rootView.
        binding =
            ChatFliggySingleTransCardContainerBinding.inflate(LayoutInflater.from(rootView.context), rootView, true)

        // adjust padding
        binding.root.setPadding(
            ResHelper.dpToPx(20f),
            0,
            ResHelper.dpToPx(20f),
            MarkdownConfig.instance.cardBottomPadding
        )
    }

    override fun recycle() {
        super.recycle()

        // unregister from card holder mapper
        CardHolderMapper.unregister(getCustomCardId())
        // This is cleared only after unregistering, because the key uses the view model's card id
        // and must match the one used at registration.
        viewModel = null
    }

    companion object {
        private const val TAG = "MDFliggyOneWayFlightCardV2"
    }
}
