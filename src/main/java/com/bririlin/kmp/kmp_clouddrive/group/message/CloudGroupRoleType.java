/*
 * Gives integer codes to group member roles. Numerically normal (0) is less than admin (9999998),
 * which is less than owner (9999999). So a value >= roleAdmin matches both the admin code and the
 * owner code.
 */
package com.bririlin.kmp.kmp_clouddrive.group.message;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class CloudGroupRoleType {
    @NotNull
    public static final CloudGroupRoleType INSTANCE;

    public static final int roleNormal = 0;

    public static final int roleAdmin = 9999998;

    public static final int roleOwner = 9999999;

    static {
        ReportUtil.addClassCallTime(1202814669);
        INSTANCE = new CloudGroupRoleType();
    }

    private CloudGroupRoleType() {
    }
}
