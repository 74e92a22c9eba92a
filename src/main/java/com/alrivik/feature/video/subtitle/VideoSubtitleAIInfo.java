package com.alrivik.feature.video.subtitle;

/**
 * An AI-made subtitle: the task that makes it.
 */
public class VideoSubtitleAIInfo {
    private String taskId;

    public String getTaskId() {
        return taskId;
    }
}
