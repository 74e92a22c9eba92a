package com.alrivik.feature.video.subtitle;

/** A finished AI subtitle: the language spoken and the one it is translated to (the same when none). */
public class VideoSubtitleAIResultData {
    private final String sourceLanguage;
    private final String translateLanguage;

    public VideoSubtitleAIResultData(String sourceLanguage, String translateLanguage) {
        this.sourceLanguage = sourceLanguage;
        this.translateLanguage = translateLanguage;
    }

    public String getSourceLanguage() {
        return sourceLanguage;
    }

    public String getTranslateLanguage() {
        return translateLanguage;
    }
}
