/*
 * Receives AudioPlayer's play-thread events: start, volume, segment end, stop, and all done.
 */
package com.aliyun.tongyi.voicechat;

public interface AudioPlayerCallback {
    void playOver(String id);

    void playStart(String id);

    void onPlay(String id, double volume);

    void stopOver();

    void allOver();
}
