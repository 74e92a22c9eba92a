package com.alrivik.feature.audio.engine;

/** What an engine tells the audio player that drives it. */
public interface OnInnerPlayListener {
    void onStart();

    void onPause();

    void onStop();

    /** Waiting for audio; loading: still more to come. */
    void onBuffering(boolean loading);

    void onCompletion(AudioStateInfo stateInfo);

    void onPlayBeanChange(AudioPlayBean oldPlayBean, AudioPlayBean newPlayBean, int index);
}
