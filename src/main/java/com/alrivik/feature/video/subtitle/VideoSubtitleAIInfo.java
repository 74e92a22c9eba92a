/*
 * Holds one AI subtitle's task state as a plain mutable bean. Every field starts at null or zero
 * and changes only through its setter, with no checks. VideoSubtitleInfo reads it in two ways. A
 * non-null sid makes isRealtimeAi true, and a non-null subtitleUrl counts as something to show in
 * isActive.
 */
package com.alrivik.feature.video.subtitle;

/**
 * An AI-made subtitle: its task and subtitle ids, the languages it is made from and into, where
 * its file lies and from which position it plays, and what started it (the trigger, the source)
 * and what it came out as (the result type, the tips shown).
 */
public class VideoSubtitleAIInfo {
    private String taskId;
    private String subtitleId;
    /**
     * Non-null only for a subtitle made while the video plays; VideoSubtitleInfo tests just this
     * field, not its text, to call the subtitle realtime.
     */
    private String sid;
    private String traceId;
    private String sourceLanguage;
    private String targetLanguage;
    private String subtitleType;
    /**
     * Once set, VideoSubtitleInfo.isActive treats the subtitle as showable even when it has no
     * file path or download address.
     */
    private String subtitleUrl;
    /**
     * Stays zero until set; an int, unlike predictCompleteTime.
     */
    private int startPosition;
    /**
     * A long, as the expected finish time in VideoSubtitleAISubmitData also is; zero until set.
     */
    private long predictCompleteTime;
    private String triggerType;
    private String resultType;
    private String source;
    private String tips;
    private String successTip;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getSubtitleId() {
        return subtitleId;
    }

    public void setSubtitleId(String subtitleId) {
        this.subtitleId = subtitleId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getSourceLanguage() {
        return sourceLanguage;
    }

    public void setSourceLanguage(String sourceLanguage) {
        this.sourceLanguage = sourceLanguage;
    }

    public String getTargetLanguage() {
        return targetLanguage;
    }

    public void setTargetLanguage(String targetLanguage) {
        this.targetLanguage = targetLanguage;
    }

    public String getSubtitleType() {
        return subtitleType;
    }

    public void setSubtitleType(String subtitleType) {
        this.subtitleType = subtitleType;
    }

    public String getSubtitleUrl() {
        return subtitleUrl;
    }

    public void setSubtitleUrl(String subtitleUrl) {
        this.subtitleUrl = subtitleUrl;
    }

    public int getStartPosition() {
        return startPosition;
    }

    /**
     * No range check, so a negative position is stored as given.
     */
    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public long getPredictCompleteTime() {
        return predictCompleteTime;
    }

    public void setPredictCompleteTime(long predictCompleteTime) {
        this.predictCompleteTime = predictCompleteTime;
    }

    public String getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getSuccessTip() {
        return successTip;
    }

    public void setSuccessTip(String successTip) {
        // Stored as given, null included, as every setter here does.
        this.successTip = successTip;
    }
}
