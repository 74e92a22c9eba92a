package com.alrivik.feature.clouddrive.backup;

import android.util.Log;

import com.alrivik.feature.clouddrive.backup.model.database.CDBackupSetting;

/**
 * Decides, when the cloud drive is opened (a deep link) or the app starts, whether the automatic
 * backup should run now: only for an account whose automatic backup is on for some kind. The
 * backup's upload session is not in this build, so a yes is only logged.
 */
public final class CDBackupJudgeProxy {
    private static final String TAG = "CDBackupJudgeProxy";
    public static final int START_FROM_DEEP_LINK = 1;

    private CDBackupJudgeProxy() {
    }

    public static void startJudge(boolean force, int from) {
        CDBackupSetting setting = com.alrivik.feature.clouddrive.backup.model.CDBackupModel.getInstance().getBackupSetting();
        boolean run = setting != null && setting.isAutoBackupEnabled()
                && setting.isBackupEnabled(CDBackupSetting.DEFAULT_BACKUP_LIST);
        Log.i(TAG, "judge from " + from + (force ? " (forced)" : "") + ": " + (run ? "backup due" : "no backup"));
    }
}
