/*
 * Shows a topic recommendation card: a text line plus, for picture-type items, an image whose URL
 * and aspect ratio come from the item's picture card. updateContent parses the card content as
 * JSON into an item, sets the text, and then either configures the image card or hides it. Tapping
 * the image sends a native preview-image event, carrying the image URL and the holder's adapter
 * position, through the event handler. The companion mapper claims native card content with either
 * of two card-code values, and newInstance supplies the layout.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.chatguide.TopicChatGuidePictureCard
import com.aliyun.tongyi.hybridfeed.bean.chatguide.TopicRecommendItem
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.NativePreviewImageEvent
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.bumptech.glide.Glide

class NativeImmerseTopicRecommendVH(layoutResourceId: Int, parent: ViewGroup, eventHandler: IEventHandler) :
    ISelectedViewHolder(layoutResourceId, parent, eventHandler) {

    private val textView: TextView = itemView.findViewById(R.id.textView)
    private val recommendImageCard: CardView = itemView.findViewById(R.id.recommendImageCard)
    private val recommendImage: ImageView = itemView.findViewById(R.id.recommendImage)

    private fun configPictureCard(pictureCard: TopicChatGuidePictureCard) {
        val url = pictureCard.url
        recommendImageCard.visibility = View.VISIBLE
        val size = pictureCard.size
        // size is applied as a ConstraintLayout dimension ratio string such as "16:9"; a null or
        // empty value keeps the layout's existing ratio.
        if (size != null && !size.isEmpty()) {
            val constraintLayout = recommendImage.layoutParams as ConstraintLayout.LayoutParams
            constraintLayout.dimensionRatio = size
            recommendImage.layoutParams = constraintLayout
        }
        Glide.with(itemView).load(url).into(recommendImage)

        // The click lambda captures the url from this bind, and bindingAdapterPosition is read at
        // click time, so the event carries the holder's position at the moment of the tap.
        recommendImageCard.onDebounceClick {
            val event = NativePreviewImageEvent().apply {
                useArrayParameter = false
                imageUrl = url
            }
            // The preview event is serialized to a JSON string and sent as the Event payload.
            eventHandler.handleEvent(
                Event(
                    EventType.NATIVE_PREVIEW_IMAGE,
                    JSON.toJSONString(event)
                ), bindingAdapterPosition
            )
        }
    }

    override fun updateContent(cardData: BaseCardData) {
        val content = getContent(cardData)
        if (content.isEmpty()) return
        // The safe cast ends the bind without changes when parsing yields null or an unexpected
        // type.
        val item = JsonUtil.fromJson(content, TopicRecommendItem::class.java) as? TopicRecommendItem ?: return
        textView.text = item.text
        // Only the exact string "picture" shows the image; any other value, including null, hides
        // the image card.
        if (item.cardType == "picture") {
            val pictureCard = item.getPictureCard() ?: return
            configPictureCard(pictureCard)
        } else {
            recommendImageCard.visibility = View.GONE
        }
    }

    override fun onViewRecycled() {
    }

    companion object{
        private val cardTypeMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                if (card.renderType == RenderType.NATIVE.type && card.contentType == ContentType.CARD.type && (card.extParams["cardCode"] == "immerse_topic_recommed" || card.extParams["cardCode"] == "default_chatGuide_topic")) {
                    return CardType.IMMERSE_TOPIC_RECOMMEND
                }
                return null
            }
        }

        @JvmStatic
        fun getCardTypeMapper(): CardTypeMapper.IMapper {
            return cardTypeMapper
        }

        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IEventHandler): NativeImmerseTopicRecommendVH {
            return NativeImmerseTopicRecommendVH(R.layout.vh_native_immerse_topic_recommend,parent, eventHandler)
        }
    }
}
