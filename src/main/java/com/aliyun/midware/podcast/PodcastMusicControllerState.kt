package com.aliyun.midware.podcast

/** The podcast player's state. */
enum class PodcastMusicControllerState {
    IDLE,
    PLAYING,
    PAUSED
}
