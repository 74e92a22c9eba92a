/*
 * A loading indicator that inflates its layout into itself and keeps its image spinning from the
 * moment the view is constructed.
 */
package com.aliyun.tongyi.widget.loading

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout

import com.aliyun.tongyi.databinding.LayoutFileLoadingBinding

class FileLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: LayoutFileLoadingBinding = LayoutFileLoadingBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        initView()
    }

    private fun initView() {
        // One full turn takes 1000 ms. The linear interpolator keeps the speed constant, so the
        // infinite repeats join with no easing pause at each turn.
        val animator = ObjectAnimator.ofFloat(binding.ivLoading, "rotation", 0f, 360f)
        animator.duration = 1000
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ValueAnimator.INFINITE
        animator.start()
    }

}
