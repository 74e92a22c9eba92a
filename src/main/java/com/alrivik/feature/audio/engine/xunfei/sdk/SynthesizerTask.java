package com.alrivik.feature.audio.engine.xunfei.sdk;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

/**
 * One sentence for the online synthesizer: its text and request id, the voice and speed it is made
 * with, whether it is the one being heard and whether its synthesis is complete, and the audio
 * gathered so far (until it is handed to the player).
 */
public class SynthesizerTask {
    public final String content;
    public final String taskId;
    public String voiceName;
    public int speed;
    public volatile boolean isSpeaking;
    public volatile boolean isComplete;

    private final ByteArrayOutputStream audioBuffer = new ByteArrayOutputStream();
    private boolean hasApplyAudioData;
    private String sid;
    private long startTime = System.currentTimeMillis();
    private int audioDuration;

    public SynthesizerTask(String content) {
        this.content = content;
        this.taskId = UUID.randomUUID().toString();
    }

    public String getTaskId() {
        return taskId;
    }

    /** Back to a new request: no audio, not speaking, not complete; its running time counts from now. */
    public synchronized void reset() {
        audioBuffer.reset();
        isSpeaking = false;
        isComplete = false;
        hasApplyAudioData = false;
        sid = null;
        audioDuration = 0;
        startTime = System.currentTimeMillis();
    }

    public synchronized void appendAudioByte(byte[] buffer) {
        audioBuffer.write(buffer, 0, buffer.length);
    }

    public synchronized long getBufferSize() {
        return audioBuffer.size();
    }

    public synchronized byte[] getAudioBytes() {
        return audioBuffer.toByteArray();
    }

    public synchronized void cleanAudioBuffer() {
        audioBuffer.reset();
    }

    public boolean isHasApplyAudioData() {
        return hasApplyAudioData;
    }

    public void setHasApplyAudioData(boolean hasApplyAudioData) {
        this.hasApplyAudioData = hasApplyAudioData;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /** Milliseconds since the task was made or last reset. */
    public long getTaskRunningTime() {
        return System.currentTimeMillis() - startTime;
    }

    public int getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }
}
