/*
 * Shows a user-sent reference image for image-to-image retouching, with an optional caption, and
 * forwards taps and long presses on the image to the shared event handler. The companion mapper
 * picks which cards get this holder, and updateContent reads the last content's ext JSON to size,
 * caption and load the image. The init block pairs a touch listener that keeps a copy of the
 * latest press-down event with a long-click listener that sends that copy, with the image view, as
 * a pop-up menu event. A tap sends the image parameters and the text of a related user card as a
 * retouch route event.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.annotation.SuppressLint
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import com.aliyun.tongyi.hybridfeed.util.CardFinder
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.widget.view.NativeImageView
import java.util.concurrent.atomic.AtomicReference

/**
 * 示例目的：图生图参考图发送者端
 */
@SuppressLint("ClickableViewAccessibility")
class NativeSenderReferImageVH(layoutResourceId: Int, parent: ViewGroup, eventHandler: IViewHolder.IEventHandler) :
    ISelectedViewHolder(layoutResourceId, parent, eventHandler) {
    /**
     * Image view that takes the touch, long-click and click listeners below.
     */
    private val ifvContent: NativeImageView = itemView.findViewById(R.id.ifv_content)
    private val tvImageDesc: TextView = itemView.findViewById(R.id.tv_image_desc)

    companion object {
        private const val TAG: String = "NativeSenderReferImageVH"
        // Splits the ext resolution string into width and height, as in "1024*768".
        private const val SIZE_SEPARATOR = "*"

        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeSenderReferImageVH {
            return NativeSenderReferImageVH(R.layout.vh_native_sender_refer_image, parent, eventHandler)
        }

        @JvmStatic
        val nativeSenderReferImageMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            // Returns SENDER_REFER_IMAGE_NATIVE only for native, static, user-sent image cards
            // whose ext imageSource equals the retouch source string exactly. Any other card, or
            // any exception while reading the content JSON, yields null.
            override fun map(card: BaseCardData): CardType? {
                try {
                    if (card.renderType == RenderType.NATIVE.type &&
                        card.senderType == SenderType.USER.type &&
                        card.contentType == ContentType.IMAGE.type &&
                        card.isStatic
                    ) {
                        val content = card.lastOrNullContent()
                        val ext = content?.getJSONObject("ext")
                        val imageSource = ext?.getString("imageSource")
                        if (imageSource == "wanx_image_to_image.photo_retouch") {
                            return CardType.SENDER_REFER_IMAGE_NATIVE
                        }
                    }
                } catch (_: Exception) {
                }
                return null
            }
        }
    }

    init {
        //下面是设置 ifv_content 自定义触摸监听器
        val touchEventRef = AtomicReference<MotionEvent?>()
        // The event is copied with MotionEvent.obtain because the framework reuses the event
        // object it passes in. Returning false leaves the touch unconsumed, so the long click
        // below can still fire.
        ifvContent.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                touchEventRef.set(MotionEvent.obtain(event))
            }
            false
        }
        // Sends the stored press-down event as the pop-up menu's anchor point. It is null if no
        // press-down has been seen yet.
        ifvContent.setOnLongClickListener { v: View? ->
            val map: MutableMap<String, Any?> = HashMap()
            map.put("motionEvent", touchEventRef.get())
            map.put("view", ifvContent)
            eventHandler.handleEvent(
                Event(EventType.SHOW_POP_MENU, map),
                getBindingAdapterPosition()
            )
            true
        }
    }

    override fun updateContent(cardData: BaseCardData) {
        initView(cardData)
    }

    private fun initView(cardData: BaseCardData) {
        val content = cardData.lastOrNullContent()
        val ext = content?.getJSONObject("ext")
        // fastjson's getIntValue gives 0 for a missing key, so 0 here means the size is not set.
        var width = ext?.getIntValue("width") ?: 0
        var height = ext?.getIntValue("height") ?: 0
        val resolution = ext?.getString("resolution")
        // Each part is parsed on its own. For "1024*768" this gives 1024 and 768; for "abc" or a
        // string without a separator, the missing part becomes null.
        val inputImageWidth = resolution?.split(SIZE_SEPARATOR)?.getOrNull(0)?.toIntOrNull()
        val inputImageHeight = resolution?.split(SIZE_SEPARATOR)?.getOrNull(1)?.toIntOrNull()
        val imageSource = ext?.getString("imageSource")
        val imageDesc = ext?.getString("imageDesc");
        val maskImage = ext?.getString("maskImage")
        val referTaskId = ext?.getString("referTaskId")
        val referResourceId = ext?.getString("referResourceId")

        // 如果宽度或高度未设置，则使用 resolution 中的宽高
        if (width <= 0) {
            if (inputImageWidth != null && inputImageWidth > 0) {
                width = inputImageWidth
            }
        }
        if (height <= 0) {
            if (inputImageHeight != null && inputImageHeight > 0) {
                height = inputImageHeight
            }
        }
        val contentUrl = getContent(cardData)
        val size = Size(width, height)
        //如果imageDesc属性为空，则设置为 gone
        if (imageDesc.isNullOrEmpty()) {
            tvImageDesc.visibility = View.GONE
        } else {
            tvImageDesc.visibility = View.VISIBLE
            tvImageDesc.text = imageDesc
        }
        ifvContent.setCornerRadius(12)
        ifvContent.setBorderWidth(0.5f)
        ifvContent.setBorderColor(ifvContent.context.getColor(R.color.line_border))
        ifvContent.setLoadingView { layoutInflater, parent ->
            layoutInflater.inflate(
                R.layout.layout_native_sender_image_loading,
                parent,
                false
            )
        }
        ifvContent.setErrorView { layoutInflater, parent ->
            layoutInflater.inflate(
                R.layout.layout_native_sender_image_error,
                parent,
                false
            )
        }
        ifvContent.setOnClickListener { v: View? ->
            val previewImageEvent = NativePreviewImageEvent()
            //使用数组参数：请保持 setUseArrayParameter（true），类似浏览图片这种场景，请动态处理这个变量，比如：dataArray.length>1则直接保持setUseArrayParameter（true）
            //则默认为单图片浏览，则请正确传递setUseArrayParameter（false），并将setImageUrl设置为目标图片
            previewImageEvent.useArrayParameter = true
            previewImageEvent.imageUrls = arrayListOf(getContent(cardData))
            previewImageEvent.selectIndex = position.toString()
            eventHandler.handleEvent(
                Event(EventType.NATIVE_PREVIEW_IMAGE, JSON.toJSONString(previewImageEvent)),
                getBindingAdapterPosition()
            )
        }

        // The resolved size is passed so the view can size the image before it loads.
        ifvContent.loadImage(contentUrl, imagePixel = size)

        // The listener rebuilds its parameters on each tap from values captured in this bind. The
        // width and height sent are the resolved values, after the resolution fallback. The param
        // object is sent as a JSON string inside the event object.
        ifvContent.setOnClickListener {
            val paramObj = JSONObject();
            paramObj.put("url", contentUrl)
            paramObj.put("width", width)
            paramObj.put("height", height)
            //imageSource
            paramObj.put("imageSource", imageSource);
            paramObj.put("ext", JSONObject().apply {
                put("resolution", resolution)
                put("maskImage", maskImage)
                put("referTaskId", referTaskId)
                put("referResourceId", referResourceId)
            })
            val paramStr = paramObj.toJSONString()
            // Uses the first related user card whose content type is text. When no such card
            // exists, actionInputText is put as null.
            val textCard =
                CardFinder.findAllRelatedUserCardList(cardData).firstOrNull { it.contentType == "text" }
            val text = textCard?.getContent()
            eventHandler.handleEvent(
                Event(
                    EventType.NATIVE_ROUTE_IMAGE_TO_IMAGE_RETOUCH, JSONObject().apply {
                        put("actionInputText", text);
                        put("param", paramStr);
                    }), getBindingAdapterPosition()
            )
        }
    }

    /**
     * Nothing is released here; the next updateContent call sets the caption, image and click
     * listener again.
     */
    override fun onViewRecycled() {
    }
}
