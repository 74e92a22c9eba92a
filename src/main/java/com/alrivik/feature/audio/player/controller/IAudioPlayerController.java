package com.alrivik.feature.audio.player.controller;

import android.os.Message;

import com.alrivik.feature.audio.engine.AudioPlayBean;
import com.alrivik.feature.audio.tts.AudioPlayerParams;

import java.util.List;

/**
 * One kind of the audio player's controls (its type: 1 the cloud drive's float page): the audio
 * messages whose arg1 names its type go to it.
 */
public interface IAudioPlayerController {
    void playAudio(List<AudioPlayBean> audioPlayBeans, AudioPlayerParams param);

    void addAudioPlayBeans(List<AudioPlayBean> audioPlayBeans);

    Object getTag();

    int type();

    void hidePlayerController();

    void destroyPlayerController();

    boolean isPlayerControllerShowing();

    void onMessage(int what, Message msg);

    void showPlayerController(Message msg);

    void onNotification(int nId, Message msg);
}
