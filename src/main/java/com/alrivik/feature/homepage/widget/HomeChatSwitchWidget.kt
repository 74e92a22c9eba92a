/*
 * A two-segment pill toggle: the left segment holds a search icon and the right a chat icon, each
 * over a transparent click area CLICK_AREA_WIDTH wide, and an indicator view (switchView) slides
 * between them. Position is a progress from 0 (search) to 1 (chat) kept in transProgress; it sets
 * both switchView.translationX and clearLeftMargin. In translucent themes, onDraw uses
 * clearLeftMargin to cut a transparent rounded hole in the pill fill under the indicator.
 * onThemeChanged rebuilds the paints, backgrounds and icon tints, and init calls it before any
 * draw. Tapping chat notifies the listener and animates toward 1, smoothToOriginOffsetX animates
 * back to 0, and becoming visible snaps to 0.
 */
package com.alrivik.feature.homepage.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bririlin.monitor.compose.ComposeProvider
import com.bririlin.monitor.compose.ComposeProxy
import com.bririlin.monitor.spm.SpmAutoEnhancer
import com.alrivik.feature.airship.IThemeChanged
import com.alrivik.ui.resource.ResHelper

/**
 * switchInt sets only the starting position: 0 puts the indicator under search, and any other
 * value puts it under chat.
 */
