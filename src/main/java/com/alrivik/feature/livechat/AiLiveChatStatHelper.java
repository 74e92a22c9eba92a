/*
 * Reports a module install's progress as one custom stat event, "artc_module_install_result",
 * under event id 19999. A "state" field tells the three reports apart: start sends "1", success
 * "0" and failure "2". Success and failure also carry cost_time, and failure adds error_code and
 * error_msg. Callers use the single INSTANCE. Each method first asks InstrumentAPI whether the
 * $surgeonFlag hook supports that method's id; if it does, the call goes to the hook and nothing
 * is reported here.
 */
package com.alrivik.feature.livechat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.UtControlEvent;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 语音对讲埋点
 */
public final class AiLiveChatStatHelper {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1469601239);
    }

    @NotNull
    public static final AiLiveChatStatHelper INSTANCE = new AiLiveChatStatHelper();
    @NotNull
    private static final String STATE_START = "1";
    @NotNull
    private static final String STATE_SUCCESS = "0";

    @NotNull
    private static final String STATE_FAILURE = "2";

    /**
     * One event object is shared by all three reports, so they differ only in the parameter map
     * passed with it.
     */
    private static final UtControlEvent moduleInstallResultEvent = UtControlEvent.create(
            null,
                         "artc_module_install_result",
        null
    );

    private AiLiveChatStatHelper() {
    }

    /**
     * For example, reportFailure(1200, 10014, null) sends state "2", cost_time "1200", error_code
     * "10014" and an empty error_msg. A null message is replaced by an empty string, so the map
     * never holds a null value.
     */
    public final void reportFailure(long costTime, int errorCode, @Nullable String errorMessage) {
        ISurgeon surgeon = $surgeonFlag;
        // If the hook accepts id "3", it gets this object and all three arguments, and the local
        // event is skipped.
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, costTime, errorCode, errorMessage});
            return;
        }
        StatAgent.customEvent(
            19999,
            moduleInstallResultEvent,
            MapsKt.mapOf(
                TuplesKt.to("state", "2"),
                TuplesKt.to("cost_time", String.valueOf(costTime)),
                TuplesKt.to("error_code", String.valueOf(errorCode)),
                TuplesKt.to("error_msg", errorMessage == null ? "" : errorMessage)
            )
        );
    }

    /**
     * Sends state "0" with the duration turned into a decimal string. It sends no error fields.
     */
    public final void reportSuccess(long costTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, costTime});
            return;
        }
        StatAgent.customEvent(
            19999,
            moduleInstallResultEvent,
            MapsKt.mapOf(
                TuplesKt.to("state", "0"),
                TuplesKt.to("cost_time", String.valueOf(costTime))
            )
        );
    }

    /**
     * Sends only the state field, with no timing, because nothing has been measured yet.
     */
    public final void reportStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        StatAgent.customEvent(
            19999,
            moduleInstallResultEvent,
            MapsKt.mapOf(
                TuplesKt.to("state", "1")

            )
        );
    }
}
