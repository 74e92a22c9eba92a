/*
 * Groups three string namespace identifiers as static constants. Two are numeric strings and one
 * is a plain name, and a single INSTANCE is created at class initialization.
 */
package com.bririlin.kmp.kmp_clouddrive.share_save_as.service;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class NameSpace {
    @NotNull
    public static final NameSpace INSTANCE;

    /**
     * Kept as a String rather than an int, so callers compare it as text.
     */
    @NotNull
    public static final String MAIN = "0";

    @NotNull
    public static final String SECRET = "2";

    @NotNull
    public static final String BACKUP = "backup_root";

    static {
        ReportUtil.addClassCallTime(368068251);
        INSTANCE = new NameSpace();
    }

    private NameSpace() {
    }
}
