/*
 * Renders the header of a deep-think chain-of-thought card in a feed list, with its icon, title,
 * arrow and framed style chosen by the card's content status. Both updateContent and updateParams
 * restyle through setStyle. updateContent also posts, for a GENERATING card, a delayed payload
 * update on the main handler, tracked in loadingRunnable and cancelled on recycle or when the
 * status changes. A long press sends the last captured ACTION_DOWN event to the event handler to
 * open a pop menu. A click on a FINISHED card publishes its content through CardBodyData's
 * companion fields and an RxBus event before asking the handler to show the detail.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.aliyun.midware.mainchat.deepthink.CardBodyData
import com.aliyun.tongyi.AssetsUtils
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.VhDeepThinkCotBinding
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgStatusType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.PluginCodeType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.NativeDeepThinkUpdateEvent
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.bean.link.ReferenceLink
import com.aliyun.tongyi.hybridfeed.util.CardFinder
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.widget.view.ContentViewHelper
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.RxBusUtil
import kotlin.jvm.JvmStatic

/**
 * The lint suppression covers the touch listener below, which only records events and returns
 * false without calling performClick.
 */
@SuppressLint("ClickableViewAccessibility")
class NativeDeepThinkCOTVH(
    layoutResourceId: Int,
    parent: ViewGroup,
    eventHandler: IViewHolder.IEventHandler
) : ISelectedViewHolder(layoutResourceId, parent, eventHandler) {
    private val binding: VhDeepThinkCotBinding

    init {
        // The binding is built from the root_container view inside itemView, not from itemView
        // itself.
        binding = VhDeepThinkCotBinding.bind(itemView.findViewById<View?>(R.id.root_container))

        // 记录按下时的触摸事件，供长按弹出菜单使用
        var motionEvent: MotionEvent? = null
        // The framework recycles the event it passes in, so the down event is copied with
        // MotionEvent.obtain. Returning false lets the touch continue on to the long-click and
        // click handling.
        binding.rootContainer.setOnTouchListener { v: View?, element: MotionEvent? ->
            if ((element?.action) == (MotionEvent.ACTION_DOWN)) {
                motionEvent = element?.let { MotionEvent.obtain(it) }
            }
            false
        }
        binding.rootContainer.setOnLongClickListener(
            View.OnLongClickListener setOnLongClickListener@{ v: View? ->
                val event = motionEvent
                // If no ACTION_DOWN has been seen yet, the long press is not consumed and no menu
                // event is sent.
                if (event != null) {
                    val data: Map<*, *> = mapOf<String?, Any?>("motionEvent" to event, "view" to binding.rootContainer)
                    eventHandler.handleEvent(
                        Event(EventType.SHOW_POP_MENU, data),
                        getBindingAdapterPosition()
                    )
                    // Returning true consumes the long press, so no click is delivered after it.
                    return@setOnLongClickListener true
                }
                false
            })
    }

    /**
     * Non-null only while a delayed payload update is posted and has not yet run or been
     * cancelled. It is cleared by the runnable itself, by onViewRecycled and by any non-GENERATING
     * update.
     */
    private var loadingRunnable: Runnable? = null

    /**
     * Cancelling here stops a recycled holder from sending the payload update for an item it no
     * longer shows.
     */
    override fun onViewRecycled() {
        loadingRunnable?.let { MainLooper.getMainHandler().removeCallbacks(it) }
        loadingRunnable = null
    }

    override fun updateContent(cardData: BaseCardData) {
        setStyle(binding, cardData)
        if (with(ContentViewHelper) { cardData.getContentStatusType() } == MsgStatusType.GENERATING) {
            // A GENERATING card sends the WEB_SEARCH_IS_INITIALIZED payload update 1000 ms later,
            // unless one is already pending.
            // The adapter position is read when the callback runs, not when it is posted.
            if (loadingRunnable != null) return
            // The runnable clears loadingRunnable before it sends, so a later GENERATING update
            // can schedule another one.
            val runnable = Runnable {
                    loadingRunnable = null
                    eventHandler.handleEvent(
                        Event(
                            EventType.PAYLOAD_CONTENT_UPDATE,
                            mapOf<String?, String?>(PayloadParamType.WEB_SEARCH_IS_INITIALIZED.type to "true")
                        ), getBindingAdapterPosition()
                    )
                }
            loadingRunnable = runnable
            MainLooper.getMainHandler().postDelayed(runnable,
                GENERATING_STATUS_LOADING_TIME
            )
        } else {
            // Any status other than GENERATING cancels a pending update, so a card that finishes
            // within 1000 ms never sends it.
            loadingRunnable?.let { MainLooper.getMainHandler().removeCallbacks(it) }
            loadingRunnable = null
        }
    }

    /**
     * The style is re-applied after super.updateParams has handled the partial update.
     */
    override fun updateParams(payload: BaseCardData) {
        super.updateParams(payload)
        setStyle(binding, payload)
    }

    /**
     * Resets the arrow image and the click listener first, so a reused holder never keeps a
     * FINISHED card's detail click. It then picks one style by content status, and the interrupted
     * check runs before all the others.
     */
    private fun setStyle(binding: VhDeepThinkCotBinding, cardData: BaseCardData?) {
        val context: Context = itemView.context
        binding.layoutTitleContainer.ivAction.setImageResource(R.drawable.ic_arrow_right)
        binding.rootContainer.setOnClickListener(null)

        // The null case shows the loading look but skips enableCardStyle, so the background and
        // padding stay as the previous bind left them.
        if (cardData == null) {
            binding.layoutTitleContainer.ivIcon.setImageTintList(null)
            AssetsUtils.setAnimationForImageView(
                binding.layoutTitleContainer.ivIcon,
                context,
                "images/icon_star_loading.png"
            )
            binding.layoutTitleContainer.tvTitle.setText(context.getString(R.string.deep_think_cot_ing))
            binding.layoutTitleContainer.ivAction.setVisibility(View.INVISIBLE)

            binding.rootContainer.setOnClickListener(null)
            binding.rootContainer.setClickable(false)
            return
        }

        val msgStatusType = with(ContentViewHelper) { cardData.getContentStatusType() }

        //MSG_TOTAL_STATUS为interrupted只是主消息中断，不能标识子card消息是否被中断。
        val msgTotalStatus = cardData.payloadParams.get(PayloadParamType.MSG_TOTAL_STATUS.type) as String?

        // 是否存在文本内容(参考资料)
        val isExistText =
            CardFinder.findAllRelatedBotCardList(cardData)
                .any { card: BaseCardData -> card.contentType == ContentType.TEXT.type }

        // A card counts as interrupted when its own status is INTERRUPTED, or when the whole
        // message is interrupted and the card has not finished. For example, a GENERATING card
        // with total status interrupted shows as interrupted, while a FINISHED card under an
        // interrupted message still shows as finished.
        if (msgStatusType == MsgStatusType.INTERRUPTED || (msgStatusType != MsgStatusType.FINISHED && msgTotalStatus == MsgStatusType.INTERRUPTED.status)) {
            binding.layoutTitleContainer.ivIcon.setImageTintList(
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.text_caption))
            )
            binding.layoutTitleContainer.ivIcon.setImageResource(R.drawable.failed_search)
            binding.layoutTitleContainer.tvTitle.setText(context.getString(R.string.deep_think_cot_interrupted))
            binding.layoutTitleContainer.ivAction.setVisibility(View.INVISIBLE)
            enableCardStyle(binding, false)
            return
        }
        if (msgStatusType == MsgStatusType.GENERATING) {
            binding.layoutTitleContainer.ivIcon.setImageTintList(null)
            AssetsUtils.setAnimationForImageView(
                binding.layoutTitleContainer.ivIcon,
                context,
                "images/icon_star_loading.png"
            )
            binding.layoutTitleContainer.tvTitle.setText(context.getString(R.string.deep_think_cot_ing))
            binding.layoutTitleContainer.ivAction.setVisibility(View.INVISIBLE)
            enableCardStyle(binding, true)
        } else if (msgStatusType == MsgStatusType.FINISHED) {
            binding.layoutTitleContainer.ivIcon.setImageTintList(null)
            binding.layoutTitleContainer.ivIcon.setImageResource(R.drawable.loading_star)
            // The tint is cleared and then set again after the drawable change, so the finished
            // star uses the caption color.
            binding.layoutTitleContainer.ivIcon.setImageTintList(
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.text_caption))
            )
            binding.layoutTitleContainer.tvTitle.setText(context.getString(R.string.deep_think_cot_finish))
            binding.layoutTitleContainer.ivAction.setVisibility(View.VISIBLE)
            enableCardStyle(binding, true)
            binding.rootContainer.setClickable(true)
            // The listener captures this bind's cardData, so the detail shows the content as it
            // was when this style was applied.
            binding.rootContainer.setOnClickListener(View.OnClickListener { v: View? ->
                updateDetailData(cardData)
                eventHandler.handleEvent(
                    Event(EventType.NATIVE_SHOW_DEEP_THINK_DETAIL, true),
                    getBindingAdapterPosition()
                )
            })
        } else if (msgStatusType == MsgStatusType.FAILED && (msgTotalStatus != MsgStatusType.FINISHED.status) && !isExistText) {
            // The failed style only applies when the whole message did not finish and no related
            // bot card holds TEXT content. A FAILED card outside these conditions, or any other
            // status, keeps the icon and title from the previous bind; only the arrow and click
            // reset change.
            binding.layoutTitleContainer.ivIcon.setImageTintList(
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.text_caption))
            )
            binding.layoutTitleContainer.ivIcon.setImageResource(R.drawable.failed_search)
            binding.layoutTitleContainer.tvTitle.setText(context.getString(R.string.deep_think_cot_failed))
            binding.layoutTitleContainer.ivAction.setVisibility(View.INVISIBLE)
            enableCardStyle(binding, false)
        }
    }

    /**
     * Enabled gives the content container its rounded border background and 12dp vertical padding,
     * and gives the title row 16dp horizontal padding. Disabled removes the background and sets
     * those paddings to 0. Each setPadding call keeps the container's horizontal padding and the
     * title row's vertical padding unchanged.
     */
    private fun enableCardStyle(binding: VhDeepThinkCotBinding, isEnableCard: Boolean) {
        val context: Context = itemView.context

        var horizontalPadding = 0
        var verticalPadding = 0
        if (isEnableCard) {
            horizontalPadding = context.dp2px(16f)
            verticalPadding = context.dp2px(12f)
            binding.layoutContentContainer.setBackgroundResource(R.drawable.bg_radius_12_stroke_0_5_line_border_background_pop)
        } else {
            binding.layoutContentContainer.setBackground(null)
        }

        binding.layoutContentContainer.setPadding(
            binding.layoutContentContainer.getPaddingLeft(),
            verticalPadding,
            binding.layoutContentContainer.getPaddingRight(),
            verticalPadding
        )

        binding.layoutTitleContainer.root.setPadding(
            horizontalPadding,
            binding.layoutTitleContainer.root.getPaddingTop(),
            horizontalPadding,
            binding.layoutTitleContainer.root.getPaddingBottom()
        )
    }

    /**
     * Returns null for a null or empty list, so the caller can leave the view without a listener.
     * Otherwise the listener sends a UT click event, keyed with c1 set to msgId, and then the
     * event that shows the links.
     */
    private fun buildReferenceLinkClickListener(
        msgId: String,
        referenceLink: List<ReferenceLink>?
    ): View.OnClickListener? {
        if (referenceLink.isNullOrEmpty()) return null
        return View.OnClickListener { v: View? ->
            eventHandler.handleEvent(
                Event(
                    EventType.UT_CLICK,
                    SpmEvent("chat", spmEvent = "referencesource_clk", args = mapOf("c1" to msgId))
                ),
                getBindingAdapterPosition()
            )
            val event: Event =
                Event(EventType.NATIVE_SHOW_REFERENCE_LINK, referenceLink)
            eventHandler.handleEvent(event, getBindingAdapterPosition())
        }
    }

    /**
     * The content is stored in CardBodyData's static companion fields, which every reader shares,
     * so the most recent click wins. The fields are written before the RxBus event is sent, so
     * subscribers read the new values.
     */
    private fun updateDetailData(cardData: BaseCardData) {
        val msgId = cardData.cardId
        // isFinished is read again here, at click time, rather than taken from the status the
        // style was built with.
        val isFinished =
            (with(ContentViewHelper) { cardData.getContentStatusType() } == MsgStatusType.FINISHED)
        val data =
            CardBodyData(msgId, isFinished, getContent(cardData), null)
        CardBodyData.Companion.DeepThinkCOTContent = data
        CardBodyData.Companion.DeepThinkDetailTitle = "深度思考规划过程"
        RxBusUtil.send(NativeDeepThinkUpdateEvent())
    }

    companion object {
        private const val TAG = "NativeDeepThinkCOTVH"
        /**
         * Delay in milliseconds before a GENERATING card sends its payload update.
         */
        private const val GENERATING_STATUS_LOADING_TIME: Long = 1000

        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeDeepThinkCOTVH {
            // Always inflates R.layout.vh_deep_think_cot, which must contain root_container for
            // the binding in init.
            return NativeDeepThinkCOTVH(R.layout.vh_deep_think_cot, parent, eventHandler)
        }

        @JvmStatic
        val nativeDeepThinkCOTMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            // All three checks must hold: native render type, CARD content type, and a card code
            // equal to the deep-think COT plugin code. A native TEXT card with the same code, for
            // example, maps to null.
            override fun map(card: BaseCardData): CardType? {
                return if (card.renderType == RenderType.NATIVE.type &&
                    card.contentType == ContentType.CARD.type &&
                    (card.extParams.get(ExtParamType.CARD_CODE.type) == PluginCodeType.TONYI_DEEP_THINK_COT.type)
                ) {
                    CardType.DEEP_THINK_COT_NATIVE
                } else null
            }
        }
    }
}
