package com.alrivik.feature.clouddrive;

import android.os.Message;

import com.alrivik.feature.clouddrive.download.CloudDriveDownloader;
import com.alrivik.feature.clouddrive.push.CloudDriveMessageListener;
import com.alrivik.feature.clouddrive.upload.CDUploadSessionCenter;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.Environment;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.NotificationDef;

/**
 * The cloud drive's controller: when a cloud drive page opens (MSG_INIT_CLOUD_DRIVE_SESSION_IF_NEED,
 * posted by the Flutter pages' interceptor), it makes the cloud drive's transfer sessions, the
 * common upload session and the download session, with the transfer service, once; and hands the
 * window stack to the drive's helpers that ask what shows (the group page, the home page for the
 * computer's messages and the shares' updates); and makes the drive the group chat's host (GroupService),
 * as it does when a sign-in asks for the group host before a text goes to the computer
 * (MSG_CONFIRM_GROUP_HOST_SERVICE_INIT, sent at once).
 * A sign-in registers the drive's push channels for the account (CloudDriveMessageListener), a sign-out
 * unregisters them; made at the browser's start (its first foreground), it registers them for an account
 * signed in before (registerUPassChannel returns while nobody is signed in).
 */
public class CloudDriveController extends AbstractController {
    @Override
    protected void onCreate(Environment env) {
        super.onCreate(env);
        CloudDriveMessageListener.registerUPassChannel();
    }

    @Override
    public void onMessage(int msgId, Message msg) {
        if (msgId == MessageDef.MSG_INIT_CLOUD_DRIVE_SESSION_IF_NEED) {
            CDUploadSessionCenter.getInstance().getCommonUploader();
            CloudDriveDownloader.getInstance().initSession();
            CloudDriveWindowHelper.getInstance().setWindowManager(getWindowManager());
            com.alrivik.feature.clouddrive.mutualtransfer.MutualPCMessageManager.getInstance().setWindowManager(getWindowManager());
            com.alrivik.feature.clouddrive.push.CloudDriveShareUpdateHandler.getInstance().initWindowManager(getWindowManager());
            initGroupHostService();
        } else if (msgId == MessageDef.MSG_CONFIRM_GROUP_HOST_SERVICE_INIT) {
            initGroupHostService();
        }
    }

    private static void initGroupHostService() {
        if (com.elmeza.group.GroupHostService.getInstance().getDelegate() == null) {
            com.elmeza.group.GroupHostService.getInstance().setDelegate(new com.alrivik.feature.clouddrive.group.GroupService(
                    com.ucweb.common.util.ContextManager.getApplicationContext()));
            com.alrivik.feature.clouddrive.group.download.CDGroupDownloader.getInstance().init();
        }
    }

    @Override
    public void onNotification(int notifyId, Message msg) {
        if (notifyId == NotificationDef.ACCOUNT_LOGIN_SUCCESS) {
            CloudDriveMessageListener.registerUPassChannel();
        } else if (notifyId == NotificationDef.ACCOUNT_LOGOUT_SUCCESS) {
            CloudDriveMessageListener.unregisterChannels();
        }
    }
}
