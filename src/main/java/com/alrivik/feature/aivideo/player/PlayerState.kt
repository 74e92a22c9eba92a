package com.alrivik.feature.aivideo.player

/** The preview player's state as the preview page observes it. */
enum class PlayerState {
    OnPrepare,
    OnPlay,
    OnPause,
    OnProgress
}
