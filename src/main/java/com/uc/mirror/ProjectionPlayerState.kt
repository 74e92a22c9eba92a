package com.uc.mirror

/** The player state on the screen a video is projected to. */
enum class ProjectionPlayerState {
    NONE, TRANSITIONING, PLAYING, PAUSE, STOP
}
