/*
 * Listener told when audio playback starts and when it ends.
 */
package com.aliyun.midware.nui;

public interface AudioPlayerCallback {
    void playStart();

    void playOver();
}
