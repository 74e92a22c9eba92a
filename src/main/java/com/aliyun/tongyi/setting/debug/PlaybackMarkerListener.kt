/*
 * Listens to AudioTrack position callbacks and logs through the activity only when the
 * notification marker is reached; periodic notifications do nothing.
 */
package com.aliyun.tongyi.setting.debug

import android.media.AudioTrack

class PlaybackMarkerListener(private val activity: DebugAudioDataCollectActivity) :
    AudioTrack.OnPlaybackPositionUpdateListener {
    override fun onMarkerReached(track: AudioTrack?) {
        activity.logD("正儿八经开始播放了")
    }

    override fun onPeriodicNotification(track: AudioTrack?) {

    }
}
