/*
 * Renders a native chat card for an image-to-image plugin task: the first result image, its edit
 * and retouch buttons, and a loading, error or exception state. The companion mapper picks which
 * cards use this holder. `bind` sends an exposure event, and `updateContent` runs `prepare`.
 * `prepare` parses the card's plugin JSON and optional task-progress JSON, then picks a branch by
 * status that ends in `showContent`, `showException` or `hideAllContent`, which share and toggle
 * the same view fields. `showContent` also replaces the click listeners with ones holding the
 * current item's data, and sends tracking events through the event handler.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.Size
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeImage2ImageTaskWrapper
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeImageToImageTaskResultItem
import com.aliyun.tongyi.hybridfeed.bean.entity.NativePluginCall
import com.aliyun.tongyi.hybridfeed.bean.entity.NativePluginEntity
import com.aliyun.tongyi.hybridfeed.bean.entity.NativePluginResult
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgStatusType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.PluginCodeType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.util.CardFinder
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.util.EventHandlerHelper
import com.aliyun.tongyi.hybridfeed.util.statusOrEmpty
import com.aliyun.tongyi.hybridfeed.widget.view.NativeImageView
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.bumptech.glide.load.engine.GlideException
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

/**
 * The lint check for touch listeners that do not call performClick is turned off for the whole
 * class; the touch listener set in init hands each event to noHorizontalScrollTouchListener
 * instead.
 */
