/*
 * Callback contract for being told when audio playback completes.
 */
package com.aliyun.tongyi.assistant.utils

interface AudioPlayerListener {
    fun onCompleted()
}
