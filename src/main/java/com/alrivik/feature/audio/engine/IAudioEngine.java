package com.alrivik.feature.audio.engine;

import java.util.List;

/**
 * A player engine of the app's audio player: plays a piece (or a list of pieces from an index),
 * pauses, stops and tells its listener; getType says which engine it is (2: the Xunfei read-aloud
 * engine, AudioSettingModel.ENGINE_XUNFEI).
 */
public interface IAudioEngine {
    boolean keepAlive();

    boolean needProgress();

    int getDuration();

    int getCurPos();

    void seekTo(int progress);

    boolean isPlaying();

    String getUrl();

    boolean isRunning();

    int getType();

    void start(List<AudioPlayBean> list, int startIndex, boolean resume);

    void start(AudioPlayBean audio, boolean resume);

    void pause();

    void stop(String url);

    void destroy();

    void setListener(OnInnerPlayListener listener);

    AudioStateInfo getStateInfo();

    boolean isPlayingSameBean(AudioPlayBean anotherBean);

    /** The engine's voice and speed controls, null when it has none. */
    IVoiceChangeable asVoiceChanger();
}
