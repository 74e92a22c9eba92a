package com.talvovex.listener;

import com.bririlin.skbase.aioss.AIOssCallbackResponse;

import java.util.Map;

/** Told of a media file's upload for the AI studio: its progress (0 to 100) and its end. */
public interface AIStudioMediaUploadListener {
    void onUploadSucceed(AIOssCallbackResponse response, String path, long cost, long fileSize);

    void onUploadFailed(String path, String errorCode, String errorMsg, Map<String, String> extra);

    void onUploadProgress(String path, int percent);
}
