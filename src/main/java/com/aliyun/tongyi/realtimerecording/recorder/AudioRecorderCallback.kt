package com.aliyun.tongyi.realtimerecording.recorder

/**
 * 音频录音器的回调接口
 */
interface AudioRecorderCallback {

    /**
     * 录音开始
     */
    fun onRecordStart()

    /**
     * 录音停止
     */
    fun onRecordStop()

    /**
     * 录音释放
     */
    fun onRecordRelease()

    /**
     * 录音错误
     * @param errorCode 错误码
     * @param errorText 错误信息
     */
    fun onRecordError(errorCode: Int, errorText: String)

    /**
     * 重连前录音停止（录音随后继续，不算一次停止）
     */
    fun onStopBeforeReconnect()

    /**
     * 音频数据回调
     * @param data 音频数据
     */
    fun onAudioRecordData(data: ByteArray)
}
