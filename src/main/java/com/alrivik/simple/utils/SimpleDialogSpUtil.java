/*
 * Singleton that reports a dialog state and derives yes/no answers from it. Each method first
 * checks whether the $surgeonFlag hook supports its key; if it does, the method returns the
 * dispatched result and skips its own logic. Locally the state is a fixed constant and the Context
 * is ignored, so every answer is the same on each call.
 */
package com.alrivik.simple.utils;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SimpleDialogSpUtil {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Created in the static block right after the class-call report, so the local path of
     * getInstance always returns this one object.
     */
    private static final SimpleDialogSpUtil INSTANCE;

    static {
        ReportUtil.addClassCallTime(107906087);
        INSTANCE = new SimpleDialogSpUtil();
    }

    private SimpleDialogSpUtil() {
    }

    public static SimpleDialogSpUtil getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (SimpleDialogSpUtil) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return INSTANCE;
    }

    public int getDialogState(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this, context});
        }
        // Both isPromptShown and isPromptSuppressed read the state through this method, so a
        // dispatched value here changes their local results too.
        return 7;
    }

    public boolean isPromptShown(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, context});
        }
        int state = getDialogState(context);
        // With the local state of 7 this returns true. Only the values 7 and 8 count as shown.
        return state == 7 || state == 8;
    }

    public boolean canShowPrompt(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, context});
        }
        // Returns true without consulting getDialogState.
        return true;
    }

    public boolean isPromptSuppressed(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, context});
        }
        int state = getDialogState(context);
        // Suppressed means outside 3 to 8 inclusive, so the local 7 gives false. For any one state
        // value, this and isPromptShown are never both true.
        return state < 3 || state > 8;
    }
}
