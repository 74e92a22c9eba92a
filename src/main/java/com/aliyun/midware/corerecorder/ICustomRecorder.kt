package com.aliyun.midware.corerecorder

interface ICustomRecorder {
    /**
     * Starts reading the microphone; a start that fails (focus refused, no microphone) is the
     * result's failure. Starting a running recorder succeeds and changes nothing.
     */
    suspend fun start(): Result<Unit>

    /**
     * Stops reading, releases the microphone and gives the audio focus back.
     */
    suspend fun stop()
}
