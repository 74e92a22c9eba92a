package com.aliyun.tongyi.player.api;

import com.alibaba.fastjson.JSONObject;

import java.util.Objects;

/** What a play button plays: the content, its source and type, and where to start (seconds). */
public class PlayInfo {
    private String contentId;
    private String source;
    private String type;
    private double seekTime;
    private String detailUrl;

    /** Null when the payload is missing or names no content. */
    public static PlayInfo parse(JSONObject extraParam) {
        if (extraParam == null) {
            return null;
        }
        String contentId = extraParam.getString("contentId");
        if (contentId == null || contentId.isEmpty()) {
            return null;
        }
        PlayInfo info = new PlayInfo();
        info.contentId = contentId;
        info.source = extraParam.getString("source");
        info.type = extraParam.getString("type");
        info.seekTime = extraParam.getDoubleValue("seekTime");
        info.detailUrl = extraParam.getString("detailUrl");
        return info;
    }

    public String getContentId() {
        return contentId;
    }

    public String getSource() {
        return source;
    }

    public String getType() {
        return type;
    }

    public double getSeekTime() {
        return seekTime;
    }

    public void setSeekTime(double seekTime) {
        this.seekTime = seekTime;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    /** The same content from the same source, wherever it starts. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PlayInfo)) {
            return false;
        }
        PlayInfo other = (PlayInfo) o;
        return Objects.equals(contentId, other.contentId) && Objects.equals(source, other.source);
    }

    @Override
    public int hashCode() {
        return Objects.hash(contentId, source);
    }
}
