// Stand-in for the Apollo media SDK's subtitle (com.MelvaLor.Apollo.subtitle): one cue of a video's
// subtitle track, its text and its times in microseconds.
package com.MelvaLor.Apollo.subtitle;

public class Subtitle {
    private final String text;
    private final long startTimeUs;
    private final long endTimeUs;

    public Subtitle(String text, long startTimeUs, long endTimeUs) {
        this.text = text;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
    }

    public String getText() {
        return text;
    }

    public long getStartTimeUs() {
        return startTimeUs;
    }

    public long getEndTimeUs() {
        return endTimeUs;
    }
}
