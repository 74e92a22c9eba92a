/*
 * Receives download-session events through the binder callback interface and turns them into speed
 * bookkeeping, failure-code classification, folder-task startup and JSON notifications. Record
 * events update or clear the shared speed calculator entry keyed by session and record id, then
 * pass the record's JSON to notify. Here notify only logs, and it is protected so subclasses can
 * replace it. Deleted record ids are kept in a concurrent set, so late progress callbacks for them
 * are dropped. Failure codes are reclassified, then stored back through the download manager on a
 * background thread.
 */
package com.alrivik.feature.clouddrive.download.session;

import android.os.RemoteException;
import android.text.TextUtils;

import com.uc.framework.fileupdown.download.FileDownloadRecord;
import com.uc.framework.fileupdown.download.ISessionCallback;
import com.uc.framework.fileupdown.download.model.DownloadRepository;
import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.clouddrive.download.CloudDownloadSpeedCalculator;
import com.alrivik.feature.clouddrive.download.CloudDriveDownloadClient;
import com.alrivik.feature.clouddrive.download.folder.CDFolderDownloadTask;
import com.alrivik.feature.clouddrive.download.folder.CDFolderDownloadTaskMgr;
import com.alrivik.feature.clouddrive.download.utils.CloudDriveDownloadUtils;
import com.alrivik.feature.flutter.FlutterManager;
import com.alrivik.feature.flutter.eventchannel.FlutterNotification;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.NetworkUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

public class CDCommonDownloadCallback extends ISessionCallback.Stub {
    private static final String TAG = CDCommonDownloadCallback.class.getSimpleName();

    /**
     * Paired with each record id as the speed calculator key, and echoed in session-state events.
     */
    protected final String sessionId;
    /**
     * Ids are only ever added in this class; copy-on-write lets onProgress read the set without
     * locking while binder threads deliver callbacks.
     */
    protected final Set<String> deleteDownloadSpeedInfo = new CopyOnWriteArraySet<>();

