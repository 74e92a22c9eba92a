/*
 * Declares the public surface of a chain tracer as a singleton whose methods do nothing by
 * default. Each one forwards to the surgeon hook under a fixed string id when that id is
 * supported, and otherwise returns false or 0, or simply returns from a void method. The class
 * holds no fields beyond the hook, so without a patch no state is kept and calls in any order have
 * no effect. Instance methods pass this as the first argument, while static ones pass an empty
 * array.
 */
package com.alrivik.business.stat.tchain;

import android.os.Message;
import android.view.MotionEvent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

import java.util.Map;

public class TChain {
    // Hotpatch hook; when set, calls are dispatched to the patch instead.
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(152901283);
    }

    /**
     * Initialized on first access, so the instance is created only once getInstance falls through
     * to it.
     */
    private static class TChainHolder {
        static TChain instance;

        static {
            ReportUtil.addClassCallTime(784451777);
            instance = new TChain();
        }
    }

    public static TChain getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        // Id 3 lets a patch replace the singleton; the result is cast to TChain, so a patch
        // returning another type throws ClassCastException.
        if (InstrumentAPI.support(surgeon, "3")) {
            return (TChain) surgeon.surgeon$dispatch("3", new Object[0]);
        }
        return TChainHolder.instance;
    }


    /**
     * Private, so the holder's instance is the only one created here.
     */
    private TChain() {
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        }
    }

    /**
     * Returns false unless a patch answers id 18; isStarted, isPaused, isRunning and the private
     * checks behave the same under their own ids.
     */
    public static boolean isEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            // The patch result is unboxed, so a null from the patch throws NullPointerException
            // rather than reading as false.
            return (Boolean) surgeon.surgeon$dispatch("18", new Object[0]);
        }
        return false;
    }

    private static boolean isDebugMode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            return (Boolean) surgeon.surgeon$dispatch("22", new Object[0]);
        }
        return false;
    }

    private static boolean isTracing() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (Boolean) surgeon.surgeon$dispatch("17", new Object[0]);
        }
        return false;
    }

    public static boolean isStarted() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Boolean) surgeon.surgeon$dispatch("16", new Object[0]);
        }
        return false;
    }

    public static boolean isPaused() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (Boolean) surgeon.surgeon$dispatch("19", new Object[0]);
        }
        return false;
    }

    /**
     * Level and depth both default to 0 when no patch answers ids 21 and 20.
     */
    private static int getLevel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (Integer) surgeon.surgeon$dispatch("21", new Object[0]);
        }
        return 0;
    }

    private static int getDepth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (Integer) surgeon.surgeon$dispatch("20", new Object[0]);
        }
        return 0;
    }

    /**
     * Package-private, so only classes in this package can add tags or reset; without patches for
     * ids 14 and 13, both are no-ops.
     */
    void addTag(String key, final String strVal) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, key, strVal});
        }
    }

    void reset() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
        }
    }

    /**
     * Returns false by default, so a window is never intercepted unless a patch answers id 12.
     */
    public boolean shouldInterceptWindow(AbsWindow window) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Boolean) surgeon.surgeon$dispatch("12", new Object[]{this, window});
        }
        return false;
    }


    public void start() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        }
    }

    public boolean isRunning(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (Boolean) surgeon.surgeon$dispatch("23", new Object[]{this});
        }
        return false;
    }

    public void stop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
        }
    }

    /**
     * Without patches for ids 8 and 7, begin and end calls are neither paired nor checked, so an
     * unmatched endNode is silently ignored.
     */
    public void beginNode(String node_name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, node_name});
        }
    }

    public void beginNodeWithCode(final int node_code, final String node_name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            // node_code is boxed to an Integer in the argument array, as are msg_what and type
            // further down.
            surgeon.surgeon$dispatch("9", new Object[]{this, node_code, node_name});
        }
    }

    public void dispatchMessage(final int msg_what, final Message msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, msg_what, msg});
        }
    }

    public void recordEvent(final String key, final int type, final String err_code, final String arg1, final String arg2, final Map<String, String> kvList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            // All six arguments go to id 4 in their declared order, and nulls are passed through
            // unchecked.
            surgeon.surgeon$dispatch("4", new Object[]{this, key, type, err_code, arg1, arg2, kvList});
        }
    }

    /**
     * flush and clearSession pass only this, under ids 25 and 24, and do nothing when unpatched.
     */
    public void flush() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this});
        }
    }

    public void endNode(String node_name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, node_name});
        }
    }

    /**
     * The session id is only forwarded to id 10; no field here stores it, so without a patch it is
     * dropped.
     */
    public void setSessionId(String sessionId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, sessionId});
        }
    }

    public void clearSession() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this});
        }
    }

    public void markError(String errMessage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, errMessage});
        }
    }

    /**
     * This method itself neither copies nor recycles the event before handing it over.
     */
    public void recordTouch(MotionEvent ev) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, ev});
        }
    }
}
