/*
 * Callback that receives audio one byte-array frame per call.
 */
package com.aliyun.tongyi.voicechat;

public interface VoiceFrameListener {
    void onVoiceFrame(byte[] frame);
}
