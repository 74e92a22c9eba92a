package com.alrivik.brivanix.MNN.download.manager;

import com.alrivik.brivanix.MNN.download.entry.DownloadData;

/** How a model's download ended: status 1 when its files are there (modelInfo), else why not. */
public class MNNDownloadResult {
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAIL = 0;

    public final int status;
    public final DownloadData.ModelInfo modelInfo;
    public final String errorMsg;

    public MNNDownloadResult(int status, DownloadData.ModelInfo modelInfo, String errorMsg) {
        this.status = status;
        this.modelInfo = modelInfo;
        this.errorMsg = errorMsg;
    }
}
