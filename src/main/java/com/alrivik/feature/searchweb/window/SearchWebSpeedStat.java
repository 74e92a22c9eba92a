/*
 * Times one search web page with SystemClock.uptimeMillis marks and reports the durations once as
 * a webview event. markStartTime sets the base time. The other three mark methods record their
 * moment only on their first call, since a zero field means not yet marked. reportSpeedStat
 * subtracts the marks, sends six values and ignores any later call on the same instance.
 */
package com.alrivik.feature.searchweb.window;

import android.os.SystemClock;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.StatAgent;

import java.util.HashMap;

public class SearchWebSpeedStat {
    private static transient ISurgeon $surgeonFlag;
    private static String TAG;

    /**
     * All four times are uptime milliseconds, and 0 means the mark has not been set.
     */
    private long startTime = 0;
    private long mainLoadTime = 0;
    private long backLtmTime = 0;
    private long backOtmTime = 0;

    private boolean reported = false;

    static {
        ReportUtil.addClassCallTime(1939237707);
        TAG = "SearchWebSpeedStat";
    }

    public void reportSpeedStat() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        if (reported) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Each difference is clamped to 0, so a mark that is missing or earlier than its base
        // reports 0 instead of a negative value. For example, start 1000, main load 1400 and
        // backLtm 1900 give main_t2 400, back_ltm 900 and back_ltm_ft2 500. With backLtm unmarked,
        // back_ltm would be 0 - 1000 and is clamped to 0.
        long mainT2 = mainLoadTime - startTime;
        if (mainT2 < 0) {
            mainT2 = 0;
        }
        long back_ltm = backLtmTime - startTime;
        if (back_ltm < 0) {
            back_ltm = 0;
        }
        long back_ltm_ft2 = backLtmTime - mainLoadTime;
        if (back_ltm_ft2 < 0) {
            back_ltm_ft2 = 0;
        }
        long back_otm = backOtmTime - startTime;
        if (back_otm < 0) {
            back_otm = 0;
        }
        long back_otm_ft2 = backOtmTime - mainLoadTime;
        if (back_otm_ft2 < 0) {
            back_otm_ft2 = 0;
        }
        // Not clamped: the time from the start mark until this report call.
        long page_tm = SystemClock.uptimeMillis() - startTime;

        map.put("main_t2", String.valueOf(mainT2));
        map.put("back_ltm", String.valueOf(back_ltm));
        map.put("back_otm", String.valueOf(back_otm));
        map.put("back_ltm_ft2", String.valueOf(back_ltm_ft2));
        map.put("back_otm_ft2", String.valueOf(back_otm_ft2));
        map.put("page_tm", String.valueOf(page_tm));
        new StringBuilder().append("onStat:").append(map);
        StatAgent.onEvent("webview", "search_web_page_speed", map);
        // Set only after StatAgent.onEvent returns, so if that call throws, a later call can still
        // send the report.
        reported = true;
    }

    public void markBackLtmTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        if (backLtmTime == 0) {
            backLtmTime = SystemClock.uptimeMillis();
        }
    }

    public void markBackOtmTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if (backOtmTime == 0) {
            backOtmTime = SystemClock.uptimeMillis();
        }
    }

    public void markMainLoadTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (mainLoadTime == 0) {
            mainLoadTime = SystemClock.uptimeMillis();
        }
    }

    public void markStartTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Unlike the other marks, this overwrites on every call, so a later start shortens every
        // start-based duration.
        startTime = SystemClock.uptimeMillis();
    }
}
