package com.aliyun.midware.rtc

/**
 * Every method has an empty default body, so implementers override only the events they need. All
 * are suspend functions, so callers must invoke them from a coroutine.
 */
interface IRTCCallback {
    /**
     * 本地用户加入房间
     *
     * @param result
     */
    suspend fun onJoinChannelResult(result: RTCJoinChannelResult) {}

    /**
     * 本地用户退出
     *
     * @param result
     */
    suspend fun onLeaveChannelResult(result: RTCLeaveChannelResult) {}

    /**
     * 本地音量回调
     *
     * @param volume
     */
    suspend fun onLocalAudioVolume(volume: Int) {}

    /**
     * 远端音量回调
     *
     * @param volume
     */
    suspend fun onRemoteAudioVolume(volume: Int) {}

    /**
     * 自定义音频帧回调
     *
     * @param frame
     */
    suspend fun onRemoteUserAudioFrame(frame: RTCAudioFrame) {}

    /**
     * 播放音频帧回调
     *
     * @param frame
     */
    suspend fun onPlaybackAudioFrame(frame: RTCAudioFrame) {}

    /**
     * 采集音频帧回调
     *
     * @param frame
     */
    suspend fun onProcessCapturedAudioFrame(frame: RTCAudioFrame) {}

    /**
     * 自定义消息回调
     *
     * @param message
     */
    suspend fun onDataChannelMessage(message: RTCDataChannelMessage) {}
}
