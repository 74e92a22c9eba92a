package com.alrivik.feature.bandwidth.signallamp;

/** A task that a signal starts and stops (e.g. "tts_play" / "tts_stop" for the read-aloud resources). */
public interface ISignalTask {
    String getName();

    boolean isRunning();

    void onSignalExecute(String taskName, String signal);

    void onSignalStop(String taskName, String signal);
}
