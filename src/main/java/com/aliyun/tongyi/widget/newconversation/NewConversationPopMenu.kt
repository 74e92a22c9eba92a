/*
 * Shows a floating grid of action buttons for one conversation card and places it next to where
 * the user touched. The init block asks NewConversationUtil which actions the card supports, drops
 * TTS playback when it is not supported, and sizes the window for a grid of at most five columns.
 * show() registers the popup on the EventBus. If the anchor is a SelectableTextView, a
 * SelectTextHelper handles placement; otherwise the popup is centred horizontally above or below
 * the touch point and given an arrow. A dismiss-all event posts a delayed runnable that either
 * resets the text selection or closes the window. dismiss() unregisters the popup from the
 * EventBus.
 */
package com.aliyun.tongyi.widget.newconversation

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.PopNewConversationLayoutBinding
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.infra.view.selectable.IPopupWindow
import com.aliyun.tongyi.markwon.view.selectable.SelectTextHelper
import com.aliyun.tongyi.infra.view.selectable.SelectableTextView
import com.aliyun.tongyi.widget.conversation.ConversationPopMenu
import com.aliyun.ut.tracker.UTTrackerHelper

import kotlin.math.ceil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewConversationPopMenu(
    private val context: Context,
    private val cardData: BaseCardData,
    private val params: Map<String, String>,
    private val listener: ConversationPopMenu.PopupListener,
    private val isSupportTts: Boolean = true,
) :
    PopupWindow(), IPopupWindow {
    private val binding = PopNewConversationLayoutBinding.inflate(LayoutInflater.from(context))

    init {
        isTouchable = true
        isFocusable = false
        isOutsideTouchable = false
        // When isSupportTts is false, every TTS_PLAY entry is removed; otherwise the list is kept
        // unchanged.
        var enumList = NewConversationUtil.getAbilitiesByCardData(cardData, params)
        var enumListNew = enumList.filter {
            !((!isSupportTts) && (it == NewConversationEnum.TTS_PLAY))
        }.toMutableList()
        enumList = enumListNew
        val singleItemWidth = context.dp2px(55F)
        val singleItemHeight = context.dp2px(36F)
        // Columns are the item count, capped at 5, and rows are the item count divided by 5,
        // rounded up. For example, 7 items give 5 columns and 2 rows.
        val width = if (enumList!!.size <= 5) {
            enumList!!.size
        } else {
            5
        }
        var height = ceil(enumList.size / 5.toDouble()).toInt()
        // The window size in dp is 72 plus 55 per row for the height, and 72 plus 55 per column
        // for the width. For example, 7 items give a 182 dp high, 347 dp wide window. These are
        // the width and height that the placement code reads later.
        setHeight(singleItemHeight * 2 + singleItemWidth * height)
        setWidth(singleItemHeight * 2 + singleItemWidth * width)
        val adapter = NewConversationAdapter(context, enumList, cardData, listener)

        // The share-button exposure is reported once, when the popup is built, and only if SHARE
        // is among the actions.
        if (enumList?.contains(NewConversationEnum.SHARE) == true) {
            UTTrackerHelper.viewExposureManualReporterSpm(
                    "5176.main_agent.share_button_exposure.0",
                    "main_agent",
                    "main_agent_share_button_exposure",
                    null
            )
        }
        binding.rcPopWindowContainerRecyclerView.adapter = adapter
        // The span count uses the same cap of five as the width calculation, so the grid columns
        // fit the window width.
        binding.rcPopWindowContainerRecyclerView.layoutManager = GridLayoutManager(
            context,
            enumList.size.coerceAtMost(MAX_SPAN_COUNT),
            GridLayoutManager.VERTICAL,
            false
        )
        binding.rcPopWindowContainerRecyclerView.setItemAnimator(null)
        contentView = binding.root
    }

    /**
     * This is only set on the SelectableTextView path. mShowSelectViewRunnable checks it to choose
     * between resetting the selection and dismissing.
     */
    private var selectTextHelper: SelectTextHelper? = null
    /**
     * Kept so onMessageEvent has a view to post the delayed runnable on.
     */
    private var anchorView: View? = null

    /**
     * The raw coordinates are screen positions, which matches how the other overload compares them
     * with the display size.
     */
    fun show(anchorView: View, event: MotionEvent) {
        show(anchorView, event.rawX.toInt(), event.rawY.toInt())
    }

    /**
     * 显示在指定锚点的上方或下方
     * @param anchorView 锚点 View
     * @param touchX 触摸点屏幕 X 坐标
     * @param touchY 触摸点屏幕 Y 坐标
     */
    fun show(anchorView: View, touchX: Int, touchY: Int) {
        this.anchorView = anchorView
        // Registration lasts until dismiss(), so the popup receives dismiss-all events only while
        // it is being shown.
        EventBus.getDefault().register(this)

        // On this path, the helper gets this popup and positions the text selection from the
        // view's own mTouchX and mTouchY. The touchX and touchY passed in are not used here.
        if (anchorView is SelectableTextView) {
            //添加文本选中段功能
            selectTextHelper = SelectTextHelper.Builder(anchorView, this)
                .setCursorHandleColor(ContextCompat.getColor(context, R.color.colorAccent))
                .setCursorHandleSizeInDp(18f)
                .setSelectedColor(ContextCompat.getColor(context, R.color.colorAccentTransparent))
                .setSelectAll(false)
                .setScrollShow(true)
                .setMagnifierShow(false)
                .setSelectTextLength(2)
                .setPopDelay(100)
                .setOriginalTouchPosition(anchorView.mTouchX, anchorView.mTouchY)
                .build()
            selectTextHelper?.setSelectListener(object : SelectTextHelper.OnSelectListener {
                override fun onTextSelected(content: CharSequence?) {}
                override fun onClickUrl(url: String?) {}
                override fun onSelectAllShowCustomPop() {
                }

                override fun onDismissCustomPop() {
                }

                override fun onDismiss() {
                }

                override fun onReset() {}
                override fun onClick(v: View?, originalContent: CharSequence?) {}
                override fun onLongClick(v: View?) {}
                override fun onScrolling() {
                    // Cancels any pending reset or dismiss so that scrolling does not clear the
                    // selection.
                    anchorView.removeCallbacks(mShowSelectViewRunnable)
                }
            })
            selectTextHelper?.showPopup()
        } else {
            TLogger.error(TAG, "anchorWidth = ${anchorView.width}, anchorHeight = ${anchorView.height}")

            val anchorPos = IntArray(2)
            anchorView.getLocationOnScreen(anchorPos)
            val anchorY = anchorPos[1]

            TLogger.error(TAG, "touchX = ${touchX}, touchY = ${touchY}")

            val displayWidth = UiKitUtils.getDisplayWidth(context)
            val displayHeight = UiKitUtils.getDisplayHeight(context)

            TLogger.error(TAG, "displayWidth = ${displayWidth}, displayHeight = ${displayHeight}")
            TLogger.error(TAG, "height = ${height}, anchorY = ${anchorY}, anchorCenterY = ${touchY}")

            // The popup is centred horizontally on the display, using the width set in init.
            val popWindowX = (displayWidth - width) / 2
            var popWindowY = 0
            var isTopPopup = false

            //触摸点位于屏幕上半部分时，弹窗显示在触摸点下方，箭头朝上
            if (touchY < displayHeight / 2) {
                isTopPopup = true
                popWindowY = touchY
            } else {
                popWindowY = touchY - height
            }

            TLogger.error(TAG, "popWindowX = ${popWindowX}, popWindowY = ${popWindowY}")
            // A null arrow margin leaves the arrow's layout margin unchanged. The 12 dp padding
            // separates the popup from the touch point.
            show(
                anchorView,
                popWindowX,
                popWindowY,
                isTopPopup,
                UiKitUtils.dp2px(context, 12F),
                null
            )
        }
    }

    override fun dismiss() {
        super.dismiss()
        // The isRegistered check lets dismiss() run even if show() never registered the popup.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun show(
        parent: View,
        x: Int,
        y: Int,
        upArrow: Boolean,
        verticalPadding: Int,
        arrowMarginLeft: Int?
    ) {
        // Rebinds all items each time the popup is shown.
        binding.rcPopWindowContainerRecyclerView.adapter?.notifyDataSetChanged()

        val arrowView: View
        if (upArrow) {
            binding.rcPopWindowContainerUpTriangle.visibility = View.VISIBLE
            binding.rcPopWindowContainerDownTriangle.visibility = View.GONE
            arrowView = binding.rcPopWindowContainerUpTriangle
        } else {
            binding.rcPopWindowContainerUpTriangle.visibility = View.GONE
            binding.rcPopWindowContainerDownTriangle.visibility = View.VISIBLE
            arrowView = binding.rcPopWindowContainerDownTriangle
        }
        //setting triangle margin left
        if (null != arrowMarginLeft) {
            // The caller's arrow offset is shifted left by half the popup width before it is used
            // as the arrow's left margin.
            val params =
                arrowView.layoutParams as ViewGroup.MarginLayoutParams
            //指定箭头左边的 margin
            params.leftMargin = arrowMarginLeft - width / 2
        }

        // The padding moves the popup down, away from the touch, when the arrow points up, and
        // moves it up otherwise. For example, y 600 with 36 px padding gives 636 for an up arrow
        // and 564 for a down arrow.
        val distanceLeft = if (upArrow) verticalPadding else -verticalPadding
        val xPos: Int = x
        val yPos: Int = y + distanceLeft
        // Setting gravity on both the container and the root keeps the content against the arrow's
        // side.
        val gravity = if (upArrow) Gravity.CENTER_HORIZONTAL or Gravity.TOP else Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        binding.rcPopWindowContainer.gravity = gravity
        binding.root.gravity = gravity
        // With NO_GRAVITY, xPos and yPos are used directly as the window offsets.
        showAtLocation(parent, Gravity.NO_GRAVITY, xPos, yPos)
    }

    private val mShowSelectViewRunnable = Runnable {
        if (selectTextHelper != null) {
            selectTextHelper?.reset()
        } else {
            dismiss()
        }
    }

    /**
     * Events are delivered on the main thread, so posting on the anchor view and dismissing are
     * done on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(
        event: MessageEvent
    ) {
        when (event.type) {
            "event_new_conversation_dismiss_all_popup_window" -> {
                anchorView?.let {
                    it.removeCallbacks(mShowSelectViewRunnable)
                    // Removing the callback before posting means repeated events produce a single
                    // run, 120 ms after the last one. Nothing happens if show() was never called.
                    it.postDelayed(mShowSelectViewRunnable, 120)
                }
            }
        }
    }

    companion object {
        const val MAX_SPAN_COUNT = 5
        const val TAG = "NewConversationPopMenu"
    }
}