    public CDCommonDownloadCallback(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public long getFileDownloadSpeed(String recordId) throws RemoteException {
        // Returns 0 for an empty id or when the calculator holds no entry, such as after a pause,
        // success, failure or delete removed it.
        if (TextUtils.isEmpty(recordId)) {
            return 0L;
        }
        final CloudDownloadSpeedCalculator.DownloadSpeedInfo dsi = CloudDownloadSpeedCalculator.INSTANCE.get(sessionId, recordId);
        if (dsi != null) {
            return dsi.getSpeed();
        }
        return 0L;
    }

    @Override
    public void onStateUpdate(FileDownloadRecord record) throws RemoteException {
        // Pause and Suspend drop the speed entry, so getFileDownloadSpeed reports 0 for the
        // record.
        if (record.getState() == FileDownloadRecord.State.Pause || record.getState() == FileDownloadRecord.State.Suspend) {
            CloudDownloadSpeedCalculator.INSTANCE.remove(sessionId, record.getRecordId());
        }
        notify(CloudDriveDownloadUtils.INSTANCE.toJSON(record));
    }

    @Override
    public void onSuccess(FileDownloadRecord record) throws RemoteException {
        CloudDownloadSpeedCalculator.INSTANCE.remove(sessionId, record.getRecordId());
        notify(CloudDriveDownloadUtils.INSTANCE.toJSON(record));
        // Broadcasts the completed record to in-process listeners after the JSON notification.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_CLOUDDRIVE_ON_DOWNLOAD_COMPLETE, record);
    }

    @Override
    public void onDelete(String recordId, boolean deleteFile) throws RemoteException {
        CloudDownloadSpeedCalculator.INSTANCE.remove(sessionId, recordId);
        // Remembering the id makes onProgress ignore progress that still arrives after the delete;
        // deleteFile is unused here.
        deleteDownloadSpeedInfo.add(recordId);
    }

    @Override
    public void onFailure(FileDownloadRecord record, int errorCode, String failMsg) throws RemoteException {
        CloudDownloadSpeedCalculator.INSTANCE.remove(sessionId, record.getRecordId());
        JSONObject json = CloudDriveDownloadUtils.INSTANCE.toJSON(record);
        try {
            // Priority order: no connection gives -10004 regardless of errorCode. Next, a local
            // file whose size is not -1 and is below a total that is not -1 gives -10007; for
            // example, 400 of 1000 bytes yields -10007. Next, a non-positive errorCode becomes
            // -10006. Positive codes pass through unchanged.
            int fail_code = errorCode;
            if (!NetworkUtil.isConnected()) {
                fail_code = -10004;
            } else if (!TextUtils.isEmpty(record.getFilePath()) && FileUtils.getFileSize(record.getFilePath()) != -1L && record.getTotalSize() != -1L && FileUtils.getFileSize(record.getFilePath()) < record.getTotalSize()) {
                fail_code = -10007;
            } else if (errorCode <= 0) {
                fail_code = -10006;
            }
            // Effectively final copy so the lambda can capture it.
            int failCode = fail_code;
            ThreadManager.runInBackground(() -> {
                try {
                    // A RemoteException here is swallowed, so the JSON still carries the code even
                    // if storing it fails.
                    CloudDriveDownloadClient.getInstance().getManager().setRecordFailCode(sessionId, record.getRecordId(), failCode);
                } catch (RemoteException e) {
                }
            });
            json.put("fail_code", fail_code);
            json.put("fail_msg", failMsg);
        } catch (JSONException ignored) {
        }
        notify(json);
    }

    @Override
    public void onProgress(FileDownloadRecord record, long now, long total) throws RemoteException {
        if (deleteDownloadSpeedInfo.contains(record.getRecordId())) {
            // 任务已被删除，不再返回进度
            return;
        }
        // A non-null result from update permits a notification; otherwise only a callback where
        // now has reached total notifies, so the final progress value is always sent.
        boolean process = CloudDownloadSpeedCalculator.INSTANCE.update(sessionId, record.getRecordId(), now, record.getCreateTime()) != null;
        if (process || now >= total) {
            notify(CloudDriveDownloadUtils.INSTANCE.toJSON(record));
        }
    }

    @Override
    public void onSessionStateChanged(int sessionState) throws RemoteException {
        JSONObject data = new JSONObject();
        try {
            data.put("session_state", sessionState);
            data.put("session_id", sessionId);
        } catch (JSONException ignored) {
        }
        // Session state goes straight to Flutter rather than through notify, and it is still sent
        // if a put failed.
        FlutterManager.getInstance().sendEvent(FlutterNotification.EVENT_ON_DOWNLOAD_SESSION_STATUS_CHANGED, data.toString());
    }

    @Override
    public void onFolderDownloadStart(FileDownloadRecord folderRecord, String scanPath) throws RemoteException {
        if (!folderRecord.isFolder()) {
            return;
        }
        // Non-folder records are ignored; the task is keyed by the folder's record id, given this
        // callback and the main repository, and then started.
        final CDFolderDownloadTask task = CDFolderDownloadTaskMgr.getInstance().createTask(scanPath, folderRecord.getRecordId(), folderRecord);
        task.bind(this, DownloadRepository.main());
        task.start();
    }

    protected void notify(JSONObject data) {
        String msg = data.toString();
        ULog.i(TAG, "notify:" + msg);
    }

    /**
     * These conversion, transcoding and direct-progress callbacks are no-ops here.
     */
    @Override
    public void onConvertStarted(FileDownloadRecord record) throws RemoteException {

    }

    @Override
    public void onVideoTransCoding(FileDownloadRecord record) throws RemoteException {

    }

    @Override
    public void onVideoTransFail(FileDownloadRecord record) throws RemoteException {

    }

    @Override
    public void onProgressDirectly(long size, FileDownloadRecord record) throws RemoteException {

    }

    /**
     * Scan callbacks and the session scan end are likewise ignored in this class.
     */
    @Override
    public void onFileScanStart(FileDownloadRecord scanRecord) throws RemoteException {

    }

    @Override
    public void onFileScanUpdate(FileDownloadRecord scanRecord, List<FileDownloadRecord> result, int total, int selectableCount) throws RemoteException {

    }

    @Override
    public void onFileScanFinish(FileDownloadRecord scanRecord) throws RemoteException {

    }

    @Override
    public void onSessionScanEnd(boolean scanResult) throws RemoteException {

    }
}
