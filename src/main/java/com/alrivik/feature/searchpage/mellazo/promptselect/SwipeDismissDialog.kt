/*
 * Shows a dialog pinned to the bottom of the screen that the user can drag down to close. Caller
 * views go into a lazily built vertical container with rounded top corners, a handle bar as its
 * first child and a capped height. onCreate makes that container the view that the touch listener,
 * the slide-in in show and the slide-out in dismiss all move through translationY. A downward drag
 * past touchSlop starts a swipe. On release the sheet either slides out and dismisses or springs
 * back, and each stage is reported to an optional SwipeDismissListener.
 */
package com.alrivik.feature.searchpage.mellazo.promptselect

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import com.alrivik.base.system.SystemInfo
import com.alrivik.feature.mellazo2.tools.func.floatToPx
import com.alrivik.feature.mellazo2.tools.func.intToPx
import com.alrivik.ui.resource.ResHelper

class SwipeDismissDialog @JvmOverloads constructor(
    context: Context,
    maxHeightDp: Int? = null
): Dialog(context) {
    /**
     * Built once by ensureContainer, it holds the handle followed by every view passed to
     * setContentView.
     */
    private var container:LinearLayout? = null

    /**
     * Lazy, so it is created only when the container is first built, using the dialog's context.
     */
    private val handleView: View by lazy {
        View(this@SwipeDismissDialog.context).apply {
            setBackgroundColor(ResHelper.getColorWithAlpha("Text_Black", 0.1f))
            layoutParams = LinearLayout.LayoutParams(48.intToPx(), 3f.floatToPx()).apply {
                setMargins(0f.floatToPx(), 12f.floatToPx(), 0f.floatToPx(), 20f.floatToPx())
                gravity = Gravity.CENTER
            }
        }
    }

    private var contentView:View? = null
    /**
     * downRawY anchors the slop test, lastRawY gives the change per event, and startTranslation
     * records where the swipe began.
     */
    private var downRawY = 0f
    private var lastRawY = 0f
    private var startTranslation = 0f
    private var swiping = false
    /**
     * Five times the platform minimum, so only a fast flick counts; it is compared against
     * yVelocity in pixels per second.
     */
    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity * 5

    private val dismissDistance = dpToPx(context, 100f)  // 滑动超过这个距离则消失
    /**
     * Height cap in pixels: the given dp value, or else 93% of SystemInfo.screenHeight, e.g. a
     * 2000 px screen gives 1860.
     */
    private val maxHeight = (maxHeightDp?.let { dpToPx(context, it.toFloat()) } ?: (SystemInfo.screenHeight * 0.93f)).toInt()
    private val animDuration = 200L
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val dragFactor = 0.5f   // 按压时下拉只跟随0.5倍

    private var listener: SwipeDismissListener? = null

    fun setSwipeListener(listener: SwipeDismissListener) {
        this.listener = listener
    }

    /**
     * Each call appends another view instead of replacing the last one, then sets the same
     * container as the window content again.
     */
    override fun setContentView(view: View) {
        ensureContainer()
        container?.addView(view)
        container?.let { super.setContentView(it) }
    }

    /**
     * Returns early once built, so whichever of setContentView or onCreate runs first creates the
     * container.
     */
    private fun ensureContainer() {
        if (container != null) return
        container = object : LinearLayout(context) {
            override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
                // Keeps the parent's mode but lowers the size to maxHeight, e.g. an AT_MOST 2200
                // spec with maxHeight 1860 becomes AT_MOST 1860.
                val limitedHeight = MeasureSpec.makeMeasureSpec(
                    minOf(maxHeight, MeasureSpec.getSize(heightMeasureSpec)),
                    MeasureSpec.getMode(heightMeasureSpec)
                )
                super.onMeasure(widthMeasureSpec, limitedHeight)
            }
        }.apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL

            addView(handleView)
            background = ResHelper.createCornerDrawable(
                ResHelper.dpToPxF(14f), ResHelper.dpToPxF(14f), 0f, 0f,
                ResHelper.getColor("Icon_White")
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A transparent background, full width, wrapped height and bottom gravity let the rounded
        // container sit on the bottom edge of the screen.
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(android.R.style.Animation)
        }

        ensureContainer()
        // Swipe and the enter and exit animations all move this container, not the caller's view.
        contentView = container

        setupTouchListener()

        // 限制高度
        limitContentHeight()
    }

    private fun setupTouchListener() {
        // Captured by the lambda, so a single tracker lasts for the whole gesture across events.
        var velocityTracker: VelocityTracker? = null

        contentView?.setOnTouchListener { view, event ->
            when (event.action) {

                // Falls through to the final true, so the gesture is claimed and later MOVE and UP
                // events reach this listener.
                MotionEvent.ACTION_DOWN -> {
                    downRawY = event.rawY
                    lastRawY = event.rawY
                    startTranslation = view.translationY
                    velocityTracker = VelocityTracker.obtain()
                    velocityTracker?.addMovement(event)

                    swiping = false

                }

                MotionEvent.ACTION_MOVE -> {
                    velocityTracker?.addMovement(event)

                    val y = event.rawY
                    val dy = y - lastRawY
                    lastRawY = y

                    // The slop test uses the total move since ACTION_DOWN.
                    // Only a downward move larger than touchSlop starts a swipe.
                    if (!swiping && y - downRawY > touchSlop) {
                       // A tap or an upward move never reaches this point, so those keep their
                       // normal handling.
                       startSwipe(event)
                    }

                    if (swiping) {
                        dragBy(dy)
                        return@setOnTouchListener true
                    }
                    // Returning false passes the event on to the view's own touch handling.
                    return@setOnTouchListener false
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // No swipe started, so the tracker is released and the release is not
                    // consumed.
                    if (!swiping) {
                        velocityTracker?.recycle()
                        velocityTracker = null
                        return@setOnTouchListener false
                    }
                    finishSwipe(velocityTracker)
                }

                else -> return@setOnTouchListener false
            }
            true
        }
    }

    private fun startSwipe(event: MotionEvent) {
        swiping = true
        downRawY = event.rawY
        startTranslation = contentView?.translationY ?: 0f
        listener?.onSwipeStart()
    }

    private fun dragBy(dy: Float) {
        // The sheet follows at half speed and is clamped at 0, so it cannot rise above its resting
        // place; e.g. a 40 px finger move adds 20 px.
        val newTrans = ((contentView?.translationY ?: 0f) + dy * dragFactor).coerceAtLeast(0f)
        contentView?.translationY = newTrans

        // Progress is measured against dismissDistance: at density 1.5 that is 150 px, so a
        // translation of 75 reports 0.5.
        val progress = (newTrans / dismissDistance).coerceIn(0f, 1f)
        listener?.onSwipeMove(progress)
    }

    private fun finishSwipe(velocityTracker: VelocityTracker?) {
        if (velocityTracker != null) {
            // A unit of 1000 gives pixels per second, and a positive yVelocity means downward
            // motion.
            velocityTracker.computeCurrentVelocity(1000)
            val vy = velocityTracker.yVelocity
            val dragDown = (contentView?.translationY ?: 0f) - startTranslation

            // Either a drag longer than dismissDistance or a fast downward fling closes the
            // dialog; anything else springs back.
            if (dragDown > dismissDistance || vy > minFlingVelocity) {
                animateOut()
            } else {
                animateBack()
            }
            velocityTracker.recycle()
        }

        swiping = false
    }

    /**
     * Moves the container down by its own height so it leaves past the bottom edge, then notifies
     * the listener and dismisses.
     */
    private fun animateOut() {
        contentView?.let { view ->
            view.animate()
                .translationY(view.height.toFloat())
                .setDuration(animDuration)
                .setInterpolator(AccelerateInterpolator())
                .withEndAction {
                    finishDismiss()
                }
                .start()
        }
    }

    private fun finishDismiss() {
        listener?.onDismiss()
        // translationY is nonzero at this point, so the overridden dismiss goes straight to the
        // base dismiss without a second slide.
        dismiss()
    }

    private fun animateBack() {
        contentView?.let { view ->
            view.animate()
                .translationY(0f)
                .setDuration(animDuration)
                .setInterpolator(OvershootInterpolator(0.8f))
                .withEndAction {
                  // onSwipeCancelled fires only after the spring-back has finished.
                  resetSwipe()
                }
                .start()
        }
    }

    private fun resetSwipe() {
        listener?.onSwipeCancelled()
        swiping = false
    }

    override fun show() {
        super.show()

        // Height is known only after layout, so the sheet is placed one height below and slides up
        // to 0 on its first draw.
        contentView?.let { view ->
            view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // The listener removes itself first, so the entrance runs only once per show.
                    view.viewTreeObserver.removeOnPreDrawListener(this)
                    view.translationY = view.height.toFloat()

                    view.animate()
                        .translationY(0f)
                        .setDuration(animDuration)
                        .setInterpolator(DecelerateInterpolator())
                        .start()
                    return true
                }
            })
        }
    }

    /**
     * After the first layout, this sets a fixed height on the container if it is taller than
     * maxHeight; the onMeasure override already caps measurement.
     */
    @Deprecated("container的onMeasure已经实现")
    private fun limitContentHeight() {
        // 如果内容高度超过最大高度，强制限制
            contentView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    contentView?.let { view ->
                        if (view.height > maxHeight) {
                            val params = view.layoutParams
                            params.height = maxHeight
                            view.layoutParams = params
                        }
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            })
    }

    override fun dismiss() {
            // Only a sheet at rest slides out before closing. A moved sheet, or a missing
            // container, closes at once.
            if (contentView?.translationY == 0f) {
                contentView?.let { view ->
                    view.animate()
                        .translationY(view.height.toFloat())
                        .setDuration(animDuration)
                        .setInterpolator(AccelerateInterpolator())
                        .withEndAction {
                            dismissAfterAnimation()
                        }
                        .start()
                }
            } else {
                super.dismiss()
            }
    }

    private fun dismissAfterAnimation() {
        // Calls the base Dialog.dismiss directly, skipping the override that would start the slide
        // again.
        super.dismiss()
    }

    /**
     * Converts dp to px with the display metrics, e.g. 100 dp at density 2.0 gives 200 px.
     */
    private fun dpToPx(context: Context, dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        )
    }

    private fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    /**
     * Called in order: onSwipeStart once per swipe, then onSwipeMove with progress from 0 to 1 on
     * each drag step, then onSwipeCancelled after a spring-back or onDismiss just before closing.
     */
    interface SwipeDismissListener {
        fun onSwipeStart()
        fun onSwipeMove(progress: Float)
        fun onSwipeCancelled()
        fun onDismiss()
    }
}
