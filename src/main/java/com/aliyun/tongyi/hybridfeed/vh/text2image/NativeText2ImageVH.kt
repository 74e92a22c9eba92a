/*
 * Renders a legacy native plugin card as a fixed two-column grid of generated images, with an
 * error line in its place for stopped or failed replies. The companion mapper claims a card only
 * when its render type is native, its content type is plugin and its plugin code equals
 * WANX_QUARK. Each bind goes through prepareImage, which works out the status that counts. A full
 * content bind then parses the card content into the entity, the plugin call (image ratio) and the
 * result list, and hands them to the adapter. Four placeholder items fill the grid whenever
 * parsing yields nothing. A tap opens image detail, and a long press asks the event handler for a
 * popup menu.
 */
package com.aliyun.tongyi.hybridfeed.vh.text2image

import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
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
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.util.CardFinder
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.util.statusOrEmpty
import com.aliyun.tongyi.hybridfeed.vh.ISelectedViewHolder
import com.aliyun.tongyi.hybridfeed.vh.IViewHolder.IEventHandler
import com.aliyun.tongyi.hybridfeed.widget.recyclerview.GridSpacingItemDecoration
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import java.util.concurrent.atomic.AtomicReference

/**
 * 文生图卡片
 * 旧卡片文生图卡片，为了保证历史记录展示正确需要保留,新卡片 [NativeText2ImageV2VH]
 */
