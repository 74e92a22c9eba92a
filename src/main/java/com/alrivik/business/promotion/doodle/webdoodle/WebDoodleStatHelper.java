/*
 * Reports the web and native doodle timeline to StatAgent, measuring each step in milliseconds of
 * SystemClock.elapsedRealtime(). The two CMS reports time from RuntimeSettings.sFirstDrawTime and
 * set sCmsReadyTime. That value is the shared start point that the later S0, S1, S2, webview and
 * timeout reports subtract. A CMS step slower than 10 seconds sets it to 0 instead. Web reports
 * carry buildCommonParams, which adds the session id, the current doodle's ids, URL and series,
 * and the timeout flag.
 */
package com.alrivik.business.promotion.doodle.webdoodle;

import android.os.SystemClock;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.promotion.doodle.model.WebDoodleData;
import com.alrivik.business.promotion.doodle.model.WebDoodleModel;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.config.RuntimeSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WebDoodleStatHelper {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1939763970);
    }

    /**
     * Generated once when the class is initialised, so every report in one process run carries the
     * same sid.
     */
    private static final String SESSION_ID = UUID.randomUUID().toString();

    /**
     * 从首帧绘制到 CMS 的耗时
     */
    public static void reportNativeCms(boolean hasAnim) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{hasAnim});
            return;
        }
        Map<String, String> args = new HashMap<>();
        // Example: a first draw at 5000 and now at 8200 give time 3200. That is within 10000, so
        // sCmsReadyTime becomes now. An unset first-draw time (0 or less) reports 0, which also
        // counts as within the limit.
        long uptime = SystemClock.elapsedRealtime();
        long time = uptime - RuntimeSettings.sFirstDrawTime;
        if (RuntimeSettings.sFirstDrawTime <= 0) time = 0;
        args.put("time", String.valueOf(time));
        args.put("anim", String.valueOf(hasAnim));
        // Native reports build a fresh map instead of calling buildCommonParams, so they carry no
        // sid, doodle ids or has_timeout.
        StatAgent.statCustomEvent(19999, WebDoodleStatDef.NATIVEDOODLE_CMS, args);
        if (time <= 10000) {
            sCmsReadyTime = SystemClock.elapsedRealtime();
        } else {
            sCmsReadyTime = 0;
        }
    }

    /**
     * Zero means there is no usable CMS start: either no CMS report has run, or the last one took
     * over 10 seconds. The field is set to 0 when the class is initialised.
     */
    private static long sCmsReadyTime = 0;

    /**
     * 从 CMS 就绪到现在的耗时
     */
    public static void reportNativeS0(boolean dialogShowing) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{dialogShowing});
            return;
        }
        // Without a CMS start the time would be counted from 0 rather than from CMS, so nothing is
        // reported.
        if (sCmsReadyTime <= 0) return;
        Map<String, String> args = new HashMap<>();
        long uptime = SystemClock.elapsedRealtime();
        long time = uptime - sCmsReadyTime;
        args.put("time", String.valueOf(time));
        StatAgent.statCustomEvent(19999, WebDoodleStatDef.NATIVEDOODLE_S0, args);
    }

    public static void reportWebCms() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[0]);
            return;
        }
        Map<String, String> args = buildCommonParams();
        long uptime = SystemClock.elapsedRealtime();
        long time = uptime - RuntimeSettings.sFirstDrawTime;
        // This uses the same rule as reportNativeCms. Whichever CMS report runs last overwrites
        // sCmsReadyTime for all later reports.
        if (RuntimeSettings.sFirstDrawTime <= 0) time = 0;
        args.put("time", String.valueOf(time));
        StatAgent.statCustomEvent(19999, WebDoodleStatDef.WEBDOODLE_CMS, args);
        if (time <= 10000) {
            sCmsReadyTime = SystemClock.elapsedRealtime();
        } else {
            sCmsReadyTime = 0;
        }
    }

    public static void reportWebview() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[0]);
            return;
        }
        Map<String, String> args = buildCommonParams();
        // Unlike the native S0 and timeout reports, this still reports when sCmsReadyTime is 0. In
        // that case time is the raw elapsedRealtime value, and cmstime_ok=false marks it as such.
        long time = SystemClock.elapsedRealtime() - sCmsReadyTime;
        args.put("time", String.valueOf(time));
        args.put("cmstime_ok", String.valueOf(sCmsReadyTime > 0));
        StatAgent.statCustomEvent(19999, WebDoodleStatDef.WEBDOODLE_WEBVIEW, args);
    }

    public static void reportS0() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[0]);
            return;
        }
        Map<String, String> args = buildCommonParams();
        long time = SystemClock.elapsedRealtime() - sCmsReadyTime;
        args.put("time", String.valueOf(time));
        args.put("cmstime_ok", String.valueOf(sCmsReadyTime > 0));
        // S0, S1 and S2 share the webview rule: time is measured from sCmsReadyTime, and
        // cmstime_ok records whether that start was set.
        StatAgent.statCustomEvent(19999, WebDoodleStatDef.WEBDOODLE_S0, args);
    }

    public static void reportHolderShow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[0]);
            return;
        }
        Map<String, String> args = buildCommonParams();
        StatAgent.statExpose(WebDoodleStatDef.WEBDOODLE_HOLDER, args);
    }

    public static void reportHolderClick() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[0]);
            return;
        }
        Map<String, String> args = buildCommonParams();
        StatAgent.statClick(WebDoodleStatDef.WEBDOODLE_HOLDER, args);
    }

    public static void reportS1() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[0]);
            return;
        }
        Map<String, String> args = buildCommonParams();
        long time = SystemClock.elapsedRealtime() - sCmsReadyTime;
        args.put("time", String.valueOf(time));
        args.put("cmstime_ok", String.valueOf(sCmsReadyTime > 0));
        StatAgent.statCustomEvent(19999, WebDoodleStatDef.WEBDOODLE_S1, args);
    }

    public static void reportS2() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[0]);
            return;
        }
        Map<String, String> args = buildCommonParams();
        long time = SystemClock.elapsedRealtime() - sCmsReadyTime;
        args.put("time", String.valueOf(time));
        args.put("cmstime_ok", String.valueOf(sCmsReadyTime > 0));
        StatAgent.statCustomEvent(19999, WebDoodleStatDef.WEBDOODLE_S2, args);
    }

    public static void reportSelf() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[0]);
            return;
        }
        Map<String, String> args = buildCommonParams();
        StatAgent.statClick(WebDoodleStatDef.WEBDOODLE_SELF, args);
    }

    public static void reportTimeout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[0]);
            return;
        }
        // Timeouts are dropped when there is no CMS start, so a slow CMS step above 10 seconds
        // never produces a timeout event.
        if (sCmsReadyTime <= 0) {
            return;
        }
        Map<String, String> args = buildCommonParams();
        long time = SystemClock.elapsedRealtime() - sCmsReadyTime;
        args.put("time", String.valueOf(time));
        StatAgent.statCustomEvent(19999, WebDoodleStatDef.WEBDOODLE_TIMEOUT, args);
    }

    public static void reportActionDown(boolean isShow) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{isShow});
            return;
        }
        Map<String, String> args = buildCommonParams();
        args.put("showing", String.valueOf(isShow));
        StatAgent.statCustomEvent(19999, WebDoodleStatDef.WEBDOODLE_ACTION_DOWN, args);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, String> buildCommonParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Map<String, String>) surgeon.surgeon$dispatch("13", new Object[0]);
        }
        Map<String, String> args = new HashMap<>();
        // With no current doodle the map holds only has_timeout. For example, a call before any
        // doodle data exists sends only has_timeout, with no sid.
        WebDoodleData data = WebDoodleModel.getInstance().getCurrentDoodleData();
        if (data != null) {
            args.put("sid", SESSION_ID);
            args.put("dataid", data.getDataId());
            args.put("mid", data.getMid());
            args.put("doodle_url", data.getUrl());
            args.put("series", data.series);
        }
        // The timeout flag is added whether or not a doodle exists, so every web report says
        // whether the timeout has already fired.
        args.put("has_timeout", String.valueOf(WebDoodleTimeoutHandler.isTimedOut()));
        return args;
    }
}
