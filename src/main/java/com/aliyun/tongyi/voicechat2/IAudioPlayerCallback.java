/*
 * Events AudioPlayer reports: play start, sound level and data per chunk, state changes, end of
 * playback, and the first-frame marker.
 */
package com.aliyun.tongyi.voicechat2;

import androidx.annotation.NonNull;

public interface IAudioPlayerCallback {
    void playStart();

    void playSoundLevel(int level);

    void playOver(boolean interrupt);

    // 队列为空时的静音Chunk也传递
    void onPlayerData(byte[] data, int length);

    void onPlayStateChanged(@NonNull AudioPlayer.PlayState state);

    void onStartMarkerReached();
}