@SuppressLint("ClickableViewAccessibility")
class NativeAIImageToImageVH(
    layoutResourceId: Int,
    parent: ViewGroup,
    eventHandler: IViewHolder.IEventHandler
) : ISelectedViewHolder(layoutResourceId, parent, eventHandler) {
    companion object {
        private const val TAG = "NativeAIImageToImageVH"
        private const val SIZE_SEPARATOR = "*"
        /**
         * Creates the holder with its fixed layout resource, so callers only supply the parent and
         * the event handler.
         */
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeAIImageToImageVH {
            return NativeAIImageToImageVH(R.layout.vh_native_ai_image_to_image, parent, eventHandler)
        }

        @JvmStatic
        val nativeAIImageToImageMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            // Returns AI_IMAGE_TO_IMAGE_NATIVE only when all four checks pass: native render, a
            // sender other than the user, plugin content, and the image-to-image plugin code in
            // extParams. For example, a plugin card sent by the user yields null. Any exception
            // while reading the card's fields also yields null, which means no match rather than a
            // crash.
            override fun map(card: BaseCardData): CardType? {
                return try {
                    if (
                        card.renderType == RenderType.NATIVE.type &&
                        SenderType.USER.type != card.senderType &&
                        ContentType.PLUGIN.type == card.contentType &&
                        PluginCodeType.WANX_IMAGE_TO_IMAGE.type == card.extParams[ExtParamType.PLUGIN_CODE.type]
                    ) {
                        CardType.AI_IMAGE_TO_IMAGE_NATIVE
                    } else null
                } catch (e: Exception) {
                    null
                }
            }
        }
    }

    /**
     * Stays null until the error view factory in init inflates the error layout, so `showContent`
     * sets the error text through a safe call and skips it before inflation.
     */
    private var tvError: TextView? = null
    private val btnEdit: ImageView = itemView.findViewById(R.id.btn_edit)
    private val btnRetouch: TextView = itemView.findViewById(R.id.btn_retouch)
    private val groupButton: Group = itemView.findViewById(R.id.group_button)
    private val tvException: TextView = itemView.findViewById(R.id.tv_exception)
    private val nivContent: NativeImageView = itemView.findViewById(R.id.niv_content)
    private val clLoading: ConstraintLayout = itemView.findViewById(R.id.cl_loading)
    private var tvLoading: TextView = itemView.findViewById(R.id.tv_loading)

    init {
        // Holds a copy of the latest ACTION_DOWN event so the long-press handler can report where
        // the press started. `MotionEvent.obtain` makes that copy because the framework reuses the
        // event it dispatches.
        val atomicMotionEvent = AtomicReference<MotionEvent?>()

        nivContent.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                atomicMotionEvent.set(MotionEvent.obtain(event))
            }
            // Whatever the shared scroll listener returns decides whether the touch is consumed.
            noHorizontalScrollTouchListener.onTouch(v, event)
        }
        // A long press sends SHOW_POP_MENU with the stored down event and the image view.
        // Returning true marks the press as handled, so it does not also count as a click.
        nivContent.setOnLongClickListener {
            val data = mapOf("motionEvent" to atomicMotionEvent.get(), "view" to nivContent)
            eventHandler.handleEvent(Event(EventType.SHOW_POP_MENU, data), bindingAdapterPosition)
            return@setOnLongClickListener true
        }
        nivContent.setAspectRatio(1f)

        nivContent.setOnLongClickListener {
            val data = mapOf("motionEvent" to atomicMotionEvent.get(), "view" to nivContent)
            eventHandler.handleEvent(Event(EventType.SHOW_POP_MENU, data), bindingAdapterPosition)
            true
        }

        // Error view with a text label; its TextView is kept in tvError
        nivContent.setErrorView { inflater, parent ->
            val view = inflater.inflate(R.layout.layout_native_error_with_text, parent, false)
            tvError = view.findViewById(R.id.tv_error)
            view
        }
    }

    /**
     * The base binding runs first, then one exposure event is sent each time the card is bound.
     */
    override fun bind(cardData: BaseCardData) {
        super.bind(cardData)
        cardExpSpm(cardData)
    }

    override fun updateContent(cardData: BaseCardData) {
        TLogger.debug(TAG, "updateContent cardData = $cardData")
        prepare(cardData)
    }

    private fun prepare(scope: BaseCardData) {
        // The status comes from the card's last content entry, or is empty when there is none.
        val cardStatus = getStatus(scope)
        val pluginData = parseCardContent(scope)
        val cardPluginResultData = pluginData?.pluginResult
        pluginData?.pluginExtra
        val plugInTaskId = cardPluginResultData?.taskId
        parsePluginCall(pluginData?.pluginCall)
        val pluginList = cardPluginResultData?.taskResult?.imageToImage?.imageList.orEmpty()

        // A card-level FAILED status overrides the plugin's own status. Otherwise the plugin
        // status is used, and a missing plugin result or status counts as "running". For example,
        // card status FAILED with plugin status "success" gives "failed", which falls into the
        // else branch.
        val resultStatus = if (cardStatus == MsgStatusType.FAILED.status) "failed"
        else cardPluginResultData?.status ?: "running"

        // Visibility is reset here before any branch runs, so a reused holder does not keep the
        // previous card's loading layer or buttons.
        this.nivContent.isVisible = true
        this.clLoading.isVisible = false
        this.groupButton.isVisible = false
        TLogger.debug(TAG, "cardStatus = $cardStatus resultStatus = $resultStatus cardPluginResultData?.status = ${cardPluginResultData?.status}")
        when (resultStatus) {
            "running" -> {
                // While running, progress is read from the card's taskContent. If there is none,
                // the holder asks the handler to fetch it by task id, or hides the image and stops
                // when there is no task id.
                val extContentResult = parseCardTaskContent(scope)
                if (extContentResult == null) {
                    if (plugInTaskId == null) {
                        TLogger.debug(TAG, "taskId is null")
                        this.nivContent.isVisible = false
                        return
                    }
                    this.fetchData(plugInTaskId)
                }
                // `getOrNull` turns a failed parse into null, which leaves an empty image list and
                // a status of RUNNING. The status is uppercased with Locale.ROOT, so "finished"
                // also matches "FINISHED".
                val imageList = extContentResult?.getOrNull()?.extInfo?.imageList.orEmpty()
                val taskStatus = extContentResult?.getOrNull()?.status?.uppercase(Locale.ROOT) ?: "RUNNING"
                TLogger.debug(TAG, "taskStatus = $taskStatus")
                // Only RUNNING and FINISHED show content with the progress rate. Any other task
                // status, such as a failure, shows the failure text.
                if (taskStatus == "RUNNING" || taskStatus == "FINISHED") {
                    showContent(scope, cardPluginResultData, imageList, extContentResult?.getOrNull()?.taskRate)
                } else {
                    showException(R.string.failed_to_gen_image)
                }
            }
            "success" -> {
                // On success the image list comes from the plugin result itself, and no progress
                // rate is shown.
                showContent(scope, cardPluginResultData, pluginList, null)
            }
            "deleted" -> {
                // A deleted result becomes one empty item marked not secure, so `showContent`
                // takes its error path and shows the "generating failed" text on a plain colored
                // background.
                val imageList = listOf(
                    NativeImageToImageTaskResultItem().apply {
                        this.isSecurity = false
                    }
                )
                showContent(scope, cardPluginResultData, imageList, null)
            }
            else -> {
                // Any other status, including "failed": with no plugin result everything is
                // hidden; otherwise the failure message is shown.
                if (cardPluginResultData == null) {
                    hideAllContent()
                } else {
                    showException(R.string.failed_to_gen_image)
                }
            }
        }
    }

    /**
     * Leaves clLoading alone; `prepare` has already hidden it before calling here.
     */
    private fun showException(statusResId: Int) {
        this.nivContent.isVisible = false
        this.groupButton.isVisible = false
        this.tvException.isVisible = true
        this.tvException.setText(statusResId)
    }

    private fun hideAllContent() {
        this.nivContent.isVisible = false
        this.groupButton.isVisible = false
        this.tvException.isVisible = false
    }

    /**
     * Everything shown and every click payload comes from the first item of pluginList only. An
     * empty or null list yields empty URLs, a 0x0 size and isSecurity true.
     */
    private fun showContent(
        scope: BaseCardData,
        cardPluginResultData: NativePluginResult?,
        pluginList: List<NativeImageToImageTaskResultItem>?,
        taskRate: Int?,
    ) {
        val waterMarkUrl  = pluginList?.getOrNull(0)?.url.orEmpty()
        val imageUrl = pluginList?.getOrNull(0)?.imageUrl.orEmpty()
        // The resolution is width and height joined by "*". For example, "1024*768" gives width
        // 1024 and height 768, and a missing resolution gives 0 and 0.
        val imageSize = pluginList?.getOrNull(0)?.resolution?.split(SIZE_SEPARATOR)
        val imageWidth = imageSize?.get(0)?.toInt() ?: 0
        val imageHeight = imageSize?.get(1)?.toInt() ?: 0
        val isSecurity = pluginList?.getOrNull(0)?.isSecurity ?: true

        // The image view is visible only when the list has at least one item. The buttons stay
        // hidden until an image load succeeds.
        this.nivContent.isVisible = !pluginList.isNullOrEmpty()
        this.tvException.isVisible = false
        this.groupButton.isVisible = false
        TLogger.debug(TAG, "visible = ${this.nivContent.isVisible}, waterMarkUrl = $waterMarkUrl, pluginListSize =  ${pluginList?.size ?: 0}, isSecurity = $isSecurity")

        // A taskRate of 35 shows the progress_percent string filled with 35. A null or zero rate
        // shows the plain "generating" text.
        this.tvLoading.text =
            if ((taskRate ?: 0) > 0) {
                itemView.context.getString(R.string.progress_percent, taskRate)
            } else itemView.context.getString(R.string.generating)
        val size = Size(imageWidth, imageHeight)
        // No watermarked URL yet on a secure item means the task is still producing. The loading
        // layer is only ever turned on here.
        if (waterMarkUrl.isEmpty() && isSecurity) {
            this.clLoading.isVisible = true
            this.nivContent.showLoading(
                placeholderResId = R.drawable.ic_native_image_loading,
                imagePixel = size
            )
        } else {
            // An item marked not secure shows the error view with the "generating failed" text and
            // a colored background at the image's size.
            if (!isSecurity){
                tvError?.text = itemView.resources.getString(R.string.generating_failed)
                this.nivContent.showError(
                    error = ColorDrawable(itemView.resources.getColor(R.color.background_tag)),
                    imagePixel = size,
                )
            } else {
                this.nivContent.loadImage(
                    url = waterMarkUrl,
                    placeholderResId = R.drawable.ic_native_image_loading,
                    error = ColorDrawable(itemView.resources.getColor(R.color.background_tag)),
                    listener = object : NativeImageView.OnImageLoadListener {
                        // The edit and retouch buttons appear only after the watermarked image has
                        // loaded.
                        override fun onLoadSuccess(resource: Drawable) {
                            groupButton.isVisible = true
                        }

                        override fun onLoadFailed(e: GlideException?): Boolean {
                            return false
                        }
                    },
                    imagePixel = size,
                )
            }
        }

        // Listeners are replaced on every `showContent` call, so the lambdas hold this item's URLs
        // and ids. Edit needs a non-empty original imageUrl (not the watermarked url) and a secure
        // item; otherwise a toast explains the image is unavailable.
        this.btnEdit.setOnClickListener {
            if (imageUrl.isNotEmpty() && isSecurity) {
                // The route receives the original image URL, its resolution, the plugin task id
                // and the item's resourceId, and a click event carrying the resourceId follows.
                EventHandlerHelper.handleNativeRouteAIRetouchImageEdit(eventHandler, bindingAdapterPosition, imageUrl, pluginList?.getOrNull(0)?.resolution, cardPluginResultData?.taskId, pluginList?.getOrNull(0)?.resourceId)
                eventHandler.handleEvent(Event(EventType.UT_CLICK, SpmEvent("image", "edit", "image_edit_clk", buildMap {
                    put("resource_id", pluginList?.getOrNull(0)?.resourceId.orEmpty())
                })), this.bindingAdapterPosition)
            } else {
                KAliyunUI.showToast(itemView.context.getString(R.string.image_unenable_show))
            }
        }
        this.btnRetouch.setOnClickListener {
            if (imageUrl.isNotEmpty() && isSecurity) {
                // The retouch payload carries the original URL, the parsed size, a fixed
                // imageSource tag, and a nested ext object linking back to this task and resource.
                // The whole payload is serialized into the "param" string.
                val extJson = JSONObject().apply {
                    put("url", imageUrl)
                    put("width", imageWidth)
                    put("height", imageHeight)
                    put("imageSource", "wanx_image_to_image.photo_retouch")
                    val jsonObject = JSONObject()
                    jsonObject.put("resolution", pluginList?.getOrNull(0)?.resolution)
                    jsonObject.put("referTaskId", cardPluginResultData?.taskId)
                    jsonObject.put("referResourceId", pluginList?.getOrNull(0)?.resourceId)
                    put("ext", jsonObject)
                }
                eventHandler.handleEvent(
                    Event(
                        EventType.NATIVE_ROUTE_IMAGE_TO_IMAGE_RETOUCH, JSONObject().apply {
                            put("param", extJson.toJSONString())
                        }),
                    bindingAdapterPosition
                )
                eventHandler.handleEvent(Event(EventType.UT_CLICK, SpmEvent("image", "retouch", "image_retouch_clk", buildMap {
                    put("resource_id", pluginList?.getOrNull(0)?.resourceId.orEmpty())
                })), this.bindingAdapterPosition)
            } else {
                KAliyunUI.showToast(itemView.context.getString(R.string.image_unenable_show))
            }
        }

        // The source is taken from the first related user card whose content type is IMAGE. It
        // falls back to "main_agent" when there is no such card, no ext object or an empty value.
        val cardRequest = CardFinder.findAllRelatedUserCardList(scope)
            ?.firstOrNull { it.contentType == ContentType.IMAGE.type }

        // Where the image-to-image request came from, read from the related user image card
        val source = cardRequest
            ?.firstOrNullContent()
            ?.getJSONObject("ext")
            ?.getString("image_to_image_source")
            ?.takeIf { it.isNotEmpty() } ?: "main_agent"

        // Tapping the image opens the detail view with the watermarked URL plus the task id, work
        // code and work division. It shows a toast when there is no watermarked URL or the item is
        // not secure.
        this.nivContent.setOnClickListener {
            if (waterMarkUrl.isNotEmpty() && isSecurity) {
                eventHandler.handleEvent(
                    Event(EventType.NATIVE_ROUTE_IMAGE_DETAIL, JSONObject().apply {
                        put("imageUrl", waterMarkUrl)
                        put("taskId", cardPluginResultData?.taskId)
                        put("code", cardPluginResultData?.workCode)
                        put("taskType", cardPluginResultData?.workDivision)
                    }),
                    bindingAdapterPosition
                )
                eventHandler.handleEvent(Event(EventType.UT_CLICK, SpmEvent("image", null, "image_clk", buildMap {
                    put("resource_id", pluginList?.getOrNull(0)?.resourceId.orEmpty())
                    put("source", source)
                })), this.bindingAdapterPosition)
            } else {
                KAliyunUI.showToast(itemView.context.getString(R.string.image_unenable_show))
            }
        }

        // An image exposure is sent only when the first item has a resourceId. It is sent on each
        // `showContent` call, so a card that updates repeatedly reports it more than once.
        pluginList?.getOrNull(0)?.resourceId?.let { resourceId ->
            eventHandler.handleEvent(
                Event(
                    EventType.UT_EXPOSURE,
                    SpmEvent(
                        "image",
                        null,
                        "image_exposure",
                        buildMap {
                            put("resource_id", resourceId)
                            put("source", source)
                        }
                    )
                ),
                bindingAdapterPosition
            )
        }
    }

    /**
     * Does nothing for a null or empty id; otherwise it hands the task id to the event handler
     * with the holder's position.
     */
    private fun fetchData(taskId: String?) {
        if (taskId.isNullOrEmpty()) return
        eventHandler.handleEvent(
            Event(EventType.NATIVE_FETCH_DATA_IMAGE2IMAGE_DATA, taskId),
            bindingAdapterPosition
        )
    }

    override fun onViewRecycled() {
    }

    private fun getStatus(scope: BaseCardData): String {
        // The card's last content entry gives the status; when it is missing, `statusOrEmpty`
        // supplies the empty string.
        return scope.lastOrNullContent().statusOrEmpty()
    }

    private fun parsePluginCall(pluginCall: String?): NativePluginCall? {
        return JsonUtil.fromJson(pluginCall, NativePluginCall::class.java)
    }

    /**
     * Reads the "content" string from the last content entry that has that key. A parse failure is
     * logged and gives null, which `prepare` treats as having no plugin result, so the status
     * counts as "running".
     */
    private fun parseCardContent(scope: BaseCardData): NativePluginEntity? {
        val commonContent = getCommonContent(scope)
        return try {
            JsonUtil.fromJson(commonContent, NativePluginEntity::class.java)
        } catch (e: Exception) {
            TLogger.error(TAG, "content 解析失败", e)
            null
        }
    }

    /**
     * Returns null when taskContent is missing or empty, but a failed Result when it cannot be
     * parsed or parses to null. `prepare` fetches data only on null, so malformed taskContent does
     * not trigger a fetch.
     */
    private fun parseCardTaskContent(scope: BaseCardData): Result<NativeImage2ImageTaskWrapper>? {
        return getTaskContent(scope)?.takeIf { it.isNotEmpty() }?.let {
            runCatching {
                JsonUtil.fromJson(it, NativeImage2ImageTaskWrapper::class.java)
                    ?: throw Exception("extInfo 解析失败")
            }
        }
    }

    private fun getTaskContent(scope: BaseCardData): String? {
        // Picks the last content entry that has a taskContent key, so newer progress entries take
        // priority over older ones.
        return scope.lastOrNullContent { it.containsKey("taskContent") }
            ?.getString("taskContent")
    }

    private fun getCommonContent(scope: BaseCardData): String? {
        return scope.lastOrNullContent { it.containsKey("content") }
            ?.getString("content")
    }

    /**
     * Reads formParam from the ext of the first related user TEXT card. sourceType defaults to
     * "query", formType defaults to empty, and messageId comes from the card's payload params. Any
     * exception is logged, and the exposure event is then not sent.
     */
    private fun cardExpSpm(scope: BaseCardData) {
        try {
            val cardRequest = CardFinder.findAllRelatedUserCardList(scope)
                ?.firstOrNull { it.contentType == ContentType.TEXT.type }

            val formParam = cardRequest
                ?.firstOrNullContent()
                ?.getJSONObject("ext")
                ?.getJSONObject("formParam")

            val sourceType = formParam
                ?.getJSONObject("selectItems")
                ?.getString("source_type")
                ?: "query"

            val formType = formParam?.getString("formType").orEmpty()
            // The cast throws if the stored message id is not a String; the catch below then logs
            // the error and skips the event.
            val messageId = (scope.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?).orEmpty()

            TLogger.debug(
                TAG,
                "cardExpSpm success: formCode {$formType} messageId {$messageId} sourceType {$sourceType}"
            )

            eventHandler.handleEvent(
                Event(
                    EventType.UT_EXPOSURE,
                    SpmEvent(
                        "visual_result",
                        null,
                        "visual_result_exp",
                        buildMap {
                            put("formcode", formType)
                            put("messageid", messageId)
                            put("sourcetype", sourceType)
                        }
                    )
                ),
                bindingAdapterPosition
            )
        } catch (e: Exception) {
            TLogger.error(TAG, "cardExpSpm error: failure:{${e.message}}")
        }
    }
}
