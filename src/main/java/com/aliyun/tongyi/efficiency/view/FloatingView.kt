/*
 * Shows a 90 dp floating card for an ongoing recording and refreshes it once per second from the
 * shared recording state, showing either a paused label or the live elapsed time with its icon
 * animation. The constructor inflates the layout into this view and loads a theme-dependent
 * background image. startTimer launches a main-thread coroutine loop that calls setDurationText.
 * stopTimer, or detaching from the window, cancels that loop.
 */
package com.aliyun.tongyi.efficiency.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.RecordingFloatingViewBinding
import com.aliyun.tongyi.efficiency.idl.RecordingState
import com.aliyun.tongyi.efficiency.util.RecordingActivityDataManager
import com.aliyun.tongyi.realtime.transcription.TYTranscriptionService
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.utils.dark.DarkThemeManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class FloatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var binding: RecordingFloatingViewBinding?
    private var timerJob: Job? = null

    init {
        binding = RecordingFloatingViewBinding.inflate(LayoutInflater.from(context), this)
        // Fixed square size in pixels converted from 90 dp; it replaces any layout params the
        // caller set.
        val diameter = UiKitUtils.dp2px(context, 90f)
        layoutParams = LayoutParams(diameter, diameter)
        background =
            ResourcesCompat.getDrawable(resources, R.drawable.floating_view_bg, null)

        val cornerRadius = UiKitUtils.dp2px(context, 16f)
        // Only the light-mode image gets 16 dp rounded corners.
        if (DarkThemeManager.isDarkMode()) {
            Glide.with(this).load(R.drawable.recording_floating_bg_dark).into(binding!!.shader)
        } else {
            Glide.with(this)
                .load(R.drawable.recording_floating_bg)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(cornerRadius)))
                .into(binding!!.shader)
        }
    }

    private fun setDurationText() {
        // The state is read on every tick rather than cached, so a pause or resume shows up within
        // about a second.
        if (RecordingActivityDataManager.state.recordingState == RecordingState.PAUSE) {
            binding?.recordingDuration?.text = "已暂停"
            binding?.ivIcon?.pauseAnimation()
        } else {
            binding?.ivIcon?.startAnimation()
            binding?.recordingDuration?.text = TYTranscriptionService.timeString
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopTimer()
    }

    fun startTimer() {
        // Runs on the main dispatcher because it updates views. The loop ends only through cancel,
        // so until stopTimer runs (detaching calls it) it keeps ticking.
        timerJob = CoroutineScope(Dispatchers.Main).launch {
            while (isActive) {
                setDurationText()
                delay(1000)
            }
        }
    }

    fun stopTimer() {
        timerJob?.cancel()
    }
}
