package com.alrivik.feature.clouddrive.backup;

import com.alrivik.feature.clouddrive.backup.model.CDBackupModel;
import com.alrivik.feature.clouddrive.backup.model.database.CDBackupSetting;

import java.util.List;

/** The cloud drive backup's checks. */
public final class CDBackupUtils {
    private CDBackupUtils() {
    }

    /** Whether the signed-in account backs any of the kinds up. */
    public static boolean isAnyBackupEnabled(List<String> types) {
        CDBackupSetting setting = CDBackupModel.getInstance().getBackupSetting();
        return setting != null && setting.isBackupEnabled(types);
    }
}
