/*
 * Process-wide holder of the window manager through which the current Flutter window is looked up.
 * Callers register a manager with setWindowManager and later call getFlutterAppWindow, which
 * yields null until a manager is set or when the current window is not a FlutterAppWindow. Each
 * method defers to the surgeon dispatch when InstrumentAPI supports its key.
 */
package com.alrivik.feature.flutter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;

public class FlutterWindowHelper {
    private static transient ISurgeon $surgeonFlag;

    private AbsWindowManager windowManager;

    static {
        ReportUtil.addClassCallTime(2016318584);
    }

    /**
     * The nested class is initialized on first use, so the single instance is created lazily and
     * exactly once under the JVM's class-initialization rules.
     */
    private static class InstanceHolder {

        private static final FlutterWindowHelper INSTANCE;

        static {
            ReportUtil.addClassCallTime(858761533);
            INSTANCE = new FlutterWindowHelper();
        }

        static FlutterWindowHelper getInstance() {
            return INSTANCE;
        }
    }

    private FlutterWindowHelper() {
    }

    public static FlutterWindowHelper getInstance() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (FlutterWindowHelper) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return InstanceHolder.getInstance();
    }

    public void setWindowManager(AbsWindowManager windowManager) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, windowManager});
            return;
        }
        // Only the first non-null manager sticks and later calls are ignored, while a null
        // argument leaves the slot open for a later call.
        if (this.windowManager == null) {
            this.windowManager = windowManager;
        }
    }

    public FlutterAppWindow getFlutterAppWindow() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (FlutterAppWindow) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        if (windowManager == null) {
            return null;
        }
        if (windowManager.getCurrentWindow() instanceof FlutterAppWindow) {
            return (FlutterAppWindow) windowManager.getCurrentWindow();
        }
        return null;
    }
}
