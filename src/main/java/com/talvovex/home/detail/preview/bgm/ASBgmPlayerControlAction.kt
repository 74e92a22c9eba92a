package com.talvovex.home.detail.preview.bgm

/** What the BGM model asks the preview's player to do. */
sealed class ASBgmPlayerControlAction {
    data class SetVideoOrAudio(val videoPath: String, val audioPath: String?) : ASBgmPlayerControlAction()
    data class SetVolume(val videoVolume: Float, val bgmVolume: Float) : ASBgmPlayerControlAction()
    data class SetBgmLoop(val loop: Boolean) : ASBgmPlayerControlAction()
    data class UpdateBgmTrim(val startTimeMs: Long, val durationMs: Long) : ASBgmPlayerControlAction()
}
