/*
 * A FrameLayout that inflates its own layout and uses the showLoading flag to switch a loading
 * image on or off. Setting the flag to true shows the image and starts an endless one-second
 * rotation about its centre. Setting it to false stops the rotation and hides the image.
 */
package com.aliyun.tongyi.hybridfeed.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.aliyun.tongyi.chatfeeds.databinding.LayoutFloatingActionButtonBinding

class FloatingActionButton : FrameLayout {

    private val binding = LayoutFloatingActionButtonBinding.inflate(LayoutInflater.from(context), this)
    /**
     * The pivot sits at half the width and half the height of the view it runs on, so the image
     * turns in place. This one instance is reused on every start.
     */
    private val rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
        duration = 1000

        // 设置动画重复次数（这里设置为无限重复）
        repeatCount = Animation.INFINITE

        // 设置插值器，这里使用线性插值器
        interpolator = LinearInterpolator()
    }

    @Suppress("SpellCheckingInspection")
    var showLoading: Boolean = false
        set(value) {
            field = value
            if (value) {
                binding.ivLoading.isVisible = true
                binding.ivLoading.startAnimation(rotateAnimation)
            } else {
                // The animation repeats forever, so it is cleared here rather than left attached
                // to the hidden image.
                binding.ivLoading.clearAnimation()
                binding.ivLoading.isVisible = false
            }
        }


    constructor(context: Context) : this(context = context, attrs = null, defStyleAttr = 0)

    constructor(context: Context, attrs: AttributeSet? = null) : this(context = context, attrs = attrs, defStyleAttr = 0)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

}
