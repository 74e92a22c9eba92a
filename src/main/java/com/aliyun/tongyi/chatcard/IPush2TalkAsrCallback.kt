/*
 * The manager passes each ASR kit event here: partial text, final result, recording errors,
 * recorder start and stop.
 */
package com.aliyun.tongyi.chatcard

import com.aliyun.tongyi.asr.service.AsrOnCompletedParam

interface IPush2TalkAsrCallback {

    fun onResultChanged(partialText: String)

    fun onCompleted(param: AsrOnCompletedParam)

    fun onRecordError(t: Throwable)

    fun onStartRecorder()

    fun onStopRecorder()
}
