/*
 * A view holder that shows the state of a speed-reading task card: a loading, failed, deleted or
 * retry panel, a markdown summary, and a tappable result card. Both updateParams and updateContent
 * go through setStyle. setStyle reads either "taskContent" or "content" from the card's last
 * content item and passes it to parseTaskContent or straight to dealSearchContent.
 * dealSearchContent switches the views on the status and, while loading, asks the event handler to
 * poll unless the payload marks that as already done. latestId keeps the record id of the last
 * recognised state so a retry tap can restart loading with it.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.icu.lang.UCharacter
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.AssetsUtils
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeSpeedReadEntity
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeSpeedReadGenStatus
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.vh.updater.IContentUpdater
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.ifNullOrEmpty
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.infra.util.MarkwonUtil
import com.aliyun.tongyi.markwon.view.MarkwonTextView
import com.aliyun.tongyi.uikit.CustomTextView
import com.bumptech.glide.Glide
import io.noties.markwon.Markwon
import kotlin.jvm.JvmStatic

class NativeSpeedReadingSearchVH(
    parent: ViewGroup,
    eventHandler: IViewHolder.IEventHandler
) : ISelectedViewHolder(R.layout.vh_speed_reading_search, parent, eventHandler), IContentUpdater {


    private  val loadingImg:ImageView = itemView.findViewById(R.id.ic_loading_img)
    private  val loadingText:TextView = itemView.findViewById(R.id.iv_loading_text)
    private  val llLoading:ViewGroup = itemView.findViewById(R.id.ll_loading)
    private  val tvContent:MarkwonTextView = itemView.findViewById(R.id.tv_content)
    private  val resCard:ViewGroup = itemView.findViewById(R.id.result_card)
    private  var title: CustomTextView = itemView.findViewById(R.id.card_title)
    private  var subTitle: CustomTextView = itemView.findViewById(R.id.card_sub_title)
    private  var image: ImageView = itemView.findViewById(R.id.icon)
    private val TAG = "NativeSpeedReadingSearchVH"
    /**
     * Set in every recognised status branch but not in the fallback branch, so a retry reuses the
     * id of the last recognised state, or "" if there has been none yet.
     */
    private  var latestId = ""

    companion object{
        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeSpeedReadingSearchVH {
            return NativeSpeedReadingSearchVH(parent, eventHandler)
        }

        @JvmStatic
        val nativeSpeedReadingSearchMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {

                return if (card.renderType == RenderType.NATIVE.type //Native渲染
                    && card.contentType == ContentType.CARD.type //Card形式
                    && card.extParams[ExtParamType.CARD_CODE.type] == "speed_reading_info"
                ) CardType.SPEED_READING_SEARCH else null

            }
        }
        @JvmStatic
        var MARKWON : Markwon? =null
    }

    override fun getContent(cardData: BaseCardData): String {
        // Ignores cardData and returns whatever text the summary view currently shows, or "" when
        // it has none.
        return (tvContent.text ?: "").toString()
    }

    override fun updateParams(payload: BaseCardData) {
        super.updateParams(payload)
        setStyle(payload)
    }

    override fun updateContent(cardData: BaseCardData) {
        setStyle(cardData)
    }

    private fun getTaskContent(cardData: BaseCardData): String? {
        return cardData.lastOrNullContent()?.getString("taskContent")
    }

     /**
      * Only called for a finished task. A null icon skips the image load, which leaves whatever
      * image was there before. Each call replaces the click listener, and a null url makes the tap
      * do nothing.
      */
     private fun dealTaskContent(taskData: NativeSpeedReadEntity?) {
        if (taskData != null) {
            //如果icon等为空
            if (taskData.icon != null) {
                Glide.with(itemView.context).load(taskData.icon).into(image)
            }

            title.text =  taskData.showName ?: ""
            subTitle.text = taskData.subTitle ?: ""

            resCard.onDebounceClick {
                taskData.url?.let {
                    eventHandler.handleEvent(Event(EventType.NATIVE_ROUTER, it), bindingAdapterPosition)
                }
            }
        }

    }
    private fun dealSearchContent(status: String,
                                  latestId:String,
                                  content:String,
                                  isRequested:Boolean) {
        // Clears any retry listener left by the fallback branch, so only the retry state reacts to
        // taps on the text.
        loadingText.setOnClickListener {}
        // The status is compared in uppercase form, so the task codes only match if they are
        // uppercase themselves.
        when (UCharacter.toUpperCase(status)) {
            NativeSpeedReadGenStatus.LOADING.code -> {
                this.latestId = latestId
                llLoading.visibility = View.VISIBLE
                resCard.visibility = View.GONE
                loadingImg.visibility = View.VISIBLE

                AssetsUtils.setAnimationForImageView(
                    loadingImg,
                    itemView.context,
                    "images/icon_star_loading.png"
                )
                loadingText.text = "正在处理中，离开对话不影响处理..."

                // A retry tap always passes false here, so it always sends a new request event. A
                // normal bind sends one only when the payload flag is not "true".
                if (!isRequested) {

                    TLogger.debug(TAG, "请求轮询任务")
                    eventHandler.handleEvent(
                        Event(
                            EventType.REQUEST_SPEED_READING_TASK,
                            latestId
                        ), bindingAdapterPosition
                    )
                }
                // Partial summary text is shown while loading; an empty string hides the view
                // instead of showing a blank area.
                if (content.isEmpty()) {
                    tvContent.visibility = View.GONE
                } else {
                    tvContent.visibility = View.VISIBLE
                    tvContent.setData(content)
                }

            }

            NativeSpeedReadGenStatus.FINISHED.code -> {
                this.latestId = latestId
                llLoading.visibility = View.GONE
                tvContent.visibility = View.VISIBLE
                resCard.visibility = View.VISIBLE
                tvContent.setData(content)
            }

            NativeSpeedReadGenStatus.FAILED.code -> {
                this.latestId = latestId

                llLoading.visibility = View.VISIBLE
                tvContent.visibility = View.GONE
                resCard.visibility = View.GONE
                loadingImg.visibility = View.GONE
                // Shows the server-supplied text when there is any, otherwise the default failure
                // message.
                loadingText.text = content.ifNullOrEmpty { "处理失败" }
            }

            NativeSpeedReadGenStatus.DELETED.code -> {
                this.latestId = latestId

                llLoading.visibility = View.VISIBLE
                tvContent.visibility = View.GONE
                resCard.visibility = View.GONE
                loadingImg.visibility = View.GONE
                loadingText.text = "已删除"
            }

            else -> {

                llLoading.visibility = View.VISIBLE
                tvContent.visibility = View.GONE
                resCard.visibility = View.GONE
                loadingImg.visibility = View.GONE
                val msg = Html.fromHtml("处理失败 <font color='#4433FF'>点击重试</font>", 0)
                if (content.isEmpty()) {
                    loadingText.text =msg
                }else{
                    loadingText.text =content
                }
                // Tapping calls this method again with LOADING, the stored latestId, empty content
                // and isRequested false. That shows the loading panel with the summary hidden and
                // sends a new polling request.
                loadingText.setOnClickListener {
                    TLogger.debug(TAG, "点击请求轮询任务")
                    dealSearchContent(NativeSpeedReadGenStatus.LOADING.code, this.latestId, "",false)
                }
            }
        }
    }
    /**
     * The parse sits outside the try, so a malformed string throws to the caller in setStyle. An
     * exception inside the try instead hides the whole parent view.
     */
    private fun parseTaskContent(taskContent: String, cardData: BaseCardData) {
        val taskData =
            JSON.parseObject(taskContent, NativeSpeedReadEntity::class.java)
        TLogger.debug("NativeSpeedReadingSearchVH", "-> updateTaskContent ${taskContent.toString()}")
        try {
            // Case-insensitive match, so the result card is filled only for a finished task and is
            // left unchanged for every other status.
            if (NativeSpeedReadGenStatus.FINISHED.code.equals(taskData.status, true)) {
                dealTaskContent(taskData)
            }

            // Missing fields become "", so an entity with no status lands in the retry branch of
            // dealSearchContent.
            dealSearchContent(taskData.status ?: "",taskData.recordId ?: "", taskData.summaryContent ?: "",isRequested(cardData))
        } catch (ex: Exception) {
            TLogger.error(TAG, "taskData 解析出错${ex.message}")
            itemView.findViewById<ViewGroup>(R.id.parent_view).visibility = View.GONE
        }
    }

    private fun setStyle(cardData: BaseCardData) {
        "mapToTranslateCardData: ${cardData.debugDescription()}"
        // Built lazily on first bind and reused afterwards. The let block below runs on every
        // bind, so each holder gets the shared instance and the same text settings.
        if (MARKWON == null) {
            MARKWON = MarkwonUtil.getMarkwonRecyclerViewBuilder(itemView.context).build()
        }
        MARKWON?.let {
            tvContent.setMarkwon(  it  )
            tvContent.setTextIsSelectable(true)
            tvContent.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }

        // The "taskContent" field takes priority. Only when it is absent does the code fall back
        // to the "content" field below.
        val taskContent = getTaskContent(cardData)
        if (taskContent != null) {
           try {
               parseTaskContent(taskContent, cardData)
           }catch (ex: Exception) {
               TLogger.error(TAG, "taskData 解析出错${ex.message}")
           }
        }
        if (taskContent == null ) {
            val taskContent = cardData.lastOrNullContent()?.getString("content") ?: ""
            TLogger.debug(NativeSpeedReadingSearchVH::class.java.simpleName,"stableContent:"+taskContent)
            // Unparsable content gives null here and so an empty id, which sends the same string
            // to parseTaskContent; its exception is caught and logged just below.
            val stableContent = try { JSON.parseObject(taskContent) } catch (ex: Exception) { null }
            val  id = stableContent?.getString("id") ?: ""

            // For example, content {"id":"r1","status":"LOADING","content":""} has the id "r1". It
            // skips the entity parse and calls dealSearchContent("LOADING", "r1", "",
            // isRequested).
            if(id.isEmpty() ) {
                try {
                    parseTaskContent(taskContent, cardData)
                } catch (ex: Exception) {
                    TLogger.error(TAG, "taskData 解析出错${ex.message}")
                }
            }else {
                val status = stableContent?.getString("status") ?: ""
                val content = stableContent?.getString("content") ?: ""
                dealSearchContent(status, id, content, isRequested(cardData))
            }
        }

    }

    private fun isRequested(cardData: BaseCardData): Boolean {
        // Exact comparison with the string "true": an absent key or any other spelling counts as
        // not yet requested, and the loading state then sends a polling request.
        return cardData.payloadParams[PayloadParamType.SPEEDREADING_GEN_IS_INITIALIZED.type] == "true"
    }


    /**
     * Nothing is released here; the shared MARKWON instance and the click listeners on this
     * holder's views stay in place.
     */
    override fun onViewRecycled() {
    }

}
