package com.alrivik.feature.audio.tts;

/**
 * What the audio player is opened with: the web window it reads from (its id; -1 for none).
 */
public class AudioPlayerParams {
    public int windowId = -1;
}
