/*
 * A tooltip bubble with an arrow image over a rounded content row, which holds a looping Lottie
 * icon beside single-line text. Both children sit in this FrameLayout, and the content is pushed
 * down by the arrow height so it appears under the arrow. startAnimation shows the bubble with a
 * scale, fade and slide from near the arrow, and a tap anywhere hides it again.
 */
package com.alrivik.feature.homepage.dualmode

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieDrawable
import com.alrivik.ui.ext.applyTextWeight
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.widget.lottie.LottieAnimationViewEx

class DualModeBubbleView(context: Context) : FrameLayout(context) {
    /**
     * Left offset of the arrow, also used as the pivot and starting slide offset in
     * startAnimation.
     */
    private val arrowX = ResHelper.dpToPx(28f)
    private val arrowWidth = ResHelper.dpToPx(16f)
    private val arrowHeight = ResHelper.dpToPx(5f)
    private val ivArrow = ImageView(context)
    private val llContent = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
    }
    private val lottie = LottieAnimationViewEx(context)
    private val tvText = TextView(context).apply {
        applyTextWeight(this, 500)
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        isSingleLine = true
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
    }
    init {
        initViews()
        // Must run after initViews, because it sets the background of llContent and the colour of
        // tvText; call it again when the theme changes.
        onThemeChanged()
        // Once hidden, the bubble stays GONE until startAnimation sets it VISIBLE again.
        setOnClickListener {
            visibility = View.GONE
        }
    }

    private fun initViews() {
        initArrowView()
        initContentView()
    }

    private fun initArrowView() {
        val drawable = ResHelper.getDrawable("home_dual_mode_bubble_arrow.png")
        ivArrow.setImageDrawable(drawable)
        val params = LinearLayout.LayoutParams(arrowWidth, arrowHeight).apply {
            leftMargin = arrowX
        }
        addView(ivArrow, params)
    }

    private fun initContentView() {
        val params1 = LinearLayout.LayoutParams(ResHelper.dpToPx(16f), ResHelper.dpToPx(16f))
        llContent.addView(lottie, params1)
        val params2 = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            leftMargin = ResHelper.dpToPx(8f)
        }
        // Default text; setText replaces it.
        tvText.text = "AI助手，使用阿里千问Qwen最新模型"
        llContent.addView(tvText, params2)
        val padding = ResHelper.dpToPx(10f)
        llContent.setPadding(padding, padding, padding, padding)
        llContent.gravity = Gravity.CENTER
        val params = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        ).apply {
            // Overlaps the arrow's last pixel row by one pixel so the arrow and the content
            // background meet without a gap.
            topMargin = arrowHeight - 1
        }
        addView(llContent, params)
    }

    fun onThemeChanged() {
        llContent.background = ResHelper.getRoundRectDrawable(ResHelper.dpToPxF(10f), ResHelper.getColor("Quark_Blue"))
        tvText.setTextColor(ResHelper.getColor("White_Constant100"))
    }

    fun setText(text: String) {
        tvText.text = text
    }

    fun startAnimation() {
        // The pivot sits at half the arrow offset on the top edge, so the bubble grows from near
        // the arrow while it slides left by arrowX / 2 to 0. At density 3, arrowX is 84 px, giving
        // a pivot and start shift of 42 px.
        pivotX = arrowX / 2f
        pivotY = 0f
        scaleX = 0f
        scaleY = 0f
        alpha = 0f
        translationX = arrowX / 2f
        visibility = View.VISIBLE
        animate()
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .translationX(0f)
            .setDuration(500)
            .start()
        playLottie()
    }
    private fun playLottie() {
        // Any failure to load or play the asset is swallowed, so the bubble still shows with a
        // static icon slot.
        try {
            // The animation loops forever.
            lottie.repeatCount = LottieDrawable.INFINITE //ObjectAnimator.INFINITE
            lottie.setAnimation("lottie/homepage/dualmode/data.json")
            lottie.playAnimation()
        } catch (e: Exception) {
        }
    }
}
