/*
 * Tracks whether the note upload session is registered with the cloud-drive upload manager and
 * keeps it in step with account and network state. initUploadSession registers under
 * ASRUtils.getUploadSessionId when an account is present and no session is active, and subscribes
 * to network changes. release unregisters the session, clears the id and unsubscribes.
 * sessionActive is the shared guard: it is set only after registration succeeds, suspendSession
 * and release clear it, and on reconnection an active session is resumed.
 */
package com.alrivik.feature.asr;

import android.os.RemoteException;
import android.text.TextUtils;

import com.uc.framework.fileupdown.upload.IFileUploadManager;
import com.uc.framework.fileupdown.upload.ISessionCallback;
import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.upload.CDUploadSessionCenter;
import com.alrivik.feature.clouddrive.upload.CloudDriveUploadClient;
import com.ucweb.common.util.networkstate.NetworkStateModel;

/**
 * 火星笔记的cloudDriver上传管理类
 */
public class ASRCloudUploadSession {
    private static final String TAG = "ASR.CloudUpload";
    private final NetworkStateModel.NetworkStateChangedListener networkListener;
    /**
     * Read by initUploadSession to avoid a double registration and by onNetStateChanged to skip
     * resuming when nothing is registered.
     */
    private boolean sessionActive = false;

    private String sessionId;

    public ASRCloudUploadSession() {
        this.networkListener = (isConnected, isWifiNetwork) -> {
            onNetStateChanged(isConnected, isWifiNetwork);
        };
    }

    /**
     * Clears sessionActive, so a later initUploadSession registers again and reconnects no longer
     * resume uploads.
     */
    public void suspendSession() {
        String sessionCode = getSessionId();
        CloudDriveUploadClient.getInstance().withManager(
                manager -> suspendAllTasks(sessionCode, manager)
        );
        sessionActive = false;
    }

    public void initUploadSession(ISessionCallback callback) {
        if (TextUtils.isEmpty(CloudDriveHelper.getAccountId()) || sessionActive) {
            return;
        }
        ULog.i(TAG, "init session");
        CloudDriveUploadClient.getInstance().withManager(
                manager -> {
                    initSession(callback, manager);
                }
        );
        registerNetworkListener();
    }

    public void release() {
        // 释放当前session
        ULog.i(TAG, "unregisterSession curSessionId=" + sessionId);

        // Copied into a local because the lambda needs an effectively final value and sessionId is
        // cleared just below.
        String finalSessionId = sessionId;
        if (!TextUtils.isEmpty(finalSessionId)) {
            CloudDriveUploadClient.getInstance().withManager(
                    manager -> unregisterSession(finalSessionId, manager)
            );
        }
        sessionActive = false;
        sessionId = "";
        NetworkStateModel.getInstance().removeListener(networkListener);
    }

    private static void suspendAllTasks(String sessionCode, IFileUploadManager manager) {
        try {
            manager.suspendAllTask(sessionCode);
        } catch (RemoteException ignored) {
        }
    }

    private void initSession(ISessionCallback callback, IFileUploadManager manager) {
        try {
            // The same guard is rechecked when the manager is delivered, so a registration that
            // completed in the meantime is not repeated.
            if (TextUtils.isEmpty(CloudDriveHelper.getAccountId()) || sessionActive) {
                return;
            }
            String sessionCode = getSessionId();
            manager.registerSession("CLOUD_DRIVE", sessionCode, -1, callback);

            // After registering, tasks follow the shared cloud-drive session center: when it
            // reports state 1 they are all suspended, otherwise suspended tasks are resumed.
            if (CDUploadSessionCenter.getInstance().getSessionState() == 1) {
                manager.suspendAllTask(sessionCode);
            } else {
                manager.resumeSuspendTask(sessionCode);
            }
            // A RemoteException skips these lines and leaves the session inactive, so the next
            // initUploadSession tries again.
            sessionId = sessionCode;
            sessionActive = true;
            new StringBuilder().append("init uploadSession success: curSessionId=").append(sessionId);
        } catch (RemoteException ignored) {
        }
    }

    private static void unregisterSession(String sessionCode, IFileUploadManager manager) {
        try {
            manager.unregisterSession(sessionCode);
        } catch (RemoteException ignored) {
        }
    }

    private void resumeUpload(IFileUploadManager manager) {
        try {
            manager.resumeSession(getSessionId(), false);
        } catch (Exception ignored) {
        }
    }

    private void onNetStateChanged(boolean isConnected, boolean isWifiNetwork) {
        new StringBuilder().append("onNetStateChanged: isConnected=").append(isConnected).append(", isWifiNetwork=").append(isWifiNetwork);
        // Only reconnection triggers a resume; losing the network does nothing here.
        if (isConnected) {
            if (!sessionActive) {
                return;
            }
            CloudDriveUploadClient.getInstance().withManager(
                    manager -> {
                        resumeUpload(manager);
                    }
            );
        }
    }

    /**
     * 监听网络状态变化
     */
    private void registerNetworkListener() {
        NetworkStateModel.getInstance().addListener(networkListener, false);
    }


    private String getSessionId() {
        return ASRUtils.getUploadSessionId();
    }
}
