/*
 * A voice-recording status bar inflated from InputViewVoiceBarBinding. It shows a waveform with
 * tips while the press is inside the area and a cancel label once it moves outside. pressedInside
 * and pressedOutside are exclusive states guarded by two flags, so repeating the current state
 * does nothing and vibration happens once per change; onVisibilityChanged clears both flags when
 * the bar stops being visible. startWave and stopWave run the waveform separately from those
 * states. Background drawables are chosen by immersive first, then dark mode.
 */
package com.aliyun.tongyi.widget.inputview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.InputViewVoiceBarBinding
import com.aliyun.tongyi.utils.VibrationUtils
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.widget.voicewave.VoiceWaveView

/**
 * 语音状态横条
 */
class TYInputViewVoiceBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {
    /**
     * At most one of these two flags is true; both false means no press style has been applied
     * since the bar last became non-visible.
     */
    private var isPressedInside = false
    private var isPressedOutside = false

    /**
     * Inflating with this view as parent places the layout's views inside this FrameLayout.
     */
    private val binding: InputViewVoiceBarBinding = InputViewVoiceBarBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Lets children draw outside their own bounds and into the padding.
        clipChildren = false
        clipToPadding = false

        val voiceWaveView: VoiceWaveView = binding.voiceWaveView
        voiceWaveView.setDuration(150)

        //header, body, footer
        voiceWaveView.addHeader(2)
        voiceWaveView.addHeader(2)
        voiceWaveView.addHeader(2)
        voiceWaveView.addHeader(2)
        voiceWaveView.addHeader(4)
        voiceWaveView.addHeader(14)

        // Six header, eleven body and five footer values are added to the waveform, in call order.
        voiceWaveView.addBody(27)
        voiceWaveView.addBody(17)
        voiceWaveView.addBody(38)
        voiceWaveView.addBody(91)
        voiceWaveView.addBody(38)
        voiceWaveView.addBody(24)
        voiceWaveView.addBody(8)
        voiceWaveView.addBody(60)
        voiceWaveView.addBody(38)
        voiceWaveView.addBody(14)
        voiceWaveView.addBody(8)

        voiceWaveView.addFooter(4)
        voiceWaveView.addFooter(2)
        voiceWaveView.addFooter(2)
        voiceWaveView.addFooter(2)
        voiceWaveView.addFooter(2)
    }

    fun pressedInside(
        isImmersive: Boolean,
        isDarkMode: Boolean,
    ) {
        if (InstrumentAPI.support(surgeonFlag, "202368743")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "202368743", arrayOf<Any>(
                    this,
                    isImmersive,
                    isDarkMode
                )
            )
            return
        }
        // When already inside, the method returns before restyling or vibrating; a changed
        // isImmersive or isDarkMode is also ignored until the state flips or the bar is hidden.
        if (isPressedInside) {
            return
        }
        isPressedInside = true
        isPressedOutside = false

        binding.voiceWaveView.visibility = VISIBLE
        binding.tvTips.visibility = VISIBLE
        binding.tvCancel.visibility = GONE
        // Immersive beats dark mode. Example: isImmersive=true with isDarkMode=true gives
        // bg_input_voice_immersive_agent.
        val resId = if (isImmersive) {
            R.drawable.bg_input_voice_immersive_agent
        } else if (isDarkMode) {
            R.drawable.bg_input_voice_dark
        } else {
            R.drawable.bg_input_voice
        }
        binding.backgroundMask.setBackgroundResource(resId)
        if (!PermissionHelper.hasRecordAudioPermission()) {
            // 没有录音权限时，在这里振动一次
            VibrationUtils.vibrate(context, VibrationUtils.VibrationType.MEDIUM.value)
        }
    }

    fun pressedOutside(
        isImmersive: Boolean,
        isDarkMode: Boolean,
    ) {
        if (InstrumentAPI.support(surgeonFlag, "-1390092478")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "-1390092478", arrayOf<Any>(
                    this,
                    isImmersive,
                    isDarkMode
                )
            )
            return
        }
        // When already outside, the method returns, so the heavy vibration below fires once per
        // move out, not on every call.
        if (isPressedOutside) {
            return
        }
        isPressedInside = false
        isPressedOutside = true

        binding.voiceWaveView.visibility = GONE
        binding.tvTips.visibility = GONE
        binding.tvCancel.visibility = VISIBLE
        val resId = if (isImmersive) {
            R.drawable.bg_input_voice_cancel_immersive_agent
        } else if (isDarkMode) {
            R.drawable.bg_input_voice_cancel_dark
        } else {
            R.drawable.bg_input_voice_cancel
        }
        binding.backgroundMask.setBackgroundResource(resId)
        // Vibrates on each entry into the cancel state, whereas pressedInside vibrates only when
        // record permission is missing.
        VibrationUtils.vibrate(context, VibrationUtils.VibrationType.HEAVY.value)
    }

    fun startWave() {
        if (InstrumentAPI.support(surgeonFlag, "957782346")) {
            surgeonFlag!!.`surgeon$dispatch`("957782346", arrayOf<Any>(this))
            return
        }
        binding.voiceWaveView.start()
    }

    fun stopWave() {
        if (InstrumentAPI.support(surgeonFlag, "-435208374")) {
            surgeonFlag!!.`surgeon$dispatch`("-435208374", arrayOf<Any>(this))
            return
        }
        binding.voiceWaveView.stop()
    }

    /**
     * This also runs when an ancestor's visibility changes, and any non-VISIBLE value, INVISIBLE
     * included, resets both flags.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Once hidden, the next pressedInside or pressedOutside call applies its styling again.
        if (visibility != View.VISIBLE) {
            isPressedInside = false
            isPressedOutside = false
        }
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
