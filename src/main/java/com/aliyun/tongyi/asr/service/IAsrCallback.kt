package com.aliyun.tongyi.asr.service

/**
 * What a kit reports during one recognition.
 */
interface IAsrCallback {
    fun onResultChanged(partialText: String)

    fun onCompleted(param: AsrOnCompletedParam)

    fun onRecordError(t: Throwable)

    fun onStartRecorder()

    fun onStopRecorder()
}
