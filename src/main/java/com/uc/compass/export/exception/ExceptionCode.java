/*
 * Declares the standard integer exception codes as compile-time constants: a default of 0, and
 * three resource codes from 101 to 103 for load, prefetch and combined load-and-prefetch failure.
 */
package com.uc.compass.export.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.export.annotation.Api;

/**
 * 标准异常码
 */
@Api
public final class ExceptionCode {
    public static final int DEFAULT = 0;
    public static final int RESOURCE_LOAD_FAILED = 101;
    public static final int RESOURCE_PREFETCH_FAILED = 102;
    public static final int RESOURCE_LOAD_AND_PREFETCH_FAILED = 103;

    static {
        ReportUtil.addClassCallTime(967791459);
    }
}
