package com.alrivik.feature.clouddrive.saveto;

import java.util.List;
import java.util.Map;

/**
 * Hears a save to the cloud drive (SaveToManager.saveTo): its messages and actions, its result
 * (status 0 saved), its stats and the saved file's info. It carries the file's name and the save's
 * source, which the caller sets before each save; or, in the form the sniffer and the cast page
 * use, the address saved and its scene (the entry is the caller's own), with the steps of a save that runs as a
 * server task (done or not yet, its play address, a failure to show, a confirmation to ask) and
 * whether its task is being retried or followed.
 */
public abstract class SaveToRequestListener {
    private String mFileName;
    private String mSource;
    private String mRequestUrl;
    private String mSetCookie;
    private boolean mRetrying;
    private boolean mTaskObserving;

    public SaveToRequestListener(String fileName, String source) {
        mFileName = fileName;
        mSource = source;
    }

    public SaveToRequestListener(String entry, String requestUrl, String scene) {
        mRequestUrl = requestUrl;
        mSource = scene;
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

    /** The address being saved. */
    public String getRequestUrl() {
        return mRequestUrl;
    }

    /** The cookie the save's answer set (for playing the saved file), null when none. */
    public String getSetCookie() {
        return mSetCookie;
    }

    protected void setSetCookie(String setCookie) {
        mSetCookie = setCookie;
    }

    public boolean isRetrying() {
        return mRetrying;
    }

    public void setRetrying(boolean retrying) {
        mRetrying = retrying;
    }

    public boolean isTaskObserving() {
        return mTaskObserving;
    }

    public void setTaskObserving(boolean taskObserving) {
        mTaskObserving = taskObserving;
    }

    protected void onMessage(String title, String message) {
    }

    protected void onAction(String title, String message, String action, Runnable runnable) {
    }

    protected abstract void onResult(int status, String errorMessage);

    protected abstract void onStat(Map<String, String> params);

    protected void onSaveInfo(boolean isSuccess, long result, List<SaveToInfo> infoList, String fileName,
                              PlayInfo playInfo, FileInfo fileInfo, String picName, String fileId,
                              DownloadInfo info, int groupCnt, int doShow) {
    }

    /** The save was taken: finished (the drive held the file at once) or still a running task (its id), with the saved file's info. */
    protected void onSuccess(boolean isFinished, long contentLength, List<SaveToInfo> infos, String path,
                             PlayInfo playInfo, FileInfo fileInfo, String taskId, String fileId,
                             DownloadInfo downloadInfo, int maxRetryCount, int result) {
    }

    /** The saved file's play address is ready. */
    protected void onPlayUrlReady(String uniquePlayTask, String playUrl) {
    }

    protected void onSavePlayUrlReady(String uniquePlayTask, String savePlayUrl, String playUrl,
                                      Runnable dismissReportConfirmDialogRunnable) {
    }

    /** The save failed with a title and an action's name to show. */
    protected void onFailed(String title, String actionName) {
    }

    /** The save waits on the user's confirmation (the runnable goes on with it). */
    protected void onNeedConfirm(String taskId, String parentFid, String url, Runnable runnable) {
    }

    // the fast download's form (SaveToManager.requestSaveTo)
    private boolean mSilent;
    private boolean mSuggestInstantCloudSave;

    /** The save request failed: not answered (-1 or the HTTP status), or the drive's code, with its message. */
    protected void onRequestFail(String errorCode, String errorMessage) {
    }

    /** The drive asks that the video be added as a download task of its own address. */
    protected void onAddTask(String url, String errorCode, String downloadUrl, Runnable addTaskCallback) {
    }

    /** A silent save tells the user nothing itself (its request's "silent"). */
    public boolean isSilent() {
        return mSilent;
    }

    void setSilent(boolean silent) {
        mSilent = silent;
    }

    /** Whether the save ended where an instant save of the drive is still worth suggesting. */
    public boolean isSuggestInstantCloudSave() {
        return mSuggestInstantCloudSave;
    }

    protected void setSuggestInstantCloudSave(boolean suggest) {
        mSuggestInstantCloudSave = suggest;
    }
}
