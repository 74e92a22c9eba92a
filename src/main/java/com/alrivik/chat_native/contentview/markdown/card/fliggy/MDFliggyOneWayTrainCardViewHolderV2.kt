/*
 * Renders a one-way train card from the first entry of the view model's train list, and wires up
 * its taps, analytics and update callback. onBind stores the view model and registers the holder
 * in CardHolderMapper under a request-plus-card id. It then fills the card view and reports
 * exposure once. recycle unregisters the holder under that same id. Updates from onUpdate are
 * checked by FliggyCardHelper and then applied on the UI thread, which either opens a URL or
 * refreshes the card.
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
import com.alrivik.chat_native.contentview.markdown.card.model.FliggyFlightTrainCardItemData
import com.alrivik.chat_native.contentview.markdown.utils.CardHolderAction
import com.alrivik.chat_native.contentview.markdown.utils.CardHolderMapper
import com.alrivik.chat_native.contentview.markdown.utils.IUpdateCardHolder
import com.alrivik.ui.resource.ResHelper
import io.noties.markwon.recycler.opt.MarkwonAdapter
import org.json.JSONObject

class MDFliggyOneWayTrainCardViewHolderV2 (
    rootView: FrameLayout, quarkCustomBlockHandler: QuarkCustomBlockHandler
) : ChatCardEntryHolder<MDFliggyOneWayTrainCardViewModelV2>(rootView, quarkCustomBlockHandler), IUpdateCardHolder {

    /**
     * lateinit: any read before createContentView has inflated the layout throws, so onBind,
     * onThemeChanged and updates all depend on that call coming first.
     */
    private lateinit var binding: ChatFliggySingleTransCardContainerBinding
    /**
     * Set only after onBind finds a first train item, and cleared by recycle; getCustomCardId and
     * applyUpdate read it, so both see null after recycling.
     */
    private var viewModel: MDFliggyOneWayTrainCardViewModelV2? = null

    override fun createContentView(rootView: FrameLayout) {
        // attachToParent is true, so the layout is added to rootView here; the padding then gives
        // 20dp on the left and right and the configured card bottom padding.
        binding = ChatFliggySingleTransCardContainerBinding.inflate(
            LayoutInflater.from(rootView.context), rootView, true
        )
        binding.root.setPadding(ResHelper.dpToPx(20f), 0, ResHelper.dpToPx(20f), MarkdownConfig.instance.cardBottomPadding)
    }

    override fun onBind(viewModel: MDFliggyOneWayTrainCardViewModelV2) {
        // With no train data or an empty list, nothing is stored, registered or reported, and the
        // container is hidden.
        val item = viewModel.trainCardData?.list?.firstOrNull() ?: run {
            binding.cardContainer.visibility = View.GONE
            return
        }
        // Stored before registering because getCustomCardId appends this field's cardId; while the
        // field is still null, the id would be the request id alone.
        this.viewModel = viewModel

        // 注册到 CardHolderMapper
        CardHolderMapper.register(getCustomCardId(), this)

        val hasData = binding.cardView.setData(item, "火车")
        // When setData returns false, the container is hidden, but the holder stays registered and
        // the view model stays stored.
        if (!hasData) {
            binding.cardContainer.visibility = View.GONE
            return
        }

        binding.cardContainer.visibility = View.VISIBLE
        // Both listeners capture the viewModel and item passed to this call, not the field, so a
        // tap acts on the data bound at that time.
        binding.cardView.setOnCardClickListener { onCardClick(viewModel, item) }
        binding.cardView.setOnBookClickListener { onBookClick(viewModel, item) }

        reportExposure(viewModel)
    }

    override fun onThemeChanged(theme: MarkwonAdapter.Holder.Theme) {
        binding.cardView.onThemeChanged()
    }

    override fun recycle() {
        super.recycle()
        // Unregisters before clearing viewModel so getCustomCardId rebuilds the id used in onBind:
        // request id "r1" plus cardId "c2" gives "r1c2", but only "r1" once the field is null.
        CardHolderMapper.unregister(getCustomCardId())
        viewModel = null
    }

    // ---- 点击事件 ----

    private fun onCardClick(viewModel: MDFliggyOneWayTrainCardViewModelV2, item: FliggyFlightTrainCardItemData) {
        // Reports the click first, then lets FliggyCardClickHelper open the detail; onBookClick
        // passes the same arguments but calls onFlightCardClick.
        reportClick(viewModel)
        FliggyCardClickHelper.onFlightCardDetailClick(
            isLoggedIn = true,
            quarkCustomBlockHandler = blockHandler,
            customCardId = getCustomCardId(),
            itemData = item,
            cardType = ChatCardDef.FliggyOneWayTrainCard.type
        )
    }

    private fun onBookClick(viewModel: MDFliggyOneWayTrainCardViewModelV2, item: FliggyFlightTrainCardItemData) {
        reportClick(viewModel)
        FliggyCardClickHelper.onFlightCardClick(
            isLoggedIn = true,
            quarkCustomBlockHandler = blockHandler,
            customCardId = getCustomCardId(),
            itemData = item,
            cardType = ChatCardDef.FliggyOneWayTrainCard.type
        )
    }

    // ---- 更新回调 ----

    override fun onUpdate(data: JSONObject) {
        // The check's result is moved onto the UI thread before applyUpdate opens a page or
        // refreshes the card.
        FliggyCardHelper.checkOauthCallback(data) { success ->
            updateOnUiThread(success)
        }
    }

    private fun updateOnUiThread(success: Boolean) {
        ThreadUtils.runOnUiThread {
            applyUpdate(success)
        }
    }

    private fun applyUpdate(success: Boolean) {
        // A failed check does nothing.
        if (success) {
            val navigateInfo = viewModel?.trainCardData?.list?.firstOrNull()?.navigateInfo
            val qwenJumpOtaUrl = navigateInfo?.qwenJumpOtaUrl
            var url = viewModel?.trainCardData?.list?.firstOrNull()?.jumpUrl
            // With A2A enabled, a non-empty qwenJumpOtaUrl wins; an empty or missing one falls
            // back to buildWebDialogUrl wrapping jumpUrl. With A2A disabled, jumpUrl is used as
            // is.
            if (FliggyCardClickHelper.isA2aEnabled()) {
                url = qwenJumpOtaUrl?.takeIf { it.isNotEmpty() } ?: FliggyCardClickHelper.buildWebDialogUrl(url, ChatCardDef.FliggyOneWayTrainCard.type)
            }
            // refreshViewModel is passed as the default action; it asks the parent message to
            // re-notify its content.
            FliggyCardHelper.openWebOrRunDefault(url) {
                refreshViewModel()
            }
        }
    }

    private fun refreshViewModel() {
        viewModel?.refreshCard()
    }

    // ---- 埋点 ----

    private fun getCustomCardId(): String {
        // Concatenates the chat message's request id with the bound card id, or with an empty
        // string when no view model is held.
        return blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId + (viewModel?.cardId ?: "")
    }

    private fun reportExposure(viewModel: MDFliggyOneWayTrainCardViewModelV2) {
        // The rendered flag limits exposure reports: once setRendered(true) runs, later binds skip
        // the report while the flag stays set.
        if (!isRendered()) {
            blockHandler.getMessageViewModel().chatContext.resultCardReporter.reportCardExpose(
                blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId,
                ChatCardDef.FliggyOneWayTrainCard.type, viewModel.cardId
            )
            setRendered(true)
        }

    }

    private fun reportClick(viewModel: MDFliggyOneWayTrainCardViewModelV2) {
        blockHandler.getMessageViewModel().chatContext.resultCardReporter.reportCardClick(
            blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId,
            "card", viewModel.cardId,
            ChatCardDef.FliggyOneWayTrainCard.type
        )
    }

    companion object {
        private const val TAG = "MDFliggyOneWayTrainCardV2"
    }
}
