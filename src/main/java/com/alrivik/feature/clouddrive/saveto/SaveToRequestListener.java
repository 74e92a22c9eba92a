package com.alrivik.feature.clouddrive.saveto;

import java.util.List;
import java.util.Map;

/**
 * Hears a save to the cloud drive (SaveToManager.saveTo): its messages and actions, its result
 * (status 0 saved), its stats and the saved file's info. It carries the file's name and the save's
 * source, which the caller sets before each save.
 */
public abstract class SaveToRequestListener {
    private String mFileName;
    private String mSource;

    public SaveToRequestListener(String fileName, String source) {
        mFileName = fileName;
        mSource = source;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        mSource = source;
    }

    protected abstract void onMessage(String title, String message);

    protected abstract void onAction(String title, String message, String action, Runnable runnable);

    protected abstract void onResult(int status, String errorMessage);

    protected abstract void onStat(Map<String, String> params);

    protected abstract void onSaveInfo(boolean isSuccess, long result, List<SaveToInfo> infoList, String fileName,
                                       PlayInfo playInfo, FileInfo fileInfo, String picName, String fileId,
                                       DownloadInfo info, int groupCnt, int doShow);
}
