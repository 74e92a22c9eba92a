/*
 * Renders cards whose render type is DX with the DinamicX engine inside a holder's container view,
 * and forwards long presses as pop-menu events. On each content update the holder fetches the
 * card's template, reuses the existing root view when it was built from the same template, and
 * otherwise builds a new one. It then renders a copy of the card's latest content into it. bind
 * registers the holder with EventBus and onViewRecycled unregisters it, so while bound a
 * "tydxEventNeedUpdateUI" message re-renders the current card on the main thread.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.HybridFeedDXHelper
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.kit.extension.drawToBitmap
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.taobao.android.dinamicx.DXRootView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.atomic.AtomicReference

class DxUniversalVH(layoutResourceId: Int, parent: ViewGroup, eventHandler: IViewHolder.IEventHandler) : ISelectedViewHolder(layoutResourceId, parent, eventHandler) {

    /**
     * Lazy, so the container lookup runs once, on first use in init.
     */
    private val containerDelegate = lazy {
        itemView.findViewById<ViewGroup>(R.id.dx_container)
    }
    private val container by containerDelegate

    init {
        // Shared by the two listeners below: the touch listener stores a copy of the latest
        // ACTION_DOWN, and the long-click listener reads it to report where the press began.
        val motionEventAtomicReference = AtomicReference<MotionEvent?>()
        container.setOnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                // The copy from MotionEvent.obtain is kept because the framework reuses the event
                // it passes in. The copy it replaces is recycled.
                motionEventAtomicReference.getAndSet(MotionEvent.obtain(event))?.recycle()
            }
            // Returning false leaves the touch unconsumed, so the view's own long-click detection
            // still runs.
            return@setOnTouchListener false
        }
        container.setOnLongClickListener { view ->
            val data = mapOf(
                "motionEvent" to motionEventAtomicReference.get(),
                "view" to view
            )
            // The motion event in the data is null if no ACTION_DOWN was seen. Returning true
            // consumes the long click.
            eventHandler.handleEvent(Event(EventType.SHOW_POP_MENU, data), bindingAdapterPosition)
            return@setOnLongClickListener true
        }
    }

    companion object {
        const val TAG = "DxUniversalVH"

        @JvmStatic
        fun newInstance(
            parent: ViewGroup,
            eventHandler: IViewHolder.IEventHandler
        ): DxUniversalVH {
            return DxUniversalVH(R.layout.vh_dx_container, parent, eventHandler)
        }

        val cardTypeMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                // Returns null for every card not rendered as DX.
                if (card.renderType == RenderType.DX.type) {
                    return CardType.DX_UNIVERSAL
                }
                return null
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.type == "tydxEventNeedUpdateUI") {
            updateContent(currentCardData)
            updateParams(currentCardData)
        }
    }

    override fun bind(cardData: BaseCardData) {
        super.bind(cardData)
        // bind can run again on the same holder, and EventBus rejects a second registration with
        // an exception, so the check comes first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onViewRecycled() {
        // Pairs with the registration in bind, so recycled holders stop reacting to update
        // messages.
        EventBus.getDefault().unregister(this)

        val group = itemView as ViewGroup
        val rootView = group.findViewById<DXRootView>(R.id.dx_root_view)
        rootView?.let {
            group.removeView(it)
        }
    }

    override fun updateContent(cardData: BaseCardData) {
        renderProcess(cardData)
    }

    private fun renderProcess(cardData: BaseCardData) {
        // Without content, nothing is rendered and the previous view stays as it was.
        val renderData = cardData.lastOrNullContent() ?: return
        val dxCardTemplate = HybridFeedDXHelper.getDXCardTemplate(cardData)
        val engine = HybridFeedDXHelper.getEngine()
        val templateItem = engine.fetchTemplate(dxCardTemplate) ?: return
        var rootView: DXRootView? =
            container.findViewById<DXRootView>(R.id.dx_root_view).let {
                // The tag holds the template identifier, so a root view is reused only for the
                // same template. A card with a different template gets a new view.
                if (it != null && it.tag == templateItem.identifier) {
                    return@let it
                }
                // The existing root view belongs to another template, so it is replaced
                container.removeView(it)
                val dxResult = engine.createView(itemView.context, templateItem)
                (dxResult.result as DXRootView).also { view ->
                    view.id = R.id.dx_root_view
                    view.tag = templateItem.identifier
                    container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }
        // Rendering uses a clone, so that parsing a string "content" into an object changes only
        // the copy, not the card's stored data.
        val realRenderData = renderData.clone() as JSONObject?
        renderData["content"].let {
            if (it is String) {
                realRenderData?.put("content", JsonUtil.parseObject(it))
            }
        }
        val result = engine.renderTemplate(rootView, realRenderData)
        // A render error is only logged. The root view stays in the container.
        if (result.hasError()) {
            TLogger.error(TAG, "renderTemplate error: ${result.dxError}")
        }
    }

    override fun buildViewBitmap(viewCardContainer: View): Bitmap? {
        val padding = viewCardContainer.resources.getDimensionPixelSize(R.dimen.chat_feeds_padding_horizontal)
        // Horizontal padding is taken off both sides, e.g. a 1080-pixel container with 48-pixel
        // padding gives a 984-pixel bitmap width.
        val width = viewCardContainer.width - padding - padding
        return viewCardContainer.drawToBitmap(width, viewCardContainer.height)
    }

    override fun getContent(cardData: BaseCardData): String {
        return ""
    }
}
