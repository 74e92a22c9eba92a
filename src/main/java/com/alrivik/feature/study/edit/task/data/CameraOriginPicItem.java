package com.alrivik.feature.study.edit.task.data;

/** A picture the camera took, as first saved: the file it is in. */
public class CameraOriginPicItem {
    private final String path;

    public CameraOriginPicItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
