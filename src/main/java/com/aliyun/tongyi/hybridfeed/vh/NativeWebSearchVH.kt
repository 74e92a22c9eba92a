/*
 * Renders a web-search plugin card in a chat feed list. It reads the reference links from the
 * card's JSON content and chooses the icon, title, padding and background from the content status.
 * Clicks and long presses are sent to the shared event handler. updateContent and updateParams
 * both lead into setStyle, which calls getContent and then getReferenceLink to turn the content
 * into a link list. While the card is generating, a delayed runnable sends one payload update, and
 * onViewRecycled cancels it if it is still pending. The companion object provides the mapper that
 * picks this card type and a factory for new holders.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.AssetsUtils
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.VhWebSearchBinding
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
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.bean.link.ReferenceLink
import com.aliyun.tongyi.hybridfeed.util.CardFinder
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.widget.view.ContentViewHelper
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.TLogger

@SuppressLint("ClickableViewAccessibility")
class NativeWebSearchVH(layoutResourceId: Int, parent: ViewGroup, eventHandler: IViewHolder.IEventHandler) : ISelectedViewHolder(layoutResourceId, parent, eventHandler) {
    /**
     * The binding is created from the root_container view inside itemView, not from itemView
     * itself.
     */
    private val binding: VhWebSearchBinding = VhWebSearchBinding.bind(itemView.findViewById(R.id.root_container))
    /**
     * Holds the pending delayed update. It is non-null only while a post is scheduled, which stops
     * updateContent from scheduling a second one.
     */
    private var initializedRunnable: Runnable? = null

    init {
        // pop menu
        var motionEvent: MotionEvent? = null
        // Keeps a private copy of the latest ACTION_DOWN event for the long-press handler. The
        // previous copy is recycled first because MotionEvent.obtain allocates a new event each
        // time. Returning false lets the view's click and long-click handling still run.
        binding.rootContainer.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                motionEvent?.recycle()
                motionEvent = MotionEvent.obtain(event)
            }
            // 继续传递给下游
            return@setOnTouchListener false
        }

        binding.rootContainer.setOnLongClickListener {
            // The pop menu is shown only after a down event has been captured. Returning true
            // consumes the long press, so the card's click listener does not also run.
            if (motionEvent != null) {
                val map = mapOf(
                    "motionEvent" to motionEvent!!,
                    "view" to binding.rootContainer
                )
                eventHandler.handleEvent(Event(EventType.SHOW_POP_MENU, map), bindingAdapterPosition)
                return@setOnLongClickListener true
            }
            return@setOnLongClickListener false
        }
    }

    /**
     * 根据卡片数据更新内容
     *
     * @param cardData 待更新的卡片数据
     */
    override fun updateContent(cardData: BaseCardData) {
        setStyle(binding, cardData)
        // A delayed update is scheduled only while the content is generating and no update is
        // pending. After GENERATING_STATUS_LOADING_TIME, the runnable reports
        // WEB_SEARCH_IS_INITIALIZED as "true", and the next setStyle pass shows the "getting
        // information" title.
        if (with(ContentViewHelper) { cardData.getContentStatusType() } == MsgStatusType.GENERATING && initializedRunnable == null) {
            // 要继续抛出初始化文案
            initializedRunnable = Runnable {
                // The field is cleared before the event is sent, so a later generating update can
                // schedule another post.
                initializedRunnable = null
                val updateEvent = Event(
                    EventType.PAYLOAD_CONTENT_UPDATE, mapOf(
                        PayloadParamType.WEB_SEARCH_IS_INITIALIZED.type to "true"
                    )
                );
                eventHandler.handleEvent(updateEvent, bindingAdapterPosition);
            }.also { MainLooper.getMainHandler().postDelayed(it, GENERATING_STATUS_LOADING_TIME) }
        }
    }


    override fun updateParams(payload: BaseCardData) {
        super.updateParams(payload)
        // Restyles the card after the base class has applied the new payload parameters.
        setStyle(binding, payload)
    }

    @SuppressLint("SetTextI18n")
    private fun setStyle(binding: VhWebSearchBinding, contentData: BaseCardData? = null) {
        val context = itemView.context
        binding.rootContainer.visibility = View.VISIBLE
        // 初始化动画中
        // 卡片名称：xx搜索中...
        // 卡片icon：名称后必须有这3个旋转的动态icon
        // 点击icon不能看联网搜索引用的参考资料
        if (contentData == null) {
            // With no card data, the card shows the animated loading state and the search title.
            // The click listener is removed because there are no links to open yet.
            binding.layoutTitleContainer.ivIcon.imageTintList = null
            AssetsUtils.setAnimationForImageView(
                binding.layoutTitleContainer.ivIcon, context, "images/icon_star_loading.png"
            )
            binding.layoutTitleContainer.tvTitle.text = context.getString(R.string.online_searching)
            binding.layoutTitleContainer.ivAction.visibility = View.INVISIBLE
            binding.rootContainer.setOnClickListener(null)
            return
        }

        // 这个是保底的内容加载状态
        val contentStatusType = with(ContentViewHelper) { contentData.getContentStatusType() }
        // 特殊的卡片总状态，不是很可靠
        val msgTotalStatus: String? =
            contentData.payloadParams[PayloadParamType.MSG_TOTAL_STATUS.type] as String?
        // 进行联网搜索后的参考资料源
        val referenceLink = getReferenceLink(contentData)
        // 是否已经包含TEXT内容
        val haveText = CardFinder.findAllRelatedBotCardList(contentData).any {
            it.contentType == ContentType.TEXT.type
        }

        // 参考资料
        val messageId: String = contentData.payloadParams[PayloadParamType.MESSAGE_ID.type] as String? ?: ""
        // This is set on every pass. When there are no links the listener is null, which also
        // clears a listener left over from an item this holder showed before.
        binding.rootContainer.setOnClickListener(buildReferenceLinkClickListener(messageId, referenceLink))

        // The search counts as stopped if the content status is INTERRUPTED, or if the total
        // status says interrupted and the content is not finished. For example, content GENERATING
        // with total status "interrupted" shows the stopped style.
        if (contentStatusType == MsgStatusType.INTERRUPTED
            || (contentStatusType != MsgStatusType.FINISHED
                    && msgTotalStatus == MsgStatusType.INTERRUPTED.status)
        ) {
            // 搜索已停止
            binding.layoutTitleContainer.ivIcon.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(context, R.color.text_caption)
            )
            binding.layoutTitleContainer.ivIcon.setImageResource(R.drawable.failed_search)
            binding.layoutTitleContainer.tvTitle.text = context.getString(R.string.stop_to_search)
            binding.layoutTitleContainer.ivAction.visibility = View.INVISIBLE
            enableCardStyle(binding, false)
        } else if (contentStatusType == MsgStatusType.GENERATING) {
            // 加载中
            binding.layoutTitleContainer.ivIcon.imageTintList = null
            AssetsUtils.setAnimationForImageView(
                binding.layoutTitleContainer.ivIcon, context, "images/icon_star_loading.png"
            )
            // If the parameter is missing, the title is set to null and appears empty. "true"
            // selects the "getting information" text, and any other value selects the "searching"
            // text.
            var initText: String? = contentData.payloadParams[PayloadParamType.WEB_SEARCH_IS_INITIALIZED.type] as String?
            if (initText != null) {
                initText = if (initText == "true") {
                    context.getString(R.string.getting_information_from_network)
                } else {
                    context.getString(R.string.online_searching)
                }
            }
            binding.layoutTitleContainer.tvTitle.text = initText
            binding.layoutTitleContainer.ivAction.visibility = View.INVISIBLE
            enableCardStyle(binding, true)
        } else if (contentStatusType == MsgStatusType.FINISHED) {
            // 成功
            if (referenceLink.isNullOrEmpty()) {
                // 不显示卡片
                binding.rootContainer.visibility = View.GONE
            } else {
                // 联网成功 loading_star
                binding.layoutTitleContainer.ivIcon.imageTintList = null
                // The tint is cleared and then set again, so the finished icon ends up tinted with
                // the caption color.
                binding.layoutTitleContainer.ivIcon.setImageResource(R.drawable.loading_star)
                binding.layoutTitleContainer.ivIcon.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, R.color.text_caption)
                )
                // 共参考了xxx份资料
                // 知识库来源的数量
                val knownCount = referenceLink.count { it.source == "KNOWLEDGE" }
                // 参考资料总数
                val allKnown = referenceLink.size
                // Links whose source is "KNOWLEDGE" decide the title. The list is non-empty here,
                // so equal counts mean every link is from the knowledge base. For example, 3
                // knowledge links out of 5 gives the combined title, and 0 out of 5 gives the
                // plain success title.
                val searchName: String = if (knownCount == allKnown) {
                    // 成功搜索知识库
                    context.getString(R.string.success_to_search_in_knowledge_base)
                } else if (knownCount > 0) {
                    context.getString(R.string.success_to_search_in_knowledge_base_and_search)
                } else {
                    context.getString(R.string.success_to_search)
                }
                val count: String = context.getString(R.string.found_reference_materials, referenceLink.size)
                binding.layoutTitleContainer.tvTitle.text = searchName + count
                binding.layoutTitleContainer.ivAction.visibility = View.VISIBLE
                enableCardStyle(binding, true)
            }
        } else if (contentStatusType == MsgStatusType.FAILED && msgTotalStatus != MsgStatusType.FINISHED.status
            && !haveText
        ) {
            // 联网失败 Failed to search
            binding.layoutTitleContainer.ivIcon.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(context, R.color.text_caption)
            )
            binding.layoutTitleContainer.ivIcon.setImageResource(R.drawable.failed_search)
            binding.layoutTitleContainer.tvTitle.text = context.getString(R.string.failed_to_search)
            binding.layoutTitleContainer.ivAction.visibility = View.INVISIBLE
            enableCardStyle(binding, false)
        }
    }

    /**
     * 是否启用/关闭卡片样式
     */
    private fun enableCardStyle(binding: VhWebSearchBinding, isEnableCard: Boolean) {
        val context = itemView.context
        var cardHorizontalPadding = 0
        var cardVerticalPadding = 0
        // When the card style is enabled, the title gets 16dp of horizontal padding, the content
        // gets 12dp of vertical padding, and the bordered background is applied. When disabled,
        // both paddings become 0 and the background is removed. The other sides of each view keep
        // their current padding.
        if (isEnableCard) {
            // 初始化样式
            cardHorizontalPadding = dp2px(context, 16f)
            cardVerticalPadding = dp2px(context, 12f)
            // 弱化边框
            // 背景色透明度弱化
            binding.layoutContentContainer.setBackgroundResource(R.drawable.bg_radius_12_stroke_0_5_line_border_background_pop)
        } else {
            // 取消背景
            binding.layoutContentContainer.background = null
        }

        // 动态更改其padding
        binding.layoutContentContainer.setPadding(
            binding.layoutContentContainer.paddingLeft,
            cardVerticalPadding,
            binding.layoutContentContainer.paddingRight,
            cardVerticalPadding
        )
        binding.layoutTitleContainer.root.setPadding(
            cardHorizontalPadding,
            binding.layoutTitleContainer.root.paddingTop,
            cardHorizontalPadding,
            binding.layoutTitleContainer.root.paddingBottom
        )
    }

    private fun buildReferenceLinkClickListener(
        messageId: String,
        referenceLink: List<ReferenceLink>?
    ): View.OnClickListener? {
        // A null or empty list returns no listener, so the card cannot be clicked.
        if (referenceLink.isNullOrEmpty()) {
            return null
        }
        // Each click first sends a UT_CLICK analytics event tagged with the message id. It then
        // asks the handler to show the captured link list.
        return View.OnClickListener { // 点击打开链接
            // 按钮点击上报
            eventHandler.handleEvent(
                Event(
                    EventType.UT_CLICK, SpmEvent(
                        "chat", null, "referencesource_clk", mapOf("c1" to messageId)
                    )
                ), bindingAdapterPosition
            )
            val event =
                Event(EventType.NATIVE_SHOW_REFERENCE_LINK, referenceLink)
            eventHandler.handleEvent(event, bindingAdapterPosition)
        }
    }


    private fun getReferenceLink(contentData: BaseCardData): List<ReferenceLink>? {
        return try {
            // getContent has already reduced any extraction error to an empty string. Any
            // exception thrown while parsing is logged and gives null, which setStyle treats the
            // same as an empty list.
            JSON.parseArray(getContent(contentData), ReferenceLink::class.java)
        } catch (e: Exception) {
            TLogger.error(TAG, "解析链接失败", e)
            null
        }
    }


    /**
     * The links array is normally read from content.pluginResult.links of the last content. Static
     * deep-search cards instead use the search_results array of element 1 of a pluginResult array.
     * Any Throwable along either path, such as a failed cast or a missing index, returns an empty
     * string.
     */
    override fun getContent(cardData: BaseCardData): String {
        return try {
            if (cardData.isStatic) {
                if (cardData.extParams[ExtParamType.PLUGIN_CODE.type] == PluginCodeType.TONYI_NLP_DEEP_SEARCH.type) {
                    cardData.lastOrNullContent()?.getJSONObject("content")
                        ?.getJSONArray("pluginResult")?.get(1)
                        ?.let { (it as JSONObject).getJSONArray("search_results")?.toString() } ?: ""
                } else {
                    // 获取参考的链接
                    cardData.lastOrNullContent()?.getJSONObject("content")
                        ?.getJSONObject("pluginResult")?.getJSONArray("links")?.toString()
                        ?: ""
                }
            } else {
                // 获取参考的链接
                cardData.lastOrNullContent()?.getJSONObject("content")
                    ?.getJSONObject("pluginResult")?.getJSONArray("links")?.toString()
                    ?: ""
            }
        } catch (t: Throwable) {
            ""
        }
    }

    override fun onViewRecycled() {
        // Cancels the pending update so that a recycled holder does not send it for whatever item
        // it is bound to next.
        initializedRunnable?.let { MainLooper.getMainHandler().removeCallbacks(it) }
        initializedRunnable = null
    }

    companion object {
        /**
         * The delay before the initialized update is posted, in milliseconds.
         */
        private const val GENERATING_STATUS_LOADING_TIME = 1000L
        private const val TAG = "NativeWebSearch"
        private val NativeWebSearchMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                // Returns WEB_SEARCH only for native plugin cards whose plugin code is web search
                // or deep search, and returns null for every other card.
                if (card.renderType == RenderType.NATIVE.type
                    && card.contentType == ContentType.PLUGIN.type
                    && (card.extParams[ExtParamType.PLUGIN_CODE.type] == PluginCodeType.TONYI_NLP_WEB_SEARCH.type
                            || card.extParams[ExtParamType.PLUGIN_CODE.type] == PluginCodeType.TONYI_NLP_DEEP_SEARCH.type)
                ) {
                    return CardType.WEB_SEARCH
                }
                return null
            }
        }

        @JvmStatic
        val nativeWebSearchMapper: CardTypeMapper.IMapper get() {
            return NativeWebSearchMapper
        }

        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeWebSearchVH {
            // Every holder built here uses the vh_web_search layout.
            return NativeWebSearchVH(R.layout.vh_web_search, parent, eventHandler)
        }
    }
}
