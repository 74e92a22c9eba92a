/*
 * Declares the calls that drive upload sessions: registering a session under a business id with a
 * cap on running tasks and a callback, adding, pausing, resuming and deleting records, suspending
 * and resuming whole sessions, and paging through task lists. Each call may throw RemoteException,
 * as the binder contract requires.
 */
package com.uc.framework.fileupdown.upload;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The upload service's interface: sessions (a business id's providers and a callback) and their
 * tasks. The service runs in the app's process, so the binder is the manager itself (Stub).
 */
public interface IFileUploadManager extends IInterface {
    void registerSession(String bizId, String sessionId, int maxRunning, ISessionCallback callback) throws RemoteException;
    void unregisterSession(String sessionId) throws RemoteException;
    void createTask(String sessionId, List<FileUploadRecord> records) throws RemoteException;
    void pauseTask(String sessionId, String recordId) throws RemoteException;
    void resumeTask(String sessionId, String recordId) throws RemoteException;
    void deleteTask(String sessionId, String recordId) throws RemoteException;
    void suspendAllTask(String sessionId) throws RemoteException;
    void resumeSuspendTask(String sessionId) throws RemoteException;
    void resumeSession(String sessionId, boolean all) throws RemoteException;
    List<FileUploadRecord> getUnfinishedTaskList(String sessionId, int limit) throws RemoteException;
    List<FileUploadRecord> getAllTaskList(String sessionId, int offset, int limit) throws RemoteException;

    abstract class Stub extends Binder implements IFileUploadManager {
        private static final String DESCRIPTOR = "com.uc.framework.fileupdown.upload.IFileUploadManager";

        public Stub() {
            // Registers this object under the descriptor, which is what lets queryLocalInterface
            // in asInterface find it.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, or for one with no local interface under this
         * descriptor; otherwise the cast yields the manager object itself.
         */
        public static IFileUploadManager asInterface(IBinder binder) {
            return binder == null ? null : (IFileUploadManager) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
