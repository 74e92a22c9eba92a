package com.alrivik.feature.clouddrive.backup;

import org.json.JSONObject;

/**
 * The cloud drive backup's running tasks, one a kind of file (IMAGE, VIDEO ...), as the album
 * page shows them. The backup's upload session is not in this build, so no task runs.
 */
public class CDBackupTaskMgr {
    private static final CDBackupTaskMgr INSTANCE = new CDBackupTaskMgr();

    public static CDBackupTaskMgr getInstance() {
        return INSTANCE;
    }

    private CDBackupTaskMgr() {
    }

    /** The running task of the kind (its state and counts); null while none runs. */
    public JSONObject getBackupItem(String type) {
        return null;
    }
}
