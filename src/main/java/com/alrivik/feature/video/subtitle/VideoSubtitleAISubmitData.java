package com.alrivik.feature.video.subtitle;

/** An AI subtitle task as submitted: its id, state (2 started by hand) and expected finish time. */
public class VideoSubtitleAISubmitData {
    private final String taskId;
    private final int status;
    private final long predictCompleteTime;

    public VideoSubtitleAISubmitData(String taskId, int status, long predictCompleteTime) {
        this.taskId = taskId;
        this.status = status;
        this.predictCompleteTime = predictCompleteTime;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getStatus() {
        return status;
    }

    public long getPredictCompleteTime() {
        return predictCompleteTime;
    }
}
