package com.alrivik.feature.clouddrive.download;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.alrivik.feature.clouddrive.upload.service.TransferServiceClient;
import com.alrivik.feature.clouddrive.upload.service.UCFileUpDownService;
import com.uc.framework.fileupdown.download.IFileDownloadManager;

/** The cloud drive's way to the transfer service's download manager (the service bound for ACTION_DOWNLOAD). */
public class CloudDriveDownloadClient extends TransferServiceClient<IFileDownloadManager> {
    private static final CloudDriveDownloadClient INSTANCE = new CloudDriveDownloadClient();

    public static CloudDriveDownloadClient getInstance() {
        return INSTANCE;
    }

    @Override
    protected IFileDownloadManager asInterface(IBinder service) {
        return IFileDownloadManager.Stub.asInterface(service);
    }

    @Override
    protected Intent bindIntent(Context context) {
        return new Intent(context, UCFileUpDownService.class).setAction(UCFileUpDownService.ACTION_DOWNLOAD);
    }

    /** The download manager of the transfer service (it runs in the app's process). */
    public com.uc.framework.fileupdown.download.FileDownloadSessionManager getSessionManager() {
        return com.uc.framework.fileupdown.download.FileDownloadSessionManager.getInstance();
    }
}
