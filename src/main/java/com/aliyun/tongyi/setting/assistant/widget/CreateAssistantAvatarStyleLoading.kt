/*
 * Shows a loading state made of an animated icon, a label and a clickable text, inflated into this
 * FrameLayout when the view is constructed. The icon animation is applied again from a bundled
 * image each time the view is attached to a window. Callers set the label through setLoadingText
 * and use the getters to reach the clickable text view, for example to attach click handlers.
 */
package com.aliyun.tongyi.setting.assistant.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.aliyun.tongyi.AssetsUtils
import com.aliyun.tongyi.setting.databinding.LayoutAssistantCreateAvatarStyleLoadingBinding

/**
 * Loading view with an animated icon, a text label and a clickable loading text
 */
class CreateAssistantAvatarStyleLoading @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(mContext, attrs, defStyleAttr) {
    private val binding: LayoutAssistantCreateAvatarStyleLoadingBinding

    init {
        binding = LayoutAssistantCreateAvatarStyleLoadingBinding.inflate(LayoutInflater.from(mContext), this, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Uses a different asset image from CreateAssistantAvatarLoading; the rest of the attach
        // logic is the same.
        AssetsUtils.setAnimationForImageView(
            binding.ivLoading,
            context,
            "images/icon_star_chat_loading.png"
        )
    }

    fun setLoadingText(text: String) {
        binding.tvLoading.text  =text
    }

    fun getClickLoadingView(): TextView {
        return binding.tvClickLoading
    }

    /**
     * Returns the same view as getClickLoadingView.
     */
    fun getGenerateBackgroundView(): View {
        return binding.tvClickLoading
    }
}
