/*
 * Renders a bot's deep-research message in a RecyclerView row: three markdown sections (a header
 * and two footers), a research card with steps and plugin content, and a result card that shows
 * either an AI note or a code deployment. updateContent rebinds every part in order, while
 * updateParams rebinds only the research card and the shared detail data. No user action is
 * handled here; each tap, click or exposure is turned into an Event and passed to eventHandler
 * with bindingAdapterPosition. The reference container is refreshed before anything is rendered,
 * because the Markwon instance built in init reads from it. Every bind ends by publishing the card
 * body through a static field on CardBodyData and an RxBus event.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat

import com.alibaba.fastjson.JSONObject
import com.aliyun.midware.mainchat.deepresearch.CardBodyData
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeDeepResearchCardBinding
import com.aliyun.tongyi.chatfeeds.databinding.VhNativeDeepResearchBinding
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeDeepResearchCardResultBinding
import com.aliyun.tongyi.hybridfeed.HybridFeedListAdapter
import com.aliyun.tongyi.hybridfeed.TypewriterController
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.card.DeepResearchCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.NativeDeepResearchUpdateEvent
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.mvi.HybridAdapterState
import com.aliyun.tongyi.hybridfeed.reference.ReferenceMarkwonHelper
import com.aliyun.tongyi.hybridfeed.reference.TyReferenceSearchReportContainer
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceSearchReport
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.widget.deepresearch.DeepResearchCardBodyContentViewControl
import com.aliyun.tongyi.kit.extension.expandTouch
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.infra.util.MarkwonUtil
import com.aliyun.tongyi.markwon.view.recycler.MarkwonRecyclerView
import com.bumptech.glide.Glide

import io.noties.markwon.Markwon

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

/**
 * One instance is reused across cards by the RecyclerView, so each bind must reset every view it
 * touches, and listeners set here are replaced on each bind.
 */
