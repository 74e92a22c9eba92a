/*
 * Listener contract for upload events and upload session-state codes.
 */
package com.elmeza.group.updown;

/**
 * <p>
 * 上传管理类通用接口
 */
public interface IUploadCallback {
    void onUploadCallback(String method);
    void onUploadSessionCallback(int code, String method);
}
