package com.alrivik.feature.clouddrive.download;

import android.os.RemoteException;

import com.alrivik.feature.clouddrive.download.plugins.DownloadRequestDispatcher;
import com.alrivik.feature.clouddrive.download.plugins.IDownloadReqPlugin;
import com.alrivik.feature.clouddrive.download.session.CDCommonDownloadCallback;
import com.alrivik.feature.clouddrive.download.utils.CloudDriveDownloadUtils;
import com.alrivik.feature.clouddrive.upload.service.UCFileUpDownService;
import com.uc.framework.fileupdown.download.FileDownloadRecord;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The cloud drive's downloads: its session with the transfer service's download manager (the
 * cloud drive's providers, a common callback that also tells this downloader's listeners), the
 * records it hands the session, and the plugins that fetch a record's download address themselves
 * (by its download source, e.g. a group guest's download).
 */
public class CloudDriveDownloader {
    public static final String SESSION_ID = "clouddrive_download";
    private static final CloudDriveDownloader INSTANCE = new CloudDriveDownloader();

    private final List<ICloudDriveDownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final DownloadRequestDispatcher dispatcher = new DownloadRequestDispatcher();
    private boolean sessionRegistered;

    public static CloudDriveDownloader getInstance() {
        return INSTANCE;
    }

    /** Registers the cloud drive's download session with the download manager, once. */
    public synchronized void initSession() {
        if (sessionRegistered) {
            return;
        }
        sessionRegistered = true;
        SessionCallback callback = new SessionCallback();
        CloudDriveDownloadClient.getInstance().withManager(manager ->
                manager.registerSession(UCFileUpDownService.BIZ_CLOUD_DRIVE, SESSION_ID, callback));
    }

    /** Hands the records to the session, to download into each one's file_path under its file_name. */
    public void download(List<FileDownloadRecord> records) {
        initSession();
        CloudDriveDownloadClient.getInstance().withManager(manager -> manager.createTask(SESSION_ID, records));
    }

    public void addDownloadListener(ICloudDriveDownloadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDownloadListener(ICloudDriveDownloadListener listener) {
        listeners.remove(listener);
    }

    public void registerPlugin(String downloadSource, IDownloadReqPlugin plugin) {
        dispatcher.registerPlugin(downloadSource, plugin);
    }

    /** Whether a plugin of the record's download source took its address update on itself. */
    public boolean handleUpdateDownloadInfo(FileDownloadRecord record) {
        return dispatcher.dispatch(record);
    }

    private void tell(Consumer<ICloudDriveDownloadListener> event) {
        for (ICloudDriveDownloadListener listener : listeners) {
            event.accept(listener);
        }
    }

    /** The session's common callback, which also tells this downloader's listeners. */
    private final class SessionCallback extends CDCommonDownloadCallback {
        SessionCallback() {
            super(SESSION_ID);
        }

        /** The record's change goes to the drive's transfer pages. */
        @Override
        protected void notify(JSONObject data) {
            super.notify(data);
            com.alrivik.feature.flutter.FlutterManager.getInstance().sendEvent(
                    com.alrivik.feature.flutter.eventchannel.FlutterNotification.EVENT_ON_DOWNLOAD_TASK_STATUS_CHANGED, data.toString());
        }

        @Override
        public void onStateUpdate(FileDownloadRecord record) throws RemoteException {
            super.onStateUpdate(record);
            tell(listener -> listener.onStateUpdate(record, CloudDriveDownloadUtils.INSTANCE.toJSON(record)));
        }

        @Override
        public void onProgress(FileDownloadRecord record, long now, long total) throws RemoteException {
            super.onProgress(record, now, total);
            tell(listener -> listener.onProgress(record, CloudDriveDownloadUtils.INSTANCE.toJSON(record)));
        }

        @Override
        public void onSuccess(FileDownloadRecord record) throws RemoteException {
            super.onSuccess(record);
            tell(listener -> listener.onSuccess(record, CloudDriveDownloadUtils.INSTANCE.toJSON(record)));
        }

        @Override
        public void onFailure(FileDownloadRecord record, int errorCode, String failMsg) throws RemoteException {
            super.onFailure(record, errorCode, failMsg);
            tell(listener -> listener.onFailure(record, errorCode, failMsg, CloudDriveDownloadUtils.INSTANCE.toJSON(record)));
        }

        @Override
        public void onDelete(String recordId, boolean deleteFile) throws RemoteException {
            super.onDelete(recordId, deleteFile);
            tell(listener -> listener.onDelete(recordId));
        }

        @Override
        public void onSessionStateChanged(int sessionState) throws RemoteException {
            super.onSessionStateChanged(sessionState);
            tell(listener -> listener.onSessionStateChanged(sessionState));
        }
    }

    // the zero-speed statistics ask whether the network changed meanwhile
    private final int networkTypeAtStart = com.ucweb.common.util.network.NetworkUtil.getCurrentNetworkType();

    /** Whether the network's kind differs from the one when the downloader was made. */
    /**
     * The server finished a video's transcoding to a resolution (the push's JSON): the drive's
     * transfer pages, which show the downloads waiting for it, are told.
     */
    public void onVideoResolutionTransFinish(String data) {
        com.alrivik.feature.flutter.FlutterManager.getInstance().sendEvent("onCloudDriveVideoResolutionTransFinish", data);
    }

    public boolean isNetworkChanged() {
        return com.ucweb.common.util.network.NetworkUtil.getCurrentNetworkType() != networkTypeAtStart;
    }
}
