package com.alrivik.feature.video.subtitle;

/** The subtitle last chosen for a video, which a new play of it resumes. */
public class VideoSubtitleHistoryData {
    private final String videoId;
    private final String subtitleFid;
    private final VideoAddSubtitleData selectSubtitleData;
    private final VideoSubtitleAIResultData aiResultData;

    public VideoSubtitleHistoryData(String videoId, String subtitleFid, VideoAddSubtitleData selectSubtitleData,
                                    VideoSubtitleAIResultData aiResultData) {
        this.videoId = videoId;
        this.subtitleFid = subtitleFid;
        this.selectSubtitleData = selectSubtitleData;
        this.aiResultData = aiResultData;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getSubtitleFid() {
        return subtitleFid;
    }

    public VideoAddSubtitleData getSelectSubtitleData() {
        return selectSubtitleData;
    }

    public VideoSubtitleAIResultData getAiResultData() {
        return aiResultData;
    }

    private Integer subtitleIndex;

    /** The index of the embedded subtitle last chosen, null when none was. */
    public Integer getSubtitleIndex() {
        return subtitleIndex;
    }

    public void setSubtitleIndex(Integer subtitleIndex) {
        this.subtitleIndex = subtitleIndex;
    }
}