@ComposeProxy(disableExpo = true, spmName = "double_module", type = ComposeProvider.CONSUMER)
class HomeChatSwitchWidget constructor(context: Context, private val switchInt: Int) :
    FrameLayout(context), IThemeChanged {

    private val searchIcon: HomeAiImageWidget = HomeAiImageWidget(context, "search")
    private val searchClickArea: FrameLayout = FrameLayout(context)
    private val chatIcon: HomeAiImageWidget = HomeAiImageWidget(context, "chat")
    private val chatClickArea: FrameLayout = FrameLayout(context)
    private val switchView = ImageView(context)
    /**
     * Both paints are created, and replaced on every theme change, by onThemeChanged; onDraw
     * dereferences them with !!.
     */
    private var fillPaint: Paint? = null
    private var strokePaint: Paint? = null
    /**
     * CLEAR mode erases the pixels it covers, which onDraw uses to punch the indicator-shaped hole
     * in its offscreen layer.
     */
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    /**
     * These rects and the path are reused on every draw and reset before each use.
     */
    private val clearPath = Path()
    private val clearRect = RectF()
    private val outerRect = RectF()
    private var strokeColor = 0
    private var bgColor = ResHelper.getColor("OnPage_Bg_Grey2")
    /**
     * This is the left edge, in px, of the cleared hole; it equals PADDING at progress 0 and
     * PADDING + CLICK_AREA_WIDTH at progress 1.
     */
    private var clearLeftMargin = PADDING.toFloat()
    /**
     * Outside code can read this but not write it; it changes only through setSwitchOffsetX or
     * smoothToOriginOffsetX.
     */
    var transProgress = 0f
        private set
    private var chatSwitchListener: OnChatSwitchListener? = null

    init {
        SpmAutoEnhancer.enhance(this)
        // This centers an icon in its click area: (40dp - 18dp) / 2 = 11dp horizontally, and the
        // top margin below is (30dp - 18dp) / 2 = 6dp.
        val searchIconMargin = (CLICK_AREA_WIDTH - ICON_SIZE) / 2
        switchView.apply {
            // The indicator is inset by PADDING on every side of the first segment, giving 36x26dp
            // at (2dp, 2dp). It is added first, so FrameLayout draws it beneath the click areas
            // and icons.
            addView(this, LayoutParams(CLICK_AREA_WIDTH - 2 * PADDING, CLICK_AREA_HEIGHT - 2 * PADDING).apply {
                topMargin = PADDING
                leftMargin = PADDING
            })
            // The view is already attached to this layout, so the initial translation applies to
            // the indicator at its laid-out spot.
            setSwitchOffsetX(if (switchInt == 0) 0f else 1f)
        }
        addView(searchClickArea, LayoutParams(CLICK_AREA_WIDTH, CLICK_AREA_HEIGHT))
        val searchIconTopMargin = (CLICK_AREA_HEIGHT - ICON_SIZE) / 2
        addView(chatClickArea, LayoutParams(CLICK_AREA_WIDTH, CLICK_AREA_HEIGHT).apply {
            leftMargin = CLICK_AREA_WIDTH
        })
        addView(searchIcon, LayoutParams(ICON_SIZE, ICON_SIZE).apply {
            leftMargin = searchIconMargin
            topMargin = searchIconTopMargin
        })
        addView(chatIcon, LayoutParams(ICON_SIZE, ICON_SIZE).apply {
            // The chat icon uses the same 11dp inset, shifted by one segment width into the right
            // half.
            leftMargin = searchIconMargin + CLICK_AREA_WIDTH
            topMargin = searchIconTopMargin
        })
        // Clicks on the widget body are consumed without action
        setOnClickListener {
        }
        // Only the chat area gets a listener here; the search area has none of its own.
        chatClickArea.setOnClickListener {
            chatSwitchListener?.onSwitch()
            chatIcon.onClick(chatIcon.spmData)
            // 动画切换
            val valueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = UI_ANIMATION_DURATION
                addUpdateListener { animation: ValueAnimator ->
                    val value = animation.animatedValue as Float
                    setSwitchOffsetX(value)
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {}
                })
            }
            valueAnimator.start()
        }
        // The view renders in software, so the saveLayer and CLEAR drawing in onDraw run on a
        // software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // Called here so fillPaint and strokePaint exist before the first onDraw.
        onThemeChanged()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The offscreen layer confines the CLEAR erase to this pill's own fill. restoreToCount
        // composites the result onto the canvas without wiping what lies behind the view.
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        // The outer rect spans both segments, 80dp by 30dp in px.
        outerRect[0f, 0f, (CLICK_AREA_WIDTH * 2).toFloat()] = CLICK_AREA_HEIGHT.toFloat()
        canvas.drawRoundRect(outerRect, RADIUS.toFloat(), RADIUS.toFloat(), fillPaint!!)
        canvas.drawRoundRect(outerRect, RADIUS.toFloat(), RADIUS.toFloat(), strokePaint!!)
        // The hole is cut only in the translucent theme; otherwise the indicator's own opaque
        // background covers the fill.
        if (ResHelper.isTranslucentTheme()) {
            clearPath.reset()
            // Example at progress 1: left = 42dp, top = 2dp, right = 40 + 42 - 4 = 78dp, bottom =
            // 28dp. This matches the 36x26dp indicator moved by 40dp.
            clearRect[clearLeftMargin, PADDING.toFloat(), CLICK_AREA_WIDTH + clearLeftMargin - PADDING * 2] =
                (CLICK_AREA_HEIGHT - PADDING).toFloat()
            clearPath.addRoundRect(clearRect, RADIUS.toFloat(), RADIUS.toFloat(), Path.Direction.CW)
            canvas.drawPath(clearPath, clearPaint)
        }
        canvas.restoreToCount(layer)
    }

    /**
     * Both branches set the same properties (background colors, paints, indicator background and
     * icon tint) and differ only in the colors chosen. The icons are reloaded first in either
     * theme.
     */
    override fun onThemeChanged() {
        searchIcon.setImageDrawable(ResHelper.getDrawable("home_search_tag_icon.png"))
        chatIcon.setImageDrawable(ResHelper.getDrawable("chat_search_tag_icon.png"))
        // The translucent branch also picks its colors by whether the background is light or dark.
        if (ResHelper.isTranslucentTheme()) {
            bgColor = Color.parseColor(if (ResHelper.isLightBackground()) "#26EEEEEE" else "#26111111")
            strokeColor = if (ResHelper.isLightBackground()) Color.parseColor("#0c222222") else Color.parseColor("#0cFFFFFF")
            background = ResHelper.createStrokeRoundRectDrawable(
                Color.TRANSPARENT,
                ResHelper.dpToPx(1f),
                Color.TRANSPARENT,
                Color.TRANSPARENT,
                RADIUS
            )
            fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = bgColor
                style = Paint.Style.FILL
            }
            strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = strokeColor
                style = Paint.Style.STROKE
                strokeWidth = ResHelper.dpToPx(1f).toFloat()
            }
            switchView.background = ResHelper.createRoundRectDrawable(
                RADIUS.toFloat(),
                if (ResHelper.isLightBackground()) Color.parseColor("#0c111111") else Color.parseColor("#0cFFFFFF")
            )
            val iconColor = if (ResHelper.isLightBackground()) Color.parseColor("#FF222222") else Color.parseColor("#FFFFFFFF")
            searchIcon.setColorFilter(iconColor)
            chatIcon.setColorFilter(iconColor)
        } else {
            bgColor = ResHelper.getColor("OnPage_Bg_Grey2")
            strokeColor = Color.TRANSPARENT
            background = ResHelper.createStrokeRoundRectDrawable(
                Color.TRANSPARENT,
                ResHelper.dpToPx(1f),
                Color.TRANSPARENT,
                Color.TRANSPARENT,
                RADIUS
            )
            fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = bgColor
                style = Paint.Style.FILL
            }
            strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = strokeColor
                style = Paint.Style.STROKE
                strokeWidth = ResHelper.dpToPx(1f).toFloat()
            }
            switchView.background = ResHelper.createRoundRectDrawable(RADIUS.toFloat(), ResHelper.getColor("Page_Bg_White"))
            searchIcon.setColorFilter(ResHelper.getColorWithAlpha("Icon_Black", 1f))
            chatIcon.setColorFilter(ResHelper.getColorWithAlpha("Icon_Black", 1f))
        }
        // Click areas stay transparent in every theme, so only the icons and the indicator show.
        searchClickArea.setBackgroundColor(Color.TRANSPARENT)
        chatClickArea.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Android also calls this when an ancestor's visibility changes, so the toggle returns to the
     * search side whenever it becomes visible on screen.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == VISIBLE) {
            setSwitchOffsetX(0f)
        }
    }

    fun setChatSwitchListener(listener: OnChatSwitchListener) {
        chatSwitchListener = listener
    }

    /**
     * This maps progress linearly with no animation. For example, 0.5 gives translationX = 20dp
     * and clearLeftMargin = 2 + 20 = 22dp, in px.
     */
    fun setSwitchOffsetX(progress: Float) {
        transProgress = progress
        switchView.translationX = progress * CLICK_AREA_WIDTH
        clearLeftMargin = PADDING + progress * CLICK_AREA_WIDTH
    }

    /**
     * This starts from the current translation and margin rather than from a progress value, so it
     * works from any position, including one left mid-animation.
     */
    fun smoothToOriginOffsetX() {
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        val startTransOffsetX = switchView.translationX
        val startClearLeftMargin = clearLeftMargin
        val endClearLeftMargin: Float = PADDING.toFloat()
        valueAnimator.duration = UI_ANIMATION_DURATION
        valueAnimator.addUpdateListener { animation: ValueAnimator ->
            // 计算当前进度 currentValue 的位置
            val currentValue = animation.animatedValue as Float
            switchView.translationX =
                startTransOffsetX + (0 - startTransOffsetX) * currentValue
            // Progress is derived back from the translation. Example: starting at 40dp with
            // animatedValue 0.5 gives translation 20dp, transProgress 0.5 and clearLeftMargin 42dp
            // to 22dp.
            transProgress = switchView.translationX / CLICK_AREA_WIDTH
            clearLeftMargin =
                startClearLeftMargin + (endClearLeftMargin - startClearLeftMargin) * currentValue
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        valueAnimator.start()
    }

    interface OnChatSwitchListener {
        fun onSwitch()
    }

    /**
     * Sizes are converted from dp to px once, when the companion object is initialized.
     */
    companion object {
        private const val UI_ANIMATION_DURATION = 200L
        private const val TAG = "HomeChatSwitchWidget"
        private val CLICK_AREA_WIDTH = ResHelper.dpToPx(40f)
        private val CLICK_AREA_HEIGHT = ResHelper.dpToPx(30f)
        private val PADDING = ResHelper.dpToPx(2f)
        private val ICON_SIZE = ResHelper.dpToPx(18f)
        private val RADIUS = ResHelper.dpToPx(18f)
    }
}
