/*
 * A hold-to-talk voice bar with two visual states while pressed. The inside state shows the wave
 * and tip text; the outside state shows the cancel text on a cancel background. Callers call
 * pressedInside or pressedOutside as the touch moves, passing the current dark-mode flag, and
 * start or stop the wave animation separately. Two flags turn a repeated call for the current
 * state into a no-op, and hiding the view clears them so the next press restyles. The background
 * drawables come from resources in init and can be replaced through the four setters.
 */
package com.aliyun.tongyi.widget.inputview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ViewCommonVoiceBarBinding
import com.aliyun.tongyi.utils.VibrationUtils
import com.aliyun.tongyi.uikit.permission.PermissionHelper

class TYCommonVoiceBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * The two-argument inflate attaches the layout's views directly to this FrameLayout.
     */
    private val binding: ViewCommonVoiceBarBinding = ViewCommonVoiceBarBinding.inflate(LayoutInflater.from(context), this)
    /**
     * At most one of these flags is true, and they stop a state reported again and again from
     * restyling and vibrating each time.
     */
    private var isPressedInside = false
    private var isPressedOutside = false
    private var defaultInsideDrawable: Drawable? = null
    private var darkInsideDrawable: Drawable? = null
    private var defaultOutsideDrawable: Drawable? = null
    private var darkOutsideDrawable: Drawable? = null


    init {
        // Turning off clipping lets children draw past this view's bounds.
        clipChildren = false
        clipToPadding = false
        defaultInsideDrawable = resources.getDrawable(R.drawable.bg_input_voice)
        darkInsideDrawable = resources.getDrawable(R.drawable.bg_input_voice_dark)
        defaultOutsideDrawable = resources.getDrawable(R.drawable.bg_input_voice_cancel)
        darkOutsideDrawable = resources.getDrawable(R.drawable.bg_input_voice_cancel_dark)
        //设置波纹条
        binding.voiceWaveView.apply {
            duration = 150
            addHeader(2)
            addHeader(2)
            addHeader(2)
            addHeader(2)
            addHeader(4)
            addHeader(14)
            addBody(27)
            addBody(17)
            addBody(38)
            addBody(91)
            addBody(38)
            addBody(24)
            addBody(8)
            addBody(60)
            addBody(38)
            addBody(14)
            addBody(8)
            addFooter(4)
            addFooter(2)
            addFooter(2)
            addFooter(2)
            addFooter(2)
        }
    }


    /**
     * These setters only store the drawable, and invalidate does not reapply it. A new drawable
     * shows on the next pressedInside or pressedOutside call that the state flags don't skip.
     */
    fun setDefaultPressInsideDrawable(drawable: Drawable?) {
        this.defaultInsideDrawable = drawable
        invalidate()
    }

    fun setDarkPressInsideDrawable(drawable: Drawable?) {
        this.darkInsideDrawable = drawable
        invalidate()
    }

    fun setDefaultPressOutsideDrawable(drawable: Drawable?) {
        this.defaultOutsideDrawable = drawable
        invalidate()
    }

    fun setDarkPressOutsideDrawable(drawable: Drawable?) {
        this.darkOutsideDrawable = drawable
        invalidate()
    }

    /**
     * Entering the inside state clears the outside flag, so a later pressedOutside runs again and
     * vibrates again.
     */
    fun pressedInside(isDarkMode: Boolean) {
        if (isPressedInside) return
        isPressedInside = true
        isPressedOutside = false
        //显示波纹和文字，隐藏松开取消文字
        binding.voiceWaveView.visibility = View.VISIBLE
        binding.tvTips.visibility = View.VISIBLE
        binding.tvCancel.visibility = View.GONE
        //设置背景为按下样式
        val drawable = getPressedDrawable(isDarkMode, defaultInsideDrawable, darkInsideDrawable)
        // Receives null when both candidate drawables are null, which clears the mask's
        // background.
        binding.backgroundMask.setBackgroundDrawable(drawable)
        //没有录音权限时震动
        if (!PermissionHelper.hasRecordAudioPermission()) {
            VibrationUtils.vibrate(context, VibrationUtils.VibrationType.MEDIUM.value)
        }
    }

    fun pressedOutside(isDarkMode: Boolean) {
        // Unlike pressedInside, this always vibrates, once on each entry into the outside state.
        if (isPressedOutside) return
        isPressedInside = false
        isPressedOutside = true
        //隐藏波纹和文字，显示松开取消文字
        binding.voiceWaveView.visibility = View.GONE
        binding.tvTips.visibility = View.GONE
        binding.tvCancel.visibility = View.VISIBLE
        //设置背景为取消样式
        val drawable = getPressedDrawable(isDarkMode, defaultOutsideDrawable, darkOutsideDrawable)
        binding.backgroundMask.setBackgroundDrawable(drawable)
        //震动
        VibrationUtils.vibrate(context, VibrationUtils.VibrationType.HEAVY.value)
    }

    /**
     * The wave animation is separate from press state: pressedOutside hides the wave view but
     * doesn't stop it.
     */
    fun startWave() {
        binding.voiceWaveView.start()
    }

    fun stopWave() {
        binding.voiceWaveView.stop()
    }

    /**
     * This is also called when an ancestor's visibility changes, so hiding a parent resets the
     * flags too.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Once hidden, the next pressedInside or pressedOutside call applies its styling again.
        if (visibility != View.VISIBLE) {
            isPressedInside = false
            isPressedOutside = false
        }
    }

    /**
     * Dark mode prefers the dark drawable but falls back to the default when it is null, and light
     * mode ignores the dark one. For example, after setDarkPressInsideDrawable(null), a dark-mode
     * press inside uses defaultInsideDrawable.
     */
    private fun getPressedDrawable(isDarkMode: Boolean, defaultDrawable: Drawable?, darkDrawable: Drawable?): Drawable? {
        return when (isDarkMode) {
            true -> if (darkDrawable != null) darkDrawable else defaultDrawable
            false -> defaultDrawable
        }
    }

}
