package com.alrivik.feature.video.vps.model.response;

import java.util.ArrayList;

/** The video parse service's answer: a status (0 is success), its message, the video's title and its playable forms. */
public class FLVResponsePb {
    private int statusCode;
    private String message;
    private String title;
    private ArrayList<FLVInfo> flvInfoList;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<FLVInfo> getFlvInfoList() {
        return flvInfoList;
    }
}
