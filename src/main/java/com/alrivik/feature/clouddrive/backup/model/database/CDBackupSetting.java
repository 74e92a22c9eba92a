package com.alrivik.feature.clouddrive.backup.model.database;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * An account's cloud drive backup setting: its backup's id on the drive, the automatic backup
 * switch and the kinds of files (IMAGE, VIDEO ...) that are backed up.
 */
public class CDBackupSetting {
    /** The kinds the album's backup covers. */
    public static final List<String> DEFAULT_BACKUP_LIST = Collections.unmodifiableList(Arrays.asList("IMAGE", "VIDEO"));

    private final String userId;
    private final String backupId;
    private final boolean autoBackupEnabled;
    private final Set<String> enabledTypes;

    public CDBackupSetting(String userId, String backupId, boolean autoBackupEnabled, Set<String> enabledTypes) {
        this.userId = userId;
        this.backupId = backupId;
        this.autoBackupEnabled = autoBackupEnabled;
        this.enabledTypes = enabledTypes;
    }

    public String getUserId() {
        return userId;
    }

    public String getBackupId() {
        return backupId;
    }

    public boolean isAutoBackupEnabled() {
        return autoBackupEnabled;
    }

    /** Whether any of the kinds is backed up. */
    public boolean isBackupEnabled(List<String> types) {
        if (types != null) {
            for (String type : types) {
                if (enabledTypes.contains(type)) {
                    return true;
                }
            }
        }
        return false;
    }
}
