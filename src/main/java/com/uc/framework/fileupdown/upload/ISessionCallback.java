/*
 * Lists the events an upload session reports for its records: start, progress with byte counts,
 * state changes, success, failure and deletion with a code and message, cancellation, and
 * session-wide state changes as an integer.
 */
package com.uc.framework.fileupdown.upload;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * An upload session's events, handed from the upload service to the session's owner. The service
 * runs in the app's process, so the binder is the callback itself (Stub).
 */
public interface ISessionCallback extends IInterface {
    void onStartUpload(FileUploadRecord record) throws RemoteException;
    void onProgress(FileUploadRecord record, long uploadedSize, long totalSize) throws RemoteException;
    void onStateUpdate(FileUploadRecord record) throws RemoteException;
    void onSuccess(FileUploadRecord record) throws RemoteException;
    void onFailure(FileUploadRecord record, int code, String message) throws RemoteException;
    void onCancel(FileUploadRecord record) throws RemoteException;
    void onDelete(FileUploadRecord record, int code, String message) throws RemoteException;
    void onSessionStateChanged(int state) throws RemoteException;

    abstract class Stub extends Binder implements ISessionCallback {
        private static final String DESCRIPTOR = "com.uc.framework.fileupdown.upload.ISessionCallback";

        public Stub() {
            // Attaching under the descriptor is what lets asInterface find this same object
            // through queryLocalInterface.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, or when the binder holds no local interface under this
         * descriptor; otherwise the callback object itself.
         */
        public static ISessionCallback asInterface(IBinder binder) {
            return binder == null ? null : (ISessionCallback) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
