package com.uc.framework.fileupdown.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The download service's interface: sessions (a business id's providers and a callback) and their
 * tasks. The service runs in the app's process, so the binder is the manager itself (Stub).
 */
public interface IFileDownloadManager extends IInterface {
    void registerSession(String bizId, String sessionId, ISessionCallback callback) throws RemoteException;
    void unregisterSession(String sessionId) throws RemoteException;
    void createTask(String sessionId, List<FileDownloadRecord> records) throws RemoteException;
    void createPriorityTask(String sessionId, FileDownloadRecord record) throws RemoteException;
    void pauseTask(String sessionId, String recordId) throws RemoteException;
    void resumeTask(String sessionId, String recordId) throws RemoteException;
    void deleteTask(String sessionId, String recordId, boolean deleteFile) throws RemoteException;
    boolean isTaskRunning(String sessionId, String recordId) throws RemoteException;
    void setRecordFailCode(String sessionId, String recordId, int failCode) throws RemoteException;
    List<FileDownloadRecord> getAllTaskList(String sessionId, int offset, int limit) throws RemoteException;
    // the zero-speed monitor's checks of a record that has not moved for a while
    void handleZeroSpeedMonitorReport(String sessionId, String recordId) throws RemoteException;
    void handleForeZeroSpeedMonitorReport(String sessionId, String recordId) throws RemoteException;

    abstract class Stub extends Binder implements IFileDownloadManager {
        private static final String DESCRIPTOR = "com.uc.framework.fileupdown.download.IFileDownloadManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IFileDownloadManager asInterface(IBinder binder) {
            return binder == null ? null : (IFileDownloadManager) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
