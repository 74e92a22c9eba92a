/*
 * Renders a chat-feed card for a native text-to-image plugin, either as a non-scrolling two-column
 * grid of images or placeholders, or as a single error text. Binding enters through updateContent
 * for a full render or updateParams for a parameter-only refresh. Both call prepareImage, which
 * merges the message-wide total status with the card's own status and then shows an error or
 * parses the card's content JSON into grid items. A static mapper claims cards with native render
 * type, plugin content type and the WANX_QUARK plugin code. Grid clicks are turned into events for
 * the shared handler, tagged with this card's adapter position.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.card.DynamicCardData
import com.aliyun.tongyi.hybridfeed.bean.card.StaticCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeText2ImageEntity
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeText2ImagePluginCall
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeText2ImagePluginResultItem
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgStatusType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.PluginCodeType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.util.safeLastOrNull
import com.aliyun.tongyi.hybridfeed.vh.IViewHolder.IEventHandler
import com.aliyun.tongyi.hybridfeed.widget.recyclerview.GridSpacingItemDecoration
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.ut.tracker.UTTrackerHelper

import java.util.concurrent.atomic.AtomicReference

/**
 * 文生图的渲染
 */
class NativeText2ImageVH(@LayoutRes layoutResourceId: Int, parent: ViewGroup, eventHandler: IEventHandler) :
    ISelectedViewHolder(layoutResourceId, parent, eventHandler) {

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IEventHandler): NativeText2ImageVH {
            return NativeText2ImageVH(R.layout.vh_native_text2image, parent, eventHandler)
        }

        const val TAG = "NativeText2ImageVH"
        const val COMMON_RATIO: String = "1"
        /**
         * Shared across all instances and only read here, on long press, to pass a touch event to
         * the popup menu; if the reference or its value is null, the menu event carries null for
         * motionEvent.
         */
        var motionEvent: AtomicReference<MotionEvent>? = null

        private const val SIZE_SEPARATOR = "*"
        private const val COUNT_IMAGE = 4
        private const val COL_IMAGE = 2

        /**
         * Four blank items fill two rows of the two-column grid as placeholders while no result
         * list exists, when the entity is null, or after a parse failure.
         */
        private val EMPTY_IMAGE_LIST = listOf(
            NativeText2ImagePluginResultItem(), NativeText2ImagePluginResultItem(),
            NativeText2ImagePluginResultItem(), NativeText2ImagePluginResultItem()
        )

        @JvmStatic
        val nativeText2ImageMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            // All three checks must match for TEXT2IMAGE_NATIVE; any other card yields null.
            override fun map(card: BaseCardData): CardType? {
                return if (card.renderType == RenderType.NATIVE.type &&
                    card.contentType == ContentType.PLUGIN.type &&
                    card.extParams[ExtParamType.PLUGIN_CODE.type] == PluginCodeType.WANX_QUARK.type
                ) {
                    CardType.TEXT2IMAGE_NATIVE
                } else {
                    null
                }
            }
        }
    }

    private val eventHandler: IEventHandler = eventHandler

    private val rvImage: RecyclerView = itemView.findViewById(R.id.rv_image)
    private val tvException: TextView = itemView.findViewById(R.id.tv_exception)

    private var imageAdapter: ImageAdapter = ImageAdapter().apply {
        setOnItemClickListener { _, position ->
            val item = (data as List<NativeText2ImagePluginResultItem>)[position]
            // A null security flag does not block the image, because null?.toBoolean() compares
            // unequal to false. Any non-null value other than "true" (case ignored) blocks it, as
            // does an empty url.
            if (item.security?.toBoolean() == false || TextUtils.isEmpty(item.url)) {
                KAliyunUI.showToast(itemView.context.getString(R.string.image_unenable_show))
            } else {
                // The event carries this card's position in the outer feed, while the tapped grid
                // index is only reported to tracking below.
                eventHandler.handleEvent(
                    Event(
                        EventType.NATIVE_ROUTE_IMAGE_DETAIL,
                        JSONObject().apply {
                            put("imageUrl", item.url)
                            put("code", item.workCode)
                            put("taskType", item.workDivision)
                        }), bindingAdapterPosition
                )
                UTTrackerHelper.viewClickReporterSpm("5176.main_agent.chat.0", "main_agent", "image_wanx_clk", mapOf("c1" to position.toString()))
            }
        }
        // The tapped item is ignored; the menu is anchored on the whole card view plus the last
        // stored touch event.
        setOnItemLongClickListener { _, item ->
            eventHandler.handleEvent(
                Event(EventType.SHOW_POP_MENU, arrayOf(Pair("motionEvent", motionEvent?.get()), Pair("view", itemView)).toMap()),
                bindingAdapterPosition
            )
        }
    }

    init {
        // Disabling vertical scrolling leaves the grid to lay out its rows without scrolling on
        // its own inside the outer feed list.
        rvImage.layoutManager = object : GridLayoutManager(itemView.context, COL_IMAGE, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically() = false
        }
        rvImage.addItemDecoration(
            GridSpacingItemDecoration(
                COL_IMAGE,
                UiKitUtils.dp2px(itemView.context, 7f),
                false
            )
        )
        // With no item animator, swapping placeholders for real results shows no change
        // animations.
        rvImage.itemAnimator = null
        rvImage.adapter = imageAdapter
    }

    override fun updateContent(payload: BaseCardData) {
        prepareImage(payload, false) // 根据标记预处理图片内容
    }

    /**
     * With isPayload true, only the interrupted and failed states change the view; any other
     * status leaves the current grid as it is.
     */
    override fun updateParams(payload: BaseCardData) {
        super.updateParams(payload)
        prepareImage(payload, true) // 根据标记预处理图片内容
    }

    override fun onViewRecycled() {
    }

    /**
     * Static cards read the content field of their single content object; dynamic cards read it
     * from the last entry of their content list. Anything else, or a missing field, gives an empty
     * string, which then fails to parse into an entity.
     */
    override fun getContent(cardData: BaseCardData): String = when (cardData) {
        is StaticCardData -> {
            cardData.getContent()?.getString("content") ?: ""
        }
        is DynamicCardData -> {
            cardData.contents.safeLastOrNull()?.getString("content") ?: ""
        }
        else -> {
            ""
        }
    }

    private fun getStatus(cardData: BaseCardData): String = when (cardData) {
        is StaticCardData -> {
            cardData.getContent()?.getString("status") ?: ""
        }
        is DynamicCardData -> {
            cardData.contents.safeLastOrNull()?.getString("status") ?: ""
        }
        else -> {
            ""
        }
    }

    /**
     * The message-level total status comes from payloadParams rather than the content JSON, so it
     * reflects the whole message, not just this card.
     */
    private fun getMsgStatus(cardData: BaseCardData): String = when (cardData) {
        is StaticCardData -> {
            (cardData.payloadParams[PayloadParamType.MSG_TOTAL_STATUS.type] ?: "") as String
        }
        is DynamicCardData -> {
            (cardData.payloadParams[PayloadParamType.MSG_TOTAL_STATUS.type] ?: "") as String
        }
        else -> {
            ""
        }
    }

    private fun prepareImage(payload: BaseCardData, isPayload: Boolean) {
        // 步骤0 如果卡片消息非法结束，需要变更状态
        //  MsgStatusType.status 为空，卡片状态 MsgStatusType.status 为空
        //  MsgStatusType.status 完成，卡片状态为空
        //  MsgStatusType.status 完成，卡片状态 MsgStatusType.status 中断
        //  MsgStatusType.status 完成，卡片状态 MsgStatusType.status 失败
        //
        // 步骤2 渲染非法状态的异常

        var sceneStatus = getMsgStatus(payload)
        val cardStatus = getStatus(payload)
        // Example: message status FINISHED with card status INTERRUPTED becomes INTERRUPTED and
        // shows stop_to_response. A card status that is empty or FINISHED keeps FINISHED and
        // renders content. If the message status is not FINISHED, the card status is ignored.
        if ((sceneStatus == MsgStatusType.FINISHED.status) && !cardStatus.isNullOrEmpty() &&  // 步骤0
            (cardStatus != MsgStatusType.FINISHED.status)
        ) {
            sceneStatus = cardStatus
        }
        when (sceneStatus) {
            // 步骤2
            MsgStatusType.INTERRUPTED.status -> {
                showException(R.string.stop_to_response)
            }
            MsgStatusType.FAILED.status -> {
                showException(R.string.failed_to_gen_image)
            }
            else -> {
                // Only full content updates rebuild the grid.
                if (!isPayload) {
                    showContent(payload)
                }
            }
        }
    }

    private fun showException(@StringRes stringResId: Int) {
        tvException.visibility = View.VISIBLE
        rvImage.visibility = View.GONE
        tvException.setText(stringResId)
    }

    private fun showContent(cardData: BaseCardData) {
        // The error text is hidden before parsing so that every path below, including the catch,
        // ends with the grid visible.
        tvException.visibility = View.GONE
        rvImage.visibility = View.VISIBLE

        val content = getContent(cardData)

        try {
            // The content is decoded in two layers: the entity itself, then its pluginCall field,
            // which holds a further JSON string.
            val entity = JsonUtil.fromJson(content, NativeText2ImageEntity::class.java)
            if (entity != null) {
                val pluginCall = JsonUtil.fromJson(entity.pluginCall, NativeText2ImagePluginCall::class.java)
                if (pluginCall != null) {
                    val ratio = pluginCall.size ?: ""
                    // A size such as "1024*768" sets the ratio to ("1024", "768"). An unparsable
                    // or missing size leaves the adapter's previous ratio in place, which may come
                    // from an earlier binding of this reused holder.
                    parseSize(ratio)?.let { (widthRatio, heightRatio) ->
                        imageAdapter.setRatio(widthRatio, heightRatio)
                    }
                }
                val result = JSON.parseArray(entity.pluginResult, NativeText2ImagePluginResultItem::class.java)
                if (result == null || result.isEmpty()) { // 未返回结果列表，展示进度和占位图
                    // Progress is updated only when both run time and total time are present;
                    // placeholders are shown either way.
                    val taskTotalTime = entity.pluginExtra?.taskTotalTime
                    val taskRunTime = entity.pluginExtra?.taskRunTime
                    if (taskRunTime != null && taskTotalTime != null) {
                        imageAdapter.updateProgress(taskRunTime, taskTotalTime)
                    }
                    imageAdapter.setData(EMPTY_IMAGE_LIST)
                } else { // 返回结果，展示图片
                    imageAdapter.setData(result)
                }
            } else {
                imageAdapter.setData(EMPTY_IMAGE_LIST)
            }
        } catch (e: Exception) {
            // Any parse exception is logged with the raw content and falls back to placeholders,
            // so a bad payload never leaves the grid empty or stale.
            TLogger.error(TAG, "error: content {$content}  failure:{${e.message}}")
            imageAdapter.setData(EMPTY_IMAGE_LIST)
        }
    }

    private fun parseSize(sizeStr: String): Pair<String, String>? {
        // Only exactly two parts are accepted: "1*2*3" gives three parts and an empty string gives
        // one, so both return null.
        val list = sizeStr.split(SIZE_SEPARATOR)
        if (list.size != 2) return null
        return list[0] to list[1]
    }
}
