package com.bririlin.kmp.kmp_clouddrive.di

import com.bririlin.kmp.kmp_clouddrive.video.model.AudioTrackInfo

/** The platform's audio track rules for the cloud video player, registered with KtServices. */
interface IAudioTrackHelper {
    fun showAudioTrackEntryEnable(list: List<AudioTrackInfo>?): Boolean
    fun isApolloSupportDolbyAudioTrack(): Boolean
    fun loadAudioTrackEnable(): Boolean
    fun getCurrentAudioTrack(audioTrackInfoList: List<AudioTrackInfo>, str: String?): AudioTrackInfo?
    fun getDisplayName(audioTrackInfo: AudioTrackInfo): String
    fun isAudioTrackTextError(str: String?): Boolean
    fun buildStatParams(list: List<AudioTrackInfo>?, info: AudioTrackInfo?): Map<String, String>
}
