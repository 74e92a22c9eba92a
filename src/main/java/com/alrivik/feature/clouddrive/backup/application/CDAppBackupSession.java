/*
 * Manages the app-backup upload session on the upload manager reached through
 * CloudDriveUploadClient.withManager. initSession reads the CMS switch and the stored auth flag,
 * then registers the session with a CDAppUploadCallback and suspends or resumes its tasks to match
 * the shared session state. The sessionRegistered flag gates the network, wifi and auth handlers,
 * so they do nothing until registration succeeds. stopSession only suspends tasks and clears the
 * flag, while releaseSession unregisters the stored id and resets CDAppBackupModel.
 */
package com.alrivik.feature.clouddrive.backup.application;

import android.os.RemoteException;
import android.text.TextUtils;

import com.uc.framework.fileupdown.upload.IFileUploadManager;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.ulog.ULog;
import com.uc.util.base.net.NetworkUtil;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.model.CloudDriveSpUtils;
import com.alrivik.feature.clouddrive.upload.CDUploadSessionCenter;
import com.alrivik.feature.clouddrive.upload.CloudDriveUploadClient;

/**
 * 应用备份的 upload session 管理
 */
public class CDAppBackupSession {

    static final String LOG_TAG = "CLOUD_DRIVE_APP_Session";
    private static final String AUTH_REQUEST_ALERT_KEY = "flutter.backup_app_auth_request_alert";
    private boolean sessionRegistered = false;
    private String sessionId;
    private boolean authEnabled = false;
    private boolean cmsEnabled = false;

    private void initSessionEnable() {
        // The CMS parameter defaults to "1", so backup stays enabled unless the config holds some
        // other value; only the exact string "1" enables it.
        cmsEnabled = "1".equals(CMSService.getInstance().getParamConfig("cms_cloud_backup_app_enable", "1"));
        boolean userAuth = CloudDriveSpUtils.getBoolean(AUTH_REQUEST_ALERT_KEY, false);
        // With the CMS switch off, the user's stored consent is ignored and authEnabled stays
        // false.
        authEnabled = cmsEnabled && userAuth;
        ULog.i(LOG_TAG, "initSessionEnable, cmsSwitch=" + cmsEnabled + ",userAuth=" + userAuth);
    }

    private static void suspendSession(String sessionId, IFileUploadManager manager) {
        try {
            manager.suspendAllTask(sessionId);
        } catch (RemoteException ignore) {
        }
    }

    /**
     * 注册应用备份会话，并根据当前会话状态挂起或恢复上传任务
     */
    private void registerAppSession(IFileUploadManager manager) {
        try {
            // Without an account, registration is skipped and sessionRegistered stays false, so a
            // later initSession can try again.
            if (TextUtils.isEmpty(CloudDriveHelper.getAccountId())) {
                return;
            }
            // Prevents a second registerSession call while the flag is set.
            if (sessionRegistered) {
                return;
            }
            String sessionId = getSessionId();
            manager.registerSession(
                    "CLOUD_DRIVE",
                    sessionId,
                    1,
                    new CDAppUploadCallback(sessionId));
            // Tasks are put in step with the shared session state right after registration; for
            // example, state 2 suspends all tasks and state 0 resumes suspended ones.
            int state = CDUploadSessionCenter.getInstance().getSessionState();
            // 会话状态为 1、2、3 时挂起任务，否则恢复挂起的任务
            if (state == 1
                    || state == 2
                    || state == 3) {
                manager.suspendAllTask(sessionId);
            } else {
                manager.resumeSuspendTask(sessionId);
            }
            // The id and the flag are set only after every remote call succeeded; a
            // RemoteException leaves both unchanged, so a later initSession retries the whole
            // registration.
            this.sessionId = sessionId;
            // The model's account id is set to the session id; CDAppUploadCallback.deleteRecord
            // passes it to deleteTask.
            CDAppBackupModel.getInstance().setAccountId(sessionId);
            sessionRegistered = true;
        } catch (RemoteException ignore) {

        }
    }

