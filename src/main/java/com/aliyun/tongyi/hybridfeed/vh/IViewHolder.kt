/*
 * Base RecyclerView holder for chat feed cards. It keeps the bound card, reports exposure on full
 * binds and routes partial updates by payload type. A full bind records the card in
 * currentCardData, sends analytics and exposure events, then calls updateContent and updateParams
 * in that order. bindWithPayload records the card and calls only the updater named by the payload.
 * Events leave through IEventHandler, and the empty lifecycle hooks let subclasses react to
 * attach, detach and recycling.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.aem.AEM
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.util.NoHorizontalScrollTouchListener
import com.aliyun.tongyi.hybridfeed.vh.updater.IContentUpdater
import com.aliyun.tongyi.hybridfeed.vh.updater.IItemSelectStatusUpdater
import com.aliyun.tongyi.hybridfeed.vh.updater.IPayloadParamsUpdater
import com.aliyun.tongyi.kit.utils.TLogger

/**
 * 消息ViewHolder
 *
 * 本类无法直接使用
 *
 */
abstract class IViewHolder(
        itemView: View,
        val eventHandler: IEventHandler
) : RecyclerView.ViewHolder(itemView), IPayloadParamsUpdater, IContentUpdater {

    /**
     * Set at the start of both bind methods, before any updater runs, so subclass updaters and
     * listeners can read it; reading it before the first bind throws.
     */
    lateinit var currentCardData: BaseCardData
        protected set

    protected val noHorizontalScrollTouchListener = NoHorizontalScrollTouchListener(itemView)

    open fun bind(cardData: BaseCardData) {
        this.currentCardData = cardData
        // The same five dimensions go to AEM and to the UT exposure event. In the UT args, missing
        // card or plugin codes become empty strings, while AEM receives them as they are, possibly
        // null.
        AEM.sendEvent(
                "card_expose",
                mapOf(
                        "c1" to javaClass.simpleName,
                        "c2" to cardData.senderType,
                        "c3" to cardData.contentType,
                        "c4" to cardData.extParams[ExtParamType.CARD_CODE.type],
                        "c5" to cardData.extParams[ExtParamType.PLUGIN_CODE.type]
                )
        )
        eventHandler.handleEvent(
                Event(
                        EventType.UT_EXPOSURE,
                        SpmEvent(
                                spmC = "chat",
                                spmEvent = "card_exp",
                                args = mutableMapOf(
                                        "c1" to this.javaClass.simpleName,
                                        "c2" to cardData.senderType,
                                        "c3" to cardData.contentType,
                                        "c4" to (cardData.extParams[ExtParamType.CARD_CODE.type] as String?).orEmpty(),
                                        "c5" to (cardData.extParams[ExtParamType.PLUGIN_CODE.type] as String?).orEmpty()
                                ),
                                exposureNeedAddPageName = false
                        )
                ),
                bindingAdapterPosition
        )

        // Example: a BOT card with isStatic false gets the extra APM display event; a static card,
        // or any other sender type, does not.
        if (!cardData.isStatic && cardData.senderType == SenderType.BOT.type) {
            // 流式响应卡片曝光埋点
            eventHandler.handleEvent(
                    Event(
                            EventType.NATIVE_RECORD_APM_DISPLAY,
                            cardData
                    ),
                    bindingAdapterPosition
            )
        }

        // Content is applied before params, so params rules such as deleted-card visibility act on
        // the freshly updated view.
        updateContent(cardData)
        updateParams(cardData)
    }

    open fun bindWithPayload(cardData: BaseCardData, payloadType: PayloadType) {
        this.currentCardData = cardData
        // Only one updater runs per payload; NO_NEED_UPDATE only refreshes currentCardData, and
        // unknown types are logged without touching the view.
        when (payloadType) {
            PayloadType.CONTENT_NEED_UPDATE -> {
                updateContent(cardData)
            }
            PayloadType.PARAMS_NEED_UPDATE -> {
                updateParams(cardData)
            }
            PayloadType.ITEM_NEED_CHANGE_SELECT_STATUS -> {
                // Select-status payloads reach only holders that implement
                // IItemSelectStatusUpdater; other holders ignore them.
                if (this is IItemSelectStatusUpdater) {
                    itemSelected(cardData)
                }
            }
            PayloadType.NO_NEED_UPDATE -> {
            }
            else -> {
                TLogger.error(
                        TAG,
                        "unsupported payload type: $payloadType"
                )
            }
        }
    }

    open fun getContent(cardData: BaseCardData): String {
        return cardData.getContent()
    }

    /**
     * Empty default hooks; subclasses override only the ones they need.
     */
    open fun onViewAttachedToWindow() {

    }

    open fun onViewDetachedFromWindow() {

    }

    open fun onViewRecycled() {

    }

    override fun updateParams(payload: BaseCardData) {
        // A card whose IS_DELETED param is exactly "true" is collapsed with GONE. Any other value,
        // or none, shows it, so a restored card becomes visible again on the next params update.
        val visible = if (payload.payloadParams[PayloadParamType.IS_DELETED.type] == "true") {
            View.GONE
        } else {
            View.VISIBLE
        }
        itemView.visibility = visible
    }

    interface IEventHandler {

        /**
         * 处理外部事件, position 表示事件产生的 ViewHolder 的 adapter index
         */
        fun handleEvent(event: Event, position: Int): Boolean
    }

    /**
     * For handlers that do not need the position: the two-argument call drops position and
     * forwards to the one-argument form.
     */
    interface IEventPositionHandler : IEventHandler {

        override fun handleEvent(event: Event, position: Int): Boolean {
            return handleEvent(event)
        }

        fun handleEvent(event: Event): Boolean
    }

    companion object {

        private const val TAG = "IViewHolder"
    }

}
