package com.alrivik.feature.audio.engine;

/** The states of an offline voice's download as TTSVoice.getDownloadState holds them (the download task's states). */
public final class TTSVoiceDownloadState {
    public static final int downloaded = -3;

    private TTSVoiceDownloadState() {
    }
}
