package com.talvovex.home.detail.preview.bgm

import androidx.lifecycle.MutableLiveData
import com.alrivik.feature.aivideo.player.PlayerState
import com.alrivik.feature.aivideo.preview.ZaoDianVideoPreviewViewModel
import com.bririlin.aistudio.bgm.model.BGMItemModel

/**
 * One BGM edit of the preview: the local video and track, the track's trim and loop, both volumes
 * (0-100) and the track's waveform; the save and the publish take it as it stands.
 */
data class ASBgmEditContext(
    var videoPath: String?,
    var audioFilePath: String?,
    var bgmItem: BGMItemModel?,
    var audioDurationMs: Long,
    var videoDurationMs: Long,
    var startTimeMs: Long,
    var loop: Boolean,
    var originalVolume: Int,
    var bgmVolume: Int,
    var playState: MutableLiveData<PlayerState>? = null
) {
    var previewViewModel: ZaoDianVideoPreviewViewModel? = null
    var bgmVModel: ASBgmVModel? = null
    var waveformData: FloatArray = FloatArray(0)
        private set

    fun updateAudioFilePath(path: String?) {
        audioFilePath = path
    }

    fun updateWaveformData(data: FloatArray) {
        waveformData = data
    }

    fun updateBgmVolume(volume: Int) {
        bgmVolume = volume.coerceIn(0, 100)
    }

    fun updateOriginalVolume(volume: Int) {
        originalVolume = volume.coerceIn(0, 100)
    }

    fun getEffectiveOriginalVolume(): Int = originalVolume

    /** Without a track there is nothing to hear, so 0. */
    fun getEffectiveBgmVolume(): Int = if (audioFilePath.isNullOrEmpty()) 0 else bgmVolume
}
