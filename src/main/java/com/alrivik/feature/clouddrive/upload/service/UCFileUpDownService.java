package com.alrivik.feature.clouddrive.upload.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alrivik.feature.clouddrive.download.apollo.ApolloMediaDlService;
import com.alrivik.feature.clouddrive.download.provider.CloudDriveDownloadProviderConfig;
import com.alrivik.feature.clouddrive.upload.provider.CloudDriveUploadProviderConfig;
import com.uc.base.module.service.Services;
import com.uc.framework.fileupdown.download.FileDownloadSessionManager;
import com.uc.framework.fileupdown.download.adapter.apollo.export.IApolloMediaDlService;
import com.uc.framework.fileupdown.download.provider.DownloadProviderRegister;
import com.uc.framework.fileupdown.upload.FileUploadManager;
import com.uc.framework.fileupdown.upload.provider.UploadProviderRegister;

/**
 * The cloud drive's transfer service: it holds the upload and download managers (their sessions
 * and threads) and hands a client the manager it binds for: the download manager for
 * ACTION_DOWNLOAD, else the upload manager. The cloud drive's upload and download providers are
 * registered under its business id, "CLOUD_DRIVE"; the video engine's download service (a video
 * downloaded as its playlist goes through it) is registered in Services.
 */
public class UCFileUpDownService extends Service {
    public static final String BIZ_CLOUD_DRIVE = "CLOUD_DRIVE";
    public static final String ACTION_DOWNLOAD = "com.alrivik.feature.clouddrive.action.DOWNLOAD";

    @Override
    public void onCreate() {
        super.onCreate();
        FileUploadManager.initialize(this);
        FileDownloadSessionManager.initialize(this);
        UploadProviderRegister.registerProvider(BIZ_CLOUD_DRIVE, CloudDriveUploadProviderConfig.class);
        DownloadProviderRegister.registerProvider(BIZ_CLOUD_DRIVE, CloudDriveDownloadProviderConfig.class);
        Services.register(IApolloMediaDlService.class, new ApolloMediaDlService());
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && ACTION_DOWNLOAD.equals(intent.getAction())) {
            return FileDownloadSessionManager.getInstance().asBinder();
        }
        return FileUploadManager.getInstance().asBinder();
    }
}
