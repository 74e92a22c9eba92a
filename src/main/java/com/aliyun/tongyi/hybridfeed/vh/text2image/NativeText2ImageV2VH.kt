/*
 * Renders a native text-to-image plugin card inside a feed RecyclerView item. On each update it
 * parses the card's JSON content into a plugin entity and picks one view: a two-column image grid,
 * a loading placeholder with progress, or an error text. The choice depends on the message status
 * and the plugin or task status. A running task that has no task content requests its data through
 * an event carrying the taskId. Image clicks, long-clicks, edit and retouch taps are forwarded as
 * Events to eventHandler together with bindingAdapterPosition. Retouch button visibility is set
 * from an asynchronous A/B result future.
 */
package com.aliyun.tongyi.hybridfeed.vh.text2image

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.chatguide.ABMateListResponse
import com.aliyun.tongyi.hybridfeed.bean.entity.NativePluginCall
import com.aliyun.tongyi.hybridfeed.bean.entity.NativePluginEntity
import com.aliyun.tongyi.hybridfeed.bean.entity.NativePluginExtra
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeText2ImagePluginResultItem
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeText2ImageTaskWrapper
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
import com.aliyun.tongyi.hybridfeed.util.EventHandlerHelper
import com.aliyun.tongyi.hybridfeed.util.statusOrEmpty
import com.aliyun.tongyi.hybridfeed.vh.ISelectedViewHolder
import com.aliyun.tongyi.hybridfeed.vh.IViewHolder.IEventHandler
import com.aliyun.tongyi.hybridfeed.widget.recyclerview.GridSpacingItemDecoration
import com.aliyun.tongyi.init.CFMapUtils
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.network.beans.RequestResult
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.bumptech.glide.Glide

import java.util.Locale
import java.util.concurrent.CompletableFuture

/**
 * 文生图 native 协议V2
 */
