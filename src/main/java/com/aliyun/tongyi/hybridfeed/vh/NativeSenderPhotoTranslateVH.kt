/*
 * Shows a photo the user sent for image translation in the chat feed. Glide loads it behind a
 * placeholder. Once a translation-feedback payload flag is "true", a clickable overlay appears
 * over it. Both updateContent and updateParams read that flag and pass a status to setStyle. A
 * click on the overlay gathers the related bot cards, merges the plugin result with per-image
 * paragraphs from the card metadata, and sends a TranslateResult through the event handler. The
 * listeners in init are attached once and serve every card later bound to this holder. The
 * companion mapper picks the cards this holder renders.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.Group
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgStatusType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.NativePreviewImageEvent
import com.aliyun.tongyi.hybridfeed.bean.translate.MetaDataBean
import com.aliyun.tongyi.hybridfeed.bean.translate.TranslateBean
import com.aliyun.tongyi.hybridfeed.bean.translate.TranslateParagraphBean
import com.aliyun.tongyi.hybridfeed.bean.translate.TranslateResult
import com.aliyun.tongyi.hybridfeed.util.CardFinder
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import java.util.concurrent.atomic.AtomicReference

/**
 * The touch listener returns false and never calls performClick, which is the case this lint check
 * reports.
 */
@SuppressLint("ClickableViewAccessibility")
class NativeSenderPhotoTranslateVH(
    layoutResourceId: Int, parent: ViewGroup, eventHandler: IViewHolder.IEventHandler
) : ISelectedViewHolder(layoutResourceId, parent, eventHandler) {

    /**
     * The group stays visible until Glide delivers the image; if loading fails, it keeps showing
     * an error icon.
     */
    private val groupPlaceHolder: Group = itemView.findViewById(R.id.group_placeHolder)
    private val ifvPlaceHolder: ImageFilterView = itemView.findViewById(R.id.ifv_placeHolder)
    private val ifvContent: ImageFilterView = itemView.findViewById(R.id.ifv_content)
    private val overlayView: View = itemView.findViewById(R.id.overlay_view)

    init {
        ifvContent.setOnClickListener {
            val data = NativePreviewImageEvent().apply {
                useArrayParameter = true
                imageUrls = arrayListOf(getContent(currentCardData))
                // The preview opens at the only image in the list, passed as a string.
                selectIndex = "0"
            }
            eventHandler.handleEvent(Event(EventType.NATIVE_PREVIEW_IMAGE, JSON.toJSONString(data)), bindingAdapterPosition)
        }

        // Keeps a private copy of the latest ACTION_DOWN so the long-click can report where the
        // press began. The previous copy is recycled whenever a new one replaces it.
        val atomicReference = AtomicReference<MotionEvent>()
        ifvContent.setOnTouchListener { _, event1 ->
            if (event1.action == MotionEvent.ACTION_DOWN) {
                atomicReference.getAndSet(MotionEvent.obtain(event1))?.recycle()
            }
            // Returning false leaves the event unconsumed, so the click and long-click listeners
            // still fire.
            false
        }
        // Sends the stored down event and the image view to the handler for the pop menu.
        // Returning true consumes the long press, so no click follows it.
        ifvContent.setOnLongClickListener { v: View? ->
            val data = mapOf("motionEvent" to atomicReference.get(), "view" to ifvContent)
            eventHandler.handleEvent(Event(EventType.SHOW_POP_MENU, data), bindingAdapterPosition)
            true
        }
    }

    /**
     * PREPARE hides the overlay, and FINISHED shows it and sets its click listener. Any other
     * status leaves the overlay as it was. The listener captures the cardData passed here, so each
     * bind replaces it.
     */
    private fun setStyle(
        status: String, cardData: BaseCardData
    ) {
        if (status == MsgStatusType.PREPARE.status) {
            overlayView.visibility = View.GONE
        } else if (status == MsgStatusType.FINISHED.status) {
            overlayView.visibility = View.VISIBLE
            overlayView.setOnClickListener {
                try {
                    val botCardList = CardFinder.findAllRelatedBotCardList(cardData)
                    val translateCard =
                        botCardList.firstOrNull { it.contentType == "plugin" }
                    // A missing plugin card or bad JSON here throws, and the catch below only logs
                    // it. The click then does nothing.
                    val translateJson = JSON.parseObject(translateCard?.getContent())
                    val pluginResult = translateJson.getString("pluginResult")
                    if (pluginResult.isNullOrEmpty()) return@setOnClickListener
                    val translateList = JSON.parseArray(pluginResult, TranslateBean::class.java)
                    if (translateList.isNullOrEmpty()) return@setOnClickListener

                    // Maps an image index to its translated paragraphs from the card metadata. A
                    // later entry with the same index overwrites an earlier one, and a null
                    // paragraph list becomes empty.
                    val cardMap = HashMap<Int, java.util.ArrayList<TranslateParagraphBean>>()
                    val cardMetaData =
                        JSON.toJavaObject(cardData.getMetaData(), MetaDataBean::class.java)
                    cardMetaData?.translate_images?.forEach { cardBean ->
                        cardBean.index?.let {
                            cardMap[it.toInt()] =
                                cardBean.translate_paragraph ?: java.util.ArrayList()
                        }
                    }
                    // When there is one result with no index and one metadata entry, the two are
                    // paired directly. Otherwise each result takes paragraphs by its index. For
                    // example, results indexed 0 and 2 against metadata keys 0 and 1 give result 2
                    // an empty list.
                    if (translateList.size == 1 && cardMap.size == 1 && translateList[0].index == null) {
                        translateList[0].translateParagraph = cardMap.entries.first().value
                    } else {
                        for (bean in translateList) {
                            bean.translateParagraph = cardMap.getOrDefault(bean.index, java.util.ArrayList())
                        }
                    }
                    val result = TranslateResult()
                    result.translateList = translateList
                    // 获取合成的文本
                    val textCard = CardFinder.findAllRelatedBotCardList(cardData)
                    result.resultContent = textCard.firstOrNull { it.contentType == "text" }?.getContent()
                    eventHandler.handleEvent(
                        Event(EventType.NATIVE_ROUTE_PHOTO_TRANSLATE, result), bindingAdapterPosition
                    )
                } catch (e: Exception) {
                    // Failures are logged only at debug level, and no event is sent.
                    TLogger.debug(TAG, "setStyle", e.toString())
                }
            }
        }
    }

    /**
     * A payload update can only switch to FINISHED when the flag is exactly "true". It never hides
     * an overlay that is already shown.
     */
    override fun updateParams(payload: BaseCardData) {
        val params = payload.payloadParams
        val translateMarker = params[PayloadParamType.MSG_FEEDBACK_TRANSLATE.type]
        if (translateMarker == "true") {
            this.setStyle(MsgStatusType.FINISHED.status, payload)
        }
    }

    override fun updateContent(cardData: BaseCardData) {
        // Every bind resets to the placeholder state. INVISIBLE keeps the content view's space in
        // the layout until the image arrives.
        groupPlaceHolder.visibility = View.VISIBLE
        ifvContent.visibility = View.INVISIBLE
        ifvPlaceHolder.setImageResource(R.drawable.bg_image_create_placeholder)

        val params = cardData.payloadParams
        val translateMarker = params[PayloadParamType.MSG_FEEDBACK_TRANSLATE.type]
        if (translateMarker == "true") {
            this.setStyle(MsgStatusType.FINISHED.status, cardData)
        } else {
            this.setStyle(MsgStatusType.PREPARE.status, cardData)
        }

        // The image is requested at 318×196 dp with 16 dp rounded corners. The custom target swaps
        // the placeholder for the image only on success.
        Glide.with(ifvContent).load(getContent(cardData)).override(
            UiKitUtils.dp2px(itemView.context, 318f), UiKitUtils.dp2px(itemView.context, 196f)
        ).transform(RoundedCorners(UiKitUtils.dp2px(itemView.context, 16f))).into(object : DrawableImageViewTarget(ifvContent) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                groupPlaceHolder.visibility = View.GONE
                ifvContent.visibility = View.VISIBLE
                super.onResourceReady(resource, transition)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // On failure the placeholder shows the error image, and the content view stays
                // invisible.
                ifvPlaceHolder.setImageResource(R.drawable.ic_chat_error_pic)
                super.onLoadFailed(errorDrawable)
            }
        })
    }

    /**
     * Nothing is released here, so the stored MotionEvent copy lives on with the holder.
     */
    override fun onViewRecycled() {
    }

    companion object {
        private const val TAG = "NativeSenderPhotoTranslateVH"

        fun newInstance(
            parent: ViewGroup,
            eventHandler: IViewHolder.IEventHandler
        ): NativeSenderPhotoTranslateVH {
            return NativeSenderPhotoTranslateVH(
                R.layout.vh_native_sender_photo_translate, parent, eventHandler
            )
        }

        @JvmStatic
        val nativeSenderPhotoTranslateMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            // Returns SENDER_PHOTO_TRANSLATE_NATIVE only for native, user-sent, static image cards
            // whose last content has the matching imageSource. Any other card, or any exception,
            // yields null, so map never throws.
            override fun map(card: BaseCardData): CardType? {
                return try {
                    if (card.renderType == RenderType.NATIVE.type && card.senderType == SenderType.USER.type && card.contentType == ContentType.IMAGE.type && card.isStatic) {
                        val content = card.lastOrNullContent()
                        val imageSource = content?.getJSONObject("ext")?.getString("imageSource")
                        // The literal is placed first, so a missing ext or imageSource compares as
                        // false instead of failing.
                        if ("translate.image_translate_chat" == imageSource) {
                            CardType.SENDER_PHOTO_TRANSLATE_NATIVE
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    null
                }
            }
        }
    }
}
