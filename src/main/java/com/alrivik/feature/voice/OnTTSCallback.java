/*
 * Lifecycle callbacks for TTS, each keyed by the tag the utterance was started with.
 */
package com.alrivik.feature.voice;

public interface OnTTSCallback {
    void onTTSStart(String tag);
    void onTTSCancel(String tag);
    void onTTSEnd(String tag);
    void onTTSError(String tag);
}
