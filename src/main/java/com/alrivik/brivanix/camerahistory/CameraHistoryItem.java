package com.alrivik.brivanix.camerahistory;

/** One entry of the camera's history: a shot's title, picture, time, result page, content, kind and extra. */
public class CameraHistoryItem {
    public String title;
    public String imageUrl;
    public long createTime;
    public String resultUrl;
    public String content;
    public String type;
    public String ext1;
}
