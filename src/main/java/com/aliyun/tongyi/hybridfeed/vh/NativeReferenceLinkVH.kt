/*
 * Shows a collapsible "reference sources" row for native reference-link cards, with the number of
 * links, once the message status is finished. The status comes from the card's first content
 * object, while the links come from the last content object's content.links array, which is turned
 * into JSON text and then parsed into ReferenceLink objects. Tapping the row sends the parsed list
 * to the event handler with the current adapter position. The mapper checks only render type and
 * content type, and onViewRecycled returns the row to its hidden state.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgStatusType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.link.ReferenceLink
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.vh.updater.IContentUpdater
import com.aliyun.tongyi.kit.utils.TLogger
import kotlin.jvm.JvmStatic

class NativeReferenceLinkVH(layoutResourceId: Int, parent: ViewGroup, eventHandler: IViewHolder.IEventHandler) :
    ISelectedViewHolder(layoutResourceId, parent, eventHandler), IContentUpdater {

    private val loadingLinearLayout = itemView.findViewById<View>(R.id.ll_loading)
    private val loadingText: TextView = itemView.findViewById(R.id.iv_loading_text)
    private val searchCount: TextView = itemView.findViewById(R.id.iv_search_count)
    private val imageBtnArrow: ImageView = itemView.findViewById(R.id.ic_arrow_button)

    override fun updateParams(payload: BaseCardData) {
        super.updateParams(payload)
    }

    override fun updateContent(cardData: BaseCardData) {
        setStyle(cardData)
    }

    /**
     * A missing status becomes an empty string, which matches no branch, so the views keep their
     * current visibility and text.
     */
    private fun setStyle(cardData: BaseCardData) {
        val resultMap = getCardContent(cardData)
        val status = resultMap.getString("status")?: ""
        val referenceLink = getReferenceLink(cardData)
        when (status) {
            MsgStatusType.GENERATING.status->{

            }
            MsgStatusType.FINISHED.status  -> {
                // 内容创建完毕
                if (referenceLink == null || referenceLink.isEmpty()) {
                    loadingLinearLayout.visibility = View.GONE
                    return
                } else {
                    loadingLinearLayout.visibility = View.VISIBLE
                }
                loadingText.text = itemView.context.getString(R.string.reference_source)
                // The count is the number of parsed links, so three links fill the format argument
                // with 3.
                searchCount.text = itemView.context.getString(R.string.found_reference_materials, referenceLink.size)
                searchCount.visibility = View.VISIBLE
                imageBtnArrow.visibility = View.VISIBLE
                // The listener holds the list parsed during this bind, so a later change to the
                // content has no effect on a tap until the holder is bound again.
                loadingLinearLayout.setOnClickListener {
                    val event = Event(EventType.NATIVE_SHOW_REFERENCE_LINK, referenceLink)
                    eventHandler.handleEvent(event, bindingAdapterPosition)
                }
            }
            // 失败或中断
            MsgStatusType.FAILED.status, MsgStatusType.INTERRUPTED.status -> {

            }

        }
    }

    /**
     * Returns the last content object's links array as JSON text. It returns an empty string when
     * that object, its content object, or the links array is missing, or when any exception is
     * thrown.
     */
    override fun getContent(cardData: BaseCardData): String {
        return runCatching {
            val contentCard = cardData.lastOrNullContent()
            contentCard
                ?.getJSONObject("content")
                ?.getJSONArray("links")
                ?.toString() ?: ""
        }.getOrDefault("")
    }


    /**
     * Parse errors are logged and give null rather than an exception, so setStyle only has to
     * check for null or empty.
     */
    private fun getReferenceLink(cardData: BaseCardData): List<ReferenceLink>? {
        return try {
            JSON.parseArray(getContent(cardData), ReferenceLink::class.java)
        } catch (e: Exception) {
            TLogger.error(TAG, "解析链接失败", e)
            null
        }
    }

    /**
     * Uses the first content object, unlike getContent, which uses the last. When there is no
     * first content object, an empty JSONObject is returned so that the status lookup gives null
     * instead of failing.
     */
    private fun getCardContent(cardData: BaseCardData): JSONObject {
        return cardData.firstOrNullContent()
            ?: return JSONObject()
    }

    /**
     * setStyle only changes these views in the finished branch, so this reset keeps a reused
     * holder from showing a previous card's row, count or click action while a new card is still
     * generating.
     */
    override fun onViewRecycled() {
        loadingLinearLayout.setOnClickListener(null)
        loadingLinearLayout.visibility = View.GONE
        searchCount.visibility = View.GONE
        imageBtnArrow.visibility = View.GONE
    }


    companion object {
        private const val TAG = "NativeReferenceLinkVH"

        @JvmStatic
        val nativeReferenceLinkMapper = object : CardTypeMapper.IMapper {
            // Matches on render and content type alone; this mapper does not check the sender or
            // the link payload.
            override fun map(card: BaseCardData): CardType? {
                if (card.renderType == RenderType.NATIVE.type && card.contentType == ContentType.REFERENCE_LINK.type) {
                    return CardType.REFERENCE_LINK
                }
                return null
            }


        }

        /**
         * Every instance inflates the reference-link layout that contains the four views looked up
         * above.
         */
        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeReferenceLinkVH {
            return NativeReferenceLinkVH(R.layout.vh_reference_link, parent, eventHandler)
        }
    }
}
