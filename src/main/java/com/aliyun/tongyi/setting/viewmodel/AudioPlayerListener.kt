/*
 * Callback that AudioPlayerUtil invokes when playback reaches its ended state.
 */
package com.aliyun.tongyi.setting.viewmodel

interface AudioPlayerListener {
    fun onCompleted()
}
