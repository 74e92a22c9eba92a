/*
 * A LinearLayout that inflates a layout holding one loading image, which an optional styled
 * attribute can swap for another drawable. startAnimation spins that image around its centre and
 * stopAnimation clears the spin; setLoadingTintColor tints it.
 */
package com.aliyun.tongyi.widget.loading

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.LayoutSimpleLoadingBinding

open class SimpleLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Declared before the init block, so the binding already exists when initView runs; it
     * attaches the inflated views to this layout.
     */
    private val binding: LayoutSimpleLoadingBinding =
        LayoutSimpleLoadingBinding.inflate(LayoutInflater.from(context),this,true)

    init {
        initView(attrs, context)

    }

    private fun initView(attrs: AttributeSet?, context: Context) {
        // Views built in code pass null attrs, so the layout's own image stays.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleLoadingView, 0, 0)
            try {
                // Reads the styleable's first attribute, falling back to ic_image_loading when
                // unset.
                val resId = typedArray.getResourceId(0, R.drawable.ic_image_loading)
                binding.ivLoading.setImageResource(resId)
            } finally {
                typedArray.recycle()
            }
        }
    }

    fun startAnimation() {
        val rotate = RotateAnimation(
            0f, 359f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        val lin = LinearInterpolator()
        rotate.interpolator = lin
        // 2000 ms per turn.
        rotate.duration = 2 * 1000
        // Rotation repeats forever and runs until stopAnimation clears it.
        rotate.repeatCount = Animation.INFINITE //设置动画片段重复播放次数
        // Calling again replaces any running rotation on the image.
        binding.ivLoading.startAnimation(rotate)
    }

    fun stopAnimation() {
        binding.ivLoading.clearAnimation()
    }

    /**
     * Tints the loading icon in the primary text colour.
     */
    fun setLoadingTintColor() {
        binding.ivLoading.setColorFilter(ContextCompat.getColor(context, R.color.text_primary))
    }


}
