package com.alrivik.chat_native.contentview.markdown.card.redpacket

import android.content.Context
import android.view.View
import com.alrivik.business.stat.StatAgent
import com.alrivik.chat_native.celebrate.RedPacketDialogManager
import com.alrivik.chat_native.config.ChatReportConstant
import com.alrivik.chat_native.contentview.markdown.card.MDYearRedPacketCardViewModel
import com.alrivik.chat_native.login.ChatLoginCheckHandle
import com.alrivik.chat_native.login.ChatLoginVModel

/**
 * The year red packet card's common steps: the tap of a card by its kind, its popup, the card's
 * drawn state, and its stats (exposure, click, the open request's result).
 */
object YearRedPackHelper {

    private const val SPM_C = "redpack_card"

    /**
     * A tap on the card: onCardClicked, then by the card's kind: the first packet and a voucher open
     * their page; the others draw the packet, which needs the account (a signed-out user is asked to
     * sign in, and the tap goes no further).
     */
    @JvmStatic
    fun bindClickListener(
        cardView: IRedpackCardView,
        data: YearRedpackData,
        cardData: RedpackCardData,
        loginVModel: ChatLoginVModel,
        listener: ClickRedPacketListener
    ) {
        cardView.getView().setOnClickListener {
            listener.onCardClicked()
            when (CardType.toEnum(data.cardType)) {
                CardType.FIRST -> listener.clickFirstRedPacket(true)
                CardType.VOUCHER -> listener.clickVoucherCard()
                CardType.UNKNOWN -> {}
                else -> loginVModel.checkLogin(ChatLoginCheckHandle.ForcedCheck) { login ->
                    if (login) {
                        when (CardType.toEnum(data.cardType)) {
                            CardType.KEYWORD -> listener.clickKeywordRedPacket(true)
                            CardType.LINK_SHARE -> listener.clickLinkShareRedPacket(true)
                            CardType.REFLOW -> listener.clickReflowRedPacket(true)
                            else -> listener.clickTaskRedPacket(true)
                        }
                    }
                }
            }
        }
    }

    /** The card after its packet was drawn: received, shown again. */
    @JvmStatic
    fun updateCardView(cardView: IRedpackCardView?, cardData: RedpackCardData) {
        cardData.status = RedpackStatus.RECEIVED.code
        cardView?.bindData(cardData)
    }

    /** The packet's popup after a tap (its pop content: the amount drawn and its tip), with its exposure stat. */
    @JvmStatic
    fun showRedPacketPopup(
        anchor: View,
        context: Context,
        requestId: String?,
        data: YearRedpackData?,
        params: Map<String, String>
    ) {
        data ?: return
        RedPacketDialogManager.showPopup(context, data)
        StatAgent.commit(
            ChatReportConstant.PAGE_NAME, StatAgent.EVENT_ID_EXPOSURE, "redpack_popup", null, null,
            spm("redpack_popup"), params + mapOf("task_id" to (data.taskId ?: ""), "card_type" to data.cardType)
        )
    }

    @JvmStatic
    fun statCardExpose(
        params: Map<String, String>, requestId: String?, taskId: String?, type: String,
        cardType: String, status: String?, extra: Map<String, String>?
    ) {
        StatAgent.commit(
            ChatReportConstant.PAGE_NAME, StatAgent.EVENT_ID_EXPOSURE, SPM_C, null, null, spm("expose"),
            statArgs(params, requestId, taskId, type, cardType, status, extra)
        )
    }

    @JvmStatic
    fun statCardClick(
        params: Map<String, String>, requestId: String?, taskId: String?, type: String,
        cardType: String, status: String?, extra: Map<String, String>?
    ) {
        StatAgent.commit(
            ChatReportConstant.PAGE_NAME, StatAgent.EVENT_ID_CLICK, SPM_C, null, null, spm("click"),
            statArgs(params, requestId, taskId, type, cardType, status, extra)
        )
    }

    /** The trace of a card's open request: the card's task and kind. */
    @JvmStatic
    fun buildTraceInfo(model: MDYearRedPacketCardViewModel): RedPacketTraceInfo = RedPacketTraceInfo(
        mutableMapOf(
            "task_id" to (model.redPacketData?.taskId ?: ""),
            "card_type" to (model.redPacketData?.cardType ?: ""),
            "card_seq" to model.sourceSeq
        )
    )

    /** The result of a card's open request: its time, code and message, with the card's trace. */
    @JvmStatic
    fun reportOpenResult(cost: Long, traceInfo: RedPacketTraceInfo, code: String?, msg: String?) {
        StatAgent.commit(
            ChatReportConstant.PAGE_NAME, StatAgent.EVENT_ID_CUSTOM, "redpack_open_result", code ?: "", msg ?: "",
            null, traceInfo.map + mapOf("cost" to cost.toString())
        )
    }

    private fun statArgs(
        params: Map<String, String>, requestId: String?, taskId: String?, type: String,
        cardType: String, status: String?, extra: Map<String, String>?
    ): Map<String, String> = params + (extra ?: emptyMap()) + mapOf(
        "req_id" to (requestId ?: ""), "task_id" to (taskId ?: ""), "item_type" to type,
        "card_type" to cardType, "status" to (status ?: "")
    )

    private fun spm(d: String): String =
        "${ChatReportConstant.SPM_A}.${ChatReportConstant.SPM_B}.$SPM_C.$d"
}
