package com.alrivik.feature.livechat.tts;

/** One piece of a spoken answer's audio stream: its segment mark ("0" the first, "end" the last, else a middle one). */
public class TTSData {
    private final String segment;

    public TTSData(String segment) {
        this.segment = segment;
    }

    public String getSegment() {
        return segment;
    }
}
