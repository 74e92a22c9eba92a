/*
 * Static factory whose recordInit always returns a new WavRecorder built from the given config and
 * transport.
 */
package com.aliyun.record.recording;

import android.Manifest;

import androidx.annotation.RequiresPermission;

public class MsRecorder {

    private MsRecorder() { }

    @RequiresPermission(Manifest.permission.RECORD_AUDIO)
    public static Recorder recordInit(AudioRecordConfig config, RecorderPullTransport transport) throws IllegalArgumentException {
        return new WavRecorder(config, transport);
    }

}
