/*
 * Callbacks an audio player uses to report playback start and end, data chunks, state changes,
 * sound level and log text to outside components.
 */
package com.aliyun.tongyi.voicechat2;

// 自定义回调，方便外部组件获取音频播放的状态
public interface AudioPlayerCallback {
    // 播放开始
    void playStart();

    // 播放结束
    void playOver(boolean allPlayOver);

    int onPlayerData(byte[] data, int visemeId);

    void onPlayStateChanged(AudioPlayer.PlayState state); // 播放状态变化时触发

    void playSoundLevel(int level);

    void showLog(String text);
}
