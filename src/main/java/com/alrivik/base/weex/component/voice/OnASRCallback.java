package com.alrivik.base.weex.component.voice;

/**
 * What a page's voice input hears of its recognition task (taskId): speech begun, the volume, partial
 * and final results, a spotted activation word, events and errors (their codes as the voice states
 * give them).
 */
public interface OnASRCallback {
    void onBeginningOfSpeech(String taskId);

    void onRmsChanged(float rms);

    void onPartialResults(String taskId, String result);

    void onResults(String taskId, String result);

    void onCheckActivationWord(String taskId, String word);

    void onEvent(String taskId, int eventType);

    void onError(String taskId, int errorType);
}
