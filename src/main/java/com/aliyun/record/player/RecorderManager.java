/*
 * Lazily created singleton that allows one recording session at a time. startRecording builds a
 * recorder through MsRecorder from the given config and transport and starts it, and stopRecord
 * stops it. Both take startStopLock and share the isRecording flag, so a second start is ignored
 * until a stop. getAudioRecord caches the first AudioRecord it builds under the same lock, while
 * onBackground forwards to the current recorder without taking it.
 */
package com.aliyun.record.player;

import android.Manifest;
import android.media.AudioRecord;

import androidx.annotation.RequiresPermission;

import com.aliyun.record.recording.AudioRecordConfig;
import com.aliyun.record.recording.MsRecorder;
import com.aliyun.record.recording.Recorder;
import com.aliyun.record.recording.RecorderPullTransport;

/**
 * 使用说明
 * getAudioRecord 配置初始化AudioRecord
 * startRecording 开始录音
 * stopRecord 停止录音
 * onBackground 回到后台清空状态
 */
public class RecorderManager {

    private static RecorderManager instance;
    private Recorder recorder = null;
    private boolean isRecording = false;
    private AudioRecord audioRecord;
    private final Object startStopLock = new Object();
    private RecorderManager(){

    }

    public static RecorderManager getInstance(){
        if(instance==null){
            instance = new RecorderManager();
        }
        return instance;
    }


    @RequiresPermission(Manifest.permission.RECORD_AUDIO)
    public void startRecording(AudioRecordConfig config, RecorderPullTransport transport) {
        synchronized (startStopLock) {
            // While a session runs, a new call is a no-op and its config and transport are not
            // used.
            if (!isRecording) {
                recorder = MsRecorder.recordInit(config, transport);
                recorder.startRecording();
                isRecording = true;
            }
        }
    }

    public void stopRecord() {
        synchronized (startStopLock) {
            // Calling stop before any start does nothing, and calling it twice stops the recorder
            // only once.
            if (recorder != null) {
                if (isRecording) {
                    recorder.stopRecording();
                }
                isRecording = false;
            }
        }
    }

    public AudioRecord getAudioRecord(int audioSource, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes) {
        synchronized (startStopLock) {
            // Only the first call's arguments count; later calls return that same instance
            // whatever they pass.
            if(audioRecord==null){
                audioRecord =  new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
            }
            return audioRecord;
        }
    }


    public void onBackground() {
        if (recorder != null) {
            recorder.onBackground();
        }
    }
}
