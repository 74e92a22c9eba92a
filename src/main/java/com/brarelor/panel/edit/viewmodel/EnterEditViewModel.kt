/*
 * Shows a full-screen dimmed window while editing is being entered, with a looping Lottie
 * animation filling it and a loading pill near the top, and later fades it out and removes it.
 * showOverlay builds the views, adds them as a separate window through WindowManager and fades
 * them in. hideOverlay starts a fade-out and the loading view's own hide animation. Either of
 * those finishing leads to removeOverlay, which detaches the window and clears the view fields.
 */
package com.brarelor.panel.edit.viewmodel

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import com.brarelor.canvas.LNCanvasViewCmsModel
import com.brarelor.canvas.view.AICanvasLoadingView
import com.seltarel.utils.kotlinext.dpToPx
import com.bririlin.kmp_ai_studio.image_editor.context.EditorContext
import com.alrivik.feature.mellazo2.tools.func.themeColor
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.widget.lottie.LottieAnimationViewEx

class EnterEditViewModel(private val context: Context, private val editorContext: EditorContext) {
    
    private var windowManager: WindowManager? = null
    /**
     * Created by showOverlay and set back to null by removeOverlay; a null value means nothing is
     * on screen.
     */
    private var overlayLayout: FrameLayout? = null
    private var lottieView: LottieAnimationViewEx? = null
    private var loadingView: AICanvasLoadingView? = null
    
    init {
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }
    
    fun showOverlay() {
        // Black_Constant at 0.5 alpha dims whatever lies beneath the window.
        overlayLayout = FrameLayout(context).apply {
            setBackgroundColor(ResHelper.getColorWithAlpha("Black_Constant", 0.5f))
        }
        
        val screenWidth = context.resources.displayMetrics.widthPixels
        val screenHeight = context.resources.displayMetrics.heightPixels
        
        // Full-screen translucent window that does not take focus
        val params = WindowManager.LayoutParams(
            screenWidth,
            screenHeight,
            WindowManager.LayoutParams.TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        
        // The window is attached first; the children added below go into the hierarchy that is
        // already attached.
        windowManager?.addView(overlayLayout, params)
        
        lottieView = LottieAnimationViewEx(context).apply {
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            overlayLayout?.addView(this, layoutParams)
        }
        
        // The composition loads through a callback; only a non-null composition is shown,
        // crop-filled and looped. On null nothing plays, but the dim background and the loading
        // view still show.
        val lottieZipFile = LNCanvasViewCmsModel.getEnterLottieRes()
        lottieView?.fromZipFile(lottieZipFile) { composition ->
            if (composition != null) {
                lottieView?.setScaleType(ImageView.ScaleType.CENTER_CROP)
                lottieView?.setVisibility(View.VISIBLE)
                lottieView?.loop(true)
                lottieView?.playAnimation()
            }
        }
        
        // Added after the Lottie view, so FrameLayout draws it on top: a wrap-content pill
        // centered horizontally, 13dp below the top, on an 18dp-radius rounded black background.
        loadingView = AICanvasLoadingView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = 13.dpToPx()
                gravity = Gravity.CENTER_HORIZONTAL
            }
            setBackgroundDrawable(ResHelper.getRoundRectDrawable(18.dpToPx(), themeColor("Black_Constant")))
            visibility = View.VISIBLE
        }
        overlayLayout?.addView(loadingView)
        loadingView?.bind("智能分析中")
        
        // Fades the whole window content from transparent to opaque over 500 ms.
        animateAlpha(0f, 1f, overlayLayout!!, 500, null)
    }
    
    fun hideOverlay() {
        if (overlayLayout == null) return
        
        // Both the 300 ms fade-out here and hideLoadingView below can trigger removal; whichever
        // finishes first removes the window, and the later call does nothing.
        animateAlpha(1f, 0f, overlayLayout!!, 300, object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                removeOverlay()
            }
            override fun onAnimationRepeat(animation: Animation) {}
        })
        
        hideLoadingView()
    }
    
    private fun hideLoadingView() {
        if (loadingView == null) return
        
        // Only an attached loading view is animated out; both end and cancel lead to removal, so a
        // cut-short animation still takes the window down.
        if (loadingView?.parent != null) {
            loadingView?.hide(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animator: android.animation.Animator) {}
                override fun onAnimationEnd(animator: android.animation.Animator) {
                    onHideComplete()
                }
                override fun onAnimationCancel(animator: android.animation.Animator) {
                    onHideComplete()
                }
                override fun onAnimationRepeat(animator: android.animation.Animator) {}
            })
        }
    }
    
    private fun onHideComplete() {
        removeOverlay()
    }
    
    private fun removeOverlay() {
        // The null check turns repeated calls into no-ops, which matters because two separate
        // animations both call this.
        if (overlayLayout != null) {
            try {
                windowManager?.removeView(overlayLayout)
            } catch (e: Exception) {
            }
            overlayLayout = null
            lottieView = null
            loadingView = null
        }
    }
    
    /**
     * A view Animation changes only how the view is drawn, not its alpha property; the listener
     * may be null.
     */
    fun animateAlpha(from: Float, to: Float, view: View, duration: Long, listener: Animation.AnimationListener?) {
        val alphaAnimation = AlphaAnimation(from, to)
        alphaAnimation.setDuration(duration)
        alphaAnimation.setAnimationListener(listener)
        view.startAnimation(alphaAnimation)
    }
}
