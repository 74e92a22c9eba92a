package com.aliyun.midware.corerecorder

import android.app.Activity

/**
 * What a recorder hands its samples to: the activity it records for (its audio focus is asked
 * through that activity's AudioManager) and each chunk of PCM read from the microphone.
 */
interface ICustomRecorderCallback {
    fun getActivity(): Activity?

    fun onRecorderData(data: ByteArray)
}
