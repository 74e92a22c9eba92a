/*
 * Gathers the integer state codes of entity migration as public constants; the one negative value,
 * -1001, stays apart from the positive seven-digit codes.
 */
package com.alrivik.feature.entitymigration;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class EntityMigrationStateCode {
    public static final int ENTITY_MIGRATION_CHECK_LIMITED = 5000002;
    public static final int ENTITY_MIGRATION_CONFIRMED = 4040000;
    public static final int ENTITY_MIGRATION_LOCAL_CONFIRMED_BUT_NOT_ACK = -1001;
    public static final int ENTITY_MIGRATION_NEED_CONFIRM = 2000000;
    public static final int ENTITY_MIGRATION_UNKNOWN_EXP = 5000000;

    static {
        ReportUtil.addClassCallTime(1506309516);
    }
}
