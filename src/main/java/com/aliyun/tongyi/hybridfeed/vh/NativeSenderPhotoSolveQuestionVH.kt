/*
 * Renders a user-sent native image card from the photo-solve flow and routes taps and long presses
 * on it to the shared event handler. The companion mapper picks this holder only for static native
 * user image cards whose content ext has imageSource "photoSolve". Each bind through updateContent
 * shows a placeholder and loading animation, then loads the image with Glide and swaps visibility
 * on success or failure. A tap sends the ExtractQuestion parsed from ext.photoSolveV2 for editing,
 * and a long press sends the last ACTION_DOWN event and the content view so a pop menu can be
 * placed.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieAnimationView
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
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.obj.ExtractQuestion
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.JvmStatic

/**
 * Native 拍照解题/题目编辑场景发送的图片展示
 */
class NativeSenderPhotoSolveQuestionVH(
    @LayoutRes layoutResId: Int,
    parent: ViewGroup,
    eventHandler: IViewHolder.IEventHandler
) : ISelectedViewHolder(
    layoutResId,
    parent,
    eventHandler
) {
    private val lavLoading = itemView.findViewById<LottieAnimationView>(R.id.lav_loading)
    private val ifvPlaceHolder = itemView.findViewById<ImageFilterView>(R.id.ifv_placeHolder)
    private val ifvContent: ImageFilterView = itemView.findViewById(R.id.ifv_content)
    private val overlayView: View = itemView.findViewById(R.id.overlay_view)

    init {
        // 长按内容展示弹框操作
        val downMotionEvent = AtomicReference<MotionEvent?>()
        // The listener returns false so the touch still reaches the long-click and click
        // listeners. It keeps a copy made with obtain, not the dispatched event, and recycles the
        // copy it replaces, so at most one stored copy is held.
        ifvContent.setOnTouchListener { _, motion: MotionEvent ->
            if (motion.action == MotionEvent.ACTION_DOWN) {
                downMotionEvent.getAndSet(MotionEvent.obtain(motion))?.recycle()
            }
            false
        }
        // Set once in init, so it reads bindingAdapterPosition at press time rather than at bind
        // time. The motionEvent value is null if no ACTION_DOWN was seen.
        ifvContent.setOnLongClickListener {
            val data = mapOf(
                "motionEvent" to downMotionEvent.get(),
                "view" to ifvContent
            )
            eventHandler.handleEvent(
                Event(
                    EventType.SHOW_POP_MENU,
                    data
                ), bindingAdapterPosition
            )
            true
        }

        // 内容最大宽高 = 父宽度 - 40dp
        if (!ViewCompat.isLaidOut(itemView) || itemView.isLayoutRequested) {
            // Before the first layout measuredWidth is not yet valid, so sizing waits for the next
            // layout pass. The listener removes itself, so it runs only once per holder.
            itemView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    // Width and height share one limit, for example 1080px wide at density 3 gives
                    // 1080 - 120 = 960px for both.
                    val maxWidth =
                        (itemView.measuredWidth - UiKitUtils.dp2px(itemView.context, 40f))
                    ifvContent.maxWidth = maxWidth
                    ifvContent.maxHeight = maxWidth
                }
            })
        } else {
            val maxWidth =
                (itemView.measuredWidth - UiKitUtils.dp2px(itemView.context, 40f))
            ifvContent.maxWidth = maxWidth
            ifvContent.maxHeight = maxWidth
        }
    }

    private fun getContentInfo(cardData: BaseCardData): JSONObject? {
        return cardData.lastOrNullContent()
    }

    override fun updateContent(cardData: BaseCardData) {
        // Resets every view to the loading state first, because a reused holder may still show the
        // previous card's image or error state.
        ifvPlaceHolder.isVisible = true
        lavLoading.isVisible = true
        ifvContent.visibility = View.INVISIBLE
        overlayView.isVisible = false
        ifvPlaceHolder.setImageResource(R.drawable.bg_image_create_placeholder)

        // image size 默认宽、高一样
        Glide.with(ifvContent)
            .load(getContent(cardData))
            .override(UiKitUtils.dp2px(itemView.context, 318f), UiKitUtils.dp2px(itemView.context, 318f))
            .into(object : DrawableImageViewTarget(ifvContent) {
                // Hides the placeholder and loading animation and shows the image and overlay
                // before the superclass sets the drawable.
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    ifvPlaceHolder.isVisible = false
                    lavLoading.isVisible = false
                    ifvContent.isVisible = true
                    overlayView.isVisible = true
                    super.onResourceReady(resource, transition)
                }

                // Leaves the placeholder visible with the error picture and stops the loading
                // animation, while the content and overlay stay hidden.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    ifvContent.isVisible = false
                    overlayView.isVisible = false
                    ifvPlaceHolder.isVisible = true
                    lavLoading.isVisible = false
                    ifvPlaceHolder.setImageResource(R.drawable.ic_chat_error_pic)
                    super.onLoadFailed(errorDrawable)
                }
            })
        // Parsed at bind time and captured by the click listener. Each bind sets a new listener,
        // so a reused holder routes the current card's question. Taps do nothing when parsing gave
        // null or there is no extractQuestion.
        val photoSolveV2 = getPhotoSolveV2(cardData)
        ifvContent.setOnClickListener {
            if (photoSolveV2?.extractQuestion != null) {
                eventHandler.handleEvent(
                    Event(
                        EventType.NATIVE_ROUTE_QUESTION_EDIT,
                        photoSolveV2.extractQuestion,
                    ),
                    bindingAdapterPosition
                )
            }
        }
    }

    private fun getPhotoSolveV2(data: BaseCardData): ExtractQuestion? {
        var questionInfoInfo: ExtractQuestion? = null
        try {
            // Safe calls make a missing content, ext or photoSolveV2 key give null instead of
            // throwing.
            val photoSolveV2Json = getContentInfo(data)?.getJSONObject("ext")?.getJSONObject("photoSolveV2")
            questionInfoInfo = JSON.parseObject(photoSolveV2Json?.toJSONString(), ExtractQuestion::class.java)
        } catch (exception: Exception) {
            TLogger.info(TAG, "getPhotoSolveV2: $exception")
        }
        return questionInfoInfo
    }

    override fun onViewRecycled() {

    }

    companion object {
        private const val TAG = "NativeSenderPhotoSolveQuestionVH"

        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeSenderPhotoSolveQuestionVH {
            return NativeSenderPhotoSolveQuestionVH(R.layout.vh_native_sender_photo_solve_question, parent, eventHandler)
        }

        @JvmStatic
        val nativeSenderPhotoSolveQuestionMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            // Returns null, meaning this type does not apply, unless all four card checks pass and
            // imageSource equals "photoSolve". Any exception while reading the JSON is swallowed
            // and also gives null.
            override fun map(card: BaseCardData): CardType? {
                var type: CardType? = null
                try {
                    if (card.renderType == RenderType.NATIVE.type
                        && card.senderType == SenderType.USER.type
                        && card.contentType == ContentType.IMAGE.type
                        && card.isStatic
                    ) {
                        val imageSource = card.lastOrNullContent()?.getJSONObject("ext")?.getString("imageSource")
                        if (imageSource == "photoSolve") {
                            type = CardType.SENDER_PHOTO_SOLVE_QUESTION_NATIVE
                        }
                    }
                } catch (_: Exception) {
                }
                return type
            }
        }
    }
}
