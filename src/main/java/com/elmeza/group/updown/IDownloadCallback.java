/*
 * Listener contract for download events, each carrying a method string.
 */
package com.elmeza.group.updown;

/**
 * <p>
 * 下载管理类通用接口
 */
public interface IDownloadCallback {
    void onDownloadCallback(String method);
    void onDownloadDelete(String method);
    void onDownloadSessionCallback(int code, String method);
}
