package com.aliyun.midware.corerecorder

import android.app.Activity

/**
 * A recorder's set-up. Samples go to [callback] or [onSamples], read errors to [errorCallback] or
 * [onError]; the activity comes from [activity], [activityProvider] or the callback, in that order.
 */
class CustomRecorderInitParam(
    val identity: String,
    val callback: ICustomRecorderCallback? = null,
    val audioRecordMode: AudioRecordMode = AudioRecordMode.MIC,
    val errorCallback: ((Throwable) -> Unit)? = null,
    val audioFocusParam: AudioFocusParam = AudioFocusParam(),
    val activity: Activity? = null,
    val audioSource: AudioRecordAudioSource = AudioRecordAudioSource.MIC,
    val activityProvider: (() -> Activity?)? = null,
    val onSamples: ((ByteArray) -> Unit)? = null,
    val onError: ((Throwable) -> Unit)? = null,
)
