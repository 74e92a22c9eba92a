package com.aliyun.midware.rtc

/**
 * Most calls return an Int. switchCamera, muteLocalCamera, stopPreview, updateConfig and release
 * return nothing. The state property reports the manager's current state.
 */
interface IRTCManager {
    /**
     * 加入频道
     */
    fun joinChannel(param: RTCJoinChannelParam): Int

    /**
     * 更新配置
     *
     * @param updateConfig
     */
    fun updateConfig(updateConfig: RTCUpdateConfig)

    /**
     * 发送数据rtc消息通道
     *
     * @param data
     */
    fun sendDataChannelMsg(data: ByteArray): Int

    /**
     * 发送SEI数据
     *
     * @param data
     */
    fun sendSEIMsg(data: ByteArray): Int

    /**
     * 发送外部音频数据 data pcm
     *
     * @param data
     */
    fun sendExternalAudioData(data: ByteArray): Int

    /**
     * 销毁manager，处理内部资源及修改状态
     */
    fun release()

    /**
     * 静音音频推流
     *
     * @param mute
     */
    fun muteLocalMic(mute: Boolean): Int

    /**
     * 静音音频播放
     *
     * @param mute
     */
    fun muteAudioPlaying(mute: Boolean): Int

    /**
     * 获取当前manager的状态
     */
    val state: RTCManagerState

    /**
     * 退出频道
     */
    fun leaveChannel(): Int
    fun switchCamera()

    /**
     * 获取相机打开朝向
     */
    val cameraDirection: Int

    /**
     *  静音或打开摄像头 [mute] 是否静音
     */
    fun muteLocalCamera(mute: Boolean)

    /**
     * 停止本地预览
     */
    fun stopPreview()
}
