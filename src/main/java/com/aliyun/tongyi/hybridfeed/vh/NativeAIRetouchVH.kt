/*
 * Renders a natively drawn image-retouch plugin card in the hybrid feed list as an error text, a
 * loading placeholder with progress, or the finished image. A companion mapper sends only non-user
 * native plugin cards with the retouch plugin code to this holder. Binding reports an exposure
 * event, while content and parameter updates both go through prepare, which picks the view state
 * from the message total status and the latest content status. The placeholder size comes from the
 * "imgPixel" value of the latest related user card. Touch and long-click listeners share the last
 * ACTION_DOWN event so the pop menu can be anchored where the press began.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.tongyi.chatfeeds.R
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedListAdapter
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeAiRetouchPluginResult
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeAiRetouchTaskItem
import com.aliyun.tongyi.hybridfeed.bean.entity.NativePluginContentEntity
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
import com.aliyun.tongyi.hybridfeed.bean.event.NativePreviewImageEvent
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.util.CardFinder
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.util.contentOrEmpty
import com.aliyun.tongyi.hybridfeed.util.statusOrEmpty
import com.aliyun.tongyi.hybridfeed.widget.view.NativeImageView
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import java.util.concurrent.atomic.AtomicReference

@SuppressLint("ClickableViewAccessibility")
class NativeAIRetouchVH(
    layoutResourceId: Int,
    parent: ViewGroup,
    eventHandler: IViewHolder.IEventHandler
) : ISelectedViewHolder(layoutResourceId, parent, eventHandler) {
    companion object {
        private const val TAG = "NativeAIRetouchVH"
        /**
         * Splits "imgPixel" strings, so "1024*768" becomes width 1024 and height 768.
         */
        private const val SIZE_SEPARATOR = "*"

        @JvmStatic
        val nativeAIRetouchMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            // Matches only when all four checks pass; any exception while reading the card is
            // swallowed, so the mapper returns null as for a non-match.
            override fun map(card: BaseCardData): CardType? {
                try {
                    if (card.renderType == RenderType.NATIVE.type
                        && card.senderType != SenderType.USER.type
                        && card.contentType == ContentType.PLUGIN.type &&
                        card.extParams[ExtParamType.PLUGIN_CODE.type] == PluginCodeType.WANX_RETOUCH.type
                    ) {
                        return CardType.AI_RETOUCH_NATIVE
                    }
                } catch (_: Exception) {

                }
                return null
            }
        }

        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler) =
            NativeAIRetouchVH(R.layout.vh_native_ai_retouch, parent, eventHandler)
    }

    private val tvException: TextView = itemView.findViewById(R.id.tv_exception)
    private val nivContent: NativeImageView = itemView.findViewById(R.id.niv_content)
    private val clLoading: ConstraintLayout = itemView.findViewById(R.id.cl_loading)
    private var tvLoading: TextView = itemView.findViewById(R.id.tv_loading)
    private var tvError: TextView? = null

    init {
        // Shared between the touch listener, which writes it, and the long-click listener, which
        // reads it; it stays null until the first ACTION_DOWN.
        val motionEvent = AtomicReference<MotionEvent>()
        nivContent.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // A copy is kept because the framework may reuse the event object after dispatch;
                // the copy it replaces is recycled.
                motionEvent.getAndSet(MotionEvent.obtain(event))?.recycle()
            }
            // Whether the gesture is consumed is decided by noHorizontalScrollTouchListener, not
            // by this listener.
            noHorizontalScrollTouchListener.onTouch(v, event)
        }
        nivContent.setOnLongClickListener {
            eventHandler.handleEvent(
                Event(
                    EventType.SHOW_POP_MENU,
                    mapOf("motionEvent" to motionEvent.get(), "view" to nivContent)
                ), bindingAdapterPosition
            )
            // Returning true consumes the long press, so no click is delivered when the finger
            // lifts.
            true
        }
        nivContent.setAspectRatio(1f)
        nivContent.setOnLongClickListener {
            eventHandler.handleEvent(
                Event(
                    EventType.SHOW_POP_MENU,
                    mapOf("motionEvent" to motionEvent.get(), "view" to nivContent)
                ), bindingAdapterPosition
            )
            true
        }
        // NativeImageView inflates this view itself, so tvError holds a value only after that
        // inflation has run.
        nivContent.setErrorView { inflater, parent ->
            inflater.inflate(R.layout.layout_native_error_with_text, parent, false).apply {
                tvError = findViewById(R.id.tv_error)
            }
        }
    }

    override fun bind(cardData: BaseCardData) {
        super.bind(cardData)
        // An exposure event is sent on every bind, including rebinds of the same card.
        cardExpSpm(cardData)
    }

    override fun updateContent(payload: BaseCardData) {
        // Full content updates may redraw the image when the status is neither interrupted nor
        // failed.
        prepare(payload, false)
    }

    override fun updateParams(payload: BaseCardData) {
        super.updateParams(payload)
        // Parameter-only updates change the view just for interrupted or failed states; otherwise
        // the current image or loading state is kept.
        prepare(payload, true)
    }

    private fun prepare(cardData: BaseCardData, isPayload: Boolean) {
        val status = getStatus(cardData)
        // The content status overrides a finished total status only when it is non-empty and not
        // finished; for example, total FINISHED with content FAILED shows the failure text, while
        // total FINISHED with an empty content status shows the content.
        val msgStatus = getMsgStatus(cardData).let {
            if (it == MsgStatusType.FINISHED.status && status.isNotEmpty() && status != MsgStatusType.FINISHED.status) {
                status
            } else it
        }
        if (msgStatus == MsgStatusType.INTERRUPTED.status) {
            showException(R.string.stop_to_response)
        } else if (msgStatus == MsgStatusType.FAILED.status) {
            showException(R.string.failed_to_gen_image)
        } else if (!isPayload) {
            showContent(cardData)
        }
    }

    /**
     * Hides both the image and the loading overlay so only the message is visible.
     */
    private fun showException(resId: Int) {
        nivContent.visibility = View.GONE
        clLoading.visibility = View.GONE
        tvException.visibility = View.VISIBLE
        tvException.setText(resId)
    }

    private fun showContent(cardData: BaseCardData) {
        val content = getContent(cardData)
        // The content is JSON whose pluginResult field is itself a JSON string, so it is parsed
        // twice.
        val result = JsonUtil.fromJson(content, NativePluginContentEntity::class.java)
        val taskResult: NativeAiRetouchPluginResult? =
            result?.let { JsonUtil.fromJson(it.pluginResult, NativeAiRetouchPluginResult::class.java) }
        // Only the first task item is used; an absent, unparsable or non-item entry yields an
        // empty URL, which selects the loading branch below.
        val downloadUrl = (taskResult?.taskResult?.firstOrNull() as? NativeAiRetouchTaskItem)?.downloadUrl ?: ""
        val parentImagePixel = getParentImagePixel(cardData)
        nivContent.visibility = View.VISIBLE
        clLoading.visibility = View.GONE
        tvException.visibility = View.GONE
        // Shows the progress percentage when taskRate is present, otherwise the generic generating
        // text.
        tvLoading.text = taskResult?.taskRate?.let {
            itemView.context.getString(R.string.progress_percent, taskResult.taskRate)
        } ?: itemView.context.getString(R.string.generating)
        if (downloadUrl.isNotEmpty()) {
            nivContent.loadImage(
                downloadUrl,
                R.drawable.ic_native_image_loading,
                error = ColorDrawable(itemView.resources.getColor(R.color.background_tag)),
                imagePixel = parentImagePixel,
            )
        } else {
            // The placeholder is sized from the user's source image so the card does not jump when
            // the result arrives.
            clLoading.visibility = View.VISIBLE
            nivContent.showLoading(R.drawable.ic_native_image_loading, imagePixel = parentImagePixel)
        }

        // Set again on each showContent so the listener captures the current downloadUrl.
        nivContent.setOnClickListener {
            // Taps before the image has loaded are ignored, so no preview opens for an empty or
            // pending URL.
            if (!nivContent.isResourceReady()) {
                return@setOnClickListener
            }
            val previewImagesEvent = NativePreviewImageEvent().apply {
                this.useArrayParameter = true
                this.imageUrls = arrayListOf(downloadUrl)
            }
            eventHandler.handleEvent(
                Event(
                    EventType.NATIVE_PREVIEW_IMAGE, JSON.toJSONString(previewImagesEvent)
                ), bindingAdapterPosition
            )
        }
    }

    private fun getParentImagePixel(cardData: BaseCardData): Size? {
        // If the adapter is not a HybridFeedListAdapter, a null card list is passed to the finder.
        val adapter = bindingAdapter as? HybridFeedListAdapter
        // The last related user card is taken as the source of the image size.
        val lastUserCard = CardFinder.findAllRelatedUserCardList(cardData, adapter?.cardList()).lastOrNull()
        if (lastUserCard != null) {
            try {
                val contentInfo = getContentInfo(lastUserCard)
                val imgPixel = contentInfo?.getJSONObject("ext")?.getString("imgPixel")
                // Returns the parsed size straight from the method; an unparsable string falls
                // through to null.
                parseSize(imgPixel)?.let { return it }
            } catch (e: Exception) {
                // JSON lookup errors are logged and the method returns null, leaving the image
                // view to pick a size.
                TLogger.info(TAG, "getParentImagePixel: $e")
            }
        }
        return null
    }

    private fun parseSize(sizeStr: String?): Size? {
        val sizeList = sizeStr?.split(SIZE_SEPARATOR)
        // A null input makes sizeList null, so this check returns null; "1024" or "1*2*3" also
        // fail here, and "a*768" fails on the number parse below.
        if (sizeList?.size != 2) {
            return null
        } else {
            val w = sizeList[0].toIntOrNull() ?: return null
            val h = sizeList[1].toIntOrNull() ?: return null
            return Size(w, h)
        }
    }

    private fun getStatus(cardData: BaseCardData): String {
        val contentInfo = cardData.lastOrNullContent()
        // The status is read from the last content entry of the card, not from the payload
        // parameters.
        return contentInfo.statusOrEmpty()
    }

    private fun getMsgStatus(cardData: BaseCardData): String {
        // A missing total status becomes an empty string, which matches none of the statuses
        // tested in prepare, so the content is shown.
        return cardData.payloadParams[PayloadParamType.MSG_TOTAL_STATUS.type] as String? ?: ""
    }

    override fun getContent(cardData: BaseCardData): String {
        val contentInfo = cardData.lastOrNullContent()
        return contentInfo.contentOrEmpty()
    }

    private fun getContentInfo(cardData: BaseCardData): JSONObject? {
        return cardData.lastOrNullContent()
    }

    override fun onViewRecycled() {

    }

    private fun cardExpSpm(cardData: BaseCardData) {
        try {
            // The first TEXT-type related user card supplies the form parameters in its first
            // content entry's "ext" object.
            val relatedUserCardList =
                CardFinder.findAllRelatedUserCardList(cardData)
            val currentUserCard = relatedUserCardList?.firstOrNull {
                it.contentType == ContentType.TEXT.type
            }
            val ext = currentUserCard?.firstOrNullContent()?.getJSONObject("ext")
            val formParam = ext?.getJSONObject("formParam")
            // Defaults are "query" for the source type and empty strings for the form code and
            // message id when any level is missing.
            val sourceType = formParam?.getJSONObject("selectItems")?.getString("source_type") ?: "query"
            val formCode = formParam?.getString("formType") ?: ""
            val messageId = cardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as String? ?: ""
            TLogger.debug(TAG, "cardExpSpm success: formCode {$formCode} messageId {$messageId} sourceType {$sourceType}")
            eventHandler.handleEvent(
                Event(
                    EventType.UT_EXPOSURE, SpmEvent(
                        "visual_result", spmEvent = "visual_result_exp", args = mapOf(
                            "formcode" to formCode,
                            "messageid" to messageId,
                            "sourcetype" to sourceType
                        )
                    )
                ), bindingAdapterPosition
            )
        } catch (e: Exception) {
            // Any failure is logged and no exposure event is sent for this bind.
            TLogger.error(TAG, "cardExpSpm error: failure:{${e.message}}")
        }
    }
}
