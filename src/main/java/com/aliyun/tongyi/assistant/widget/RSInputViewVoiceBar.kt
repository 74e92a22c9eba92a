/*
 * Inflates the common voice bar layout into this frame and sets up its wave entries once. The page
 * then switches the bar into its pressed look and starts or stops the wave animation.
 */
package com.aliyun.tongyi.assistant.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ViewCommonVoiceBarBinding

/**
 * The recording studio's voice bar: the common voice bar's wave and tips, without a cancel state.
 */
class RSInputViewVoiceBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding: ViewCommonVoiceBarBinding =
        ViewCommonVoiceBarBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Lets children such as the wave draw past this frame's bounds and padding.
        clipChildren = false
        clipToPadding = false
        binding.voiceWaveView.apply {
            // The entries are added in this order: a header, three bodies and a footer, each with
            // the value the wave view takes.
            duration = 150
            addHeader(2)
            addBody(27)
            addBody(38)
            addBody(17)
            addFooter(2)
        }
    }

    fun pressedInside() {
        binding.voiceWaveView.visibility = View.VISIBLE
        binding.tvTips.visibility = View.VISIBLE
        // The cancel text is hidden every time, so the bar never shows a cancel state.
        binding.tvCancel.visibility = View.GONE
        binding.backgroundMask.setBackgroundResource(R.drawable.bg_input_voice)
    }

    fun startWave() {
        binding.voiceWaveView.start()
    }

    fun stopWave() {
        binding.voiceWaveView.stop()
    }
}