class NativeText2ImageV2VH(
    layoutResourceId: Int,
    parent: ViewGroup,
    eventHandler: IEventHandler
) : ISelectedViewHolder(layoutResourceId, parent, eventHandler) {

    /**
     * Created and wired with listeners in init, then reused for every update through setData, so
     * its listeners must not hold state from a single bind.
     */
    private var imageAdapter: NativeText2ImageAdapter
    private val clContainer = itemView.findViewById<ConstraintLayout>(R.id.cl_container)
    private val clImage = itemView.findViewById<ConstraintLayout>(R.id.cl_image)
    private val rvImage = itemView.findViewById<RecyclerView>(R.id.rv_image)
    private val tvException = itemView.findViewById<TextView>(R.id.tv_exception)
    private val ivLoading = itemView.findViewById<ImageView>(R.id.iv_loading)
    private val clLoading = itemView.findViewById<ConstraintLayout>(R.id.cl_loading)
    private var tvLoading = itemView.findViewById<TextView>(R.id.tv_loading)

    /**
     * Order matters here: the adapter gets its listeners first, then the grid is configured and
     * the adapter is attached, and finally the loading animation drawable is loaded once into
     * ivLoading.
     */
    init {
        imageAdapter = NativeText2ImageAdapter().apply {
            // An image opens only when security is null or a string that Kotlin's toBoolean
            // accepts ("true", any case), e.g. "false" or "0" shows the unavailable toast instead;
            // a null or empty url shows the same toast.
            setOnItemClickListener { _, position ->
                val item = getData()[position] as NativeText2ImagePluginResultItem
                if (item.security == null || item.security.toBoolean()) {
                    item.url?.takeIf { it.isNotEmpty() }?.let {
                        // Stays an empty string when no related TEXT card exists or the
                        // ext.formParam.selectItems path lacks source_from (then it becomes null);
                        // any exception in the lookup is only logged.
                        var sourceFrom: String? = ""
                        try {
                            currentCardData?.let { cardData ->
                                val list = CardFinder.findAllRelatedUserCardList(cardData)
                                val text2ImageCard = list?.find { card -> card.contentType == ContentType.TEXT.type }
                                val jsonObj = text2ImageCard?.firstOrNullContent()
                                sourceFrom = jsonObj?.getJSONObject("ext")?.getJSONObject("formParam")?.getJSONObject("selectItems")?.getString("source_from")
                            }
                        } catch (e: Exception) {
                            TLogger.error(TAG, "error: sourceFrom {} " + " failure:{" + e.message + "}")
                        }
                        // Sends two events in order: a route to the image detail carrying
                        // activeIndex equal to the clicked grid position, then a UT click whose c1
                        // is that same position as a string.
                        eventHandler.handleEvent(
                            Event(
                                EventType.NATIVE_ROUTE_IMAGE_DETAIL, JSONObject().apply {
                                    put("imageUrl", item.url)
                                    put("taskId", item.taskId)
                                    put("code", item.workCode)
                                    put("taskType", item.workDivision)
                                    put("activeIndex", position)
                                    put("source_from", sourceFrom)
                                }), bindingAdapterPosition)
                        eventHandler.handleEvent(
                            Event(
                                EventType.UT_CLICK, SpmEvent(
                                    "chat",
                                    null,
                                    "image_wanx_clk",
                                    mapOf(
                                        "c1" to position.toString(),
                                    )
                                )
                            ), bindingAdapterPosition
                        )
                    } ?: KAliyunUI.showToast(itemView.context.getString(R.string.image_unenable_show))
                } else {
                    KAliyunUI.showToast(itemView.context.getString(R.string.image_unenable_show))
                }
            }
            // Forwards the raw MotionEvent together with the whole itemView, not the tapped cell,
            // so the popup menu is anchored on the card.
            setOnItemLongClickListener { _, _, event ->
                eventHandler.handleEvent(
                    Event(
                        EventType.SHOW_POP_MENU,
                        mapOf(
                            "motionEvent" to event,
                            "view" to itemView
                        )
                    ), bindingAdapterPosition
                )
            }
            // 设置按钮点击监听器
            setOnButtonClickListener(object : Text2imageButtonClickListener {
                // Editing requires a non-null, non-empty url and a security value of null or
                // "true"; a null url and a failed check both end in the same edit-unavailable
                // toast.
                override fun onEditClick(item: NativeText2ImagePluginResultItem, originWidth: Int, originHeight: Int) {
                    item.url?.let { originUrl ->
                        if ((item.security == null || item.security.toBoolean()) && originUrl.isNotEmpty()) {
                            EventHandlerHelper.handleNativeRouteAIRetouchImageEdit(
                                eventHandler, bindingAdapterPosition, originUrl, item.resolution, item.taskId, item.resourceId
                            )
                            // UT点击事件
                            eventHandler.handleEvent(
                                Event(
                                    EventType.UT_CLICK,
                                    SpmEvent(
                                        "image",
                                        "edit",
                                        "image_edit_clk",
                                        mapOf("resource_id" to (item.resourceId ?: ""))
                                    )
                                ),
                                bindingAdapterPosition
                            )
                        } else {
                            KAliyunUI.showToast(itemView.context.getString(R.string.image_unenable_edit))
                        }
                    } ?: KAliyunUI.showToast(itemView.context.getString(R.string.image_unenable_edit))
                }

                // Checks the url first, then the security flag, returning early with a toast on
                // either failure, so no event is sent for a hidden image.
                override fun onRetouchClick(item: NativeText2ImagePluginResultItem, originWidth: Int, originHeight: Int) {
                    val currentResult = item.url?.takeIf { it.isNotEmpty() } ?: run {
                        KAliyunUI.showToast(itemView.context.getString(R.string.image_unenable_show))
                        return
                    }
                    if (item.security != null && !item.security.toBoolean()) {
                        KAliyunUI.showToast(itemView.context.getString(R.string.image_unenable_show))
                        return
                    }
                    // The retouch parameters are serialised to a JSON string and then nested under
                    // the "param" key, so the receiver gets a string rather than an object.
                    val param = JSONObject().apply {
                        put("url", currentResult)
                        put("width", originWidth)
                        put("height", originHeight)
                        put("imageSource", "wanx_image_to_image.photo_retouch")
                        put("ext", JSONObject().apply {
                            put("resolution", item.resolution)
                            put("referTaskId", item.taskId)
                            put("referResourceId", item.resourceId)
                        })
                    }.toJSONString()
                    eventHandler.handleEvent(
                        Event(
                            EventType.NATIVE_ROUTE_IMAGE_TO_IMAGE_RETOUCH,
                            JSONObject().apply {
                                put("param", param)
                            }
                        ), bindingAdapterPosition
                    )
                    // UT点击事件
                    eventHandler.handleEvent(
                        Event(
                            EventType.UT_CLICK,
                            SpmEvent(
                                "image",
                                "retouch",
                                "image_retouch_clk",
                                mapOf("resource_id" to (item.resourceId ?: ""))
                            )
                        ),
                        bindingAdapterPosition
                    )
                }
            })
        }

        // Two columns with vertical scrolling disabled, so the grid does not scroll inside the
        // feed item; four items fill two rows.
        rvImage.layoutManager = object : GridLayoutManager(itemView.context, COL_IMAGE, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // Separates the cells with 1dp of white spacing.
        rvImage.addItemDecoration(
            GridSpacingItemDecoration(
                UiKitUtils.dp2px(itemView.context, 1f),
                itemView.context.getColor(R.color.white)
            )
        )
        // Removing the animator keeps repeated setData calls during progress updates from
        // animating the cells.
        rvImage.itemAnimator = null
        rvImage.adapter = imageAdapter

        Glide.with(itemView.context).load(R.drawable.ic_native_image_loading).into(ivLoading)
    }

    /**
     * Every bind fires the exposure event after the base bind, so rebinding the same card reports
     * it again.
     */
    override fun bind(cardData: BaseCardData) {
        super.bind(cardData)
        cardExpSpm(cardData)
    }

    override fun updateContent(cardData: BaseCardData) {
        prepare(cardData)
    }

    /**
     * Maps message and plugin state to a view. Example: message status FAILED gives "failed",
     * which falls to the else branch and shows the error text; a plugin result with no status
     * counts as "running".
     */
    private fun prepare(cardData: BaseCardData) {
        // msg status
        val statusOpt = getStatus(cardData)

        // plugin Entity
        val pluginEntityOpt = parseCardContent(cardData) // nullable
        val pluginResultOpt = pluginEntityOpt?.pluginResult // nullable
        val pluginExtra = pluginEntityOpt?.pluginExtra // nullable

        // taskId for async
        var taskIdOpt = pluginResultOpt?.taskId // nullable

        // plugin call for card width/height.
        val pluginCall = parsePluginCall(pluginEntityOpt?.pluginCall) // nullable

        // card task data.
        var cardTaskDataOpt: Result<NativeText2ImageTaskWrapper>? = null

        // card image list
        var imageListOpt: List<NativeText2ImagePluginResultItem> = pluginResultOpt?.taskResult?.textToImage?.imageList ?: emptyList()

        val resultStatus = when (statusOpt) {
            MsgStatusType.FAILED.status -> "failed"
            else -> pluginResultOpt?.status ?: "running"
        }

        // Reset on every update because the running branch may have hidden the container during an
        // earlier bind of this recycled holder.
        clContainer.visibility = View.VISIBLE
        when (resultStatus) {
            "running" -> {
                // Null when taskContent is missing or empty; a failed Result when parsing throws
                // or yields null.
                val wrapper = parseCardTaskContent(cardData)
                cardTaskDataOpt = wrapper
                // When a taskId exists the fetch is only requested; rendering continues with no
                // task data, which defaults to RUNNING with an empty list and shows the loading
                // view.
                if (wrapper == null) {
                    // 如果 taskContent 是空的，则用taskId来查询数据
                    // 如果taskId存在，则异步获取数据
                    if (taskIdOpt == null) {
                        clContainer.visibility = View.GONE
                        return
                    }
                    // fetch data async
                    fetchData(taskIdOpt)
                }

                // For status are: RUNNING/FINISHED, result should transform.
                val taskData = cardTaskDataOpt?.getOrNull()
                // Replaces the list from the plugin result with the task's extInfo list, so the
                // running branch shows only task-provided images.
                imageListOpt = taskData?.extInfo?.imageList ?: emptyList()
                // Upper-cased before comparing, e.g. "finished" becomes FINISHED and shows the
                // content; any other value such as "FAILED" shows the error.
                val status = taskData?.status?.uppercase(Locale.getDefault()) ?: "RUNNING" // default here
                // RUNNING/FINISHED: trans task data.
                if (status == "RUNNING" || status == "FINISHED") {
                    val progress = taskData?.taskRate
                    showContent(pluginCall, pluginExtra, imageListOpt, progress)
                } else {
                    showException(R.string.failed_to_gen_image)
                }
            }

            "success" -> {
                showContent(pluginCall, pluginExtra, imageListOpt, null)
            }

            "deleted" -> {
                // Four blank items marked security "false" fill the grid, and tapping any of them
                // leads to the unavailable toast.
                val list = arrayListOf(
                    NativeText2ImagePluginResultItem(),
                    NativeText2ImagePluginResultItem(),
                    NativeText2ImagePluginResultItem(),
                    NativeText2ImagePluginResultItem()
                )
                val images = arrayListOf<NativeText2ImagePluginResultItem>()
                list.forEach {
                    it.apply {
                        security = "false"
                    }
                    images.add(it)
                }
                showContent(pluginCall, pluginExtra, images, null)
            }

            else -> showException(R.string.failed_to_gen_image)
        }
    }

    /**
     * Skips null or empty ids, so no fetch event is sent without a task to query.
     */
    private fun fetchData(taskId: String?) {
        if (taskId.isNullOrEmpty()) return
        eventHandler.handleEvent(Event(EventType.NATIVE_FETCH_DATA_TEXT2IMAGE_DATA, taskId), bindingAdapterPosition)
    }

    private fun parsePluginCall(pluginCall: String?): NativePluginCall? {
        return JsonUtil.fromJson(pluginCall, NativePluginCall::class.java)
    }

    /**
     * Exceptions from parsing are logged and turned into null, which the rest of prepare treats as
     * missing plugin data.
     */
    private fun parseCardContent(cardData: BaseCardData): NativePluginEntity? {
        val content = getCommonContent(cardData)
        return try {
            JsonUtil.fromJson(content, NativePluginEntity::class.java)
        } catch (e: Exception) {
            TLogger.error(TAG, "content 解析失败", e)
            null
        }
    }

    /**
     * Produces null for absent or empty task content and a failed Result for bad JSON; prepare
     * reads it through getOrNull, so both cases look like missing data.
     */
    private fun parseCardTaskContent(cardData: BaseCardData): Result<NativeText2ImageTaskWrapper>? {
        return getTaskContent(cardData)?.takeIf { it.isNotEmpty() }?.runCatching {
            JsonUtil.fromJson(this, NativeText2ImageTaskWrapper::class.java) ?: throw Exception("extInfo 解析失败")
        }
    }

    /**
     * Status comes from the last content object of the card, whatever keys it holds.
     */
    private fun getStatus(cardData: BaseCardData): String {
        val jsonObject = cardData.lastOrNullContent()
        return jsonObject.statusOrEmpty()
    }

    /**
     * Uses the last content object that contains the key, so a later object lacking taskContent
     * does not hide an earlier one.
     */
    private fun getTaskContent(cardData: BaseCardData): String? {
        val jsonObject = cardData.lastOrNullContent { it.containsKey("taskContent") }
        return jsonObject?.getString("taskContent")
    }

    private fun getCommonContent(cardData: BaseCardData): String? {
        val jsonObject = cardData.lastOrNullContent { it.containsKey("content") }
        return jsonObject?.getString("content")
    }

    /**
     * Swaps the image area for the error text; the loading view is not touched here.
     */
    private fun showException(@StringRes string: Int) {
        tvException.visibility = View.VISIBLE
        clImage.visibility = View.GONE
        tvException.setText(string)
    }

    private fun showContent(
        pluginCallOpt: NativePluginCall?,
        pluginExtraOpt: NativePluginExtra?,
        pluginListOpt: List<NativeText2ImagePluginResultItem>?,
        taskRateOpt: String?
    ) {
        // Shows the image area and clears any earlier error or loading state before deciding what
        // to display.
        clImage.visibility = View.VISIBLE
        tvException.visibility = View.GONE

        clLoading.visibility = View.GONE
        // Mutates the items in place and overwrites workCode, workDivision and taskId from the
        // payload, setting them to null when there is no extra; the detail click event reads these
        // values.
        if (pluginListOpt != null) {
            for (item in pluginListOpt) {
                item.workCode = pluginExtraOpt?.payload?.workCode
                item.workDivision = pluginExtraOpt?.payload?.workDivision
                item.taskId = pluginExtraOpt?.payload?.taskId
            }
        }

        // set ratio
        val sizeStr = pluginCallOpt?.size ?: ""
        // For example, "1024*768" sets the ratio ("1024", "768"), while a missing or differently
        // formatted size leaves the adapter's previous ratio in place.
        parseSize(sizeStr)?.let { imageAdapter.setRatio(it.first, it.second) }

        // load image
        if (pluginListOpt.isNullOrEmpty()) {
            // Progress is capped at 99, e.g. "100" shows 99%, and a non-numeric rate such as "abc"
            // shows the generic generating text.
            val taskRate = taskRateOpt?.toIntOrNull()?.coerceAtMost(99)
            tvLoading.text = if (taskRate == null) {
                itemView.context.getString(R.string.generating)
            } else {
                itemView.context.getString(R.string.progress_percent, taskRate)
            }
            // Four shared empty placeholders keep the grid's shape behind the loading overlay.
            imageAdapter.setData(EMPTY_IMAGE_LIST)
            clLoading.visibility = View.VISIBLE
        } else {
            imageAdapter.setData(pluginListOpt)
        }

        // 处理重绘按钮显示
        handleShowRetouchButtons(pluginListOpt)
    }

    /**
     * 处理重绘按钮显示逻辑
     * 从 chatGuideABList 获取实验参数，判断 image_edit 是否展示
     */
    private fun handleShowRetouchButtons(pluginListOpt: List<NativeText2ImagePluginResultItem>?) {
        // Only the first item's resourceId decides whether the retouch buttons can show at all.
        val resourceId = pluginListOpt?.firstOrNull()?.resourceId
        if (resourceId.isNullOrEmpty()) {
            imageAdapter.setShowRetouchButtons(false)
            return
        }
        @Suppress("UNCHECKED_CAST")
        val future = CFMapUtils.getInstance().getCF("chatGuideABList") as? CompletableFuture<RequestResult<ABMateListResponse>>
        future?.thenAccept { result ->
            val showFlag = result.result?.getShow("image_edit") ?: false
            imageAdapter.setShowRetouchButtons(showFlag)
        }?.exceptionally { throwable ->
            TLogger.debug(TAG, "handleShowRetouchButtons error: ${throwable.message}")
            // Falls back to hidden buttons on failure; the null return satisfies exceptionally's
            // Void result.
            imageAdapter.setShowRetouchButtons(false)
            null
        }
    }

    /**
     * Needs exactly one "*"; an empty string splits into one part and gives null, and "1*2*3"
     * splits into three parts and also gives null.
     */
    private fun parseSize(sizeStr: String): Pair<String, String>? {
        val list = sizeStr.split("*")
        if (list.size != 2) {
            return null
        }
        return Pair(list[0], list[1])
    }

    /**
     * Defaults stand in for missing values: source type "query", form code "ai_drawing" and an
     * empty message id; any exception, including a message id that is not a String, is logged and
     * no exposure is sent.
     */
    private fun cardExpSpm(cardData: BaseCardData) {
        try {
            val list = CardFinder.findAllRelatedUserCardList(cardData)
            val text2ImageCard = list?.find { it.contentType == ContentType.TEXT.type }
            val formParam = text2ImageCard?.firstOrNullContent()?.getJSONObject("ext")?.getJSONObject("formParam")
            val sourceType = formParam?.getJSONObject("selectItems")?.getString("source_type") ?: "query"
            val formCode = formParam?.getString("formType") ?: "ai_drawing"
            val messageId = cardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as String? ?: ""
            TLogger.debug(TAG, "cardExpSpm success: formCode {$formCode} messageId {$messageId} sourceType {$sourceType}")
            eventHandler.handleEvent(
                Event(
                    EventType.UT_EXPOSURE,
                    SpmEvent(
                        "visual_result",
                        null,
                        "visual_result_exp",
                        mapOf(
                            "formcode" to formCode,
                            "messageid" to messageId,
                            "sourcetype" to sourceType
                        )
                    )
                ), bindingAdapterPosition
            )
        } catch (e: Exception) {
            TLogger.error(TAG, "cardExpSpm error: failure:{" + e.message + "}")
        }
    }

    /**
     * Intentionally empty; nothing is released when the holder is recycled.
     */
    override fun onViewRecycled() {
    }

    companion object {
        /**
         * Always inflates vh_native_text2image for this holder.
         */
        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IEventHandler): NativeText2ImageV2VH {
            return NativeText2ImageV2VH(R.layout.vh_native_text2image, parent, eventHandler)
        }

        /**
         * Log tag shared by the logging calls above.
         */
        const val TAG = "NativeText2ImageVH"

        /**
         * Column count used by the grid layout manager.
         */
        private const val COL_IMAGE = 2

        private const val COUNT_IMAGE = 4

        private const val SIZE_SEPARATOR = "*"

        // empty image
        private val EMPTY_IMAGE_LIST: List<NativeText2ImagePluginResultItem> = listOf(
            NativeText2ImagePluginResultItem(),
            NativeText2ImagePluginResultItem(),
            NativeText2ImagePluginResultItem(),
            NativeText2ImagePluginResultItem()
        )

        /**
         * Returns TEXT2IMAGE_V2_NATIVE only when the render type is native, the content type is
         * plugin and the plugin code matches the text-to-image code; otherwise it returns null.
         */
        @JvmStatic
        val nativeText2ImageV2Mapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                if (card.renderType == RenderType.NATIVE.type
                    && card.contentType == ContentType.PLUGIN.type
                    && card.extParams[ExtParamType.PLUGIN_CODE.type] == PluginCodeType.WANX_TEXT_TO_IMAGE.type
                ) {
                    return CardType.TEXT2IMAGE_V2_NATIVE
                }
                return null
            }
        }
    }
}
