package com.alrivik.feature.audio.player;

import com.alrivik.feature.audio.engine.AudioPlayBean;
import com.alrivik.feature.audio.engine.AudioStateInfo;

/** Told what the audio player (AudioManager) does: its state, progress, speed, piece and errors. */
public interface OnAudioPlayListener {
    /** state: the state the player has just taken (AudioStateInfo's codes). */
    void onStateChanged(AudioStateInfo stateInfo, int state);

    void onAudioPlayerDestroy();

    void onProgressChanged(AudioStateInfo stateInfo, int duration, int curPos);

    void onError(String msg, int what, int extra);

    void onSpeedChanged(AudioStateInfo stateInfo, float speed);

    void onPlayBeanChange(AudioPlayBean oldPlayBean, AudioPlayBean newPlayBean, int playMode);
}
