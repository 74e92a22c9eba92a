/*
 * Defines the torch states as int constants OFF = 0 and ON = 1, plus a State annotation kept only
 * in source and restricted to the library group.
 */
package com.bririlin.skcamera.core;

import androidx.annotation.RestrictTo;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SKTorchState {

    public static final int OFF = 0;
    public static final int ON = 1;

    static {
        ReportUtil.addClassCallTime(1919179271);
    }

    /**
     * The private constructor stops instances from being created, so the class serves only as a
     * holder for its constants.
     */
    private SKTorchState() {
    }

    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public @interface State {
    }
}
