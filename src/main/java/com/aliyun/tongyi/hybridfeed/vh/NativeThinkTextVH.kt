/*
 * Renders an assistant's deep-think card in the hybrid chat feed. The card has a title row that
 * shows progress or elapsed time, and a half-expanded markdown area that gets its text from the
 * adapter's shared typewriter controller. The markwon instance sends reference and link taps back
 * to the event handler, and reads card metadata through getMetaDataByKey. For that reason the two
 * reference containers and currentCardData have to be updated before content renders. Tapping the
 * overlay puts this card's body into the static CardBodyData slot and opens the detail view; later
 * content updates refresh that slot only while it still holds this card.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.aliyun.midware.mainchat.deepthink.CardBodyData
import com.aliyun.tongyi.AssetsUtils
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.VhNativeThinkTextBinding
import com.aliyun.tongyi.hybridfeed.HybridFeedListAdapter
import com.aliyun.tongyi.hybridfeed.TypewriterController
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.card.NativeTextCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentExpandStatus
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgStatusType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.NativeDeepThinkUpdateEvent
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.reference.ReferenceMarkwonHelper
import com.aliyun.tongyi.hybridfeed.reference.TyReferenceMetadataDocContainer
import com.aliyun.tongyi.hybridfeed.reference.TyReferenceSearchResultContainer
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.util.aOfB
import com.aliyun.tongyi.hybridfeed.widget.view.ContentViewHelper
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.infra.util.MarkwonUtil
import com.aliyun.tongyi.markwon.view.InterceptTouchEventWatcher
import io.noties.markwon.Markwon
import io.noties.markwon.core.quark.QuarkCommonCardPlugin
import io.noties.markwon.core.quark.QuarkMetaData
import kotlin.math.ceil

class NativeThinkTextVH(
    @LayoutRes layoutResourceId: Int, parent: ViewGroup, eventHandler: IViewHolder.IEventHandler

) : ISelectedViewHolder(layoutResourceId, parent, eventHandler), QuarkCommonCardPlugin.QuarkMultiDataHandler {

    /**
     * Both reference containers are refreshed from the bound card in bindWithPayload and
     * updateContent, so reference spans in the markdown resolve against the current card.
     */
    private val tyReferenceContainer = TyReferenceSearchResultContainer()
    private val tyReferenceMetaDataDocContainer = TyReferenceMetadataDocContainer()
    private val binding: VhNativeThinkTextBinding = VhNativeThinkTextBinding.bind(itemView.findViewById(R.id.root_container))
    /**
     * Built once per holder. Each callback reads bindingAdapterPosition when the tap happens, not
     * at construction, so every event carries the holder's position at that moment.
     * QuarkCommonCardPlugin gets this holder as its data handler and is answered through
     * getMetaDataByKey.
     */
    private val markwon: Markwon = with(ReferenceMarkwonHelper) { MarkwonUtil.getMarkwonRecyclerViewBuilder(parent.context).applyReferenceMarkwon(
        parent.context,
        tyReferenceContainer,
        tyReferenceMetaDataDocContainer,
        { linkUrl ->
            eventHandler.handleEvent(
                Event(EventType.NATIVE_ROUTE_WEB_VIEW, linkUrl),
                bindingAdapterPosition
            )
        },
        { url ->
            eventHandler.handleEvent(
                Event(
                    EventType.NATIVE_SHOW_TY_REFERENCE_URL,
                    url
                ), bindingAdapterPosition
            )
        },
        { list ->
            eventHandler.handleEvent(
                Event(
                    EventType.NATIVE_SHOW_TY_REFERENCE_LIST_DETAIL,
                    list
                ), bindingAdapterPosition
            )
        }) }.usePlugin(QuarkCommonCardPlugin(this)).build()

    init {
        // This is only the starting icon; bindTitle replaces it with a loading animation or the
        // finished icon once a status is known.
        binding.layoutTitleContainer.ivIcon.setImageResource(R.drawable.icon_think)
        binding.ivContentOverlay.setOnClickListener {
            // The card body is published first, so the detail view opened by the event below finds
            // this card's data.
            updateDetailData(currentCardData, true)
            eventHandler.handleEvent(
                Event(EventType.NATIVE_SHOW_DEEP_THINK_DETAIL), bindingAdapterPosition
            )
        }

        val recyclerContent = binding.layoutContentContainer.recyclerContent
        recyclerContent.setMarkwon(markwon)
        recyclerContent.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // Remember the last ACTION_DOWN event so the pop menu can be placed on long click
        var motionEvent: MotionEvent? = null
        recyclerContent.setInterceptTouchEventWatcher(object : InterceptTouchEventWatcher {
            override fun onInterceptTouchEvent(e: MotionEvent?) {
                if (e?.action == MotionEvent.ACTION_DOWN) {
                    // obtain makes a copy, because the framework may reuse the original event
                    // object after dispatch.
                    motionEvent = MotionEvent.obtain(e)
                }
            }
        })
        recyclerContent.setOnLongClickListener {
            val localMotionEvent = motionEvent
            // If no ACTION_DOWN was recorded, no menu is shown, but the long click is still
            // consumed by returning true.
            if (localMotionEvent != null) {
                val data = mapOf(
                    "motionEvent" to localMotionEvent, "view" to recyclerContent, "isAnswer" to true
                )
                eventHandler.handleEvent(
                    Event(
                        EventType.SHOW_POP_MENU, data
                    ), bindingAdapterPosition
                )
            }
            true
        }

    }

    /**
     * Builds a CardBodyData snapshot from the card id, whether the status is FINISHED, and the
     * current text; metadata is attached only for NativeTextCardData. An open action always takes
     * over the shared static slot. Passive updates replace it only when it already holds this
     * card, so streaming one card never overwrites another card's open detail. Every write is
     * announced on the RxBus with a NativeDeepThinkUpdateEvent.
     */
    private fun updateDetailData(cardData: BaseCardData, isOpenAction: Boolean) {
        val id = cardData.cardId
        val isFinished = with(ContentViewHelper) { cardData.getContentStatusType() } == MsgStatusType.FINISHED
        val data = if (cardData is NativeTextCardData) {
            CardBodyData(id, isFinished, getContent(cardData), cardData.quarkMetaDataMap)
        } else {
            CardBodyData(id, isFinished, getContent(cardData), null)
        }

        if (isOpenAction) {
            CardBodyData.TEMPLE_CARD_BODY_DATA = data
            RxBusUtil.send(NativeDeepThinkUpdateEvent())
        } else {
            // Only refresh the shared detail data when it already belongs to this card
            if (CardBodyData.TEMPLE_CARD_BODY_DATA?.id == id) {
                CardBodyData.TEMPLE_CARD_BODY_DATA = data
                RxBusUtil.send(NativeDeepThinkUpdateEvent())
            }
        }


    }

    /**
     * Returns null for cards that are not NativeTextCardData and for keys missing from the map.
     */
    override fun getMetaDataByKey(key: String): QuarkMetaData? {
        val cardData = currentCardData
        if (cardData is NativeTextCardData) {
            return cardData.quarkMetaDataMap[key]
        }
        return null
    }

    override fun bindWithPayload(cardData: BaseCardData, payloadType: PayloadType) {
        super.bindWithPayload(cardData, payloadType)
        // Runs after the base payload bind, so the references follow the payload's card.
        tyReferenceContainer.updateReferenceList(cardData)
        tyReferenceMetaDataDocContainer.updateReference(cardData)
    }

    override fun onViewRecycled() {
        // Resets the rendered text so a reused holder does not briefly show the previous card's
        // content.
        binding.layoutContentContainer.recyclerContent.setData("")
    }

    override fun updateContent(cardData: BaseCardData) {
        tyReferenceContainer.updateReferenceList(cardData)
        tyReferenceMetaDataDocContainer.updateReference(cardData)
        binding.apply {
            val contentStatusType = with(ContentViewHelper) { cardData.getContentStatusType() }
            // The card is always shown half-expanded; no other expand state is chosen here.
            val contentExpandStatus = ContentExpandStatus.HalfExpand

            bindTitle(contentStatusType, cardData)
            with(ContentViewHelper) { contentExpandStatus.updateContentView(layoutContentContainer
            ) }

            layoutContentContainer.recyclerContent.enableVerticalScroll(false)
            // Without a HybridFeedListAdapter the method stops here, so text, exposure tracking,
            // the detail refresh and updateParams are all skipped.
            val adapter = bindingAdapter as? HybridFeedListAdapter ?: return
            adapter.typewriterController.setData(
                cardData, getContent(cardData), object : TypewriterController.IListener {
                    override fun onUpdate(key: Int?, text: String) {
                        // The controller is shared across the adapter, so updates keyed to another
                        // card id, such as after this holder was rebound, are ignored. The scroll
                        // call below still runs on every update.
                        val firstCardId = currentCardData.cardId
                        if (key != null && key == firstCardId) {
                            layoutContentContainer.recyclerContent.setData(text)
                        }
                        with(ContentViewHelper) { this@NativeThinkTextVH.binding.postSmoothBottom(contentStatusType) }
                    }
                })

            eventHandler.handleEvent(
                Event(
                    EventType.UT_EXPOSURE, SpmEvent(
                        "chat_deep_think_foldablecard", null, "chat_deep_think_foldablecard"
                    )
                ), bindingAdapterPosition
            )

            // Passive refresh: it reaches the shared detail only when that detail already shows
            // this card.
            updateDetailData(cardData, false)
            updateParams(cardData)
        }
    }

    override fun updateParams(payload: BaseCardData) {
        super.updateParams(payload)
        // Reapplies the half-expanded layout after the base class has handled the payload.
        val contentExpandStatus = ContentExpandStatus.HalfExpand
        with(ContentViewHelper) { contentExpandStatus.updateContentView(binding.layoutContentContainer) }
    }

    private fun bindTitle(msgStatusType: MsgStatusType?, cardData: BaseCardData) {
        val context = itemView.context
        // GENERATING and PREPARE share one label, and any other or null status falls back to the
        // completed label.
        val subTitle = when (msgStatusType) {
            MsgStatusType.INTERRUPTED -> "思考已停止"
            MsgStatusType.GENERATING -> "正在深度思考"
            MsgStatusType.PREPARE -> "正在深度思考"
            MsgStatusType.FINISHED -> {
                // inferenceCost is parsed as a whole number, divided by 1000 and rounded up. For
                // example, 1500 gives ceil(1.5)=2, so the label ends with (用时2s); a missing or
                // non-numeric value drops the time part.
                val cost = cardData.lastOrNullContent()?.let {
                    it.aOfB("content", "inferenceCost")
                }?.toLongOrNull()

                val costText = if (cost != null) {
                    "用时" + ceil(cost / 1000.0).toInt() + "s"
                } else ""
                if (!costText.isNullOrEmpty()) {
                    "已完成深度思考($costText)"
                } else {
                    "已完成深度思考"
                }
            }

            else -> "已完成深度思考"
        }
        binding.layoutTitleContainer.apply {
            // The subtitle also serves as the view tag, so repeated binds with the same text skip
            // resetting the icon. This keeps the loading animation from restarting on each
            // streaming update.
            if (root.tag == subTitle) {
                return
            }
            root.tag = subTitle

            if (msgStatusType == MsgStatusType.GENERATING || msgStatusType == MsgStatusType.PREPARE) {
                AssetsUtils.setAnimationForImageView(ivIcon, context, "images/icon_think_loading.png")
            } else {
                ivIcon.setImageResource(R.drawable.ic_deepthinking_line)
            }
            tvTitle.text = subTitle

            ivAction.visibility = View.GONE
        }

    }

    companion object {
        const val TAG = "NativeThinkTextVH"

        @JvmStatic
        val nativeThinkTextMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                // All three conditions must hold; returning null means this mapper does not claim
                // the card.
                return if (card.renderType == RenderType.NATIVE.type && card.contentType == ContentType.THINK.type && card.senderType != SenderType.USER.type) {
                    CardType.THINK_TEXT_NATIVE
                } else {
                    null
                }
            }

        }

        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeThinkTextVH {
            // Uses vh_native_think_text, which must contain the root_container view that the
            // binding field looks up.
            return NativeThinkTextVH(
                R.layout.vh_native_think_text, parent, eventHandler
            )
        }

    }
}
