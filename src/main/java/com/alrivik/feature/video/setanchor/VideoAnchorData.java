package com.alrivik.feature.video.setanchor;

/**
 * The anchors a user set on a video: where its head ends and how long its tail runs (ms), null
 * where none is set.
 */
public class VideoAnchorData {
    private Integer head;
    private Integer tail;

    public VideoAnchorData(Integer head, Integer tail) {
        this.head = head;
        this.tail = tail;
    }

    public Integer getHead() {
        return head;
    }

    public Integer getTail() {
        return tail;
    }
}
