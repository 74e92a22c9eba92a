/*
 * Renders a native chat-feed card for a document translation task. While the task runs it shows an
 * animated loading icon and title; once it finishes, it shows the first translated file's Markdown
 * content, its filename and a tappable container. Status arrives by two paths. updateContent
 * parses the card content through prepare. updateParams reads a task-result JSON string from the
 * payload params through parseTranslateGenTaskResult and prepareResult. Both paths map
 * "success"/"running" onto the shared status codes and end in showFinishedUI, which fills the
 * fileId that the click listeners from bind send with the detail-route event. Each method and
 * accessor first offers its call to the surgeonFlag dispatch hook and returns at once when the
 * hook claims it.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.AssetsUtils
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeTranslateGenEntity
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeTranslateGenFileInfo
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeTranslateGenStatus
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeTranslateGenTaskResult
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeVideoGenStatus
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.utils.CollectionUtils
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.infra.util.MarkwonUtil
import com.aliyun.tongyi.markwon.view.MarkwonTextView
import io.noties.markwon.Markwon
import java.util.concurrent.atomic.AtomicReference

class NativeTranslateVH(layoutResourceId: Int, parent: ViewGroup, eventHandler: IViewHolder.IEventHandler) : ISelectedViewHolder(layoutResourceId, parent, eventHandler) {
    private val textViewTitle: TextView = itemView.findViewById(R.id.tv_translate_title)
    private val textViewContent: MarkwonTextView = itemView.findViewById(R.id.tv_translate_content)
    private val imageLoading: ImageView = itemView.findViewById(R.id.iv_translate_avatar)
    private val layoutTranslateContainer: View = itemView.findViewById(R.id.ll_translate_container)
    private val layoutTranslateButton: View = itemView.findViewById(R.id.ll_translate_btn)
    private val tvTitleBottom: TextView = itemView.findViewById(R.id.tv_title_bottom)
    private val ivScale: ImageView = itemView.findViewById(R.id.iv_scale)
    /**
     * Id of the translated file on screen. Only showFinishedUI sets it, from the first list entry,
     * and onViewRecycled resets it to null. Both detail-route listeners read it at click time, so
     * a click before any result is shown sends a null currentFieldId.
     */
    private var fileId: String? = null

    init {
        val context = itemView.context
        // Every new holder starts in the loading state, with the animated icon visible and the
        // in-progress title; onViewRecycled restores this same state when the holder is reused.
        AssetsUtils.setAnimationForImageView(imageLoading, context, "images/icon_star_loading.png")
        textViewTitle.text = "正在翻译中..."
        // The first holder builds the Markwon instance and keeps it in the companion for all later
        // holders. The local copy below is needed because the property has a custom getter, so
        // Kotlin cannot smart-cast it to non-null.
        if (MARKWON == null) {
            MARKWON = MarkwonUtil.getMarkwonRecyclerViewBuilder(context).build()
        }
        val markwon = MARKWON
        if (markwon != null) {
            textViewContent.setMarkwon(markwon)
            textViewContent.setTextIsSelectable(true)
            textViewContent.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
    }

    /**
     * Listeners are installed again on every bind, replacing those of the previous card. They read
     * fileId and bindingAdapterPosition when clicked, not when bound, so they follow later updates
     * to the same holder.
     */
    override fun bind(cardData: BaseCardData) {
        if (InstrumentAPI.support(surgeonFlag, "601472060")) {
            surgeonFlag!!.`surgeon$dispatch`("601472060", arrayOf(this, cardData))
            return
        }
        super.bind(cardData)
        layoutTranslateContainer.setOnClickListener(View.OnClickListener {
            if (InstrumentAPI.support(surgeonFlag, "-630390046")) {
                surgeonFlag!!.`surgeon$dispatch`("-630390046", arrayOf(this, it))
                return@OnClickListener
            }
            val map = mapOf("currentFieldId" to fileId, "tab" to "translate")
            eventHandler.handleEvent(
                Event(EventType.NATIVE_ROUTE_TRANSLATE_DETAIL, map),
                bindingAdapterPosition
            )
        })
        // The scale icon sends the same detail-route event, with the same map, as tapping the
        // container.
        ivScale.setOnClickListener(View.OnClickListener {
            if (InstrumentAPI.support(surgeonFlag, "-630390046")) {
                surgeonFlag!!.`surgeon$dispatch`("-630390046", arrayOf(this, it))
                return@OnClickListener
            }
            val map = mapOf("currentFieldId" to fileId, "tab" to "translate")
            eventHandler.handleEvent(
                Event(EventType.NATIVE_ROUTE_TRANSLATE_DETAIL, map),
                bindingAdapterPosition
            )
        })
        val motionEvent = AtomicReference<Any?>(null)
        layoutTranslateButton.setOnLongClickListener { v: View? ->
            if (InstrumentAPI.support(
                    surgeonFlag,
                    "529648216"
                )
            ) {
                return@setOnLongClickListener surgeonFlag!!.`surgeon$dispatch`(
                    "529648216",
                    arrayOf(motionEvent, this, v)
                ) as Boolean
            }
            val map = mapOf("motionEvent" to motionEvent.get(), "view" to layoutTranslateButton)
            eventHandler.handleEvent(
                Event(EventType.SHOW_POP_MENU, map),
                bindingAdapterPosition
            )
            // Returning true marks the long press as handled once the pop-menu event has been
            // sent.
            true
        }
    }

    override fun updateContent(cardData: BaseCardData) {
        if (InstrumentAPI.support(surgeonFlag, "-289992795")) {
            surgeonFlag!!.`surgeon$dispatch`("-289992795", arrayOf(this, cardData))
            return
        }
        // Card content updates are handled by prepare, while parameter updates take the separate
        // updateParams path with its own result source.
        prepare(cardData)
    }

    private fun prepare(cardData: BaseCardData) {
        if (InstrumentAPI.support(surgeonFlag, "1253902460")) {
            surgeonFlag!!.`surgeon$dispatch`("1253902460", arrayOf(this, cardData))
            return
        }
        // The card content is parsed with fastjson; if parsing gives null, the let block is
        // skipped and the view keeps its current state.
        var entity = JSON.parseObject(
            getContent(cardData), NativeTranslateGenEntity::class.java
        )
        entity?.let {
            // The backend reports "success"/"running"; map them onto the shared status codes
            var status = it.status
            // For example, "success" becomes the FINISHED code and "running" becomes the LOADING
            // code, while a value already equal to a shared code passes through unchanged.
            if ("success" == status) {
                status = NativeVideoGenStatus.FINISHED.code
            } else if ("running" == status) {
                status = NativeVideoGenStatus.LOADING.code
            }
            if (status == NativeVideoGenStatus.LOADING.code) {
                // The task request goes out only while the payload flag is not "true", and only
                // when the entity carries a taskId; the inner it is that taskId and becomes the
                // event's data.
                if (!isInitialized(cardData)) {
                    it.taskId?.let {
                        eventHandler.handleEvent(Event(EventType.REQUEST_TRANSLATE_GEN_TASK, it), bindingAdapterPosition)
                    }
                }
            } else if (status == NativeVideoGenStatus.FINISHED.code) {
                imageLoading.visibility = View.GONE
                // The hint replaces the loading title even when it is null, which leaves the title
                // empty.
                textViewTitle.text = it.hint
                showFinishedUI(it.translateTaskResult)
            } else if (status == NativeVideoGenStatus.FAILED.code) {
            }
        }
    }

    /**
     * Uses the same status mapping as prepare, but reads the task-result JSON from the payload
     * params. A running status changes nothing on screen, and this path never sends a task
     * request.
     */
    private fun prepareResult(cardData: BaseCardData) {
        if (InstrumentAPI.support(surgeonFlag, "378934329")) {
            surgeonFlag!!.`surgeon$dispatch`("378934329", arrayOf(this, cardData))
            return
        }
        // Without the hook this call never returns null. A missing status still matches none of
        // the branches and leaves the view as it was.
        val result = parseTranslateGenTaskResult(cardData)
        var status: String? = NativeTranslateGenStatus.LOADING.code
        val fileInfoList = result?.extInfo?.translateTaskResult
        status = result?.status
        if ("success" == status) {
            status = NativeVideoGenStatus.FINISHED.code
        } else if ("running" == status) {
            status = NativeVideoGenStatus.LOADING.code
        }
        if (status == NativeVideoGenStatus.LOADING.code) {

        } else if (status == NativeVideoGenStatus.FINISHED.code) {
            imageLoading.visibility = View.GONE
            textViewTitle.text = result?.extInfo?.hint
            showFinishedUI(fileInfoList)
        } else if (status == NativeVideoGenStatus.FAILED.code) {
        }
    }

    /**
     * Builds a new result object. Status and extInfo are taken from the parsed object, with
     * extInfo shared by reference, and its file list is replaced by fresh
     * NativeTranslateGenFileInfo copies that hold only fileId, content and filename.
     */
    private fun parseTranslateGenTaskResult(cardData: BaseCardData): NativeTranslateGenTaskResult? {
        if (InstrumentAPI.support(surgeonFlag, "192977662")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "192977662",
                arrayOf(this, cardData)
            ) as NativeTranslateGenTaskResult?
        }
        val result = NativeTranslateGenTaskResult()
        val payloadParams = cardData.payloadParams
        // The cast needs the payload value to be a String or null; a value of any other type
        // throws ClassCastException here.
        val taskResultStr = payloadParams[PayloadParamType.TRANSLATE_GEN_TASK_RESULT.type] as String?
        val value = JsonUtil.fromJson(taskResultStr, NativeTranslateGenTaskResult::class.java)
        var taskResult: NativeTranslateGenTaskResult? = null
        // If parsing yields anything other than a NativeTranslateGenTaskResult, including null,
        // the returned object keeps the defaults of a freshly constructed instance.
        if (value is NativeTranslateGenTaskResult) {
            taskResult = value
        }
        if (taskResult != null) {
            result.status = taskResult.status
            result.extInfo = taskResult.extInfo
            if (result.extInfo != null) {
                result.extInfo?.translateTaskResult = taskResult.extInfo?.translateTaskResult?.mapTo(ArrayList<NativeTranslateGenFileInfo>()) {
                    val fileInfo = NativeTranslateGenFileInfo()
                    fileInfo.fileId = it.fileId
                    fileInfo.content = it.content
                    fileInfo.filename = it.filename
                    fileInfo
                }
                result.extInfo?.hint = taskResult.extInfo?.hint
            }
        }
        return result
    }

    /**
     * Only the first file in the list is displayed. A null or empty list changes nothing, not even
     * the container's visibility, while a first entry without content hides the container.
     */
    private fun showFinishedUI(translateTaskResult: List<NativeTranslateGenFileInfo>?) {
        if (InstrumentAPI.support(surgeonFlag, "-2070643186")) {
            surgeonFlag!!.`surgeon$dispatch`("-2070643186", arrayOf(this, translateTaskResult))
            return
        }
        if (!CollectionUtils.isEmpty(translateTaskResult)) {
            val fileInfo = translateTaskResult?.get(0)
            val content = fileInfo?.content
            if (fileInfo != null && content != null) {
                textViewContent.setData(content)
                tvTitleBottom.text = fileInfo.filename
                fileId = fileInfo.fileId
                layoutTranslateContainer.visibility = View.VISIBLE
                // The exposure event is sent every time a file is shown, so repeated updates to a
                // finished card report it again.
                eventHandler.handleEvent(
                    Event(
                        EventType.UT_EXPOSURE, SpmEvent(
                            "chat", null, "chat_transl_doc_card_exp",
                            null, false
                        )
                    ),
                    bindingAdapterPosition
                )
            } else {
                layoutTranslateContainer.visibility = View.GONE
            }
        }
    }

    private fun isInitialized(cardData: BaseCardData): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "566701443")) {
            return surgeonFlag!!.`surgeon$dispatch`("566701443", arrayOf(this, cardData)) as Boolean
        }
        val isInitialized = cardData.payloadParams[PayloadParamType.TRANSLATE_GEN_IS_INITIALIZED.type]
        // Only the string "true" counts. A missing key, any other string or a Boolean true all
        // give false, because the comparison is against a String.
        return isInitialized == "true"
    }

    override fun updateParams(payload: BaseCardData) {
        if (InstrumentAPI.support(surgeonFlag, "-237160274")) {
            surgeonFlag!!.`surgeon$dispatch`("-237160274", arrayOf(this, payload))
            return
        }
        TLogger.info("HybridFeedListAdapter", "NativeTranslateVH updateParams payload: $payload")
        // The result taken from the incoming payload is rendered before the base class handles the
        // parameters.
        prepareResult(payload)
        super.updateParams(payload)
    }

    override fun onViewRecycled() {
        if (InstrumentAPI.support(surgeonFlag, "-1116489269")) {
            surgeonFlag!!.`surgeon$dispatch`("-1116489269", arrayOf(this))
            return
        }
        // Returns the holder to its initial loading look, so a reused holder neither shows the
        // previous card's file nor routes clicks with its fileId.
        imageLoading.visibility = View.VISIBLE
        textViewTitle.text = "正在翻译中..."
        layoutTranslateContainer.visibility = View.GONE
        fileId = null
    }

    companion object {
        // Hotfix dispatch hook, assigned at runtime
        @Transient
        private var surgeonFlag: ISurgeon? = null

        const val TAG = "NativeTranslateVH"

        /**
         * Shared by all holders of this type; both accessors let the dispatch hook supply or
         * intercept the value.
         */
        @JvmStatic
        var MARKWON: Markwon? = null
            get() {
                if (InstrumentAPI.support(surgeonFlag, "1174176661")) {
                    return surgeonFlag!!.`surgeon$dispatch`(
                        "1174176661",
                        arrayOf<Any>(this)
                    ) as Markwon?
                }
                return field
            }
            set(value) {
                if (InstrumentAPI.support(surgeonFlag, "-243360593")) {
                    surgeonFlag!!.`surgeon$dispatch`("-243360593", arrayOf<Any?>(this, value))
                    return
                }
                field = value
            }

        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeTranslateVH {
            if (InstrumentAPI.support(surgeonFlag, "-5208054")) {
                return surgeonFlag!!.`surgeon$dispatch`(
                    "-5208054",
                    arrayOf<Any>(this, parent, eventHandler)
                ) as NativeTranslateVH
            }
            return NativeTranslateVH(R.layout.vh_native_translate_text, parent, eventHandler)
        }

        @JvmStatic
        val nativeTranslateTextMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                if (InstrumentAPI.support(surgeonFlag, "-1344008933")) {
                    return surgeonFlag!!.`surgeon$dispatch`(
                        "-1344008933",
                        arrayOf<Any>(this, card)
                    ) as CardType?
                }
                if (card.renderType == RenderType.NATIVE.type &&
                    card.senderType == SenderType.BOT.type &&
                    card.contentType == ContentType.CARD.type &&
                    card.extParams[ExtParamType.CARD_CODE.type] == "tongyi-plugin-doc-translate"
                ) {
                    return CardType.TRANSLATE_NATIVE
                }
                return null
            }
        }
            get() {
                if (InstrumentAPI.support(surgeonFlag, "-308072651")) {
                    return surgeonFlag!!.`surgeon$dispatch`(
                        "-308072651",
                        arrayOf<Any>(this)
                    ) as CardTypeMapper.IMapper
                }
                return field
            }
    }
}
