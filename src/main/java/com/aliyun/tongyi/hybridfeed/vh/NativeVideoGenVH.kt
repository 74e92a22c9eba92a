package com.aliyun.tongyi.hybridfeed.vh

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeVideoGenEntity
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeVideoGenPluginResult
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeVideoGenPluginTaskResult
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeVideoGenStatus
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeVideoGenTaskResult
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.PluginCodeType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.util.CardFinder
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.widget.view.NativeImageView
import com.aliyun.tongyi.kit.utils.EnvModeUtils
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.bumptech.glide.load.engine.GlideException
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

/**
 * Renders one video-generation card as loading, finished or failed, based on the task result it
 * can find. It also asks the event handler to request the task once, routes image clicks to the
 * detail page, and sends exposure and click tracking events.
 */
@SuppressLint("ClickableViewAccessibility")
class NativeVideoGenVH(
    layoutResId: Int,
    parent: ViewGroup,
    eventHandler: IViewHolder.IEventHandler
) : ISelectedViewHolder(layoutResId, parent, eventHandler) {
    /**
     * Shows how many generations remain. prepare sets its text and visibility from
     * pluginResult.remain on every call.
     */
    private val tvTips: TextView = itemView.findViewById(R.id.tv_tips)
    private val ivIconPlay: ImageView = itemView.findViewById(R.id.iv_icon_play)
    private val nivContent: NativeImageView = itemView.findViewById(R.id.niv_content)
    /**
     * Stays null until nivContent calls the error-view factory set in init, so earlier setText
     * calls through ?. do nothing.
     */
    private var tvError: TextView? = null
    /**
     * Overlay holding the countdown text; prepare hides it first, and only showLoadingUI shows it
     * again.
     */
    private val clLoading: ConstraintLayout = itemView.findViewById(R.id.cl_loading)
    private var tvLoading: TextView = itemView.findViewById(R.id.tv_loading)

    init {
        // Holds a copy of the latest ACTION_DOWN event so the long-click handler can pass the
        // touch position to the pop menu; both lambdas capture this one holder.
        val motionEventLocal = AtomicReference<MotionEvent>()

        nivContent.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                //touch的时候不销毁，给长按使用
                motionEventLocal.getAndSet(MotionEvent.obtain(motionEvent))?.recycle()
            }
            // The shared listener's return value decides whether the touch is consumed.
            noHorizontalScrollTouchListener.onTouch(view, motionEvent)
        }

        // Square by default; loading, finished and error calls pass a parsed Size that may
        // override this.
        nivContent.setAspectRatio(1f)
        nivContent.setOnLongClickListener {
            // The motionEvent entry is null if no ACTION_DOWN has reached the image yet.
            eventHandler.handleEvent(
                Event(
                    EventType.SHOW_POP_MENU,
                    mapOf("motionEvent" to motionEventLocal.get(), "view" to nivContent)
                ),
                bindingAdapterPosition
            )
            // Returning true consumes the long press, so the click listener set in prepare does
            // not also fire.
            true
        }
        // Inflates the error layout and keeps its text view, so showFailedUI and showFinishedUI
        // can change the message later.
        nivContent.setErrorView { inflater, container ->
            inflater.inflate(R.layout.layout_native_error_with_text, container, false).apply {
                tvError = findViewById(R.id.tv_error)
            }
        }
    }

    override fun bind(cardData: BaseCardData) {
        super.bind(cardData)
        // Every bind sends one exposure event after the base class binds the card.
        cardExpSpm(cardData)
    }

    override fun updateContent(cardData: BaseCardData) {
        // Unlike updateParams, this does not call the base implementation; it only rebuilds the UI
        // from the card.
        prepare(cardData)
    }

    override fun updateParams(cardData: BaseCardData) {
        super.updateParams(cardData)
        prepare(cardData)
    }

    /**
     * Picks the status source in this order: pluginTaskResult from the content, then
     * extraTaskResult from the payload params, else LOADING. For example, with only
     * extraTaskResult {status "loading", remainSeconds 90}, the card shows a loading overlay with
     * a 1分30秒 countdown, and the sizing and URL come from its extInfo.
     */
    private fun prepare(cardData: BaseCardData) {
        val nativeVideoGenEntity = parseCard(cardData)
        // The default when neither task result exists, so a card that has only a pluginResult
        // renders as loading.
        var status: String? = NativeVideoGenStatus.LOADING.code
        var pluginTaskResult: NativeVideoGenPluginTaskResult? = nativeVideoGenEntity?.pluginTaskResult
        val pluginResult: NativeVideoGenPluginResult? = nativeVideoGenEntity?.pluginResult
        val extraTaskResult: NativeVideoGenTaskResult? = nativeVideoGenEntity?.extraTaskResult
        var remainSeconds: Int? = null
        if (pluginTaskResult != null) {
            status = pluginTaskResult.status
        } else if (extraTaskResult != null) {
            status = nativeVideoGenEntity?.extraTaskResult?.status
            remainSeconds = nativeVideoGenEntity?.extraTaskResult?.remainSeconds
            // extInfo takes the place of the missing pluginTaskResult, so later rendering reads
            // resolution, url and errorDesc from it.
            pluginTaskResult = nativeVideoGenEntity?.extraTaskResult?.extInfo
        } else {
            // The request is sent only when the payload value equals the string "true" is absent;
            // any other value, including a Boolean true, lets each prepare send the request again.
            if (pluginResult != null && !isInitialized(cardData)) {
                val taskId = pluginResult?.taskId
                if (taskId != null) {
                    // Plugin codes other than the two below send no request.
                    val pluginCode = cardData.extParams[ExtParamType.PLUGIN_CODE.type] as String?
                    when (pluginCode) {
                        PluginCodeType.WANX_VIDEO_GEN.type -> {
                            eventHandler.handleEvent(
                                Event(
                                    EventType.REQUEST_VIDEO_GEN_TASK,
                                    taskId
                                ), bindingAdapterPosition
                            )
                        }

                        PluginCodeType.WANX_VIDEO_EFFECT.type -> {
                            eventHandler.handleEvent(
                                Event(
                                    EventType.REQUEST_VIDEO_EFFECT_TASK,
                                    taskId
                                ), bindingAdapterPosition
                            )
                        }
                    }
                }
            }
        }

        // Reassigned on every prepare so the click captures the current cardData and parsed
        // entity.
        nivContent.setOnClickListener {
            // Ignores taps until the image resource has loaded, so loading and failed cards do not
            // open the detail page.
            if (!nivContent.isResourceReady()) return@setOnClickListener
            var sourceFrom: String? = ""
            try {
                // Walks the first related user text card down to
                // ext.formParam.selectItems.source_from; a missing level gives null, and an
                // exception gives an empty string.
                val sourceFormData1 = CardFinder.findAllRelatedUserCardList(cardData)
                    ?.firstOrNull { it.contentType == ContentType.TEXT.type }
                sourceFrom = sourceFormData1
                    ?.firstOrNullContent()
                    ?.getJSONObject("ext")
                    ?.getJSONObject("formParam")
                    ?.getJSONObject("selectItems")
                    ?.getString("source_from")
            } catch (e: Exception) {
                TLogger.error(TAG, "error: sourceFrom {} " + " failure:{${e.message}}")
                sourceFrom = ""
            }


            //跳转详情页
            eventHandler.handleEvent(
                Event(EventType.NATIVE_ROUTE_VIDEO_DETAIL, JSONObject().apply {
                    put("taskId", nativeVideoGenEntity?.pluginResult?.taskId)
                    put("code", nativeVideoGenEntity?.pluginResult?.workCode)
                    put("taskType", nativeVideoGenEntity?.pluginResult?.workDivision)
                    // Video effect cards also carry an agent id and the source "videoEffects";
                    // every other plugin code is sent as "wanx".
                    if (cardData.extParams[ExtParamType.PLUGIN_CODE.type] as String? == PluginCodeType.WANX_VIDEO_EFFECT.type) {
                        put("agentId", videoEffectAgentId)
                        put("source", "videoEffects")
                    } else {
                        put("source", "wanx")
                    }
                    put("source_from", sourceFrom)
                }), bindingAdapterPosition
            )

            //上报spm
            eventHandler.handleEvent(
                Event(
                    EventType.UT_CLICK,
                    SpmEvent(
                        "tool_form",
                        null,
                        "video_wanx_clk",
                    )
                ),
                bindingAdapterPosition
            )

        }

        // Uppercasing with Locale.ROOT makes the match case-insensitive, so "finished" still
        // matches FINISHED.
        val formattedStatus = status?.uppercase(Locale.ROOT)
        // Reset before the branch so a reused holder does not keep the overlay or play icon from
        // an earlier card.
        clLoading.visibility = View.GONE
        ivIconPlay.visibility = View.GONE
        // A null or unknown status falls through to the failed UI.
        when (formattedStatus) {
            NativeVideoGenStatus.LOADING.code -> {
                showLoadingUI(remainSeconds, pluginTaskResult)
            }

            NativeVideoGenStatus.FINISHED.code, NativeVideoGenStatus.SUCCESS.code -> {
                showFinishedUI(pluginTaskResult)
            }

            else -> {
                // Prefers the error text from pluginTaskResult (or extInfo) over the one on
                // extraTaskResult; if both are null, showFailedUI uses the default message.
                showFailedUI(pluginTaskResult?.errorDesc ?: extraTaskResult?.errorDesc, pluginTaskResult)
            }
        }

        // A null remain hides the tips; a value above 0 shows the count, worded one way while
        // loading and another way otherwise; 0 or below shows the out-of-times text.
        val remainTimes = pluginResult?.remain
        if (remainTimes == null) {
            tvTips.setText(R.string.video_gen_max_times)
            tvTips.visibility = View.GONE
        } else if (remainTimes > 0) {
            tvTips.setText(
                itemView.context.getString(
                    when (formattedStatus) {
                        NativeVideoGenStatus.LOADING.code -> {
                            R.string.video_gen_remain_times
                        }
                        else -> {
                            R.string.video_gen_remain_times_finish
                        }
                    }, remainTimes
                )
            )
            tvTips.visibility = View.VISIBLE
        } else {
            tvTips.setText(R.string.video_gen_out_tims)
            tvTips.visibility = View.VISIBLE
        }
    }

    /**
     * Compares with ==, so only the exact String "true" counts as initialized.
     */
    private fun isInitialized(cardData: BaseCardData) =
        cardData.payloadParams[PayloadParamType.VIDEO_GEN_IS_INITIALIZED.type] == "true"

    /**
     * Evaluated on every access, choosing between two fixed ids by environment mode.
     */
    private val videoEffectAgentId: String
        get() =
            if (EnvModeUtils.isOnlineMode()) "A-B92006-3a9277ea" else "A-B92472-4fcb942f"


    private fun showLoadingUI(
        remainSeconds: Int?,
        pluginResult: NativeVideoGenPluginTaskResult?
    ) {
        // Without a valid resolution, the image is hidden entirely, and the overlay stays hidden
        // because prepare already set it GONE.
        val size = parseSize(pluginResult?.resolution)
        if (size == null) {
            nivContent.visibility = View.GONE
            return
        }

        nivContent.visibility = View.VISIBLE
        clLoading.visibility = View.VISIBLE
        // Only a positive countdown is shown; null or 0 falls back to the generating text.
        tvLoading.text = if (remainSeconds != null && remainSeconds > 0) {
            itemView.context.getString(
                R.string.video_gen_count_down,
                secondsToClockFormat(remainSeconds)
            )
        } else {
            itemView.context.getString(R.string.video_gen_generating)
        }
        nivContent.showLoading(R.drawable.ic_native_image_loading, null, size)
    }

    /**
     * For example, 125 gives 2 minutes 5 seconds ("2分5秒") and 45 gives "45秒"; the only caller
     * passes positive values.
     */
    private fun secondsToClockFormat(duration: Int): String {
        val minutes = duration / 60
        val seconds = duration % 60
        return if (minutes > 0) {
            "${minutes}分${seconds}秒"
        } else {
            "${seconds}秒"
        }
    }

    private fun showFinishedUI(pluginResult: NativeVideoGenPluginTaskResult?) {
        // With no result, the image keeps whatever visibility and content it already had.
        if (pluginResult == null) return

        val size = parseSize(pluginResult.resolution)
        nivContent.visibility = View.VISIBLE
        // Presets the default message for the showError path below, which passes no text of its
        // own.
        tvError?.setText(R.string.generating_failed)
        // A non-empty errorDesc wins over a finished status and shows the failed UI.
        if (!pluginResult?.errorDesc.isNullOrEmpty()) {
            showFailedUI(pluginResult.errorDesc, pluginResult)
        } else if (pluginResult.isSecurity == false) {
            nivContent.showError(null, ColorDrawable(itemView.resources.getColor(R.color.background_tag)), size)
        } else {
            nivContent.loadImage(
                pluginResult.url ?: "",
                R.drawable.ic_native_image_loading,
                null,
                null,
                ColorDrawable(itemView.resources.getColor(R.color.background_tag)),
                object : NativeImageView.OnImageLoadListener {
                    // Only returns false; the play icon stays hidden after a failed load.
                    override fun onLoadFailed(e: GlideException?): Boolean {
                        return false
                    }

                    override fun onLoadSuccess(resource: Drawable) {
                        // The play icon appears only once the image has actually loaded.
                        ivIconPlay.visibility = View.VISIBLE
                    }
                },
                size
            )

        }
    }

    /**
     * A null errorDesc shows the default message; an empty string is shown as is. The size may be
     * null when the resolution cannot be parsed.
     */
    private fun showFailedUI(errorDesc: String? = null, pluginTaskResult: NativeVideoGenPluginTaskResult? = null) {
        nivContent.visibility = View.VISIBLE
        tvError?.setText(
            if (errorDesc == null) {
                itemView.resources.getString( R.string.generating_failed)
            } else {
                errorDesc
            }
        )

        nivContent.showError(null, ColorDrawable(itemView.resources.getColor(R.color.background_tag)), parseSize(pluginTaskResult?.resolution))
    }

    /**
     * Splits on the literal "*": "1280*720" gives Size(1280, 720), while "1280x720", "a*720" or
     * null all give null.
     */
    private fun parseSize(sizeStr: String?): Size? {
        val sizeSplit = sizeStr?.split(SIZE_SEPARATOR)
        if (sizeSplit?.size != 2) return null
        val width = sizeSplit[0].toIntOrNull()
        val height = sizeSplit[1].toIntOrNull()
        return if (width == null || height == null) null else Size(width, height)
    }

    /**
     * Returns null when the content is not JSON. Otherwise each field parses on its own, and as?
     * turns any result of the wrong type into null. extraTaskResult comes from the payload params,
     * not from the content.
     */
    private fun parseCard(cardData: BaseCardData): NativeVideoGenEntity? {
        val json = JsonUtil.parseObject(getContent(cardData))
        return if (json == null) {
            null
        } else NativeVideoGenEntity().apply {
            pluginResult = JsonUtil.fromJson(json.getString("pluginResult"), NativeVideoGenPluginResult::class.java) as? NativeVideoGenPluginResult
            pluginTaskResult = JsonUtil.fromJson(json.getString("pluginTaskResult"), NativeVideoGenPluginTaskResult::class.java) as? NativeVideoGenPluginTaskResult
            extraTaskResult =
                JsonUtil.fromJson(
                    cardData.payloadParams[PayloadParamType.VIDEO_GEN_TASK_RESULT.type] as String?,
                    NativeVideoGenTaskResult::class.java
                ) as? NativeVideoGenTaskResult
        }
    }

    /**
     * Defaults to formCode "ai_video" and sourceType "query". The also block sets sourceType only
     * when formParam exists, and any exception, including a non-String messageId, is logged and
     * the event is skipped.
     */
    private fun cardExpSpm(cardData: BaseCardData) {
        try {
            var sourceType = "query"
            val formCode = CardFinder.findAllRelatedUserCardList(cardData)
                ?.firstOrNull { it.contentType == ContentType.TEXT.type }
                ?.firstOrNullContent()
                ?.getJSONObject("ext")
                ?.getJSONObject("formParam")
                ?.also {
                    sourceType = it.getJSONObject("selectItems")
                        ?.getString("source_type") ?: "query"
                }?.getString("formType") ?: "ai_video"
            val messageId = cardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
                ?: ""
            TLogger.debug(TAG, "cardExpSpm success: formCode {$formCode} " +
                    "messageId {$messageId} sourceType {$sourceType}")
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
                            "sourcetype" to sourceType,
                        )
                    )
                ),
                bindingAdapterPosition
            )
        } catch (e: Exception) {
            TLogger.error(TAG, "cardExpSpm error: failure:{${e.message}}")
        }
    }

    /**
     * Nothing is released here; the copied touch event stays in the init holder.
     */
    override fun onViewRecycled() {
    }

    companion object {
        /**
         * Binds the holder to its fixed layout.
         */
        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler) =
            NativeVideoGenVH(R.layout.vh_native_video_gen, parent, eventHandler)

        /**
         * Matches native plugin cards with either video plugin code that were not sent by the
         * user; every other card maps to null.
         */
        private val NativeVideoGenMapper: CardTypeMapper.IMapper =
            object : CardTypeMapper.IMapper {
                override fun map(card: BaseCardData): CardType? {
                    return if (
                        card.renderType == RenderType.NATIVE.type
                        && card.contentType == ContentType.PLUGIN.type
                        && (
                                card.extParams[ExtParamType.PLUGIN_CODE.type] == PluginCodeType.WANX_VIDEO_GEN.type
                                || card.extParams[ExtParamType.PLUGIN_CODE.type] == PluginCodeType.WANX_VIDEO_EFFECT.type
                        )
                        && card.senderType != SenderType.USER.type
                    ) CardType.VIDEO_GEN_NATIVE
                    else null
                }
            }

        @JvmStatic
        val nativeVideoGenMapper: CardTypeMapper.IMapper get() = NativeVideoGenMapper

        private const val TAG = "NativeVideoGenVH"
        /**
         * Separator between width and height in resolution strings, used as a literal and not as a
         * regex.
         */
        private const val SIZE_SEPARATOR = "*"
    }
}
