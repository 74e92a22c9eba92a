package com.aliyun.tongyi.common.player

/**
 * State of the shared player that a [TYMediaInfo] carries: the statuses the player reports
 * ("playing", "paused", "buffering", "closed", "finished", "interrupted").
 */
enum class TYPlayState {
    PLAYING,
    PAUSED,
    BUFFERING,
    CLOSED,
    FINISHED,
    INTERRUPTED
}
