/*
 * Starts and restarts file scanning in response to app notifications. A return to the foreground
 * resumes the scan or forces a restart, depending on the time spent away. Each storage permission
 * grant triggers a scan plus HackUTUtdid.overrideUtdidDir. A CMS switch read in onCreate gates a
 * background image query.
 */
package com.alrivik.feature.filemanager;

import android.os.Message;

import com.ta.utdid2.device.HackUTUtdid;
import com.uc.sdk.ulog.ULog;
import com.alrivik.config.RuntimeSettings;
import com.alrivik.feature.filepicker.model.ImageFileLimitLoader;
import com.alrivik.filepicker.model.FileData;
import com.alrivik.files.FileFactory;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.Environment;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.thread.ThreadManager;

public class FileManagerController extends AbstractController {
    private static final String TAG = "FileManagerController";

    /**
     * Read once in onCreate from cloud_file_scan_opt_switch, with true passed as the fallback
     * argument; it only gates tryToLoadImageFromMedia.
     */
    private boolean enableLoadMediaData = false;

    @Override
    protected void onCreate(Environment environment) {
        super.onCreate(environment);
        enableLoadMediaData = CMSServiceUtil.getBoolean("cloud_file_scan_opt_switch", true);
    }

    @Override
    public void onMessage(int type, Message message) {
    }

    /**
     * Static, so it is shared by all instances. -1 means there has been no background transition
     * yet, so the first foreground event only calls startFileScan.
     */
    private static long lastBackgroundTime = -1;
    @Override
    public void onNotification(int type, Message message) {
        if (type == NotificationDef.N_FOREGROUND_CHANGE) {
            if (RuntimeSettings.sIsForeground) {
                if (lastBackgroundTime > 0) {
                    tryToLoadImageFromMedia();
                }
                // Ten minutes is 600000 ms: if the app went to the background at 0 and returns at
                // 660000, the scan is force-restarted, while a return at 300000 only calls
                // startFileScan.
                if (lastBackgroundTime > 0
                        && System.currentTimeMillis() - lastBackgroundTime >= 10 * 60 * 1000) {
                    ULog.i(TAG, "N_FOREGROUND_CHANGE forceReStartFileScan");
                    FileFactory.getInstance().forceRestartFileScan();
                } else {
                    FileFactory.getInstance().startFileScan();
                }
            } else {
                lastBackgroundTime = System.currentTimeMillis();
            }
        } else if (type == NotificationDef.N_STORAGE_PERMISSION_GRANTED) {
            FileFactory.getInstance().startFileScan();
            HackUTUtdid.overrideUtdidDir();
        } else if (type == NotificationDef.N_MANAGE_ALL_FILE_PERMISSION_GRANTED) {
            FileFactory.getInstance().rescanFiles(true);
            HackUTUtdid.overrideUtdidDir();
        }
    }

    /**
     * Does nothing when the switch is off or FileFactory reports no files; otherwise the
     * loadImages(0, 5) query runs on a background thread.
     */
    private void tryToLoadImageFromMedia() {
        if (enableLoadMediaData) {
            if (FileFactory.getFileCount() > 0) {
                ULog.i(TAG, "tryToLoadImageFromMedia");
                ThreadManager.runOnBackgroundThread(() -> {
                    for (FileData data : ImageFileLimitLoader.loadImages(0, 5)) {
                        String info = "media file: " + data.getFullPath();
                    }
                });
            }
        }
    }
}
