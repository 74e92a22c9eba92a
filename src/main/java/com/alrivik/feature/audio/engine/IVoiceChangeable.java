package com.alrivik.feature.audio.engine;

/** An engine whose voice and speed can change while it reads; it plays the current piece again with them. */
public interface IVoiceChangeable {
    void downloadOfflineTTSRes(TTSVoice voice, IOfflineVoiceDownloadListener listener);

    void updateVoice(TTSVoice voice);

    void setSpeed(float speed);

    float getSpeed();

    void rePlay();
}
