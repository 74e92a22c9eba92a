/*
 * Toggles the saved automatic voice playback setting. While speech plays, it shows an animated
 * playing indicator instead. Two full-size ImageViews are stacked, and setPlaying shows one and
 * hides the other. The switch state lives in TtsSettingManager rather than in the view, so
 * updateVoiceButton reads it again each time. isPlaying follows the playback events received over
 * EventBus between attach and detach. Clicks are debounced, and guests are sent to login instead
 * of toggling.
 */
package com.aliyun.tongyi.mainchat.guide

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.extension.expandTouch
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.utils.VibrationUtils
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.tts.TtsSettingManager
import com.aliyun.tongyi.tts.broadcast.VoiceBroadcastUtils
import com.aliyun.tongyi.tts.enums.EnumChatTTSStopSource
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 自动语音播放开关，带有播放音频的动画效果
 */
class VoicePlayButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle){
    /**
     * Holds the last playback state set by setPlaying. It stops repeated play events from
     * restarting the animation and changes what a click does while the switch is off.
     */
    private var isPlaying = false

    /**
     * Runs only when a click finds the switch off and nothing playing, just before the setting is
     * turned on.
     */
    var onClickPlay: () -> Unit = { }
    private val switchImageView = ImageView(context).apply { setImageResource(R.drawable.ic_startbroadcast_line)}
    private val playingImageView = ImageView(context)

    init {
        addView(switchImageView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        addView(playingImageView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // In the layout preview, the click handler is not installed, so the login and TTS
        // singletons are never touched there.
        if (!isInEditMode) {
            onDebounceClick {
                if (LoginManager.isGuestMode()) {
                    LoginManager.openHavanaLogin(true)
                } else {
                    onClickSwitch()
                    VibrationUtils.lightVibrate(context)
                }
            }
        }

    }

    private fun isOpen() = TtsSettingManager.getAudioPlaySwitch()
    private fun setOpen(value: Boolean) { TtsSettingManager.setAudioPlaySwitch(value) }

    private fun setPlaying(value: Boolean) {
        if (value) {
            switchImageView.visibility = GONE
            playingImageView.visibility = VISIBLE
            // Loads the animation only when going from idle to playing, so a second play event
            // does not restart it.
            if (!isPlaying) {
                Glide.with(this).load(R.drawable.img_volume_playing).into(playingImageView)
            }
        } else  {
            switchImageView.visibility = VISIBLE
            playingImageView.visibility = GONE
            // Clearing the Glide request stops the animation, and setting null also removes any
            // drawable already shown.
            Glide.with(this).clear(playingImageView)
            playingImageView.setImageDrawable(null)
        }
        isPlaying = value
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) return
        expandTouch(12f)
        // Refreshes the icon before registering, so a setting changed while the view was detached
        // shows at once.
        updateVoiceButton()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.type) {
            "event_update_auto_tts_setting" -> updateVoiceButton()
            "event_tts_on_play" -> setPlaying(true)
            "event_tts_on_stop", "event_tts_on_error" -> setPlaying(false)
        }
    }

    //点击事件
    private fun onClickSwitch() {
        // On stops playback and turns the setting off. Off while playing only stops playback,
        // keeps the setting off and reports "off". Off and idle calls onClickPlay, then turns the
        // setting on.
        if (isOpen()) {
            VoiceBroadcastUtils.stop(EnumChatTTSStopSource.CLK)
        } else {
            if (isPlaying) {
                VoiceBroadcastUtils.stop(EnumChatTTSStopSource.CLK)
                reportUT()
                return
            } else {
                onClickPlay()
            }
        }
        setOpen(!isOpen())
        updateVoiceButton()
        reportUT()
    }

    private fun reportUT() {
        // c1 is read after any toggle, so it reports the state the click produced.
        UTTrackerHelper.viewClickReporterSpm("5176.main_agent.top_bar.0", "main_agent", "main_agent_top_bar_broadcast_status",
            mapOf("c1" to if(isOpen()) "on" else "off", "c3" to "click"))
    }

    /**
     * 更新UI
     */
    private fun updateVoiceButton() {
        if (isOpen()) {
            // 自动朗读 开启时，展示当前支持关闭的状态
            switchImageView.setImageResource(R.drawable.ic_startbroadcast_line)
            // Both branches use the same tint; only the icon and content description differ.
            switchImageView.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(context, R.color.text_primary))
            switchImageView.contentDescription = context.getString(R.string.new_main_close_auto_play)
        } else {
            // 自动朗读 关闭时，展示当前支持开启的状态
            switchImageView.setImageResource(R.drawable.ic_turnoffbroadcast_line)
            switchImageView.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(context, R.color.text_primary))
            switchImageView.contentDescription = context.getString(R.string.new_main_open_auto_play)
        }
    }
}
