/*
 * Starts the DDLearn upload stack once: init sets up the cloud drive helper and the upload and
 * download managers, registers DDLearnUploadProviderConfig under the business id, and then
 * registers an upload session. Session registration gets the upload service through
 * DDLearnUploadClient.requestManager and attaches a new DDLearnUploadCallback, which forwards the
 * session's events to web pages.
 */
package com.alrivik.feature.ddlearn.upload;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.framework.fileupdown.download.FileDownloadSessionManager;
import com.uc.framework.fileupdown.upload.FileUploadManager;
import com.uc.framework.fileupdown.upload.IFileUploadManager;
import com.uc.framework.fileupdown.upload.provider.UploadProviderRegister;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.ddlearn.config.DDLearnConfig;
import com.alrivik.feature.ddlearn.upload.provider.DDLearnUploadProviderConfig;

public class DDLearnUploadInitializer {
    static {
        ReportUtil.addClassCallTime(1507660335);
    }

    private static String bizId = DDLearnConfig.UPLOAD_BIZ_ID;
    /**
     * Set before the setup steps, so a repeated call returns early even if one of those steps
     * threw.
     */
    private static boolean initialized;

    public static void init(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{context});
        } else if (!initialized) {
            initialized = true;
            CloudDriveHelper.init();
            FileUploadManager.initialize(context);
            FileDownloadSessionManager.initialize(context);
            UploadProviderRegister.registerProvider(bizId, DDLearnUploadProviderConfig.class);
            registerUploadSession();
        }
    }

    private static void registerUploadSession() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[0]);
            return;
        }
        String uploadBizId = DDLearnConfig.getUploadBizId();
        if (!TextUtils.isEmpty(uploadBizId)) {
            // The callback may run later, when the service connects, so the session is registered
            // after binding and not necessarily before init returns.
            DDLearnUploadClient.getInstance().requestManager(new DDLearnUploadClient.Callback() {
                private transient static ISurgeon $surgeonFlag;

                @Override // com.alrivik.feature.ddlearn.upload.DDLearnUploadClient.Callback
                public void onGet(IFileUploadManager manager) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, manager});
                        return;
                    }
                    try {
                        // Registers under the provider business id and the UUID-based upload id. A
                        // RemoteException is ignored, and the registration is not retried.
                        manager.registerSession(DDLearnUploadInitializer.getBizId(), uploadBizId, -1, new DDLearnUploadCallback());
                    } catch (RemoteException e) {
                    }
                }
            });
        }
    }

    /**
     * Package-private accessor read by the anonymous callback in registerUploadSession.
     */
    static String getBizId() {
        return bizId;
    }

    private transient static ISurgeon $surgeonFlag;
}
