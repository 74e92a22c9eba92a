/*
 * OkHttp server-sent-events listener that carries a public, mutable message id.
 */
package com.aliyun.tongyi.tts.broadcast;

import okhttp3.sse.EventSourceListener;

public class VoiceBroadcastEventSourceListener extends EventSourceListener {
    public String currentMsgId;

    public VoiceBroadcastEventSourceListener(String currentMsgId) {
        this.currentMsgId = currentMsgId;
    }
}
