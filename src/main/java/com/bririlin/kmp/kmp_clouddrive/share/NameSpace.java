/*
 * Holds namespace identifiers as strings. MAIN and SECRET hold digit strings ("0", "2") and BACKUP
 * holds a word, so compare them with equals() and never as numbers.
 */
package com.bririlin.kmp.kmp_clouddrive.share;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class NameSpace {
    @NotNull
    public static final NameSpace INSTANCE;

    @NotNull
    public static final String MAIN = "0";

    @NotNull
    public static final String SECRET = "2";

    @NotNull
    public static final String BACKUP = "backup_root";

    static {
        ReportUtil.addClassCallTime(1407691280);
        INSTANCE = new NameSpace();
    }

    private NameSpace() {
    }
}
