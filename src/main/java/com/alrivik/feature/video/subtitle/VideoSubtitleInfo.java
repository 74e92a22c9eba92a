package com.alrivik.feature.video.subtitle;

/**
 * A subtitle of a video: the cloud file it comes from and where its downloaded copy lies.
 */
public class VideoSubtitleInfo {
    public String fid;
    public String fileName;
    public String filePath;
    public int index;
    /** The file's size in bytes (0 when unknown), its download address and MD5 as the drive gives them. */
    public long size;
    public String downloadUrl;
    public String md5;
    /** 3 for a subtitle listed from the cloud drive, whose download carries the drive's cookie. */
    public int subtitleType;
    /** The AI task of an AI-made subtitle (type 4). */
    public VideoSubtitleAIInfo aiInfo;
    /** The track's title and language as the video names them (an embedded subtitle). */
    public String title;
    public String language;
    /** Whether it is a picture-based (SUP) subtitle. */
    public boolean isSupSubtitle;
    /** Whether it was chosen again from the viewer's history rather than by the viewer now. */
    public boolean isAutoResume;
    /** When its load began (ms). */
    public long loadStartTime;

    /** Whether it is an AI-made subtitle (type 4). */
    public boolean isAiSubtitle() {
        return subtitleType == 4;
    }

    /** Whether the user picked it in the subtitle list. */
    public boolean isSelected;

    /** An AI subtitle made while the video plays (it has a realtime session id). */
    public boolean isRealtimeAi() {
        return isAiSubtitle() && aiInfo != null && aiInfo.getSid() != null;
    }

    public boolean isRealtime() {
        return isRealtimeAi();
    }

    public boolean isRealtimeSubtitle() {
        return isRealtimeAi();
    }

    /** One the player has something to show of: a file, an address or an AI result. */
    public boolean isActive() {
        return filePath != null || downloadUrl != null || (aiInfo != null && aiInfo.getSubtitleUrl() != null);
    }

    public boolean isUnavailable() {
        return !isActive();
    }

    /** Chosen by the user's own hand, not resumed from the video's history. */
    public boolean isManualSelected() {
        return isSelected && !isAutoResume;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
