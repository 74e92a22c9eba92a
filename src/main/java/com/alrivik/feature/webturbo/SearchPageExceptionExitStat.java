/*
 * Detects abnormal exits of the search page across process restarts by keeping an int state and a
 * boolean flag in shared preferences. startTracking first reports whatever state the previous run
 * left and then writes 1. While tracking, page-load marks add and remove 100, a finished page
 * moves 1 to 2, and stopTracking writes 0. At the next report a nonzero state is logged as an
 * event, and hasExitFlag then tells whether that state was 1 or 2. Each method first asks
 * InstrumentAPI whether a surgeon handles its key; if so, the call is forwarded and the body is
 * skipped.
 */
package com.alrivik.feature.webturbo;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.StatAgent;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;

import java.util.HashMap;

/**
 * 简介：统计检索页面的非正常退出情况。统计方法是，在加载开始前设置一个标记位，检索页面正常结束后，清除标记位。
 * 下次启动时，检测该 标记位是否存在，若存在则判定为非正常退出。
 */
public class SearchPageExceptionExitStat {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Preferences file name, then the keys of the persisted state int and the exit flag; both must
     * survive a crash so the next launch can read them.
     */
    private static final String SP_NAME = "4FCD5D52DF393C78";
    private static final String KEY_EXIT_STATE = "C3A5465ADA95E5D0";
    private static final String KEY_EXIT_FLAG = "CBA45FA93D5E6622";

    /**
     * These hold for one process only: tracking gates the ±100 load marks, and reported limits
     * reportExitStat to one run per process.
     */
    private static boolean tracking;
    private static boolean reported;

    static {
        ReportUtil.addClassCallTime(965614668);
    }

    /**
     * 上报统计数据
     */
    public static void checkExitStat() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[0]);
            return;
        }
        reportExitStat();
    }

    public static void startTracking() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }
        // The previous run's leftover state must be reported before it is overwritten with 1;
        // reversing the order would lose it.
        reportExitStat();
        tracking = true;
        saveExitState(1); //设置非正常退出标记
    }

    public static void stopTracking() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[0]);
            return;
        }
        tracking = false;
        saveExitState(0);//清除非正常退出标记
    }

    public static void markPageLoading() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[0]);
            return;
        }
        if (tracking) {
            saveExitState(loadExitState() + 100);//开始加载页面时,data数据位置增加100
        }
    }

    /**
     * 仅当状态为 1 时将其推进为 2
     */
    public static void markPageFinished() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[0]);
            return;
        }
        int state = loadExitState();
        // While a load mark is set the state is, for example, 101 rather than 1, so it stays
        // unchanged until clearPageLoading brings it back to 1.
        if (state == 1) {
            saveExitState(state + 1);
        }
    }

    public static void clearPageLoading(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[0]);
            return;
        }
        if (tracking) {
            saveExitState(loadExitState() - 100);
        }
    }

    private static void reportExitStat() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[0]);
            return;
        }
        if (reported) return;
        // 读沙盒数据
        int state = loadExitState();
        // The flag is cleared first so that it reflects only this report and not an older launch.
        saveExitFlag(false);
        if (state != 0) {// 出现待分析的状态
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("val", String.valueOf(state));
            StatAgent.onEvent("search_perf", "ExceptionExitStat2", map);
            // Example: a crash mid-load leaves 101, which is logged as val=101 without setting the
            // flag; a crash after a finished page leaves 2, which is logged and flagged.
            if (state == 1 || state == 2) {
                saveExitFlag(true);
            }
            saveExitState(0);
        }
        reported = true;
    }

    private static int loadExitState() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Integer) surgeon.surgeon$dispatch("9", new Object[0]);
        }
        return SharedPreferencesUtil.getInt(ContextManager.getContext(), SP_NAME, KEY_EXIT_STATE, 0);
    }

    private static void saveExitState(int state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{state});
            return;
        }
        SharedPreferencesUtil.putInt(ContextManager.getContext(), SP_NAME, KEY_EXIT_STATE, state);
    }

    /**
     * @return true， 此次启动前检索内核关闭不正常
     */
    public static boolean hasExitFlag() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[0]);
        }
        return SharedPreferencesUtil.getBoolean(ContextManager.getContext(), SP_NAME, KEY_EXIT_FLAG, false);
    }

    private static void saveExitFlag(boolean b) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{b});
            return;
        }
        SharedPreferencesUtil.putBoolean(ContextManager.getContext(),SP_NAME,KEY_EXIT_FLAG,b);
    }
}
