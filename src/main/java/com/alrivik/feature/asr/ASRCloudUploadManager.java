/*
 * Process-wide singleton that owns the note feature's cloud-drive upload session and acts as its
 * callback. The constructor, and onLogin after a logout, register the session with this object as
 * ISessionCallback, and onLogout releases it. Cancel, delete, failure, progress and success events
 * are forwarded unchanged to the session callback held by ASREventChannelHandler, while start,
 * state-update and session-state events go no further. uploadNoteFile and removeUploadTask create
 * or delete tasks under the id from ASRUtils.getUploadSessionId, the same id the session registers
 * with.
 */
package com.alrivik.feature.asr;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.uc.framework.fileupdown.upload.FileUploadRecord;
import com.uc.framework.fileupdown.upload.ISessionCallback;
import com.alrivik.feature.clouddrive.upload.CloudDriveUploadClient;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 生命周期管理：登录时，补上UploadSession; 登出时，清理掉UploadSession
 **/
public class ASRCloudUploadManager implements ISessionCallback {
    private static final String TAG = "ASR.CloudSync";
    private final ASRCloudUploadSession uploadSession = new ASRCloudUploadSession();

    /**
     * Holder idiom: the instance is built when getInstance first loads this class, and JVM class
     * initialization runs that only once.
     */
    private static class InstanceHolder {
        static ASRCloudUploadManager instance = new ASRCloudUploadManager();
    }

    public static ASRCloudUploadManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Registers immediately; if no account is signed in yet, the session skips registration and
     * onLogin retries it later.
     */
    public ASRCloudUploadManager() {
        uploadSession.initUploadSession(this);
    }

    @Override
    public void onCancel(FileUploadRecord fileUploadRecord) throws RemoteException {
        new StringBuilder().append("onCancel() called with: record = [").append(fileUploadRecord).append("]");
        ASREventChannelHandler.getInstance().getSessionCallback().onCancel(fileUploadRecord);
    }


    @Override
    public void onDelete(FileUploadRecord fileUploadRecord, int i, String s) throws RemoteException {
        new StringBuilder().append("onDelete() called with: record = [").append(fileUploadRecord).append("], errCode = [").append(i).append("], errMessage = [").append(s).append("]");
        ASREventChannelHandler.getInstance().getSessionCallback().onDelete(fileUploadRecord, i, s);
    }

    @Override
    public void onFailure(FileUploadRecord fileUploadRecord, int errCode, String errMessage) throws RemoteException {
        new StringBuilder().append("onFailure() called with: record = [").append(fileUploadRecord).append("], errCode = [").append(errCode).append("], errMessage = [").append(errMessage).append("]");
        ASREventChannelHandler.getInstance().getSessionCallback().onFailure(fileUploadRecord, errCode, errMessage);
    }

    @Override
    public void onProgress(FileUploadRecord fileUploadRecord, long currentSize, long totalSize) throws RemoteException {
        new StringBuilder().append("onProgress() called with: record = [").append(fileUploadRecord).append("], currentSize = [").append(currentSize).append("], totalSize = [").append(totalSize).append("]");
        ASREventChannelHandler.getInstance().getSessionCallback().onProgress(fileUploadRecord, currentSize, totalSize);
    }

    @Override
    public void onSessionStateChanged(int i) throws RemoteException {
        new StringBuilder().append("onSessionStateChanged() called with: sessionState = [").append(i).append("]");
    }

    @Override
    public void onStartUpload(FileUploadRecord fileUploadRecord) throws RemoteException {

    }

    @Override
    public void onStateUpdate(FileUploadRecord fileUploadRecord) throws RemoteException {
        new StringBuilder().append("onStateUpdate() called with: record = [").append(fileUploadRecord).append("]");
    }

    @Override
    public void onSuccess(FileUploadRecord fileUploadRecord) throws RemoteException {
        new StringBuilder().append("onSuccess() called with: record = [").append(fileUploadRecord).append("]");
        ASREventChannelHandler.getInstance().getSessionCallback().onSuccess(fileUploadRecord);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    /**
     * 用户登出，清理上传数据
     */
    public void onLogout() {
        uploadSession.release();
    }

    /**
     * 用户重新登录初始化数据
     */
    public void onLogin() {
        // Does nothing when the session is already active or no account id is present, so repeated
        // calls do not register twice.
        uploadSession.initUploadSession(this);
    }


    /**
     * 上传火星笔记相关文件
     */
    public void uploadNoteFile(String recordId, String filePath, int uploadMode, JSONObject metaInfo) {
        // Wraps one file as a single-record task under the current upload session id. With no
        // session id nothing is queued, and any exception from createTask is swallowed, so the
        // caller gets no signal either way.
        CloudDriveUploadClient.getInstance().withManager(
                manager -> {
                    String sessionCode = ASRUtils.getUploadSessionId();
                    if (TextUtils.isEmpty(sessionCode)) {
                        return;
                    }
                    try {
                        List<FileUploadRecord> list = new ArrayList<>();
                        // recordId is the key removeUploadTask later passes to deleteTask to drop
                        // this upload.
                        FileUploadRecord record = new FileUploadRecord();
                        record.setRecordId(recordId);
                        record.setFilePath(filePath);
                        record.setMetaInfo(metaInfo);
                        record.setUploadMode(uploadMode);
                        list.add(record);
                        manager.createTask(sessionCode, list);
                    } catch (Exception ignored) {
                    }
                }
        );
    }

    /**
     * 移除上传数据
     */
    public void removeUploadTask(String recordId) {
        CloudDriveUploadClient.getInstance().withManager(manager ->
                ThreadManager.execute(() -> {
                    String sessionCode = ASRUtils.getUploadSessionId();
                    if (TextUtils.isEmpty(sessionCode)) {
                        return;
                    }
                    try {
                        manager.deleteTask(sessionCode, recordId);
                    } catch (Exception ignored) {
                    }
                })
        );
    }
}