    private void resumeAppSession(IFileUploadManager manager) {
        try {
            manager.resumeSession(getSessionId(), false);
        } catch (Exception ignore) {
        }
    }

    private void suspendAppSession(IFileUploadManager manager) {
        try {
            manager.suspendAllTask(getSessionId());
        } catch (Exception ignore) {
        }
    }

    private static void unregisterSession(String sessionId, IFileUploadManager manager) {
        try {
            ULog.i(LOG_TAG, "[unregisterSession] sessionId: " + sessionId);
            manager.unregisterSession(sessionId);
        } catch (RemoteException ignore) {
        }
    }

    private String getSessionId() {
        return CDUploadSessionCenter.getInstance().getSessionId("app");
    }

    private void resumeAllSessions() {
        // Before registration this returns early, so network events that arrive before initSession
        // completes never reach the manager.
        if (!sessionRegistered) {
            return;
        }
        CloudDriveUploadClient.getInstance().withManager(this::resumeAppSession);
    }

    private void suspendAllSessions() {
        if (!sessionRegistered) {
            return;
        }
        CloudDriveUploadClient.getInstance().withManager(this::suspendAppSession);
    }

    public void clearAppBackupModel() {
        CDAppBackupModel.getInstance().notifyAppsChanged();
    }

    public void onNetworkChanged(boolean available) {
        if (!sessionRegistered) {
            return;
        }
        if (!available) {
            ULog.i(LOG_TAG, "onNoNetwork");
            suspendAllSessions();
            return;
        }
        // Mobile data is checked before wifi and suspends uploads; a connection that is neither
        // mobile nor wifi leaves the tasks in their current state.
        if (NetworkUtil.isMobileNetwork()) {
            ULog.i(LOG_TAG, "onMobileNetwork");
            suspendAllSessions();
            return;
        }
        if (NetworkUtil.isWifiNetwork()) {
            ULog.i(LOG_TAG, "onWiFiNetwork");
            resumeAllSessions();
        }
    }

    public void onWifiChanged(boolean onWifi) {
        if (!sessionRegistered) {
            return;
        }
        if (!onWifi) {
            suspendAllSessions();
        } else {
            resumeAllSessions();
        }
    }

    /**
     * Uses the id from CDUploadSessionCenter rather than the stored field, and leaves the session
     * registered on the manager; clearing the flag lets initSession register again.
     */
    public void stopSession() {
        String sessionId = getSessionId();
        CloudDriveUploadClient.getInstance().withManager(
                manager -> {
                    suspendSession(sessionId, manager);
                }
        );
        sessionRegistered = false;
    }

    public void updateAuthRequest() {
        if (!sessionRegistered) {
            return;
        }
        // authEnabled is set only in initSessionEnable, so this uses the CMS switch and auth flag
        // read at the last initSession.
        if (!authEnabled) {
            return;
        }
        CDAppBackupModel.getInstance().loadIfNotLoaded();
    }

    public void initSession() {
        if (TextUtils.isEmpty(CloudDriveHelper.getAccountId())) {
            return;
        }
        if (sessionRegistered) {
            return;
        }
        // The switch and the auth flag are read again each time initSession passes the guards, so
        // changes take effect on the next call.
        initSessionEnable();
        if (!cmsEnabled) {
            return;
        }
        ULog.i(LOG_TAG, "init app session: ");
        CloudDriveUploadClient.getInstance().withManager(
                this::registerAppSession
        );
    }

    public void releaseSession() {
        // The id is copied into a local so that the lambda unregisters the registered id even
        // though the field is cleared below; an empty id skips the remote call.
        String sessionId = this.sessionId;
        if (!TextUtils.isEmpty(sessionId)) {
            CloudDriveUploadClient.getInstance().withManager(
                    manager -> {
                        unregisterSession(sessionId, manager);
                    }
            );
        }
        // Local state and the model are reset whether or not unregistration ran.
        sessionRegistered = false;
        this.sessionId = "";
        CDAppBackupModel.getInstance().reset();
    }
}
