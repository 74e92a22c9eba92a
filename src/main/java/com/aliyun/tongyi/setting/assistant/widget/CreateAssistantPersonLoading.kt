/*
 * Inflates a layout into this FrameLayout and, when attached to a window, animates two of its
 * image views using the same asset image.
 */
package com.aliyun.tongyi.setting.assistant.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.aliyun.tongyi.AssetsUtils
import com.aliyun.tongyi.setting.databinding.LayoutAssistantCreatePersonaLoadingBinding

class CreateAssistantPersonLoading @JvmOverloads constructor(
    mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(
    mContext, attrs, defStyleAttr
) {
    private val binding: LayoutAssistantCreatePersonaLoadingBinding

    init {
        // Passing this with attach set to true makes the inflated views children of this frame as
        // soon as it is constructed.
        binding = LayoutAssistantCreatePersonaLoadingBinding.inflate(
            LayoutInflater.from(getContext()), this, true
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Set on attach rather than in init, so the animation is applied again whenever the view
        // is re-attached.
        AssetsUtils.setAnimationForImageView(
            binding.imageView1, context, "images/icon_text_generating_light.png"
        )
        AssetsUtils.setAnimationForImageView(
            binding.imageView2, context, "images/icon_text_generating_light.png"
        )
    }
}
