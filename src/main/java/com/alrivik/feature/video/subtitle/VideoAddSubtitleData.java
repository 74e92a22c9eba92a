package com.alrivik.feature.video.subtitle;

/** A subtitle the user added to a video: its file and the language it was chosen in. */
public class VideoAddSubtitleData {
    private final String fid;
    private final String language;

    public VideoAddSubtitleData(String fid, String language) {
        this.fid = fid;
        this.language = language;
    }

    public String getFid() {
        return fid;
    }

    public String getLanguage() {
        return language;
    }
}
