/*
 * Turns a tap on a card's quick-input action into a prefilled query. It derives the query text
 * from the card and records a tracking click. It then either routes to the photo-retouch chat page
 * with a referenced image, or fills the chat input box. handleEvent picks the query and looks for
 * a related retouched image, and handleTextWithReferImage builds the deep link from that image's
 * ext fields. Every path in handleEvent returns false, whether or not it acted.
 */
package com.aliyun.tongyi.messagelist.handler

import android.net.Uri
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.util.CardFinder
import com.aliyun.tongyi.hybridfeed.util.contentOrEmpty
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.messagelist.IMessageListPresenter

class FastInputHandler: IEndPointEventHandler<IMessageListPresenter> {
    companion object {
        private val TAG: String = FastInputHandler::class.java.simpleName
    }
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.FAST_INPUT)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        val cardData = cardList.getOrNull(position) ?: return false

        // Text cards use the content field of their last content entry. Image cards take the text
        // of the first related user card whose type is text. Any other type yields an empty query,
        // which stops handling below.
        val query = when (cardData.contentType) {
            "text" -> {
                val content = cardData.lastOrNullContent()
                content?.get("content") as? String
            }

            "image" -> {
                CardFinder.findAllRelatedUserCardList(cardData).firstOrNull { it.contentType == "text" }?.lastOrNullContent().contentOrEmpty()
            }

            else -> ""
        }
        // a related image card produced by photo retouching, if any
        val refCard = CardFinder.findAllRelatedUserCardList(cardData).firstOrNull {
            // Only image cards whose last content entry marks imageSource as the photo-retouch
            // source match, and the first such card is kept.
            var isMatch = false
            if (it.contentType == "image") {
                val content = it.lastOrNullContent()
                isMatch = (content?.getJSONObject("ext")?.getString("imageSource")) == "wanx_image_to_image.photo_retouch"
            }
            isMatch
        }

        // The empty-query check comes after the search, so when no query was found no click is
        // logged and nothing is filled.
        if (query.isNullOrEmpty()) return false
        val msgId = cardList[position].payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
        val param = linkedMapOf("c1" to (msgId ?: ""))
        addon.handleEvent(Event(EventType.UT_CLICK, SpmEvent(
            spmC = "chat",
            spmEvent = "quickin_clk",
            args =  param)), cardList, position)

        // When a retouched image exists, the router path replaces the plain fill.
        if (refCard != null) {
            handleTextWithReferImage(refCard, query, addon)
            return false
        }

        addon.getListener()?.fastFillEditText(query)
        return false
    }
    /**
     * Rechecks the image source itself, so a non-retouch card falls back to filling the input. Any
     * exception while reading or encoding is caught and only logged.
     */
    private fun handleTextWithReferImage(cardData: BaseCardData, query: String, addon: IMessageListPresenter) {
        try {
            val ext = cardData.lastOrNullContent()?.getJSONObject("ext")
            val imageSource = ext?.getString("imageSource")
            if (imageSource == "wanx_image_to_image.photo_retouch") {
                val host = "tongyi://page/chat"
                // The query is URI-encoded so that spaces and ampersands cannot break the query
                // string.
                val append = "action=aiPhotoRetouch&actionInputText=${Uri.encode(query)}"
                var referUrl = "$host?tab=mainChat&$append"
                cardData.let { refCard ->
                    val url = refCard.lastOrNullContent().contentOrEmpty()
                    // A missing ext or missing dimensions give 0 for width and height; the other
                    // ext fields may go into the JSON as null.
                    val width = ext?.getIntValue("width") ?: 0
                    val height = ext?.getIntValue("height") ?: 0
                    val resolution = ext?.getString("resolution")
                    val maskImage = ext?.getString("maskImage")
                    val referTaskId = ext?.getString("referTaskId")
                    val referResourceId = ext?.getString("referResourceId")
                    val imgJson = JSONObject().apply {
                        put("url", url)
                        put("width", width)
                        put("height", height)
                        put("imageSource", imageSource)
                        put("ext", JSONObject().apply {
                            put("resolution", resolution)
                            put("maskImage", maskImage)
                            put("referTaskId", referTaskId)
                            put("referResourceId", referResourceId)
                        })
                    }
                    // Produces "...&param=" plus the encoded JSON {url, width, height,
                    // imageSource, ext:{resolution, maskImage, referTaskId, referResourceId}}.
                    referUrl += "&param=${Uri.encode(imgJson.toJSONString())}"
                    addon.routerNavigator(referUrl)
                }
            } else {
                addon.getListener()?.fastFillEditText(query)
            }
        } catch (e: Exception) {
            TLogger.error(TAG, "handleTextWithReferImage error: ${e.message}")
        }
    }
}
