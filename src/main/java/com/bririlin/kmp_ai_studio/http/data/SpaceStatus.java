/*
 * Integer status codes 0 to 3 for unknown, complete, in progress and failed, held in an eagerly
 * created singleton.
 */
package com.bririlin.kmp_ai_studio.http.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class SpaceStatus {

    static {
        ReportUtil.addClassCallTime(1970412534);
    }

    @NotNull
    public static final SpaceStatus INSTANCE = new SpaceStatus();

    private SpaceStatus() {
    }

    /**
     * Zero is the unknown status, so an int left at its Java default maps to unknown.
     */
    public static final int STATUS_UNKNOWN = 0;

    public static final int STATUS_COMPLETE = 1;

    /** 排队中、制作中、渲染中 */
    public static final int STATUS_PROGRESS = 2;

    public static final int STATUS_FAIL = 3;


}
