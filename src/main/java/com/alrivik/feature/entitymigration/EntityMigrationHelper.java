/*
 * Stores entity-migration state through ProcessSafeSPUtil. The migration state is kept per
 * account, under a key suffixed with the current uid, while the request and acknowledgement
 * timestamps are single global values.
 */
package com.alrivik.feature.entitymigration;

import android.text.TextUtils;

import com.alrivik.feature.account.AccountManager;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

/**
 * 实体迁移工具类
 */
public class EntityMigrationHelper {
    /**
     * The full key is this prefix plus "_" plus the uid, so each signed-in account keeps its own
     * state.
     */
    private static final String MIGRATION_STATE_KEY = "key_migration_state";
    private static final String REQUEST_MIGRATION_STATE_TIME_KEY = "key_request_migration_state_time";
    private static final String ACK_MIGRATION_STATE_TIME_KEY = "key_ack_migration_state_time";

    /**
     * When there is no uid, the write is skipped and nothing is stored.
     */
    public static void setMigrationState(int migrationState) {
        String uid = AccountManager.getInstance().getUid();
        if (!TextUtils.isEmpty(uid)) {
            ProcessSafeSPUtil.putInt(MIGRATION_STATE_KEY + "_" + uid, migrationState);
        }
    }

    /**
     * Returns 0 when there is no uid or when nothing has been stored for this account.
     */
    public static int getMigrationState() {
        String uid = AccountManager.getInstance().getUid();
        if (!TextUtils.isEmpty(uid)) {
            return ProcessSafeSPUtil.getInt(MIGRATION_STATE_KEY + "_" + uid, 0);
        }
        return 0;
    }

    /**
     * Records the current wall-clock time in milliseconds, and a getter result of 0 means no time
     * was ever recorded.
     */
    public static void setRequestMigrationStateTime() {
        ProcessSafeSPUtil.putLong(REQUEST_MIGRATION_STATE_TIME_KEY, System.currentTimeMillis());
    }

    public static long getRequestMigrationStateTime() {
        return ProcessSafeSPUtil.getLong(REQUEST_MIGRATION_STATE_TIME_KEY, 0);
    }

    /**
     * The value is stored under its own key, separate from the request time, and is not tied to
     * any uid.
     */
    public static void setAckMigrationStateTime() {
        ProcessSafeSPUtil.putLong(ACK_MIGRATION_STATE_TIME_KEY, System.currentTimeMillis());
    }

    public static long getAckMigrationStateTime() {
        return ProcessSafeSPUtil.getLong(ACK_MIGRATION_STATE_TIME_KEY, 0);
    }
}
