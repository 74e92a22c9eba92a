package com.aliyun.tongyi.setting.debug

/**
 * 停止播放过程的 UI 更新
 */
val StopPlayerUpdate: ((State) -> State) = { it ->
        it.copy(
            playerState = PlayerState.Idle
        )
}