class NativeDeepResearchVH(
    itemView: View,
    eventHandler: IViewHolder.IEventHandler
) : IViewHolder(itemView, eventHandler) {

    companion object {
        private const val TAG = "NativeDeepResearchVH"
        /**
         * Fraction of screen height given to the card's scroll container, so a 2000 px screen
         * gives a fixed 900 px container.
         */
        private const val DEFAULT_CARD_HEIGHT_RATIO = 0.45f

        /**
         * Inflates with attachToRoot false because the RecyclerView attaches the row itself.
         */
        @JvmStatic
        fun newInstance(
            parent: ViewGroup,
            eventHandler: IViewHolder.IEventHandler
        ): NativeDeepResearchVH = NativeDeepResearchVH(
            VhNativeDeepResearchBinding.inflate(LayoutInflater.from(parent.context), parent, false).root,
            eventHandler
        )

        /**
         * Claims a card only when render type, message content type and sender all match;
         * otherwise it returns null and this holder does not take the card.
         */
        @JvmStatic
        val cardTypeMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                // A missing MSG_CONTENT_TYPE entry gives null, which never equals the content
                // type, so such cards are not matched.
                if (card.renderType == RenderType.NATIVE.type
                    && card.payloadParams[PayloadParamType.MSG_CONTENT_TYPE.type] == ContentType.DEEP_RESEARCH.type
                    && card.senderType == SenderType.BOT.type) {
                    return CardType.DEEP_RESEARCH
                }
                return null
            }
        }
    }

    /**
     * Holds the references of the card currently bound; both bind paths update it before rendering
     * so reference links point at the right card.
     */
    private val tyReferenceContainer = TyReferenceSearchReportContainer()
    private var binding = VhNativeDeepResearchBinding.bind(itemView)
    /**
     * Assigned once in init and shared by the three markdown views and the plugin content control
     * in bindCard.
     */
    private lateinit var markwon: Markwon

    init {
        binding.let { b ->
            val context = itemView.context
            // Computed once at construction, so a later change in screen height does not resize
            // the container.
            val maxCardHeight = (ScreenUtils.getScreenHeight(context) * DEFAULT_CARD_HEIGHT_RATIO).toInt()

            // Both click callbacks read bindingAdapterPosition when the click happens, not when
            // the Markwon instance is built, so they report the row's current position.
            markwon = with(ReferenceMarkwonHelper) { MarkwonUtil.getMarkwonRecyclerViewBuilder(context).applyReferenceMarkwon(
                context = context,
                tyReferenceContainer = tyReferenceContainer,
                linkClick = { link: String ->
                    eventHandler.handleEvent(
                        Event(
                            EventType.NATIVE_ROUTE_WEB_VIEW,
                            link,
                        ),
                        bindingAdapterPosition
                    )
                },
                tyReferenceLinkClick = { tyReference: TyReferenceSearchReport ->
                    eventHandler.handleEvent(
                        Event(
                            EventType.NATIVE_SHOW_TY_REFERENCE_DETAIL,
                            tyReference,
                        ),
                        bindingAdapterPosition
                    )
                }
            ) }.build()

            listOf(
                b.markdownTextViewHeader,
                b.markdownTextViewFooterFirst,
                b.markdownTextViewFooterLast
            ).forEach { item ->
                item.setMarkwon(markwon)
                // Renders each markdown view into a hardware layer.
                item.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                // One reference per view, holding a copy of the last ACTION_DOWN so the long-press
                // handler can send the touch point with its event.
                var motionEventReference = AtomicReference<MotionEvent>()
                item.setOnTouchListener { _, motionEvent ->
                    if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                        // A copy is taken because the system reuses the original event after
                        // dispatch; getAndSet returns the previous copy, which is recycled, and on
                        // the first touch that previous value is null.
                        motionEventReference.getAndSet(MotionEvent.obtain(motionEvent))?.recycle()
                    }
                    // Returning false leaves the touch unconsumed, so scrolling, link clicks and
                    // the long press still reach the view.
                    false
                }
                // Sends the latest stored ACTION_DOWN copy with the view; the copy is not recycled
                // here and stays in the reference until the next down replaces it.
                item.setOnLongClickListener {
                    eventHandler.handleEvent(
                        Event(
                            action = EventType.SHOW_POP_MENU,
                            obj = mapOf(
                                "motionEvent" to motionEventReference.get(),
                                "view" to item
                            )
                        ),
                        bindingAdapterPosition
                    )
                    // Consuming the long click keeps the view from also treating it as a plain
                    // click.
                    true
                }
            }


            // Fixes the scroll container to maxCardHeight so growing content scrolls inside the
            // card instead of stretching the row; postSmoothBottom relies on this to have room to
            // scroll.
            b.itemNativeDeepResearchCard.nestedScrollViewCardContainer.let { view ->
                val layoutParams = view.layoutParams
                layoutParams.height = maxCardHeight
                view.layoutParams = layoutParams
            }

        }
    }

    /**
     * Calls the base update first, then refreshes only the research card and detail data; the
     * header, footers and result card are left as they are.
     */
    override fun updateParams(payload: BaseCardData) {
        super.updateParams(payload)

        // Cards of any other type stop here, after the base update has run.
        if (payload !is DeepResearchCardData) {
            return
        }

        // cardBodyData may be null, and bindCard then hides the card.
        payload.cardBodyData().let { cardBodyData ->
            tyReferenceContainer.updateReferenceList(cardBodyData)

            bindCard(binding.itemNativeDeepResearchCard, cardBodyData)

            updateDetailData(cardBodyData)
        }
    }

    /**
     * Full rebind for streaming updates: header, loading image, card, both footers and the result
     * card, in that order.
     */
    override fun updateContent(cardData: BaseCardData) {
        if (cardData !is DeepResearchCardData) {
            return
        }

        cardData.let { mcd ->
            val messageId = mcd.payloadParams[PayloadParamType.MESSAGE_ID.type] as String? ?: ""

            mcd.cardBodyData().let { cardBodyData ->
                val cardTitle = cardBodyData?.cardTitle

                tyReferenceContainer.updateReferenceList(cardBodyData)

                binding.let { b ->
                    bindData(
                        b.markdownTextViewHeader,
                        cardData,
                        mcd.getHeaderContextText()
                    )

                    // The loading image appears only while the header is finished but no card body
                    // has arrived yet.
                    if (cardBodyData == null && mcd.getHeaderStatus() == HybridAdapterState.FINISHED.status) {
                        // Checking visibility first keeps each streaming update from restarting
                        // the Glide load and its animation.
                        if (b.ivLoading.visibility != View.VISIBLE) {
                            b.ivLoading.visibility = View.VISIBLE
                            Glide.with(b.ivLoading)
                                .load(R.drawable.img_first_msg_loading)
                                .into(b.ivLoading)
                        }
                    } else {
                        // Any other state hides the loading image, including once a card body
                        // arrives.
                        b.ivLoading.visibility = View.GONE
                    }

                    bindCard(b.itemNativeDeepResearchCard, cardBodyData)

                    bindData(
                        b.markdownTextViewFooterFirst,
                        cardData,
                        mcd.getFooterFirstContextText()
                    )

                    bindData(
                        b.markdownTextViewFooterLast,
                        cardData,
                        mcd.getFooterLastContextText()
                    )

                    // Both footer objects are read before choosing which one fills the single
                    // result view.
                    val aiNoteJSONObject = mcd.getFooterAiNoteJSONObject()
                    val codeDeployJSONObject = mcd.getFooterCodeDeployJSONObject()

                    // The AI note wins when both are present; with neither, bindAiNoteData gets
                    // null and hides the result view.
                    if (aiNoteJSONObject != null) {
                        // AI笔记卡片
                        bindAiNoteData(b.itemNativeDeepResearchCardResult, aiNoteJSONObject, messageId)
                    } else if (codeDeployJSONObject != null) {
                        // 代码部署卡片
                        bindCodeDeployData(b.itemNativeDeepResearchCardResult, codeDeployJSONObject, cardTitle)
                    } else {
                        // 空卡片
                        bindAiNoteData(b.itemNativeDeepResearchCardResult, null, messageId)
                    }

                }

                // Publishes the body after all views are bound, even when it is null.
                updateDetailData(cardBodyData)
            }
        }
    }

    /**
     * Gives an empty string for every card.
     */
    override fun getContent(cardData: BaseCardData): String {
        return ""
    }

    /**
     * Shows the card for a non-null body, wires its button, steps and plugin content, then either
     * reports it read or scrolls to new content.
     */
    private fun bindCard(
        cardBinding: ItemNativeDeepResearchCardBinding,
        cardBodyData: CardBodyData?
    ) {
        // A null body hides the card and returns before the exposure event, so nothing is reported
        // for a missing card.
        if (cardBodyData == null) {
            cardBinding.root.visibility = View.GONE
            return
        }

        cardBinding.root.visibility = View.VISIBLE

        // Sent on every bind with a body, so a streaming card reports an exposure on each update.
        eventHandler.handleEvent(
            Event(
                EventType.UT_EXPOSURE,
                SpmEvent(spmEvent = "deepresearch_card_exp"),
            ),
            bindingAdapterPosition
        )

        cardBinding.tvCardTitle.text = cardBodyData.cardTitle

        // 设置展开卡片按钮
        cardBinding.ivCardAction.expandTouch(12f)
        // The listener is replaced on each bind and captures that bind's body, which it publishes
        // before asking for the detail screen so the detail view reads current data.
        cardBinding.ivCardAction.setOnClickListener {
            eventHandler.handleEvent(
                Event(
                    EventType.UT_CLICK,
                    SpmEvent(
                        spmEvent = "deepresearch_card_clk",
                        args = mapOf("c1" to "expand_card")
                    ),
                ),
                bindingAdapterPosition
            )
            updateDetailData(cardBodyData)
            eventHandler.handleEvent(
                Event(EventType.NATIVE_SHOW_DEEP_RESEARCH_DETAIL),
                bindingAdapterPosition
            )
        }

        // An invalid body keeps the title and expand button but skips steps, plugin content and
        // scrolling, so those views keep whatever they last showed. The container height is
        // recorded next, before content is rebound, so postSmoothBottom can tell whether content
        // grew.
        if (cardBodyData.isInValid()) {
            // 卡片数据失效
            return
        }

        // 记录当前卡片容器高度
        val lastCardContainerHeight = cardBinding.layoutCardContainer.height

        // 绑定阶段栏
        with(DeepResearchCardBodyContentViewControl) { cardBodyData.bindSteps(
            cardBinding.layoutCardStepContainer,
            cardBinding.layoutCardStepContentContainer
        ) { stepId ->
            if (stepId != null) {
                // A non-null id is a step tap and is always logged; a null id means the step list
                // was closed.
                eventHandler.handleEvent(
                    Event(
                        EventType.UT_CLICK,
                        SpmEvent(
                            spmEvent = "deepresearch_card_clk",
                            args = mapOf("c1" to "click_step", "c2" to stepId.toString())
                        ),
                    ),
                    bindingAdapterPosition
                )
                // Tapping the step already selected only logs the click; another step sends its id
                // as a string payload update and scrolls back to the top so the new step's content
                // starts at its beginning.
                if (cardBodyData.getCurrentStepId() != stepId) {
                    eventHandler.handleEvent(
                        Event(
                            EventType.PAYLOAD_CONTENT_UPDATE,
                            mapOf(
                                PayloadParamType.DEEP_RESEARCH_SELECT_STEP_ID.type to stepId.toString()
                            )
                        ),
                        bindingAdapterPosition
                    )
                    resetCardScroll(cardBinding)
                }

            } else {
                eventHandler.handleEvent(
                    Event(
                        EventType.UT_CLICK,
                        SpmEvent(spmEvent = "deepresearch_card_clk", args = mapOf("c1" to "close_step")),
                    ),
                    bindingAdapterPosition
                )
            }
        } }

        // 绑定当前阶段
        with(DeepResearchCardBodyContentViewControl) { cardBodyData.bindCurrentStep(
            cardBinding.layoutCardSubTitleContainer
        ) {
            // Tapping the current step subtitle logs the expand and shows both the step list and
            // the step content containers.
            eventHandler.handleEvent(
                Event(
                    EventType.UT_CLICK,
                    SpmEvent(spmEvent = "deepresearch_card_clk", args = mapOf("c1" to "expand_step")),
                ),
                bindingAdapterPosition
            )
            cardBinding.layoutCardStepContainer.visibility = View.VISIBLE
            cardBinding.layoutCardStepContentContainer.visibility = View.VISIBLE
        } }

        // 默认隐藏悬浮按钮
        cardBinding.tvFloatAction.visibility = View.GONE

        // 绑定插件卡片
        DeepResearchCardBodyContentViewControl(
            cardBodyData = cardBodyData,
            markwon = markwon,
            viewContainer = cardBinding.layoutCardContainer
        ).bindCardContent(
            itemWebClick = { url ->
                eventHandler.handleEvent(
                    Event(
                        EventType.UT_CLICK,
                        SpmEvent(spmEvent = "deepresearch_card_clk", args = mapOf("c1" to "click_reference")),
                    ),
                    bindingAdapterPosition
                )
                eventHandler.handleEvent(
                    Event(
                        EventType.NATIVE_ROUTE_WEB_VIEW,
                        url,
                    ),
                    bindingAdapterPosition
                )
            },
            codeContentCallback = {
                cardBinding.tvFloatAction.visibility = View.VISIBLE
                cardBinding.tvFloatAction.setOnClickListener {
                    // The float button is hidden before each content bind and shown only when the
                    // bound content calls codeContentCallback; its tap opens the detail screen
                    // without publishing the body first, unlike the expand button.
                    eventHandler.handleEvent(
                        Event(EventType.NATIVE_SHOW_DEEP_RESEARCH_DETAIL),
                        bindingAdapterPosition
                    )
                }
            },
            codeDeployOpenCopyShareClick = Triple<(String) -> Unit, (String) -> Unit, (String) -> Unit>(
                { webUrl ->
                    eventHandler.handleEvent(
                        Event(
                            action = EventType.NATIVE_SHOW_DEEP_RESEARCH_CODE_PREVIEW,
                            obj = Pair(cardBodyData.cardTitle, webUrl)
                        ),
                        bindingAdapterPosition
                    )
                },
                { content ->
                    eventHandler.handleEvent(
                        Event(
                            action = EventType.NATIVE_SHOW_DEEP_RESEARCH_CODE_COPY,
                            obj = content
                        ),
                        bindingAdapterPosition
                    )
                },
                { content ->
                    eventHandler.handleEvent(
                        Event(
                            action = EventType.NATIVE_SHOW_DEEP_RESEARCH_CODE_SHARE,
                            obj = content
                        ),
                        bindingAdapterPosition
                    )
                }
            )
        )

        // A finished task reports the session as read on every bind; an unfinished one scrolls
        // toward newly added content.
        if (cardBodyData.isDone()) {
            // 任务已完成，通知已读
            eventHandler.handleEvent(
                Event(
                    EventType.NATIVE_READ_DEEP_RESEARCH,
                    cardBodyData.sessionId
                ),
                bindingAdapterPosition
            )
        } else {
            // 有新的插件，自动平滑滚动到底部
            postSmoothBottom(cardBinding, lastCardContainerHeight)
        }
    }

    /**
     * A single static field, so the body bound last by any holder wins, and null clears it; the
     * RxBus event carries no data, so listeners must read the field.
     */
    private fun updateDetailData(cardBodyData: CardBodyData?) {
        CardBodyData.TEMPLE_CARD_BODY_DATA = cardBodyData
        RxBusUtil.send(NativeDeepResearchUpdateEvent())
    }

    /**
     * Used after a step change and on recycle so the next content starts from the top.
     */
    private fun resetCardScroll(cardBinding: ItemNativeDeepResearchCardBinding) {
        cardBinding.nestedScrollViewCardContainer.scrollTo(0, 0)
    }

    /**
     * Auto-scrolls to new content only if the container height changed from
     * lastCardContainerHeight and the scroll view can still move down, e.g. 800 px before, 1100 px
     * after, inside the 900 px container built in init.
     */
    private fun postSmoothBottom(
        cardBinding: ItemNativeDeepResearchCardBinding,
        lastCardContainerHeight: Int,
    ) {
        // Posting lets the current layout pass run before the new height is read.
        cardBinding.layoutCardContainer.post {
            // If the container is laid out with no layout pending, its height is final and is
            // checked at once; otherwise the check waits for the next layout.
            if (ViewCompat.isLaidOut(cardBinding.layoutCardContainer)
                && !cardBinding.layoutCardContainer.isLayoutRequested
            ) {
                val targetScrollHeight = cardBinding.layoutCardContainer.height
                if (targetScrollHeight != lastCardContainerHeight // 容器高度不同
                    && cardBinding.nestedScrollViewCardContainer.canScrollVertically(1)
                ) {
                    // A recorded manual touch blocks auto-scroll unless the content scroll height
                    // equals the previous container height; the record is then cleared and
                    // scrolling resumes.
                    if (cardBinding.nestedScrollViewCardContainer.hasRecordMoveTouchEvent()) { // 如果用户手动过，不再自动移动
                        if (cardBinding.nestedScrollViewCardContainer.getContentScrollHeight() == lastCardContainerHeight) {
                            // 如果用户滚到底部了，恢复自动移动
                            cardBinding.nestedScrollViewCardContainer.resetRecordTouchEvent()
                            cardBinding.nestedScrollViewCardContainer.smoothScrollTo(0, targetScrollHeight)
                        }
                    } else {
                        cardBinding.nestedScrollViewCardContainer.smoothScrollTo(0, targetScrollHeight)
                    }
                }
            } else {
                // Fallback for a container not yet laid out: the same check runs once after its
                // next layout change.
                cardBinding.layoutCardContainer.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself first, so it runs only for the first layout
                        // change and never builds up across updates.
                        cardBinding.layoutCardContainer.removeOnLayoutChangeListener(this)
                        val targetScrollHeight = cardBinding.layoutCardContainer.height
                        if (targetScrollHeight != lastCardContainerHeight // 容器高度不同
                            && cardBinding.nestedScrollViewCardContainer.canScrollVertically(1)
                        ) {
                            if (cardBinding.nestedScrollViewCardContainer.hasRecordMoveTouchEvent()) { // 如果用户手动过，不再自动移动
                                if (cardBinding.nestedScrollViewCardContainer.getContentScrollHeight() == lastCardContainerHeight) {
                                    // 如果用户滚到底部了，恢复自动移动
                                    cardBinding.nestedScrollViewCardContainer.resetRecordTouchEvent()
                                    cardBinding.nestedScrollViewCardContainer.smoothScrollTo(0, targetScrollHeight)
                                }
                            } else {
                                cardBinding.nestedScrollViewCardContainer.smoothScrollTo(0, targetScrollHeight)
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Empty or null text hides the view and clears it; otherwise the text goes through the
     * adapter's typewriter controller, which delivers it in onUpdate calls.
     */
    private fun bindData(view: MarkwonRecyclerView, cardData: BaseCardData, data: String?) {
        if (data.isNullOrEmpty()) {
            view.visibility = View.GONE
            view.setData("")
        } else {
            view.visibility = View.VISIBLE
            // With an adapter of another type the view is made visible but gets no text.
            val adapter = bindingAdapter
            if (adapter !is HybridFeedListAdapter) return

            adapter.typewriterController.setData(cardData, data, object : TypewriterController.IListener {
                override fun onUpdate(cardId: Int?, text: String) {
                    // currentCardData is read when the callback fires, so text for a card this
                    // holder no longer shows is dropped instead of overwriting the new card.
                    val mid = currentCardData.cardId
                    if (cardId == mid) {
                        view.setData(text)
                    }
                }
            })
        }
    }

    /**
     * Shows the result view for a code deployment only if it has a non-empty content object, with
     * the card title and the build time.
     */
    private fun bindCodeDeployData(
        cardBinding: ItemNativeDeepResearchCardResultBinding,
        codeDeployJSONObject: JSONObject?,
        cardTitle: String?
    ) {
        // A missing footer object, missing content or empty content all hide the result view.
        val codeDeployContentJSONObject = codeDeployJSONObject?.getJSONObject("content")
        if (codeDeployContentJSONObject == null || codeDeployContentJSONObject.isEmpty()) {
            cardBinding.root.visibility = View.GONE
            return
        }

        cardBinding.root.visibility = View.VISIBLE

        eventHandler.handleEvent(
            Event(
                EventType.UT_EXPOSURE,
                SpmEvent(spmEvent = "deepresearch_report_card_exp"),
            ),
            bindingAdapterPosition
        )

        val url = codeDeployContentJSONObject.getString("url")
        // Read as a nullable Long; with no bornTime nothing is formatted and the description is
        // hidden below.
        val bornTime = codeDeployContentJSONObject.getLong("bornTime")
        // Formats as year.month.day hour:minute in the device's default locale.
        val formattedBornTime = bornTime?.let { SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(Date(it)) }

        // The click listener captures this bind's title and url and replaces any listener left by
        // an AI note bind.
        cardBinding.root.setOnClickListener {
            eventHandler.handleEvent(
                Event(
                    EventType.UT_CLICK,
                    SpmEvent(spmEvent = "deepresearch_report_card_clk"),
                ),
                bindingAdapterPosition
            )

            eventHandler.handleEvent(
                Event(
                    action = EventType.NATIVE_SHOW_DEEP_RESEARCH_CODE_PREVIEW,
                    obj = Pair(cardTitle, url)
                ),
                bindingAdapterPosition
            )
        }

        // The file icon is set as background and the image cleared, undoing the image an AI note
        // bind may have left in this reused view.
        cardBinding.ivCardResultIcon.setBackgroundResource(R.drawable.ic_file_html)
        cardBinding.ivCardResultIcon.setImageDrawable(null)
        cardBinding.tvCardResultTitle.text = cardTitle

        cardBinding.tvCardResultDescription.let {
            if (formattedBornTime.isNullOrEmpty()) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.text = formattedBornTime
            }
        }
        // Bold is set in both result bindings, so switching between them keeps the title style.
        cardBinding.tvCardResultTitle.typeface = Typeface.DEFAULT_BOLD
    }

    /**
     * Shows the result view as an AI note with its title and opens the note page on tap; null or
     * empty content hides it.
     */
    private fun bindAiNoteData(
        cardBinding: ItemNativeDeepResearchCardResultBinding,
        aiNoteJSONObject: JSONObject?,
        messageId: String
    ) {
        val aiNoteContentJSONObject = aiNoteJSONObject?.getJSONObject("content")
        if (aiNoteContentJSONObject == null || aiNoteContentJSONObject.isEmpty()) {
            cardBinding.root.visibility = View.GONE
            return
        }

        cardBinding.root.visibility = View.VISIBLE

        // The message id is sent with both exposure and click events, so they can be matched to
        // the message.
        eventHandler.handleEvent(
            Event(
                EventType.UT_EXPOSURE,
                SpmEvent(spmEvent = "deepresearch_report_card_exp", args = mutableMapOf("messageid" to messageId)),
            ),
            bindingAdapterPosition
        )

        val title = aiNoteContentJSONObject.getString("title")
        val noteId = aiNoteContentJSONObject.getString("noteId")

        cardBinding.root.setOnClickListener {
            eventHandler.handleEvent(
                Event(
                    EventType.UT_CLICK,
                    SpmEvent(spmEvent = "deepresearch_report_card_clk", args = mutableMapOf("messageid" to messageId)),
                ),
                bindingAdapterPosition
            )

            // The router path is built from noteId, read once when the view is bound.
            eventHandler.handleEvent(
                Event(
                    EventType.NATIVE_ROUTER,
                    "tongyi://page/aiNoteDetail?noteId=${noteId}"
                ),
                bindingAdapterPosition
            )
        }

        // Sets both background and image, replacing the file icon a code deploy bind may have
        // left.
        cardBinding.ivCardResultIcon.setBackgroundResource(R.drawable.bg_rectangle_gradient_8)
        cardBinding.ivCardResultIcon.setImageResource(R.drawable.ic_ai_note)
        cardBinding.tvCardResultTitle.text = title

        cardBinding.tvCardResultDescription.let {
            // Notes have no description, so it is always hidden, undoing a code deploy bind of
            // this view.
            it.visibility = View.GONE
        }
        cardBinding.tvCardResultTitle.typeface = Typeface.DEFAULT_BOLD
    }

    /**
     * Clears the three markdown views and the scroll state of the card so the next card does not
     * show old text or start partway down; visibility is left for the next bind to set.
     */
    override fun onViewRecycled() {
        binding.let { b ->
            b.markdownTextViewHeader.setData("")
            b.markdownTextViewFooterFirst.setData("")
            b.markdownTextViewFooterLast.setData("")
            // Clears the manual-touch record so the next card's content auto-scrolls from the
            // start.
            b.itemNativeDeepResearchCard.nestedScrollViewCardContainer.resetRecordTouchEvent()
            resetCardScroll(b.itemNativeDeepResearchCard)
        }
    }
}
