/*
 * Receives upload-manager callbacks for one app-backup session, updates each record's entry in
 * CDAppBackupModel and CloudUploadSpeedCalculator, and sends changed app entries to Flutter as
 * JSON events. Progress events reach the UI only when the speed check lets them through. On
 * success the app is removed from the model and the finished task is deleted from the manager.
 * Pause, suspend, failure, cancel and delete drop the record's speed tracking.
 */
package com.alrivik.feature.clouddrive.backup.application;

import android.os.RemoteException;

import com.uc.framework.fileupdown.upload.FileUploadRecord;
import com.uc.framework.fileupdown.upload.ISessionCallback;
import com.alrivik.feature.clouddrive.backup.model.CDBackupAppInfo;
import com.alrivik.feature.clouddrive.upload.CloudDriveUploadClient;
import com.alrivik.feature.clouddrive.upload.CloudUploadSpeedCalculator;
import com.alrivik.feature.flutter.FlutterManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CDAppUploadCallback extends ISessionCallback.Stub {
    private static final String TAG = "CLOUD_DRIVE_APP";
    /**
     * Used as the session key for every CloudUploadSpeedCalculator update and remove.
     */
    private final String sessionId;

    public CDAppUploadCallback(String sessionId) {
        this.sessionId = sessionId;
    }

    private void deleteRecord(String recordId) {
        CloudDriveUploadClient.getInstance().withManager(
                (manager) -> {
                    try {
                        // The session passed to deleteTask is the model's account id, which
                        // registerAppSession set to the session id, rather than this callback's
                        // sessionId field.
                        manager.deleteTask(CDAppBackupModel.getInstance().getAccountId(), recordId);
                    } catch (Exception ignore) {
                    }
                }
        );
    }

    private void notifyToUI(CDBackupAppInfo appInfo) {
        // The app info's map is the payload for every onAppBackupStatusChanged event.
        String notifyString = new JSONObject(appInfo.toMap()).toString();
        new StringBuilder().append("notify to ui:").append(notifyString);
        FlutterManager.getInstance().sendEvent(
                "onAppBackupStatusChanged",
                notifyString
        );
    }

    @Override
    public void onStartUpload(FileUploadRecord record) throws RemoteException {
        // Records the size already uploaded when the task starts, giving the tracker a starting
        // point for the onProgress updates that follow.
        CloudUploadSpeedCalculator.INSTANCE.update(
                sessionId,
                record.getRecordId(),
                record.getUploadedSize()
        );
    }

    @Override
    public void onProgress(FileUploadRecord record, long uploadSize, long totalSize) throws RemoteException {
        // The model is updated on every progress call, even when the UI is not notified.
        CDBackupAppInfo updatedAppInfo = CDAppBackupModel.getInstance().updateAppByUploadRecord(record);
        CloudUploadSpeedCalculator.UploadSpeedInfo speedInfo = CloudUploadSpeedCalculator.INSTANCE.update(
                sessionId,
                record.getRecordId(),
                uploadSize
        );
        // With no speed info, only the final event gets through; for example, 500 of 1000 bytes
        // returns here, while 1000 of 1000 continues. With speed info, only a positive speed gets
        // through.
        if (speedInfo == null) {
            if (uploadSize < totalSize) {
                return;
            }
        }
        if (speedInfo != null) {
            if (speedInfo.getSpeed() <= 0) {
                return;
            }
        }
        if (updatedAppInfo != null) {
            notifyToUI(updatedAppInfo);
        }
    }

    @Override
    public void onFailure(FileUploadRecord record, int error, String message) throws RemoteException {
        CDBackupAppInfo updatedAppInfo = CDAppBackupModel.getInstance().updateAppByUploadRecord(record);
        CloudUploadSpeedCalculator.INSTANCE.remove(sessionId, record.getRecordId());
        if (updatedAppInfo != null) {
            notifyToUI(updatedAppInfo);
        }
    }

    @Override
    public void onCancel(FileUploadRecord record) throws RemoteException {
        CloudUploadSpeedCalculator.INSTANCE.remove(sessionId, record.getRecordId());
        CDBackupAppInfo updatedAppInfo = CDAppBackupModel.getInstance().updateAppByUploadRecord(record);
        if (updatedAppInfo != null) {
            notifyToUI(updatedAppInfo);
        }
    }

    @Override
    public void onSuccess(FileUploadRecord record) throws RemoteException {
        // The removed entry is still sent, so the UI receives the app's final state.
        CDBackupAppInfo removedAppInfo = CDAppBackupModel.getInstance().removeAppByUploadRecord(record);
        CloudUploadSpeedCalculator.INSTANCE.remove(sessionId, record.getRecordId());
        if (removedAppInfo != null) {
            notifyToUI(removedAppInfo);
        }
        // The finished task is deleted from the manager even when the model had no matching app.
        deleteRecord(record.getRecordId());
    }

    @Override
    public void onDelete(FileUploadRecord record, int action, String reason) throws RemoteException {
        // Deletion only clears speed tracking; there is no model update and no UI event.
        CloudUploadSpeedCalculator.INSTANCE.remove(sessionId, record.getRecordId());
    }

    @Override
    public void onStateUpdate(FileUploadRecord record) throws RemoteException {
        // Only Pause and Suspend drop the speed entry; the model is updated and the UI notified
        // for every state.
        if (record.getState() == FileUploadRecord.State.Pause || record.getState() == FileUploadRecord.State.Suspend)
            CloudUploadSpeedCalculator.INSTANCE.remove(sessionId, record.getRecordId());
        CDBackupAppInfo updatedAppInfo = CDAppBackupModel.getInstance().updateAppByUploadRecord(record);
        if (updatedAppInfo != null) {
            notifyToUI(updatedAppInfo);
        }
    }

    @Override
    public void onSessionStateChanged(int state) throws RemoteException {
        JSONObject info = new JSONObject();
        try {
            info.put("session_state", state);
        } catch (JSONException ignore) {
        }
        // The raw session state is sent on every change, whether or not any app entry changed.
        FlutterManager.getInstance().sendEvent("onAppBackupSessionStatusChanged", info.toString());
    }
}
