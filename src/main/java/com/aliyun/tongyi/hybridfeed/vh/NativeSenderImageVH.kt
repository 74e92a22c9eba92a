/*
 * Renders a static image sent by the user as a native card in the chat feed. The companion mapper
 * decides which cards use this holder, and newInstance inflates its layout. On each bind,
 * updateContent styles the image view, sets its loading and error views and its click-to-preview
 * handler, then loads the image with an optional pixel size read from the card's ext. A touch
 * listener keeps a copy of the latest press so the long-press handler can give it to the pop menu.
 * Recycling clears any pending Glide request.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.annotation.SuppressLint
import android.util.Size
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.NativePreviewImageEvent
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.widget.view.NativeImageView
import com.bumptech.glide.Glide
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.JvmStatic

/**
 * 发送方本地图片ViewHolder
 */
@SuppressLint("ClickableViewAccessibility")
class NativeSenderImageVH(
    @LayoutRes layoutResourceId: Int,
    private val parent: ViewGroup,
    eventHandler: IViewHolder.IEventHandler,
) : ISelectedViewHolder(layoutResourceId, parent, eventHandler) {

    companion object {

        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeSenderImageVH {
            return NativeSenderImageVH(R.layout.vh_native_sender_image, parent, eventHandler)
        }

        private const val TAG = "NativeSenderImageVH"

        @JvmStatic
        val nativeSenderImageMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            // Returns SENDER_IMAGE_NATIVE only when all five checks pass. Any exception during the
            // checks leaves the result null.
            override fun map(card: BaseCardData): CardType? {
                var result: CardType? = null
                val content = card.lastOrNullContent()
                val ext: JSONObject? = content?.getJSONObject("ext")
                // 过滤掉photoSolve、image_translate_chat
                val imageSource = ext?.getString("imageSource")
                try {
                    // When ext or imageSource is missing, imageSource is null, which is not in the
                    // excluded set, so the card still matches.
                    if (card.renderType == RenderType.NATIVE.type
                        && card.senderType == SenderType.USER.type
                        && card.contentType == ContentType.IMAGE.type
                        && card.isStatic
                        && imageSource !in setOf("photoSolve", "translate.image_translate_chat")) {
                        result = CardType.SENDER_IMAGE_NATIVE
                    }
                } catch (e: Exception) {
                }
                return result
            }
        }
    }

    private val ifvContent: NativeImageView = itemView.findViewById(R.id.ifv_content)

    init {
        // 长按回调 - 触发气泡弹窗
        run {
            // Holds a copy of the most recent ACTION_DOWN. getAndSet recycles the previous copy,
            // so only one obtained event is kept at a time.
            val reference = AtomicReference<MotionEvent>()
            // Returning false leaves the gesture unconsumed, so the click and long-click listeners
            // still fire.
            ifvContent.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    reference.getAndSet(MotionEvent.obtain(event))?.recycle()
                }
                // 不消费触摸事件
                false
            }

            ifvContent.setOnLongClickListener { _ ->
                val map = mapOf("motionEvent" to reference.get(), "view" to ifvContent)
                // bindingAdapterPosition is read when the callback runs, not when the listener was
                // created.
                eventHandler.handleEvent(Event(EventType.SHOW_POP_MENU, map), bindingAdapterPosition)
                true
            }
        }
    }

    override fun updateContent(cardData: BaseCardData) {
        updateContentInternal(cardData)
    }

    private fun updateContentInternal(card: BaseCardData) {
        val content = getContent(card)
        val resolution = getResolution(card)

        // Radius
        ifvContent.setCornerRadius(12)
        // Border
        ifvContent.setBorderWidth(0.5f)
        ifvContent.setBorderColor(ifvContent.context.getColor(R.color.line_border))

        ifvContent.setLoadingView { inflater, parent ->
            val loadingView = inflater
                .inflate(R.layout.layout_native_sender_image_loading, parent, false)
            loadingView
        }

        ifvContent.setErrorView { inflater, parent ->
            val errorView = inflater
                .inflate(R.layout.layout_native_sender_image_error, parent, false)
            errorView
        }

        // 点击回调 - 打开大图预览
        ifvContent.setOnClickListener { _ ->
            kotlin.run {
                val event = NativePreviewImageEvent().apply {
                    useArrayParameter = true
                    imageUrls = arrayListOf(getContent(card))
                    // The list holds a single URL, so the selected index is "0" as a string. The
                    // event is sent serialized as a JSON string.
                    selectIndex = "0"
                }
                eventHandler.handleEvent(Event(EventType.NATIVE_PREVIEW_IMAGE
                    , JSON.toJSONString(event)), bindingAdapterPosition)
            }
        }

        ifvContent.loadImage(url = content,
            imagePixel = resolution)
    }

    /**
     * Returns a size only when both dimensions are positive. For example, width 800 and height 600
     * give Size(800, 600). A missing key reads as 0, so width 1080 with no height gives null.
     */
    private fun getResolution(card: BaseCardData) : Size ?{
        var result : Size ? = null
        val content = card.lastOrNullContent()
        val ext : JSONObject? = content?.getJSONObject("ext")
        if(ext != null){
            val width = ext.getIntValue("width")
            val height = ext.getIntValue("height")
            val size = Size(width, height)
            if(size.width > 0 && size.height > 0){
                result = size
            }
        }
        return result
    }

    override fun onViewRecycled() {
        // Cancels any in-flight load, so a late result for the previous card is not drawn into a
        // reused view.
        Glide.with(itemView.context).clear(ifvContent)
    }
}
