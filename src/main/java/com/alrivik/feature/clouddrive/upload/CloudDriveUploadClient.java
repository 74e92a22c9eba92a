package com.alrivik.feature.clouddrive.upload;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.alrivik.feature.clouddrive.upload.service.TransferServiceClient;
import com.alrivik.feature.clouddrive.upload.service.UCFileUpDownService;
import com.uc.framework.fileupdown.upload.IFileUploadManager;

/** The cloud drive's way to the transfer service's upload manager. */
public class CloudDriveUploadClient extends TransferServiceClient<IFileUploadManager> {
    private static final CloudDriveUploadClient INSTANCE = new CloudDriveUploadClient();

    public static CloudDriveUploadClient getInstance() {
        return INSTANCE;
    }

    @Override
    protected IFileUploadManager asInterface(IBinder service) {
        return IFileUploadManager.Stub.asInterface(service);
    }

    @Override
    protected Intent bindIntent(Context context) {
        return new Intent(context, UCFileUpDownService.class);
    }

    /** The upload manager of the transfer service (it runs in the app's process). */
    public com.uc.framework.fileupdown.upload.FileUploadManager getSessionManager() {
        return com.uc.framework.fileupdown.upload.FileUploadManager.getInstance();
    }
}
