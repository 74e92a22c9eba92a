/*
 * Shows a banner card that slides in from above the top edge. It displays a subtitle, a title
 * image and an optional icon, and hides itself after a configured delay. updateView fills the
 * views, adjusts the layout once the text has been laid out, and then starts the push-in
 * animation. That animation also schedules the auto-fold on a main-looper Handler and reports a
 * show event. Upward drags on the card move it; releasing past 40dp dismisses it, and a shorter
 * drag springs it back. Every dismiss path clears the pending auto-fold and calls
 * listener.onDismiss when its animation ends.
 */
package com.alrivik.feature.aiagenttask.banner

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bririlin.browser.R
import com.alrivik.feature.aiagenttask.cms.AiTaskBannerConfigDataModel
import com.alrivik.feature.airship.IThemeChanged
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.widget.ShadowLayout
import com.ucweb.common.util.LayoutHelper
import com.ucweb.common.util.ui.ViewHelper
import kotlin.math.abs

class AiBannerView(context: Context) : FrameLayout(context), IThemeChanged {
    /**
     * Inflated with a null root, so the XML root's layout params are ignored; init supplies the
     * width and height through addView.
     */
    private val contentLayout: View = LayoutInflater.from(context).inflate(R.layout.homepage_ai_banner, null)
    private val closeBtnView: ImageView = contentLayout.findViewById<ImageView>(R.id.close_imageView)
        .apply {
            setImageDrawable(ResHelper.getDrawable("home_agent_task_close.png"))
        }
    private val titleView: ImageView = contentLayout.findViewById(R.id.title_imageView)
    private val iconView: ImageView = contentLayout.findViewById(R.id.icon_imageView)
    private val subtitleView: TextView = contentLayout.findViewById<TextView>(R.id.subtitle_textView)
        .apply { paint.isFakeBoldText = true }
    /**
     * Nullable, so the background colour is only applied when the inflated layout contains this
     * view.
     */
    private val shadowLayout: ShadowLayout? = contentLayout.findViewById(R.id.sl_content)
    private val constraintLayout: RelativeLayout = contentLayout.findViewById(R.id.constraintLayout)
    private val titleLayout: LinearLayout = contentLayout.findViewById(R.id.content_layout)
    /**
     * Upward drag distance past which releasing the finger dismisses the banner instead of
     * springing it back.
     */
    private val minDragDistance = ResHelper.dpToPxF(40f)
    /**
     * Resting translationY of the card. Push-in, spring-back and drag offsets are all measured
     * from this value.
     */
    private val initY = -ResHelper.dpToPxF(15f)
    var listener: OnPushBannerActionListener? = null

    /**
     * Set once a move exceeds the touch slop and cleared on release; onTouchEvent also reads it.
     */
    private var isDragging = false
    /**
     * Uses rawY, so moving contentLayout during the drag does not shift this reference point.
     */
    private var startY = 0f

    private val fadeOutDuration = 300L
    /**
     * Holds the pending auto-fold runnable; removeCallbacksAndMessages(null) drops it before any
     * manual dismissal.
     */
    private val mAutoFoldHandler = Handler(Looper.getMainLooper())

    private var bannerData: AiBannerData.Content? = null

    fun updateView(data: AiBannerData.Content, iconDrawable: Drawable?, titleDrawable: Drawable) {
        bannerData = data
        subtitleView.text = data.title
        // With no icon, the title block loses its START_OF rule and is aligned to the parent's
        // right edge instead.
        if (iconDrawable == null) {
            iconView.visibility = GONE
            // Without an icon, the title block is aligned to the right edge
            val params: RelativeLayout.LayoutParams = titleLayout.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            params.removeRule(RelativeLayout.START_OF)
            titleLayout.layoutParams = params
        } else {
            iconView.visibility = VISIBLE
            iconView.setImageDrawable(iconDrawable)
        }
        titleView.setImageDrawable(titleDrawable)

        shadowLayout?.setBgColor(ResHelper.getColor("Icon_White"))
        shadowLayout?.invalidate()

        // lineCount is only valid after layout, so the height fix and the push-in both wait for
        // this post.
        post {
            // A single subtitle line fixes the container height at 64dp. With more lines, the icon
            // stops being vertically centred and is pinned 32dp from the top.
            if (subtitleView.lineCount == 1) {
                val params = constraintLayout.layoutParams
                params.height = ResHelper.dpToPxInt(64f)
                constraintLayout.layoutParams = params
            } else {
                val params = iconView.layoutParams as RelativeLayout.LayoutParams
                params.removeRule(RelativeLayout.CENTER_VERTICAL)
                params.topMargin = ResHelper.dpToPxInt(32f)
                iconView.layoutParams = params
            }
            pushWithAnim()
        }
    }


    /**
     * Moves the card back from wherever the drag left it to initY with full alpha over 200ms; used
     * when a drag ends short of the threshold.
     */
    private fun animateBannerBack() {
        val translationYAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY", contentLayout.translationY, initY)
        translationYAnimator.duration = 200
        translationYAnimator.interpolator = AccelerateInterpolator()

        val alphaAnimator = ObjectAnimator.ofFloat(contentLayout, "alpha", contentLayout.alpha, 1f)
        alphaAnimator.duration = 200

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(translationYAnimator, alphaAnimator)
        animatorSet.start()
    }

