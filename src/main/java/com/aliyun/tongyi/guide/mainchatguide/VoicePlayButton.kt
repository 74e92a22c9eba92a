/*
 * Shows a tappable switch for spoken playback of replies, drawn as two stacked images: a static
 * switch icon and an animated "playing" image. Its on/off state is not held in the view but read
 * from and written to TtsSettingManager, so every read reflects the stored setting. While
 * attached, the view subscribes to EventBus messages: playback events swap which image is visible,
 * and a settings event redraws the icon. A click passes through onClickSwitch, which stops or
 * starts playback, flips the stored switch, redraws and reports a click.
 */
package com.aliyun.tongyi.guide.mainchatguide

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.extension.expandTouch
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.utils.VibrationUtils
import com.aliyun.tongyi.tts.TtsSettingManager
import com.aliyun.tongyi.tts.broadcast.VoiceBroadcastUtils
import com.aliyun.tongyi.tts.enums.EnumChatTTSStopSource
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VoicePlayButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {
    /**
     * Backed by the stored audio-play switch on every access; assigning it persists the new value.
     */
    private var isOpen: Boolean
        get() = TtsSettingManager.getAudioPlaySwitch()
        set(enabled) {
            TtsSettingManager.setAudioPlaySwitch(enabled)
        }

    /**
     * Local view state only, driven by playback events; it also lets setPlaying skip reloading an
     * image that is already animating.
     */
    private var isPlaying = false
    private val isAutoPlayByASR: Boolean
        get() = TtsSettingManager.getSmartPlaySwitch()
    /**
     * Default no-op; called only when a click turns the switch on while nothing is playing.
     */
    var onClickPlay: () -> Unit = {}

    private val switchImageView = ImageView(context)
    private val playingImageView = ImageView(context)

    init {
        addView(
            switchImageView,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
            ),
        )
        addView(
            playingImageView,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
            ),
        )
        // Vibration follows the switch handling, so the feedback fires on every debounced click,
        // including the stop-only path.
        onDebounceClick {
            onClickSwitch()
            VibrationUtils.lightVibrate(context)
        }
    }

    private fun setPlaying(isPlaying: Boolean) {
        if (isPlaying) {
            switchImageView.visibility = GONE
            playingImageView.visibility = VISIBLE
            // The drawable is loaded only on a not-playing to playing transition, so repeated play
            // events don't restart the animation.
            if (!this.isPlaying) {
                Glide.with(this)
                    .load(R.drawable.img_volume_playing)
                    .into(playingImageView)
            }
        } else {
            switchImageView.visibility = VISIBLE
            playingImageView.visibility = GONE
            // Clearing the Glide request and the drawable stops the animation and releases the
            // image while it is hidden.
            Glide.with(this).clear(playingImageView)
            playingImageView.setImageDrawable(null)
        }
        this.isPlaying = isPlaying
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        expandTouch(12f)
        // Redraw on attach, since the stored switches may have changed while the view was
        // detached.
        updateVoiceButton()
        // Paired with the unregister in onDetachedFromWindow, so events are handled only while the
        // view is attached.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 接收播放状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.type) {
            "event_update_auto_tts_setting" -> {
                updateVoiceButton()
            }
            "event_tts_on_play" -> {
                setPlaying(true)
            }
            "event_tts_on_stop", "event_tts_on_error" -> {
                // Errors are treated like a stop, returning the view to the switch icon.
                setPlaying(false)
            }
            else -> return
        }
    }

    private fun onClickSwitch() {
        // Example: closed and playing → stop and return with the switch still off; closed and idle
        // → onClickPlay, then switch on; open → stop, then switch off.
        if (isOpen) {
            // 正在开启，那就要关闭了
            if (TtsSettingManager.getSmartPlaySwitch() &&
                !TtsSettingManager.getAudioPlayCloseToastShown()
            ) {
                // The flag is saved before the toast is shown, so the hint appears at most once.
                TtsSettingManager.setAudioPlayCloseToastShown(true)
                KAliyunUI.showToast("关闭后语音输入仍可触发播报，如需彻底关闭请到设置中操作")
            }

            VoiceBroadcastUtils.stop(EnumChatTTSStopSource.CLK)
        } else {
            if (isPlaying) {
                VoiceBroadcastUtils.stop(EnumChatTTSStopSource.CLK)
                reportUT()
                return
            }
            onClickPlay.invoke()
        }
        // Toggled after the stop/play call so that updateVoiceButton and reportUT both see the new
        // state.
        isOpen = !isOpen
        updateVoiceButton()
        reportUT()
    }

    /**
     * c1 reports the switch after any toggle; on the stop-only path it stays "off".
     */
    private fun reportUT() {
        // 点击埋点
        UTTrackerHelper.viewClickReporterSpm(
            "5176.main_agent.top_bar.0",
            "main_agent",
            "main_agent_top_bar_broadcast_status",
            mapOf(
                "c1" to if (isOpen) "on" else "off",
                "c2" to if (TtsSettingManager.getSmartPlaySwitch()) "on" else "off",
                "c3" to "click",
            ),
        )
    }

    private fun updateVoiceButton() {
        // With the switch on, both branches look the same (start icon, theme tint, "close" label);
        // they differ only when off: caption tint if smart play is on, otherwise the turn-off icon
        // with disabled tint.
        if (isAutoPlayByASR) {
            if (isOpen) {
                switchImageView.setImageResource(R.drawable.ic_startbroadcast_line)
                switchImageView.imageTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.text_theme),
                    )
                switchImageView.contentDescription =
                    context.getString(R.string.new_main_close_auto_play)
            } else {
                switchImageView.setImageResource(R.drawable.ic_startbroadcast_line)
                switchImageView.imageTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.text_caption),
                    )
                switchImageView.contentDescription =
                    context.getString(R.string.new_main_open_auto_play)
            }
        } else {
            if (isOpen) {
                switchImageView.setImageResource(R.drawable.ic_startbroadcast_line)
                switchImageView.imageTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.text_theme),
                    )
                switchImageView.contentDescription =
                    context.getString(R.string.new_main_close_auto_play)
            } else {
                switchImageView.setImageResource(R.drawable.ic_turnoffbroadcast_line)
                switchImageView.imageTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.text_disabled),
                    )
                switchImageView.contentDescription =
                    context.getString(R.string.new_main_open_auto_play)
            }
        }
    }
}
