/*
 * Turns a quick-input tap on a reply card into prefilled input. It derives a query text from the
 * card and reports a click event through the presenter. It then either fills the edit field with
 * that text or navigates to a deep link. The deep link is used when a related user card holds a
 * photo-retouch image, and it carries both the text and that image's parameters. Every path of
 * handleEvent returns false.
 */
package com.aliyun.tongyi.mainchat.handler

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
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.IMessageListPresenter

class FastInputHandler : IEndPointEventHandler<IMessageListPresenter> {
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
        val card = cardList.getOrNull(position) ?: return false
        // 1.find text reply
        val textContent = when (card.contentType) {
            "text" -> card.lastOrNullContent()?.get("content") as? String
            // for an image reply, take the text of the related user query
            "image" -> CardFinder.findAllRelatedUserCardList(card).firstOrNull { it.contentType == "text" }?.getContent()
            else -> ""
        }
        // 2. find image
        val imageCard: BaseCardData? = CardFinder.findAllRelatedUserCardList(card).firstOrNull {
            if (it.contentType == "image") {
                val lastContent = it.lastOrNullContent()
                val imageSource = lastContent?.getJSONObject("ext")?.getString("imageSource")
                return@firstOrNull imageSource == "wanx_image_to_image.photo_retouch"
            }
            return@firstOrNull false
        }
        val isHaveImage = imageCard != null;
        // This check comes after the image lookup but before the click report, so an empty query
        // reports nothing and neither fills the input nor navigates.
        if (textContent.isNullOrEmpty()) return false;
        val utMsgId = cardList[position].payloadParams[PayloadParamType.MESSAGE_ID.type] as String? ?: ""
        val utParams: MutableMap<String, String> =
            mutableMapOf(
                "c1" to utMsgId,
            )
        addon.handleEvent(
            Event(EventType.UT_CLICK, SpmEvent("chat", spmEvent = "quickin_clk", args = utParams)),
            cardList,
            position
        )
        when {
            // imageCard is non-null here because isHaveImage was derived from it.
            isHaveImage -> handleTextWithReferImage(imageCard!!, textContent, addon);
            else -> addon.listener?.fastFillEditText(textContent)
        }
        return false
    }

    /**
     * Builds the retouch deep link from the image card's ext. Any exception while reading or
     * encoding is logged and swallowed, so then neither navigation nor a fallback fill happens.
     */
    private fun handleTextWithReferImage(cardData: BaseCardData, query: String, addon: IMessageListPresenter, ) {
        try {
            val ext = cardData.lastOrNullContent()?.getJSONObject("ext");
            var imageSource = ext?.getString("imageSource");
            if (imageSource == "wanx_image_to_image.photo_retouch") {
                var baseLink = "tongyi://page/chat?tab=mainChat&action=aiPhotoRetouch&actionInputText=";
                var url = cardData.getContent();
                // getIntValue returns a primitive, so width and height are null only when ext
                // itself is missing.
                var width = ext?.getIntValue("width");
                var height = ext?.getIntValue("height");
                var resolution = ext?.getString("resolution");
                var maskImage = ext?.getString("maskImage");
                var referTaskId = ext?.getString("referTaskId");
                var referResourceId = ext?.getString("referResourceId");

                var imageParamJson = JSONObject();
                imageParamJson.put("url", url);
                imageParamJson.put("width", width);
                imageParamJson.put("height", height);
                imageParamJson.put("imageSource", imageSource);
                var imageExtParam = JSONObject();
                imageExtParam.put("resolution", resolution);
                imageExtParam.put("maskImage", maskImage);
                imageExtParam.put("referTaskId", referTaskId);
                imageExtParam.put("referResourceId", referResourceId);
                imageParamJson.put("ext", imageExtParam);
                // The query and the JSON are each URI-encoded so that characters such as &, = or
                // spaces cannot split the query string. For example, a query "a b" becomes
                // "a%20b".
                var action = "$baseLink${Uri.encode(query)}&param=${Uri.encode(imageParamJson.toJSONString())}"
                addon.routerNavigator(action)
            } else {
                // Falls back to filling the input when the image source does not match.
                addon.listener?.fastFillEditText(query)
            }
        } catch (e: Exception) {
            TLogger.error(TAG, "handleTextWithReferImage error: ${e.message}");
        }
    }

    companion object {
        private val TAG = FastInputHandler::class.java.simpleName
    }
}
