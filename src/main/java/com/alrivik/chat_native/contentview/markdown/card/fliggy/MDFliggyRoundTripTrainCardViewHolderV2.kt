/*
 * Renders a round-trip train card by showing only the first entry of the view model's parsed list,
 * and hides the whole card when there is no data or no entry. createContentView must run before
 * onBind, because binding is lateinit. onBind stores the view model, registers the holder with
 * CardHolderMapper under an id built from the request id plus sourceSeq, wires the click listeners
 * and reports exposure. Clicks report an event and hand off to FliggyCardClickHelper. onUpdate
 * routes a callback result back to the UI thread, where it opens a web URL or refreshes the
 * message.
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
import com.alrivik.chat_native.contentview.markdown.card.model.FliggyFlightTrainCardItemData
import com.alrivik.chat_native.contentview.markdown.utils.CardHolderMapper
import com.alrivik.chat_native.contentview.markdown.utils.IUpdateCardHolder
import com.alrivik.ui.resource.ResHelper
import io.noties.markwon.recycler.opt.MarkwonAdapter
import org.json.JSONObject

/**
 * 往返火车票卡片 ViewHolder
 *
 * 只展示 list 中的第一条数据，数据为空时隐藏整张卡片
 */
class MDFliggyRoundTripTrainCardViewHolderV2(
    rootView: FrameLayout,
    quarkCustomBlockHandler: QuarkCustomBlockHandler
) : ChatCardEntryHolder<MDFliggyRoundTripTrainCardViewModelV2>(
    rootView,
    quarkCustomBlockHandler
), IUpdateCardHolder {

    /**
     * Set only after a bind that has a non-empty list, and cleared by recycle; getCustomCardId and
     * postUpdateResult both read it, so the card id and the jump URLs depend on the last
     * successful bind.
     */
    private var viewModel: MDFliggyRoundTripTrainCardViewModelV2? = null
    private lateinit var binding: ChatFliggyMultiTransCardContainerBinding

    /**
     * Attaches the inflated container directly to rootView (attachToRoot is true), so there is no
     * separate addView call.
     */
    override fun createContentView(rootView: FrameLayout) {
        binding = ChatFliggyMultiTransCardContainerBinding.inflate(
            LayoutInflater.from(rootView.context), rootView, true
        )
        // The bottom padding comes from the shared MarkdownConfig, so it matches the other
        // markdown cards; the sides use a fixed 20dp.
        binding.root.setPadding(
            ResHelper.dpToPx(20f),
            0,
            ResHelper.dpToPx(20f),
            MarkdownConfig.instance.cardBottomPadding
        )
    }

    override fun recycle() {
        super.recycle()
        // Unregisters before viewModel is cleared, because the id includes viewModel's sourceSeq;
        // in the other order the id would be the bare request id and would not match what was
        // registered.
        CardHolderMapper.unregister(getCustomCardId())
        viewModel = null
    }

    override fun onBind(viewModel: MDFliggyRoundTripTrainCardViewModelV2) {
        val cardData = viewModel.cardData
        // Both early returns hide the card without registering or reporting, so onUpdate is never
        // routed to this holder for such a model.
        if (cardData == null) {
            binding.root.visibility = View.GONE
            return
        }
        val firstItemOrNull = cardData.list?.firstOrNull()
        if (firstItemOrNull == null) {
            binding.root.visibility = View.GONE
            return
        } else {
            binding.root.visibility = View.VISIBLE
        }
        // Must be assigned before register, because getCustomCardId appends this model's
        // sourceSeq; for example, request id "r1" and seq "3" give the id "r13".
        this.viewModel = viewModel
        CardHolderMapper.register(getCustomCardId(), this)
        // When setData rejects the item, only the inner card is hidden, the root stays visible,
        // and neither listeners nor exposure are set up.
        if (!binding.multiTransCard.setData(firstItemOrNull, ChatCardDef.FliggyRoundTripTrainCard.type)) {
            binding.multiTransCard.visibility = View.GONE
            return
        } else {
            binding.multiTransCard.visibility = View.VISIBLE
        }
        // The lambdas capture this bind's model and item, not the field, so a click always acts on
        // the data that was shown.
        binding.multiTransCard.setOnCardClickListener {
            onCardClick(
                viewModel,
                firstItemOrNull
            )
        }
        binding.multiTransCard.setOnBookClickListener {
            onBookClick(
                viewModel,
                firstItemOrNull
            )
        }
        reportExposure(viewModel)
    }

    /**
     * 点击整卡
     */
    private fun onCardClick(
        model: MDFliggyRoundTripTrainCardViewModelV2,
        cardData: FliggyFlightTrainCardItemData
    ) {
        reportClick(model)
        // The whole-card click goes to the detail handler, while the book button uses
        // onFlightCardClick; both pass the same id, item and card type.
        FliggyCardClickHelper.onFlightCardDetailClick(
            isLoggedIn = true,
            quarkCustomBlockHandler = blockHandler,
            customCardId = getCustomCardId(),
            itemData = cardData,
            cardType = ChatCardDef.FliggyRoundTripTrainCard.type
        )
    }

    /**
     * 点击预订按钮
     */
    private fun onBookClick(
        model: MDFliggyRoundTripTrainCardViewModelV2,
        cardData: FliggyFlightTrainCardItemData
    ) {
        reportClick(model)
        FliggyCardClickHelper.onFlightCardClick(
            isLoggedIn = true,
            quarkCustomBlockHandler = blockHandler,
            customCardId = getCustomCardId(),
            itemData = cardData,
            cardType = ChatCardDef.FliggyRoundTripTrainCard.type
        )
    }

    /**
     * The payload goes to checkOauthCallback, and its boolean result is passed on to
     * postUpdateResult, which switches to the UI thread.
     */
    override fun onUpdate(data: JSONObject) {
        FliggyCardHelper.checkOauthCallback(data) { isGoWeb ->
            postUpdateResult(this, isGoWeb)
        }
    }

    override fun onThemeChanged(theme: MarkwonAdapter.Holder.Theme) {
        binding.multiTransCard.onThemeChanged()
    }

    // 每张卡片只上报一次曝光
    private fun reportExposure(model: MDFliggyRoundTripTrainCardViewModelV2) {
        // The rendered flag is set only after the report, so later rebinds of the same holder skip
        // the report.
        if (!isRendered()) {
            blockHandler.getMessageViewModel().chatContext.resultCardReporter.reportCardExpose(
                blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId,
                cardType = ChatCardDef.FliggyRoundTripTrainCard.type,
                cardId = model.sourceSeq
            )
            setRendered(true)
        }
    }

    private fun reportClick(model: MDFliggyRoundTripTrainCardViewModelV2) {
        // The area is always "card", so whole-card and book-button clicks produce identical click
        // reports.
        blockHandler.getMessageViewModel().chatContext.resultCardReporter.reportCardClick(
            requestId = blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId,
            area = "card",
            cardId = model.sourceSeq,
            cardType = ChatCardDef.FliggyRoundTripTrainCard.type
        )
    }

    private fun getCustomCardId(): String {
        val msgRequestId = blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId
        // With no bound view model, the seq is empty and the id reduces to the request id alone.
        val seq = viewModel?.sourceSeq.orEmpty()
        val id = "$msgRequestId$seq"
        "getCustomCardId: $id"
        return id
    }

    companion object {
        private const val TAG = "MDFliggyRoundTriptrainCardV2"

        /**
         * Takes the holder explicitly and reads its current viewModel at run time, which may
         * differ from the model that was bound when the update was requested.
         */
        private fun postUpdateResult(holder: MDFliggyRoundTripTrainCardViewHolderV2, isGoWeb: Boolean) {
            ThreadUtils.runOnUiThread {
                // A false result does nothing.
                if (isGoWeb) {
                    // 优先使用A2A逻辑
                    val navigateInfo =
                        holder.viewModel?.cardData?.list?.firstOrNull()?.navigateInfo
                    val naviJumpOtaUrl = navigateInfo?.qwenJumpOtaUrl
                    val jumpOtaUrl = holder.viewModel?.cardData?.list?.firstOrNull()?.jumpUrl
                    // With A2A on, a non-empty navigateInfo.qwenJumpOtaUrl wins; otherwise a
                    // web-dialog URL is built from jumpUrl. With A2A off, the raw jumpUrl is used.
                    val jumpUrl = if (FliggyCardClickHelper.isA2aEnabled()) {
                        naviJumpOtaUrl.takeIf { it.isNullOrEmpty().not() }
                            ?: FliggyCardClickHelper.buildWebDialogUrl(
                                jumpOtaUrl,
                                ChatCardDef.FliggyRoundTripTrainCard.type
                            )
                    } else {
                        jumpOtaUrl
                    }
                    // The refresh lambda is passed as the default action that openWebOrRunDefault
                    // runs in place of opening a page.
                    FliggyCardHelper.openWebOrRunDefault(jumpUrl) {
                        holder.refreshViewModel()
                    }
                }
            }
        }
    }

    private fun refreshViewModel() {
        // Does nothing if the holder has been recycled.
        viewModel?.refreshMessage()
    }
}
