/*
 * Playback is either idle or playing with current and total positions.
 */
package com.aliyun.tongyi.setting.debug

sealed class PlayerState {
    object Idle : PlayerState()
    class Playing(
        val currentPosition: Long = 0,
        val totalPosition: Long = 0
    ) : PlayerState()
}
