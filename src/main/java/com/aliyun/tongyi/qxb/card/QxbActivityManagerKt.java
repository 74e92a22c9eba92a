/*
 * Keeps private keys, error code strings and an event name for Qxb activity handling, plus one
 * check that turns a Throwable into a success flag; access$checkNoError is the public entry that
 * forwards to the private checkNoError.
 */
package com.aliyun.tongyi.qxb.card;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.unet.HttpException;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class QxbActivityManagerKt {
    private static transient ISurgeon $surgeonFlag;
    @NotNull
    private static final String TAG = "QxbActivityManager";
    @NotNull
    private static final String KEY_H5_PRERENDER_URL = "qxb_h5_prerender_url";
    @NotNull
    private static final String KEY_H5_PRERENDER_ENABLE = "qxb_h5_prerender_enable";
    @NotNull
    private static final String KEY_SERVER_RES = "qxb_server_res";
    @NotNull
    private static final String ERROR_NOT_SUPPORT_VERSION = "NOT_SUPPORT_VERSION";
    @NotNull
    private static final String ERROR_BLOCK_FLOW_LIMIT = "BLOCK_FLOW_LIMIT";
    @NotNull
    private static final String ERROR_SERVICE_UNAVAILABLE = "SERVICE_UNAVAILABLE";
    @NotNull
    private static final String EVENT_ACTIVITY_DATA_CHANGE = "QWEVT_Global_QxbActivityDataChange";

    static {
        ReportUtil.addClassCallTime(312226223);
    }

    /**
     * A null throwable counts as no error, and an HttpException counts only when its errorCode
     * equals that of HttpException.Companion.getOK(); every other Throwable, including an
     * HttpException with another code, gives false.
     */
    private static final boolean checkNoError(Throwable throwable) {
        ISurgeon instrument = $surgeonFlag;
        if (InstrumentAPI.support(instrument, "1")) {
            return ((Boolean) instrument.surgeon$dispatch("1", new Object[]{throwable})).booleanValue();
        }
        if (throwable == null) {
            return true;
        }
        if (!(throwable instanceof HttpException) || ((HttpException) throwable).errorCode() != HttpException.Companion.getOK().errorCode()) {
            return false;
        }
        return true;
    }

    /**
     * Adds no logic and no hook check of its own, so any hook applies through checkNoError.
     */
    public static final boolean access$checkNoError(Throwable throwable) {
        return checkNoError(throwable);
    }
}
