/*
 * Shows a combined flight-and-train itinerary card inside a markdown chat message. onBind takes
 * the first journey of the first list item, splits its segments by transport type into two legs,
 * rebuilds each leg's total and transfer durations, and hands the rewritten item to the
 * multi-transport card view. The holder registers itself in CardHolderMapper under a key built
 * from the request id and the current model's card id, so onUpdate can later reach it. onUpdate
 * opens a target URL after an OAuth callback. recycle removes that registration.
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
import com.alrivik.chat_native.contentview.markdown.card.model.FliggyFlightTrainCardJourneyData
import com.alrivik.chat_native.contentview.markdown.card.model.FliggyFlightTrainCardSegmentData
import com.alrivik.chat_native.contentview.markdown.utils.CardHolderAction
import com.alrivik.chat_native.contentview.markdown.utils.CardHolderMapper
import com.alrivik.chat_native.contentview.markdown.utils.IUpdateCardHolder
import com.alrivik.ui.resource.ResHelper
import io.noties.markwon.recycler.opt.MarkwonAdapter
import org.json.JSONObject

/**
 * 机票/火车票联运卡片 ViewHolder
 *
 * 将同一 journey 中的飞机段与火车段拆分为两程展示。
 */
class MDFliggyTrainFlightCardViewHolder(
    rootView: FrameLayout,
    quarkCustomBlockHandler: QuarkCustomBlockHandler
) : ChatCardEntryHolder<MDFliggyTrainFlightCardViewModel>(rootView, quarkCustomBlockHandler), IUpdateCardHolder {

    companion object {
        private const val TAG = "MDFliggyTrainFlightCard"

        /**
         * 将列表中的 segment 按 transportType 分组为飞机和火车行程
         * 顺序由首个 segment 的类型决定，无首个段时默认飞机在前
         */
        private fun splitSegmentsByType(
            segments: List<FliggyFlightTrainCardSegmentData>
        ): Pair<List<FliggyFlightTrainCardSegmentData>, List<FliggyFlightTrainCardSegmentData>> {
            // Segments whose transportType is neither 飞机 nor 火车 fall into neither list, so they
            // are dropped from the card.
            val flightSegments = segments.filter { it.transportType == "飞机" }
            val trainSegments = segments.filter { it.transportType == "火车" }
            val firstType = segments.firstOrNull()?.transportType
            // Only a first segment of 火车 puts trains first; any other first type, including null,
            // keeps flights first. For [火车, 飞机, 飞机] the pair is (one train, two flights).
            return if (firstType == "火车") {
                trainSegments to flightSegments
            } else {
                flightSegments to trainSegments
            }
        }
    }

    /**
     * Set in createContentView, which has to run before onBind or onThemeChanged touch it.
     */
    private lateinit var binding: ChatFliggyMultiTransCardContainerBinding
    private var currentModel: MDFliggyTrainFlightCardViewModel? = null

    override fun onBind(model: MDFliggyTrainFlightCardViewModel) {
        binding.let { bindingView ->
            // 默认隐藏，数据有效时再显示
            bindingView.root.visibility = View.GONE

            // Returning here leaves currentModel holding whatever an earlier bind stored, and the
            // card stays hidden.
            val cardItemData = model.cardData?.list?.firstOrNull() ?: return
            currentModel = model
            // Registration comes after currentModel is set because getCustomCardId reads
            // currentModel.cardId; it also happens before the journey checks, so a hidden card is
            // still reachable through onUpdate.
            CardHolderMapper.register(getCustomCardId(), this)

            // 从 journeys 中取第一个 journey 的 segments
            val journey = cardItemData.journeys?.firstOrNull() ?: return
            val allSegments = journey.segments?.filterNotNull() ?: return
            // 至少需要两段才构成联运
            if (allSegments.size <= 1) return

            // 分类飞机行程和火车行程
            val (flightSegments, trainSegments) = splitSegmentsByType(allSegments)
            // A journey of only one transport type stays hidden, even with many segments.
            if (flightSegments.isEmpty() || trainSegments.isEmpty()) return

            // 有效联运数据，显示卡片
            bindingView.root.visibility = View.VISIBLE

            // 构建两程行程数据
            val flightJourney = buildJourney(journey.journeyType ?: "", flightSegments)
            // Both legs get the original journey's journeyType.
            val trainJourney = buildJourney(journey.journeyType ?: "", trainSegments)
            val transferJourneys = listOf(flightJourney, trainJourney)

            // 覆盖 cardItemData 中的 journeys
            val updatedData = cardItemData.copy(journeys = transferJourneys)

            // The card view can still refuse the data, in which case the whole block is hidden
            // again.
            if (!bindingView.multiTransCard.setData(updatedData, ChatCardDef.FliggyTrainAirplaneCard.type)) {
                bindingView.root.visibility = View.GONE
                return
            }
            bindingView.root.visibility = View.VISIBLE

            // The click and book handlers capture updatedData with the split journeys, not the
            // original item.
            bindingView.multiTransCard.setOnCardClickListener {
                onCardClick(this, model, updatedData)
            }

            bindingView.multiTransCard.setOnBookClickListener {
                onBookClick(this, model, updatedData)
            }
            // Exposure is reported only after the card has been shown and setData accepted.
            reportCardAction(model)
        }
    }

    /**
     * 根据 segments 构建 Journey，自动计算总时长和中转时长
     */
    private fun buildJourney(
        journeyType: String,
        segments: List<FliggyFlightTrainCardSegmentData>
    ): FliggyFlightTrainCardJourneyData {
        // 计算总时长：累加各 segment 的 duration
        val totalMinutes = segments.mapNotNull { it.duration }.sumOf { parseDurationMinutes(it) }
        // A total of zero becomes null instead of "0分钟". For durations "1小时30分" and "45分钟" the
        // total is 90 + 45 = 135, shown as "135分钟".
        val totalDuration = if (totalMinutes > 0) formatMinutes(totalMinutes) else null

        // 计算中转时长
        val transferMinutes = segments.mapNotNull { it.transferDuration }.sumOf { parseDurationMinutes(it) }
        val transferDuration = if (transferMinutes > 0) formatMinutes(transferMinutes) else null

        return FliggyFlightTrainCardJourneyData(
            journeyType,
            segments,
            totalDuration,
            transferDuration
        )
    }

    /** 解析时长字符串为分钟数，如 "1小时30分" -> 90 */
    private fun parseDurationMinutes(duration: String): Int {
        var minutes = 0
        // 匹配 "X小时" 部分
        val hourRegex = Regex("(\\d+)\\s*小时")
        // Only the first hour match counts, and a number too large for Int becomes 0 through
        // toIntOrNull.
        hourRegex.find(duration)?.let { match ->
            minutes += (match.groupValues[1].toIntOrNull() ?: 0) * 60
        }
        // 匹配 "X分钟" 或 "X分" 部分
        val minuteRegex = Regex("(\\d+)\\s*分钟?")
        // The optional 钟 lets both "30分" and "30分钟" match. With "2小时" alone this finds nothing,
        // giving 120.
        minuteRegex.find(duration)?.let { match ->
            minutes += match.groupValues[1].toIntOrNull() ?: 0
        }
        // 结果为 0 时，尝试纯数字（认为是分钟）
        if (minutes == 0) {
            // Fallback for bare numbers: "90" yields 90. Stripping every non-digit joins all digit
            // runs into one number.
            minutes = duration.replace(Regex("[^0-9]"), "").toIntOrNull() ?: 0
        }
        return minutes
    }

    /** 格式化分钟数为 "X分钟" */
    private fun formatMinutes(totalMinutes: Int): String {
        return "${totalMinutes}分钟"
    }

    override fun createContentView(rootView: FrameLayout) {
        // Inflated straight into rootView (attach = true), so nothing else adds the view.
        binding = ChatFliggyMultiTransCardContainerBinding.inflate(
            LayoutInflater.from(rootView.context),
            rootView, true
        )
        // 20 dp side padding, with the markdown block spacing as bottom gap.
        binding.root.setPadding(
            ResHelper.dpToPx(20f), 0, ResHelper.dpToPx(20f), MarkdownConfig.instance.blockSpacing
        )
    }

    override fun recycle() {
        super.recycle()
        // Unregister has to run before currentModel is cleared, since the key uses
        // currentModel.cardId; in the reverse order the entry under the full key would not be
        // removed.
        CardHolderMapper.unregister(getCustomCardId())
        currentModel = null
    }

    private fun getCustomCardId(): String {
        val requestId = blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId
        val cardUniqueId = currentModel?.cardId ?: ""
        // Plain concatenation with no separator, e.g. requestId "r1" and cardId "c9" give "r1c9".
        return "${requestId}${cardUniqueId}"
    }

    private fun reportCardExposure(model: MDFliggyTrainFlightCardViewModel) {
        // Called by both click handlers before navigation; it sends a click event with area "card"
        // for this card type.
        blockHandler.getMessageViewModel().chatContext.resultCardReporter.reportCardClick(
            requestId = blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId,
            area = "card",
            cardId = model.cardId,
            cardType = ChatCardDef.FliggyTrainAirplaneCard.type
        )
    }

    private fun reportCardAction(model: MDFliggyTrainFlightCardViewModel) {
        // The rendered flag stops repeated exposure reports when the same holder is bound again.
        if(isRendered()) return
        blockHandler.getMessageViewModel().chatContext.resultCardReporter.reportCardExpose(
            blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId,
            ChatCardDef.FliggyTrainAirplaneCard.type,
            model.cardId
        )
        setRendered(true)
    }

    override fun onThemeChanged(theme: MarkwonAdapter.Holder.Theme) {
        binding.multiTransCard.onThemeChanged()
    }

    override fun onAction(action: CardHolderAction) {
        super.onAction(action)
    }

    override fun onEvent(event: JSONObject) {
        super.onEvent(event)
    }

    override fun onUpdate(data: JSONObject) {
        // The check result is handled on the UI thread because it leads to navigation and model
        // refresh.
        FliggyCardHelper.checkOauthCallback(data) { isOAuthCallback ->
            ThreadUtils.runOnUiThread {
                if (isOAuthCallback) {
                    // 开启时优先使用非空的 qwenJumpOtaUrl
                    val a2aQwenJumpUrl = currentModel?.cardData?.list?.firstOrNull()?.navigateInfo?.qwenJumpOtaUrl
                    val a2aJumpUrl = currentModel?.cardData?.list?.firstOrNull()?.jumpUrl
                    // With A2A enabled, a non-empty qwenJumpOtaUrl wins; otherwise jumpUrl is
                    // wrapped by buildWebDialogUrl. With A2A disabled, the raw jumpUrl is used,
                    // possibly null.
                    val targetUrl = if (FliggyCardClickHelper.isA2aEnabled()) {
                        a2aQwenJumpUrl?.takeIf { it.isNotEmpty() } ?: FliggyCardClickHelper.buildWebDialogUrl(a2aJumpUrl, ChatCardDef.FliggyTrainAirplaneCard.type)
                    } else {
                        a2aJumpUrl
                    }
                    // finishCard is passed as the default block that openWebOrRunDefault may run
                    // in place of opening the URL.
                    FliggyCardHelper.openWebOrRunDefault(targetUrl) {
                        finishCard()
                    }
                }
            }
        }
    }

    private fun finishCard() {
        // Does nothing after recycle, because currentModel is null by then.
        currentModel?.refreshMessage()
    }

    private fun onCardClick(
        viewHolder: MDFliggyTrainFlightCardViewHolder,
        viewModel: MDFliggyTrainFlightCardViewModel,
        data: FliggyFlightTrainCardItemData
    ) {
        viewHolder.reportCardExposure(viewModel)
        // The card body opens the detail flow, while onBookClick calls onFlightCardClick; both
        // pass isLoggedIn as true and the same registration key.
        FliggyCardClickHelper.onFlightCardDetailClick(
            isLoggedIn = true,
            quarkCustomBlockHandler = viewHolder.blockHandler,
            customCardId = viewHolder.getCustomCardId(),
            itemData = data,
            cardType = ChatCardDef.FliggyTrainAirplaneCard.type
        )
    }

    private fun onBookClick(
        viewHolder: MDFliggyTrainFlightCardViewHolder,
        viewModel: MDFliggyTrainFlightCardViewModel,
        data: FliggyFlightTrainCardItemData
    ) {
        viewHolder.reportCardExposure(viewModel)
        FliggyCardClickHelper.onFlightCardClick(
            isLoggedIn = true,
            quarkCustomBlockHandler = viewHolder.blockHandler,
            customCardId = viewHolder.getCustomCardId(),
            itemData = data,
            cardType = ChatCardDef.FliggyTrainAirplaneCard.type
        )
    }
}
