package com.alrivik.feature.audio.engine;

/**
 * One piece of audio the player plays; its reader type says what reads it (1: a novel read aloud by
 * the text-to-speech engine).
 */
public class AudioPlayBean {
    public static final int READER_TYPE_NOVEL_TTS = 1;

    private int readerType;

    public int getReaderType() {
        return readerType;
    }

    public void setReaderType(int readerType) {
        this.readerType = readerType;
    }

    @Override
    public String toString() {
        return "AudioPlayBean{readerType=" + readerType + "}";
    }
}
