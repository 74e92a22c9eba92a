/*
 * Each call builds a fresh AudioRecordCustomRecorder from the given parameters.
 */
package com.aliyun.midware.corerecorder

object RecorderService {
    fun createCustomRecorder(param: CustomRecorderInitParam): ICustomRecorder = AudioRecordCustomRecorder(param)
}
