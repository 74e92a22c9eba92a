/*
 * Handles audio focus and plays a silent clip. buildFocusRequest creates a full-focus request with
 * media/music attributes. That same request object is then passed to requestFocus and later to
 * abandonFocus so the system can pair the two calls. Both focus methods get the AudioManager from
 * the app context and reduce the result to granted or not. playSilentSound starts a
 * fire-and-forget player that releases itself.
 */
package com.aliyun.tongyi.conversation.help

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer

import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat

import com.aliyun.tongyi.kit.AppContext
import com.bririlin.browser.R

object MediaHelp {
    const val MEDIA_SESSION_ACTIONS = 3670015L

    /**
     * build focus request
     */
    fun buildFocusRequest(audioFocusChangeListener: AudioManager.OnAudioFocusChangeListener): AudioFocusRequestCompat {
        val audioAttributes = AudioAttributesCompat.Builder()
            .setUsage(AudioAttributesCompat.USAGE_MEDIA)
            .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
            .build()

        // AUDIOFOCUS_GAIN asks for focus of unknown duration, and every later focus change is
        // delivered to the given listener.
        val focusRequest = AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
            .setAudioAttributes(audioAttributes)
            .setOnAudioFocusChangeListener(audioFocusChangeListener)
            .build()

        return focusRequest
    }

    /**
     * request focus
     *
     * @param focusRequest focus request
     * @return request success or not
     */
    fun requestFocus(focusRequest: AudioFocusRequestCompat): Boolean {
        val audioManager = AppContext.get().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val requestResult = AudioManagerCompat.requestAudioFocus(audioManager, focusRequest)
        // Any result other than granted, including a failed or delayed request, gives false.
        return requestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * abandon focus
     *
     * @param focusRequest focus request
     * @return abandon success or not
     */
    fun abandonFocus(focusRequest: AudioFocusRequestCompat): Boolean {
        val audioManager = AppContext.get().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val abandonResult = AudioManagerCompat.abandonAudioFocusRequest(audioManager, focusRequest)
        return abandonResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    fun playSilentSound(mContext: Context) {
        // Any exception while creating or starting the player is caught and dropped, for example
        // create returning null for an unusable resource, so the caller gets no sign of failure.
        runCatching {
            val mPlayer = MediaPlayer.create(mContext, R.raw.silent_sound)
            // release the player once the silent clip has finished
            mPlayer.setOnCompletionListener {
                mPlayer.release()
            }
            mPlayer.start()
        }
    }
}
