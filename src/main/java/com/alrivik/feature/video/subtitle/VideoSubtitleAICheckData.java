package com.alrivik.feature.video.subtitle;

import java.util.ArrayList;
import java.util.List;

/** What the AI subtitle service answers for a video: the languages it can make subtitles in. */
public class VideoSubtitleAICheckData {
    private final List<String> supportLanguageList = new ArrayList<>();

    public List<String> getSupportLanguageList() {
        return supportLanguageList;
    }
}
