/*
 * Asks the Flutter side whether it handles a back press and reports the answer as a boolean.
 * setBackStackCallback stores nothing: each call sends one handleBackStack request with no
 * arguments through the EventHandler singleton, and the reply map is turned into a boolean for the
 * given callback. EventHandler.init must have run, or invokeEvent drops the request and the
 * callback never fires.
 */
package com.bririlin.flutter.method.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class BackStackHandler {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(625644321);
    }

    public interface OnBackStackCallback {
        void onBackStack(boolean handleEvent);
    }

    public static final String EVENT_NAME = "handleBackStack";

    public static BackStackHandler getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (BackStackHandler) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    public void setBackStackCallback(OnBackStackCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, callback});
            return;
        }
        EventHandler.getInstance().invokeEvent(
                EVENT_NAME,
                null,
                new EventHandler.OnEventCallback() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onEvent(Map<String, Object> ret) {
                        ISurgeon surgeon1 = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon1, "1")) {
                            surgeon1.surgeon$dispatch("1", new Object[]{this, ret});
                            return;
                        }
                        // The result is true only when the reply maps "result" to true. A null
                        // reply, an empty map from an error or notImplemented, or a missing key
                        // gives false, while a non-Boolean value throws ClassCastException when it
                        // is cast.
                        callback.onBackStack(ret != null && ret.containsKey("result") && ((boolean) ret.get("result")));
                    }
                }
        );
    }

    private BackStackHandler() {
    }

    private static final class InstanceHolder {
        static {
            ReportUtil.addClassCallTime(1101189711);
        }
        private static final BackStackHandler INSTANCE = new BackStackHandler();
    }
}
