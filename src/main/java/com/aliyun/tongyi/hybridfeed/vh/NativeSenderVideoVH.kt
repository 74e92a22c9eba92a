/*
 * Binds a card for a video sent by the user, drawn natively. Construction records each touch-down
 * on the image view so that a long press can raise a SHOW_POP_MENU event carrying where the press
 * began. For static cards, updateContent reads the duration, thumbnail URL and thumbnail size from
 * the last content's ext JSON. It then sets the duration text, installs the loading and error
 * views and a click route to NATIVE_ROUTE_VIDEO, and starts the image load. The video info group
 * becomes visible only when that load succeeds. The companion provides the factory and the mapper
 * that assigns this holder's card type.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.util.DateUtils
import com.aliyun.tongyi.hybridfeed.widget.view.NativeImageView
import com.bumptech.glide.load.engine.GlideException

import java.util.concurrent.atomic.AtomicReference

/**
 * 用户视频卡片
 */
@SuppressLint("ClickableViewAccessibility")
class NativeSenderVideoVH(
        layoutResourceId: Int, private val parent: ViewGroup, eventHandler: IViewHolder.IEventHandler
) : ISelectedViewHolder(layoutResourceId, parent, eventHandler) {

    private val ifvContent: NativeImageView = itemView.findViewById(R.id.ifv_content)
    private val tvTime: TextView = itemView.findViewById(R.id.tv_time)
    private val groupVideoInfo: Group = itemView.findViewById(R.id.group_video_info)


    init {
        // A long-click listener receives no MotionEvent, so the latest ACTION_DOWN is kept here to
        // report where the press started. MotionEvent.obtain stores a copy because the framework
        // reuses the event it passes in.
        val motionEventRef = AtomicReference<MotionEvent?>()

        ifvContent.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                motionEventRef.set(MotionEvent.obtain(event))
            }
            // Down events are recorded and then still passed on, so the shared listener's result
            // alone decides whether each touch is consumed.
            noHorizontalScrollTouchListener.onTouch(view, event)

        }
        ifvContent.setOnLongClickListener {
            eventHandler.handleEvent(
                Event(
                        EventType.SHOW_POP_MENU, mapOf(
                        "motionEvent" to motionEventRef.get(),
                        "view" to ifvContent
                )
                ), bindingAdapterPosition
            )
            // Returning true consumes the long press.
            true
        }
    }

    override fun updateContent(cardData: BaseCardData) {
        // Non-static cards are not bound here, so their views keep whatever an earlier bind left
        // on them.
        if (cardData.isStatic) {
            val ext: JSONObject? = cardData.lastOrNullContent()?.getJSONObject("ext")
            val duration = ext?.getInteger("duration")
            val thumbnailUrl = ext?.getString("thumbnailUrl")
            val videoUrl = cardData.lastOrNullContent()?.getString("content")
            // The text is cleared first because this holder is recycled. Without it, a card with
            // no duration would show the previous card's time.
            tvTime.text = ""
            duration?.let {
                tvTime.text = DateUtils.formatDurationTime(it.toLong())
            }

            // The group stays hidden until the load succeeds, so the video overlay only shows over
            // an image that has loaded.
            groupVideoInfo.visibility = View.GONE

            ifvContent.apply {
                setLoadingView { inflater, container ->
                    inflater.inflate(
                            R.layout.layout_native_sender_image_loading, container, false
                    )
                }
                setErrorView { inflater, container ->
                    inflater.inflate(
                            R.layout.layout_native_sender_image_error, container, false
                    )
                }

                // The listener is replaced on every bind and captures this card's URLs.
                // TextUtils.isEmpty treats null as empty, so a click does nothing unless both URLs
                // are present.
                setOnClickListener {
                    if (!TextUtils.isEmpty(thumbnailUrl) && !TextUtils.isEmpty(videoUrl)) {
                        eventHandler.handleEvent(
                            Event(
                                EventType.NATIVE_ROUTE_VIDEO, mapOf(
                                        "imageUrl" to thumbnailUrl,
                                        "videoUrl" to videoUrl
                                )
                        ), bindingAdapterPosition
                        )
                    }
                }
            }

            // imagePixel receives the thumbnail size from getResolution, or null when that size is
            // unusable.
            ifvContent.loadImage(
                videoUrl?:"",
                listener = object : NativeImageView.OnImageLoadListener {
                override fun onLoadSuccess(resource: Drawable) {
                    groupVideoInfo.visibility = View.VISIBLE
                }

                override fun onLoadFailed(e: GlideException?): Boolean {
                    // The group is hidden again here so that an overlay shown for an earlier
                    // successful load does not remain after a failure.
                    groupVideoInfo.visibility = View.GONE
                    return true
                }

            },
                imagePixel = getResolution(cardData)
            )
        }
    }

    override fun getContent(cardData: BaseCardData): String {
        return ""
    }

    /**
     * fastjson's getIntValue gives 0 for missing keys, so a Size is returned only when both
     * dimensions are positive. For example, 640 by 360 yields Size(640, 360), while 640 by 0, or
     * no ext object at all, yields null.
     */
    private fun getResolution(cardData: BaseCardData): Size? {
        var resolution: Size? = null
        val ext: JSONObject? = cardData.lastOrNullContent()?.getJSONObject("ext")
        ext?.apply {
            Size(
                getIntValue("thumbnailWidth"),
                getIntValue("thumbnailHeight")
            ).run {
                if (width > 0 && height > 0) {
                    resolution = this
                }
            }
        }
        return resolution
    }

    companion object {
        private const val TAG = "NativeSenderVideoVH"

        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeSenderVideoVH {
            return NativeSenderVideoVH(R.layout.vh_native_sender_video, parent, eventHandler)
        }

        @JvmStatic
        val nativeSenderVideoMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {

            // Only cards that are rendered natively, sent by the user and carry video content map
            // to SENDER_VIDEO_NATIVE. Any other card gets null, which leaves it to other mappers.
            override fun map(card: BaseCardData): CardType? {
                return if (card.renderType == RenderType.NATIVE.type && card.senderType == SenderType.USER.type && card.contentType ==
                                ContentType.VIDEO.type) {
                    CardType.SENDER_VIDEO_NATIVE
                } else {
                    null
                }
            }
        }
    }
}
