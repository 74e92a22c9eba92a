package com.aliyun.midware.corerecorder

/**
 * Whether a recorder asks for audio focus before it starts, the focus it asks for
 * (AudioManager.AUDIOFOCUS_GAIN, AUDIOFOCUS_GAIN_TRANSIENT ...) and who hears of focus changes while
 * it records.
 */
class AudioFocusParam(
    val isRequestFocus: Boolean = false,
    val focusGain: Int = 1,
    val onFocusChangeCallback: (Int) -> Unit = {},
)
