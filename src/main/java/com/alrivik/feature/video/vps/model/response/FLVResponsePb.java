package com.alrivik.feature.video.vps.model.response;

import java.util.ArrayList;

/** The video parse service's answer: a status (0 is success), its message and the playable forms. */
public class FLVResponsePb {
    private int statusCode;
    private String message;
    private ArrayList<FLVInfo> flvInfoList;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<FLVInfo> getFlvInfoList() {
        return flvInfoList;
    }
}