    /**
     * Used for swipe-up. It clears the auto-fold first so the fold cannot fire mid-animation, then
     * slides the card to -150dp while fading it out.
     */
    private fun dismissWithAnimation() {
        mAutoFoldHandler.removeCallbacksAndMessages(null)
        val translationYAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY", contentLayout.translationY, -ResHelper.dpToPxF(150f))
        translationYAnimator.duration = fadeOutDuration
        translationYAnimator.interpolator = AccelerateInterpolator()

        val alphaAnimator = ObjectAnimator.ofFloat(contentLayout, "alpha", contentLayout.alpha, 0f)
        alphaAnimator.duration = fadeOutDuration

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(translationYAnimator, alphaAnimator)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                listener?.onDismiss()
            }
        })
        animatorSet.start()
    }

    /**
     * Used by the auto-fold and the close button: a 100ms fade with no movement, followed by
     * onDismiss.
     */
    private fun dismissWithOnlyAlpha() {
        mAutoFoldHandler.removeCallbacksAndMessages(null)
        val alphaAnimator = ObjectAnimator.ofFloat(contentLayout, "alpha", contentLayout.alpha, 0f)
        alphaAnimator.duration = 100
        alphaAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                listener?.onDismiss()
            }
        })
        alphaAnimator.start()
    }

    /**
     * Slides the card from its current position (-110dp right after init) to initY over 300ms.
     */
    private fun pushWithAnim() {
        //translationY
        val translationYAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY", contentLayout.translationY, initY)
        translationYAnimator.duration = 300
        translationYAnimator.interpolator = AccelerateInterpolator()
        translationYAnimator.start()
        // Fold the banner automatically after the configured delay
        val uptimeMillis = SystemClock.uptimeMillis() + AiTaskBannerConfigDataModel.getInstance().dismissTimeMs
        mAutoFoldHandler.postAtTime({ dismissWithOnlyAlpha() }, uptimeMillis)
        // Reported once per push, using the current bannerData ids, which are null if no data has
        // been set.
        AiBannerStatHelper.reportBannerShow(bannerData?.bizId, bannerData?.itemId)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListeners() {
        closeBtnView.setOnClickListener {
            dismissWithOnlyAlpha()
            listener?.onClickClose()
        }

        // Returning false on ACTION_DOWN leaves the gesture to the view's own handling, so a plain
        // tap can still trigger the click listener.
        contentLayout.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startY = event.rawY
                    isDragging = false
                    false
                }
                MotionEvent.ACTION_MOVE -> {
                    // The slop check keeps finger jitter during a tap from counting as a drag.
                    if (!isDragging && abs(event.rawY - startY) > ViewConfiguration.get(context).scaledTouchSlop) {
                        isDragging = true
                    }
                    if (isDragging) {
                        val offset = event.rawY - startY
                        // Only upward movement moves the card. For example, an offset of -30px
                        // gives translationY = initY - 30; downward movement is not consumed.
                        if (offset < 0) {
                            contentLayout.translationY = initY - (-offset)
                            true
                        } else false
                    } else false
                }
                // ACTION_CANCEL resolves the drag the same way as ACTION_UP, so an interrupted
                // gesture does not leave the card displaced.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (isDragging) {
                        val deltaY = event.rawY - startY
                        // For example, lifting the finger 50dp above the start dismisses the
                        // banner, while a 20dp lift springs it back to initY.
                        if (-deltaY > minDragDistance) {
                            dismissWithAnimation()
                            listener?.removeBySwipeUp()
                        } else {
                            animateBannerBack()
                        }
                        isDragging = false
                        // Consuming the release after a drag keeps the click listener from firing
                        // as well.
                        true
                    } else false
                }
                else -> false
            }
        }

        contentLayout.setOnClickListener {
            listener?.onClickBanner()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the pending auto-fold so it cannot run its fade after the view leaves the window.
        mAutoFoldHandler.removeCallbacksAndMessages(null)
    }


    /**
     * Re-reads the theme colours each time; init calls this once to apply the initial theme.
     */
    override fun onThemeChanged() {
        subtitleView.setTextColor(ResHelper.getColor("Text_Black"))
        closeBtnView.setColorFilter(ResHelper.getColor("Text_Grey3"))
    }

    init {

        // The card uses the full screen width, capped at 375dp on wider screens.
        val w = LayoutHelper.getScreenWidth().coerceAtMost(ResHelper.dpToPxInt(375f))

        addView(contentLayout, LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        })

        onThemeChanged()
        // Starts the card hidden above its resting position; pushWithAnim slides it down from
        // here.
        contentLayout.translationY = -ResHelper.dpToPxF(110f)
        setupTouchListeners()
        // Enlarges the small close button's tap area by 10dp.
        ViewHelper.expandTouchArea(closeBtnView, ResHelper.dpToPxInt(10f))

    }

    /**
     * Reports the event as handled while a drag is in progress, in addition to whatever the
     * superclass returns.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return super.onTouchEvent(event) || isDragging
    }


}
