/*
 * Defines the recorder contract: a Recorder is driven by start, pause, resume and stop calls. It
 * reports status through RecorderStatusCallback and audio buffers through RecorderDataCallback,
 * and both callbacks are registered through setters.
 */
package com.alrivik.feature.asr;

import java.io.File;

public interface RecorderContract {

    interface Recorder {


        void setRecorderDataCallback(RecorderDataCallback callback);

        void setRecorderStatusCallback(RecorderStatusCallback callback);

        boolean startRecording(String recordFile);

        void stopRecording();

        /**
         * The reason strings match the reason argument of ASRStatHelper's pause and resume
         * reports.
         */
        void pauseRecording(String reason);

        void resumeRecording(String reason);

        boolean hasRecordTask();

        boolean isPaused();
    }


    interface RecorderStatusCallback {

        void onRecordProgress(long curTime, int volume);

        void onStartRecord(File file);

        void onStopRecord(File file);

        void onResumeRecord();

        void onPauseRecord();

        void onError(int errorCode,String errorMsg);
    }


    interface RecorderDataCallback {

        void onDataUpdated(byte[] data, int length, int volume);
    }
}