@Deprecated(message = "旧卡片文生图卡片，为了保证历史记录展示正确需要保留,新卡片 [NativeText2ImageV2VH]")
class NativeText2ImageVH(
    layoutResourceId: Int,
    parent: ViewGroup,
    eventHandler: IEventHandler
) : ISelectedViewHolder(layoutResourceId, parent, eventHandler) {

    companion object {

        /**
         * Logging tag, shared by the click handler and the content parser.
         */
        const val TAG = "NativeText2ImageVH"

        /**
         * 固定4张
         */
        private const val COUNT_IMAGE = 4

        /**
         * 每行2个图片
         */
        private const val COL_IMAGE = 2
        /**
         * 尺寸分隔符
         */
        private const val SIZE_SEPARATOR = "*"
        /**
         * 占位图
         */
        private val EMPTY_IMAGE_LIST = listOf(
            NativeText2ImagePluginResultItem(),
            NativeText2ImagePluginResultItem(),
            NativeText2ImagePluginResultItem(),
            NativeText2ImagePluginResultItem()
        )

        var motionEvent: AtomicReference<MotionEvent>? = null


        /**
         * mapper
         */
        @JvmStatic
        val nativeText2ImageMapper = object : CardTypeMapper.IMapper {
            // Returns null as soon as any one of the three checks fails, so a plugin card with a
            // different plugin code is not mapped to TEXT2IMAGE_NATIVE.
            override fun map(card: BaseCardData): CardType? {
                if (card.renderType == RenderType.NATIVE.type
                    && card.contentType == ContentType.PLUGIN.type
                    && card.extParams[ExtParamType.PLUGIN_CODE.type] == PluginCodeType.WANX_QUARK.type) {
                    return CardType.TEXT2IMAGE_NATIVE
                }
                return null
            }
        }

        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IEventHandler): NativeText2ImageVH {
            // The layout must contain rv_image and tv_exception, because init looks both up
            // without null checks.
            return NativeText2ImageVH(R.layout.vh_native_text2image, parent, eventHandler)
        }
    }

    /**
     * 图片列表
     */
    private val rvImage: RecyclerView
    private val tvException: TextView
    private var imageAdapter: NativeText2ImageAdapter

    init {
        rvImage  = itemView.findViewById<RecyclerView>(R.id.rv_image)
        tvException = itemView.findViewById<TextView>(R.id.tv_exception)
        // This local shadows the field, so the listeners below capture this instance; the field is
        // set to the same object further down.
        val imageAdapter = NativeText2ImageAdapter()
        imageAdapter.setOnItemClickListener { _, i ->
            val data: NativeText2ImagePluginResultItem = imageAdapter.getData()[i]
            // A missing security value allows preview. Kotlin's toBoolean is true only for "true"
            // in any case, so "false" or any other text blocks it.
            val enable = data.security?.toBoolean() ?: true
            //图片是否可预览，如果可用的话直接跳转，否则提示不可用
            if (enable && !TextUtils.isEmpty(data.url)) {
                // Stays "" when there is no current card. It becomes null when any step of the
                // lookup chain below returns null.
                var sourceFrom: String? = ""
                try {
                    val cardData = currentCardData
                    if (cardData != null) {
                        //找到用户提问的内容,然后再取出其中的 source_from
                        val userQuestion = CardFinder.findAllRelatedUserCardList(cardData)
                            ?.firstOrNull { it.contentType == ContentType.TEXT.type }
                        // Reads ext.formParam.selectItems.source_from from the first text card
                        // among the related user cards. A parse error is only logged and leaves
                        // the earlier value.
                        sourceFrom = userQuestion?.firstOrNullContent()?.getJSONObject("ext")
                            ?.getJSONObject("formParam")
                            ?.getJSONObject("selectItems")
                            ?.getString("source_from")
                    }
                } catch (e: Exception) {
                    TLogger.error(TAG, "error: sourceFrom {}  failure:{${e.message}}")
                }
                // The route event goes first and the tracking event second; both carry the
                // holder's current binding position.
                eventHandler.handleEvent(Event(
                        action = EventType.NATIVE_ROUTE_IMAGE_DETAIL,
                        obj = JSONObject().also {
                            it["imageUrl"] = data.url
                            it["code"] = data.workCode
                            it["taskType"] = data.workDivision
                            it["source_from"] =  sourceFrom
                        }
                    ), bindingAdapterPosition)

                // c1 is the zero-based index of the tapped image, so tapping the third cell sends
                // "2".
                eventHandler.handleEvent(Event(
                    action = EventType.UT_CLICK,
                    obj = SpmEvent(
                        spmC = "chat",
                        spmEvent = "image_wanx_clk",
                        args = mapOf("c1" to i.toString())
                    )),
                    bindingAdapterPosition)
            } else {
                // Shown when security disallows preview or the item has no URL.
                KAliyunUI.showToast(
                    itemView.context.getString(R.string.image_unenable_show)
                )
            }
        }
        // The pressed cell view is ignored: the menu request carries the touch event and the whole
        // card view.
        imageAdapter.setOnItemLongClickListener { view, pos, event ->
            val params = mapOf(
                "motionEvent" to event,
                "view" to itemView,
            )
            eventHandler.handleEvent(Event(EventType.SHOW_POP_MENU, params), bindingAdapterPosition)
        }
        imageAdapter.setShowRetouchButtons(false) // 不显示编辑按钮
        this.imageAdapter = imageAdapter
        // Two spans with vertical scrolling turned off, so the grid takes its full height inside
        // the outer list.
        val layoutManager = object : GridLayoutManager(itemView.context, COL_IMAGE, GridLayoutManager.VERTICAL, false) {
            // 不可滚动
            override fun canScrollVertically() = false
        }
        rvImage.layoutManager = layoutManager
        // Draws a 1dp white gap between cells.
        rvImage.addItemDecoration(GridSpacingItemDecoration(
            UiKitUtils.dp2px(itemView.context, 1f),
            itemView.context.getColor(R.color.white)
        ))
        // With no item animator, setData swaps the images without change animations.
        rvImage.itemAnimator = null
        rvImage.adapter = imageAdapter
    }

    private fun getStatus(cardData: BaseCardData): String {
        // Takes the status of the last content item, or an empty string when there is none.
        return cardData.lastOrNullContent().statusOrEmpty()
    }

    private fun getMsgStatus(cardData: BaseCardData): String {
        // Returns an empty string when the payload has no total status.
        return cardData.payloadParams[PayloadParamType.MSG_TOTAL_STATUS.type] as String? ?: ""
    }

    override fun updateContent(payload: BaseCardData) {
        // A full bind may show images.
        prepareImage(payload, false)
    }

    override fun updateParams(payload: BaseCardData) {
        super.updateParams(payload)
        // A payload update only switches to the error view when needed; passing isPayload true
        // skips showContent, so the image list is not parsed again.
        prepareImage(payload, true)
    }

    private fun prepareImage(cardData: BaseCardData, isPayload: Boolean) {
        // 会话整体为finished时, 以内容自身的状态为准
        val msgStatus = run {
            val msgStatus = getMsgStatus(cardData)
            val status = getStatus(cardData)
            // Example: the message is finished but the content status is failed, so failed is
            // used. Any message status other than finished is used as is.
            if (msgStatus == MsgStatusType.FINISHED.status
                && !TextUtils.isEmpty(status)
                && status != MsgStatusType.FINISHED.status) {
                status
            } else {
                msgStatus
            }
        }
        // All other statuses, including an empty one, fall through to the content branch.
        when (msgStatus) {
            MsgStatusType.INTERRUPTED.status -> showException(R.string.stop_to_response)
            MsgStatusType.FAILED.status -> showException(R.string.failed_to_gen_image)
            else -> if (!isPayload) showContent(cardData)
        }
    }

    /**
     * The error text and the grid are mutually exclusive: one is shown and the other hidden.
     */
    private fun showException(resId: Int) {
        tvException.visibility = View.VISIBLE
        rvImage.visibility = View.GONE
        tvException.setText(resId)
    }

    private fun showContent(cardData: BaseCardData) {
        tvException.visibility = View.GONE
        rvImage.visibility = View.VISIBLE
        val content = getContent(cardData)
        // Content that does not parse leaves the grid on the placeholder items; a thrown failure is
        // also logged.
        try {
            // A null result from fromJson means the content did not form an entity, so
            // placeholders are shown.
            val pluginDTO = JsonUtil.fromJson(content, NativeText2ImageEntity::class.java)
            if (pluginDTO == null) {
                imageAdapter.setData(EMPTY_IMAGE_LIST)
            }
            pluginDTO?.let {
                // The ratio changes only when the call's size splits into exactly two parts;
                // otherwise the adapter keeps its previous ratio.
                val call = JsonUtil.fromJson(it.pluginCall, NativeText2ImagePluginCall::class.java)
                call?.let { call ->
                    parseSize(call.size ?: "")?.let {
                        imageAdapter.setRatio(it.first, it.second)
                    }
                }
               // A null or empty result list falls back to the four placeholders. Otherwise the
               // parsed items are shown as given, however many there are.
               val pluginResultItemList = JSON.parseArray(it.pluginResult, NativeText2ImagePluginResultItem::class.java)
               if (pluginResultItemList.isNullOrEmpty()) {
                   // 没有成功生成任何图片的情况(可能有一些异常)
                   val totalTime = it.pluginExtra?.taskTotalTime
                   val runTime = it.pluginExtra?.taskRunTime
                   imageAdapter.setData(EMPTY_IMAGE_LIST)
               } else {
                   imageAdapter.setData(pluginResultItemList)
               }
            }
        } catch (e: Exception) {
            // Logs the raw content so that any parse failure can be traced.
            TLogger.error(TAG, "error: content {$content}  failure:{${e.message}}")
            imageAdapter.setData(EMPTY_IMAGE_LIST)
        }
    }

    private fun parseSize(sizeStr: String): Pair<String, String>? {
        // Splits on "*". For example, "1024*768" gives ("1024", "768"), while "1024" or "1*2*3"
        // gives null. The parts are not checked to be numbers.
        val parts = sizeStr.split(SIZE_SEPARATOR)
        if (parts.size != 2) {
            return null
        }
        return Pair(parts[0], parts[1])
    }

    /**
     * Nothing is released when the holder is recycled.
     */
    override fun onViewRecycled() {
    }

}
