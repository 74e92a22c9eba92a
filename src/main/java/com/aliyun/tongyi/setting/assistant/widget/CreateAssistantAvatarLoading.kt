/*
 * Shows a loading state made of an animated icon and a text label, inflated into this FrameLayout
 * when the view is constructed. Each time the view is attached to a window, the icon animation is
 * applied again from a bundled image. setLoadingText can be called before or after attachment.
 */
package com.aliyun.tongyi.setting.assistant.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.aliyun.tongyi.AssetsUtils
import com.aliyun.tongyi.setting.databinding.LayoutAssistantCreateAvatarLoadingBinding

/**
 * Loading view with an animated icon and a text label
 */
class CreateAssistantAvatarLoading @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(mContext, attrs, defStyleAttr) {
    private val binding: LayoutAssistantCreateAvatarLoadingBinding

    init {
        binding = LayoutAssistantCreateAvatarLoadingBinding.inflate(LayoutInflater.from(mContext), this, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Called on every attach, so the animation is restored after the view is detached and
        // attached again.
        AssetsUtils.setAnimationForImageView(
            binding.ivLoading,
            context,
            "images/icon_star_assistant_loading.png"
        )
    }

    fun setLoadingText(text: String) {
        binding.tvLoading.text  =text
    }
}
