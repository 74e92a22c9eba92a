// Stand-in for the midware module's audio focus helpers (com.aliyun.midware.audio.focus): a
// request for the system's audio focus and its release, through Android's AudioManager, with the
// listener that the players hand in.
package com.aliyun.midware.audio.focus

import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager
import com.aliyun.tongyi.kit.utils.SystemUtils

/** What a player asks the system for: the listener told of focus changes and the kind of focus. */
class RequestFocusParam(
    val listener: AudioManager.OnAudioFocusChangeListener,
    val focusGain: Int
) {
    internal val request: AudioFocusRequest by lazy {
        AudioFocusRequest.Builder(focusGain).setOnAudioFocusChangeListener(listener).build()
    }
}

/** The listener of a player that keeps playing whatever focus it has. */
object DefaultFocusChangeListener : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
    }
}

object AudioFocusUtils {
    private fun audioManager(): AudioManager? =
        SystemUtils.sApplication?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

    /** Returns AudioManager's answer (AUDIOFOCUS_REQUEST_GRANTED ...), FAILED without a manager. */
    fun requestFocus(param: RequestFocusParam): Int =
        audioManager()?.requestAudioFocus(param.request) ?: AudioManager.AUDIOFOCUS_REQUEST_FAILED

    fun requestFocus(tag: String, param: RequestFocusParam): Int = requestFocus(param)

    fun abandonFocus(param: RequestFocusParam): Int =
        audioManager()?.abandonAudioFocusRequest(param.request) ?: AudioManager.AUDIOFOCUS_REQUEST_FAILED
}
