/*
 * Callback fired when audio playback completes.
 */
package com.aliyun.tongyi.assistantvoice.utils;

public interface AudioPlayerListener {

    void onCompleted();

}
