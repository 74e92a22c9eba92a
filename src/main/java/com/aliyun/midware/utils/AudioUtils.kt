/*
 * Asks the system AudioManager two things: whether any audio is playing and whether a
 * headphone-type output is attached. Both answers are false when the context gives no
 * AudioManager.
 */
package com.aliyun.midware.utils

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager

object AudioUtils {

    /** True while some app plays audio. */
    @JvmStatic
    fun isAudioPlaying(context: Context): Boolean {
        // The as? cast turns a null or non-AudioManager service into false rather than an
        // exception.
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return false
        return audioManager.isMusicActive
    }

    /** True when wired or Bluetooth headphones are connected. */
    @JvmStatic
    fun isEarphoneConnected(context: Context): Boolean {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return false
        return audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).any {
            when (it.type) {
                // Speakers, earpieces and other outputs fall to else; one matching device among
                // all outputs is enough.
                AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
                AudioDeviceInfo.TYPE_WIRED_HEADSET,
                AudioDeviceInfo.TYPE_USB_HEADSET,
                AudioDeviceInfo.TYPE_BLUETOOTH_A2DP,
                AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> true
                else -> false
            }
        }
    }
}
