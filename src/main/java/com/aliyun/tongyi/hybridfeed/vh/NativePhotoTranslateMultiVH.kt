/*
 * Binds a native bot card that shows several photos with their translations and routes touch,
 * long-press and tap events to the feed's event handler. On each bind it parses the card content
 * into translation items, and reads per-image paragraphs from the card metadata keyed by image
 * index. It then attaches those paragraphs to the items, collects the translated image URLs and
 * the text of a related text card, and hands everything to the image list view. The companion
 * mapper decides which cards get this view holder, and the factory inflates its layout.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardCodeType
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.bean.translate.MetaDataBean
import com.aliyun.tongyi.hybridfeed.bean.translate.TranslateBean
import com.aliyun.tongyi.hybridfeed.bean.translate.TranslateParagraphBean
import com.aliyun.tongyi.hybridfeed.bean.translate.TranslateResult
import com.aliyun.tongyi.hybridfeed.util.CardFinder
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.widget.view.multiimage.NativeTranslateMultiImageListView
import com.aliyun.tongyi.kit.utils.TLogger
import java.util.concurrent.atomic.AtomicReference

@SuppressLint("ClickableViewAccessibility")
class NativePhotoTranslateMultiVH(layoutResourceId: Int, parent: ViewGroup, eventHandler: IViewHolder.IEventHandler) :
    ISelectedViewHolder(layoutResourceId, parent, eventHandler) {
    private val imageListView: NativeTranslateMultiImageListView =
        itemView.findViewById(R.id.multi_image_list)

    init {
        val lastTouchMobileInfo = AtomicReference<MotionEvent?>()

        // Remember the last down event so the long-press popup knows where it was triggered
        imageListView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // MotionEvent.obtain makes a copy, since the framework reuses the original event
                // object after dispatch.
                lastTouchMobileInfo.set(MotionEvent.obtain(event))
            }
            // Returning false leaves the event unconsumed, so the view still detects the long
            // press that reads this stored event.
            false
        }

        imageListView.setOnLongClickListener {
            val popInfo = mapOf(
                "motionEvent" to lastTouchMobileInfo.get(),
                "view" to imageListView
            )
            // The motion event in the map is null if no ACTION_DOWN has been seen on this view
            // yet.
            eventHandler.handleEvent(Event(EventType.SHOW_POP_MENU, popInfo), bindingAdapterPosition)
            true
        }
    }

    override fun updateContent(cardData: BaseCardData) {
        // An exposure tracking event is sent on every bind, including rebinding a recycled holder.
        eventHandler.handleEvent(
            Event(
                EventType.UT_EXPOSURE,
                SpmEvent("pic_trans_pic_show", null, "main_agent_pic_trans_pic_show")
            ),
            bindingAdapterPosition
        )
        val items = JSON.parseArray(
            this.getContent(cardData),
            TranslateBean::class.java
        )
        // Maps each image index to its translated paragraphs; a repeated index in the metadata
        // overwrites the earlier entry.
        val indexMap: MutableMap<Int, ArrayList<TranslateParagraphBean>> = HashMap()
        var metaDataBean: MetaDataBean?
        try {
            metaDataBean = JSON.toJavaObject(
                cardData.getMetaData(),
                MetaDataBean::class.java
            )
        } catch (e: Exception) {
            // A metadata conversion failure is logged and treated as no metadata, so every item
            // later gets an empty paragraph list.
            TLogger.error("NativePhotoTranslateMultiVH", "updateContent", e)
            metaDataBean = null
        }
        if (metaDataBean != null) {
            val translateImages = metaDataBean.translate_images
            if (translateImages != null) {
                for (imageDataBean in translateImages) {
                    imageDataBean.let { dataBean ->
                        if (dataBean.index != null) {
                            val index = dataBean.index!!.toInt()
                            // A missing paragraph list becomes an empty one, so the index still
                            // counts toward indexMap.size in the check below.
                            val translateParagraph = if (dataBean.translate_paragraph != null) {
                                dataBean.translate_paragraph
                            } else {
                                ArrayList<TranslateParagraphBean>()
                            }
                            indexMap.put(index, translateParagraph!!)
                        }
                    }
                }
            }
        }
        // For example, one item with a null index and a map {0: [p]} takes the else branch and
        // gets [p]. Items with indexes 0 and 1 and a map {0: [a]} take the loop, and item 1 gets
        // an empty list.
        if (!(items.size == 1 && indexMap.size == 1 && items.first().index == null)) {
            for (msg in items) {
                msg!!.translateParagraph =
                    indexMap.getOrDefault(msg.index, ArrayList<TranslateParagraphBean>())
            }
        } else {
            // A single image without an index takes the only translation available
            val firstItem = items.first()
            firstItem!!.translateParagraph =
                indexMap.entries.iterator().next().value
        }
        // Only non-null translated image URLs are kept, so this list can be shorter than items.
        val imageUrls = ArrayList<String?>()
        for (msg in items) {
            msg.translateImage?.let { imageUrls.add(it) }
        }
        val taskResult = TranslateResult()
        taskResult.translateList = items
        // The first related card whose content type is "text" supplies the result text; with no
        // such card, resultContent is null.
        val relatedCard =
            CardFinder.findAllRelatedCardList(cardData).firstOrNull {
                it.contentType == "text"
            }
        taskResult.resultContent = relatedCard?.getContent()

        imageListView.setButtonData(imageUrls, taskResult)
        // Each event from the list view is forwarded first, then followed by a click tracking
        // event.
        imageListView.setEventCallback { event ->
            eventHandler.handleEvent(event, bindingAdapterPosition)
            eventHandler.handleEvent(
                Event(
                    EventType.UT_CLICK, SpmEvent(
                        "pic_trans_pic_click", null, "main_agent_pic_trans_pic_click"
                    )
                ), this.bindingAdapterPosition
            )
        }
    }

    override fun onViewRecycled() {
    }

    companion object {

        /**
         * Builds a holder inflated from the multi-image translate layout.
         */
        fun newInstance(
            parent: ViewGroup,
            eventHandler: IViewHolder.IEventHandler,
        ): NativePhotoTranslateMultiVH {
            return NativePhotoTranslateMultiVH(
                layoutResourceId = R.layout.vh_native_photo_translate_multi,
                parent = parent,
                eventHandler = eventHandler,
            )
        }

        @JvmStatic
        val nativePhotoTranslateMultiMapper =
            object : CardTypeMapper.IMapper {
                override fun map(card: BaseCardData): CardType? {
                    return try {
                        // All four checks must hold: native render type, bot sender, card content
                        // type and the multi-image translate card code in the first content entry.
                        if (card.renderType == RenderType.NATIVE.type &&
                            card.senderType == SenderType.BOT.type &&
                            card.contentType == ContentType.CARD.type &&
                            card.firstOrNullContent()?.getString(ExtParamType.CARD_CODE.type)
                            == CardCodeType.MULTI_IMAGE_TRANSLATE_CARD.type
                        ) {
                            CardType.MULTI_IMAGE_TRANSLATE_NATIVE
                        }  else {
                            null
                        }
                    } catch (e: Exception) {
                        // Any exception while inspecting the card means no match, so the mapper
                        // never throws.
                        null
                    }
                }
            }
    }

}
