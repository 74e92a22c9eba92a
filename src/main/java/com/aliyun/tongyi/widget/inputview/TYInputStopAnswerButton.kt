/*
 * A FrameLayout button that stacks a loading image under a stop image, both filling the view, and
 * moves between three states: hidden, loading (only the spinning loading image), and answering,
 * where the stop image is drawn over the still-spinning loading image. show() starts the endless
 * rotation and sets isAnswering, startAnswer() runs show() only when the view is not yet visible
 * and then reveals the stop image, and hide() clears the animation, the flag and every visibility.
 * init sets no images, so nothing is drawn until config() runs. Each public method first asks
 * InstrumentAPI whether surgeonFlag takes the call and, if so, delegates to it and returns.
 */
package com.aliyun.tongyi.widget.inputview

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.R

class TYInputStopAnswerButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {
    private val ivStop: ImageView
    private val ivLoading: ImageView
    private val rotateAnimation: RotateAnimation
    /**
     * True from show() until hide(); startAnswer() sets it only by way of show().
     */
    private var isAnswering = false


    init {
        ivStop = ImageView(context)
        ivLoading = ImageView(context)

        // One animation object reused by every show(): a full turn around the view's centre (pivot
        // 0.5 of its own size on both axes), 1000 ms per turn, repeating forever at constant
        // speed.
        rotateAnimation = RotateAnimation(
            0F,
            360F,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f
        )
        rotateAnimation.duration = 1000
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.interpolator = LinearInterpolator()

        // ivStop is added second so it draws above ivLoading when both are visible.
        addView(ivLoading, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(ivStop, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        ivStop.scaleType = ImageView.ScaleType.FIT_CENTER
        ivLoading.scaleType = ImageView.ScaleType.FIT_CENTER

        // The button starts hidden with isAnswering false.
        hide()
    }


    /**
     * 配置dark配置
     *
     * @param isDark
     */
    fun config(isDark: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "-1464669603")) {
            surgeonFlag!!.`surgeon$dispatch`("-1464669603", arrayOf<Any>(this, isDark))
            return
        }
        // Night mode uses its own drawables and removes any tint; day mode tints both images with
        // the text_theme color.
        if (isDark) {
            ivStop.setImageResource(R.drawable.ic_btn_answer_stop_night)
            ivLoading.setImageResource(R.drawable.ic_btn_answer_loading_night)
            ivStop.imageTintList = null
            ivLoading.imageTintList = null
        } else {
            val tintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.text_theme))
            ivStop.setImageResource(R.drawable.ic_btn_answer_stop)
            ivLoading.setImageResource(R.drawable.ic_btn_answer_loading)
            ivStop.imageTintList = tintList
            ivLoading.imageTintList = tintList
        }
    }

    fun show() {
        if (InstrumentAPI.support(surgeonFlag, "-222116164")) {
            surgeonFlag!!.`surgeon$dispatch`("-222116164", arrayOf<Any>(this))
            return
        }
        isAnswering = true
        ivStop.visibility = View.GONE
        ivLoading.visibility = View.VISIBLE
        this.visibility = View.VISIBLE
        ivLoading.startAnimation(rotateAnimation)
    }

    fun isAnswering(): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "747712507")) {
            return surgeonFlag!!.`surgeon$dispatch`("747712507", arrayOf<Any>(this)) as Boolean
        }
        return isAnswering
    }

    fun startAnswer() {
        if (InstrumentAPI.support(surgeonFlag, "-660969263")) {
            surgeonFlag!!.`surgeon$dispatch`("-660969263", arrayOf<Any>(this))
            return
        }
        // show() runs only when the view is GONE or INVISIBLE; an already visible button keeps its
        // current animation. Example: two calls in a row run show() once, and the second only sets
        // ivStop visible again.
        val needRotate = if (visibility == View.VISIBLE) false else true
        if (needRotate) {
            show()
        }
        ivStop.visibility = View.VISIBLE
    }

    fun hide() {
        if (InstrumentAPI.support(surgeonFlag, "-1376787881")) {
            surgeonFlag!!.`surgeon$dispatch`("-1376787881", arrayOf<Any>(this))
            return
        }
        isAnswering = false
        // Clears the rotation started in show() before everything is hidden.
        ivLoading.clearAnimation()
        ivStop.visibility = View.GONE
        ivLoading.visibility = View.GONE
        this.visibility = View.GONE
    }

    /**
     * One surgeonFlag serves every instance of the button.
     */
    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
