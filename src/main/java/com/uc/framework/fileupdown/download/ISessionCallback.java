/*
 * Declares the events a download session reports to its owner: per-record state, progress,
 * success, failure and deletion, folder and file scans, video conversion and transcoding, and
 * session-wide state. Stub binds an implementation to one fixed descriptor, and asInterface maps a
 * binder back to the callback by asking it for the interface attached under that descriptor.
 */
package com.uc.framework.fileupdown.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * A download session's events, handed from the download service to the session's owner. The
 * service runs in the app's process, so the binder is the callback itself (Stub).
 */
public interface ISessionCallback extends IInterface {
    /**
     * The only member that returns a value: the owner answers with a speed for the record of that
     * id.
     */
    long getFileDownloadSpeed(String recordId) throws RemoteException;
    void onStateUpdate(FileDownloadRecord record) throws RemoteException;
    void onSuccess(FileDownloadRecord record) throws RemoteException;
    void onDelete(String recordId, boolean deleteFile) throws RemoteException;
    void onFailure(FileDownloadRecord record, int errorCode, String failMsg) throws RemoteException;
    void onProgress(FileDownloadRecord record, long now, long total) throws RemoteException;
    void onSessionStateChanged(int sessionState) throws RemoteException;
    void onFolderDownloadStart(FileDownloadRecord folderRecord, String scanPath) throws RemoteException;
    void onConvertStarted(FileDownloadRecord record) throws RemoteException;
    void onVideoTransCoding(FileDownloadRecord record) throws RemoteException;
    void onVideoTransFail(FileDownloadRecord record) throws RemoteException;
    void onProgressDirectly(long size, FileDownloadRecord record) throws RemoteException;
    void onFileScanStart(FileDownloadRecord scanRecord) throws RemoteException;
    /**
     * Carries one batch of scan results with the total found and how many of them can be selected.
     */
    void onFileScanUpdate(FileDownloadRecord scanRecord, List<FileDownloadRecord> result, int total, int selectableCount) throws RemoteException;
    void onFileScanFinish(FileDownloadRecord scanRecord) throws RemoteException;
    void onSessionScanEnd(boolean scanResult) throws RemoteException;

    abstract class Stub extends Binder implements ISessionCallback {
        private static final String DESCRIPTOR = "com.uc.framework.fileupdown.download.ISessionCallback";

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets asInterface find it again
            // through queryLocalInterface.
            attachInterface(this, DESCRIPTOR);
        }

        public static ISessionCallback asInterface(IBinder binder) {
            // A null binder gives null, and so does a binder with no interface attached under this
            // descriptor, since queryLocalInterface then returns null.
            return binder == null ? null : (ISessionCallback) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
